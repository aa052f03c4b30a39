package androidx.databinding.library.baseAdapters;

/**
 * What the data-binding compiler would generate for the base-adapters module: the same property ids as the
 * app's {@link com.garnetec.core.BR}, which it takes over unchanged.
 */
public class BR extends com.garnetec.core.BR {
}
