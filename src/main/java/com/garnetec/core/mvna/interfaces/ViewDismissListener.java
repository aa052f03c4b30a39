package com.garnetec.core.mvna.interfaces;

public interface ViewDismissListener {
    /**
     * Called when the view gets dismiss notice; returning true removes the listener after this call.
     */
    boolean onDismiss();
}
