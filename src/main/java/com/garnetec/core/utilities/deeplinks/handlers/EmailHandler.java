/*
 * Joins the scheme and value into one URI and logs it as an analytics event. It then hands an
 * ACTION_SENDTO intent to the lifecycle manager with an e-mail client chooser title. Unlike the
 * actor handlers, it implements the protocol interface directly.
 */
package com.garnetec.core.utilities.deeplinks.handlers;

import android.content.Intent;
import android.net.Uri;

import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.garnetec.core.utilities.deeplinks.UrlProtocolHandler;

import javax.annotation.Nonnull;

public class EmailHandler implements UrlProtocolHandler {

    @Override
    public void handleUrl(@Nonnull String scheme, @Nonnull String value, boolean isLogoutAllowed, boolean isInMenu) throws Exception {
        AnalyticsUtils.getInstance().sendEvent("External Apps", "Email", scheme + ":" + value);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(scheme + ":" + value));
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        lifecycleManager.startIntent(intent, "Select E-mail client");
    }
}
