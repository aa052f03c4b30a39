/*
 * Sends an analytics event, then opens a map app through the lifecycle manager. The coordinates
 * serve both as the URI body and as the q query.
 */
package com.garnetec.core.utilities.deeplinks.handlers;

import android.content.Intent;
import android.net.Uri;

import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;

import javax.annotation.Nonnull;

public class GeoHandler extends BaseHandler {
    private static GeoHandler instance;

    /**
     * Creates one shared instance on the first call and reuses it after that.
     */
    public static GeoHandler getInstance() {
        if (null == instance) {
            instance = new GeoHandler();
        }
        return instance;
    }

    @Override
    public void handleUrl(@Nonnull String scheme, @Nonnull String value, boolean isLogoutAllowed, boolean isInMenu) throws Exception {
        AnalyticsUtils.getInstance().sendEvent("External Apps", "Other", scheme + ":" + value);
        // Every "//" is removed, so scheme "geo" with value "//1.5,2.5" becomes
        // "geo:1.5,2.5?q=1.5,2.5".
        String coordinates = value.replace("//", "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + ":" + coordinates + "?q=" + coordinates));
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        lifecycleManager.startIntent(intent, "Select map client");
    }
}
