/*
 * Logs the rebuilt URI as an analytics event and asks the lifecycle manager to start an
 * ACTION_DIAL intent for it.
 */
package com.garnetec.core.utilities.deeplinks.handlers;

import android.content.Intent;
import android.net.Uri;

import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.garnetec.core.utilities.deeplinks.UrlProtocolHandler;

import javax.annotation.Nonnull;

public class PhoneHandler implements UrlProtocolHandler {

    @Override
    public void handleUrl(@Nonnull String scheme, @Nonnull String value, boolean isLogoutAllowed, boolean isInMenu) throws Exception {
        AnalyticsUtils.getInstance().sendEvent("External Apps", "Tel", scheme + ":" + value);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(scheme + ":" + value));
        GarnetecIoC.resolve(ApplicationLifecycleManager.class).startIntent(intent, "Select phone client");
    }
}
