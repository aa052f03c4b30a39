/*
 * Notification settings screen that adds no behaviour to the base actor; it only exposes a
 * permission request code and the localization keys for the placeholder shown when pushes are
 * forbidden.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

public class NotificationSettingsActor extends BaseNavigationActor {
    public static final int PERMISSION_MANUAL_SET_CODE = 1000;

    public static final String LOCALIZATION_FORBIDDEN_PLACEHOLDER_KEY = "ForbiddenPushesPlaceholder";
    public static final String LOCALIZATION_FORBIDDEN_PLACEHOLDER_TITLE_KEY = "Title";
    public static final String LOCALIZATION_FORBIDDEN_PLACEHOLDER_TEXT_KEY = "Text";
    public static final String LOCALIZATION_FORBIDDEN_PLACEHOLDER_BUTTON_TEXT_KEY = "Button";

    public NotificationSettingsActor() {
        super();
    }
}
