/*
 * Opens a URL in an external app. It first looks for a browsable activity that accepts text/html,
 * then for any activity that can view the URI. If neither resolves against the package manager,
 * nothing is started and no error is raised.
 */
package com.garnetec.core.utilities.deeplinks.handlers;

import android.content.Intent;
import android.net.Uri;

import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;

import javax.annotation.Nonnull;

public class BrowserHandler extends BaseHandler {
    private static BrowserHandler instance;

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static BrowserHandler getInstance() {
        if (null == instance) {
            instance = new BrowserHandler();
        }
        return instance;
    }

    @Override
    public void handleUrl(@Nonnull String scheme, @Nonnull String value, boolean isLogoutAllowed, boolean isInMenu) throws Exception {
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        if (value.startsWith("?")) {
            value = value.substring(1);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setDataAndType(Uri.parse(value), "text/html");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        if (intent.resolveActivity(lifecycleManager.getActivity().getPackageManager()) != null) {
            lifecycleManager.startIntent(intent, "Select browser app");
        } else if (browserIntent.resolveActivity(lifecycleManager.getActivity().getPackageManager()) != null) {
            lifecycleManager.startIntent(browserIntent, "Select browser app");
        }
    }
}
