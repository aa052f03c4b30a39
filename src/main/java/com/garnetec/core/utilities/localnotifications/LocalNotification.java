/*
 * Holds one in-app banner's data, filled through its Builder. Tapping hands the url to
 * UrlResolver, and closing asks LocalNotificationManager to hide this instance.
 */
package com.garnetec.core.utilities.localnotifications;

import com.garnetec.core.utilities.deeplinks.UrlResolver;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An in-app notification banner (e.g. a new messenger message while its room is not open): title,
 * subtitle, the sender's avatar and the url a tap opens. Shown by LocalNotificationManager.
 */
public class LocalNotification {

    @Nullable
    private String notificationId;
    @Nullable
    private Integer userProfileId;
    @Nullable
    private String title;
    @Nullable
    private String subtitle;
    @Nullable
    private String url;

    /**
     * Private, so instances come only from the Builder.
     */
    private LocalNotification() {
    }

    @Nullable
    public String getNotificationId() {
        return notificationId;
    }

    @Nullable
    public Integer getUserProfileId() {
        return userProfileId;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    /**
     * Opens the notification's url (if any) and hides the banner.
     */
    public void openUrl() {
        // A null or empty url opens nothing, but the banner is still hidden.
        if (url != null && !url.isEmpty()) {
            UrlResolver.openUrl(url);
        }
        close();
    }

    public void close() {
        LocalNotificationManager.hideNotification(this);
    }

    public static class Builder {
        /**
         * Every setter writes into this single instance and build() returns it, so setters called
         * after build() change the notification already built, and a second build() returns the
         * same object.
         */
        private final LocalNotification notification = new LocalNotification();

        @Nonnull
        public Builder setNotificationId(@Nullable String notificationId) {
            notification.notificationId = notificationId;
            return this;
        }

        /**
         * Takes an int, so the id can only be null while this setter has not been called.
         */
        @Nonnull
        public Builder setUserProfileId(int userProfileId) {
            notification.userProfileId = userProfileId;
            return this;
        }

        @Nonnull
        public Builder setTitle(@Nullable String title) {
            notification.title = title;
            return this;
        }

        @Nonnull
        public Builder setSubtitle(@Nullable String subtitle) {
            notification.subtitle = subtitle;
            return this;
        }

        @Nonnull
        public Builder setUrl(@Nullable String url) {
            notification.url = url;
            return this;
        }

        @Nonnull
        public LocalNotification build() {
            return notification;
        }
    }
}
