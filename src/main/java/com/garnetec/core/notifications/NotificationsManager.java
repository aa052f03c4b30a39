package com.garnetec.core.notifications;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.NotificationItem;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.badges.BadgesManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Notifications of the current user: kept in the database (NotificationItem) and brought up to
 * date from "notifications/updates" since the last answer's updatedAt. Keeps the "notifications"
 * badge at the server's unread count. The blocking methods must not run on the UI thread.
 */
public class NotificationsManager {

    private static final String TAG = NotificationsManager.class.getSimpleName();

    public static final String NOTIFICATIONS_BADGE_ID = "notifications";

    private static final String JSON_UPDATED_KEY = "updated";
    private static final String JSON_DELETED_KEY = "deleted";
    private static final String JSON_UPDATED_AT_KEY = "updatedAt";
    private static final String JSON_COUNT_KEY = "count";

    private static NotificationsManager instance;

    /**
     * updatedAt of the last updates answer; null until the first one (then all are sent).
     */
    @Nullable
    private String lastUpdatedAt;

    public static synchronized NotificationsManager getInstance() {
        if (instance == null) {
            instance = new NotificationsManager();
        }
        return instance;
    }

    /**
     * The stored notifications, newest first, without deleted ones (a new, changeable list).
     */
    @Nonnull
    public List<NotificationItem> getCachedNotifications() {
        List<NotificationItem> items = DataBaseManager.getInstance().getItems(NotificationItem.class);
        List<NotificationItem> result = new ArrayList<>();
        if (items != null) {
            for (NotificationItem item : items) {
                if (item.getIsDeleted() == null || !item.getIsDeleted()) {
                    result.add(item);
                }
            }
        }
        Collections.sort(result, new Comparator<NotificationItem>() {
            @Override
            public int compare(NotificationItem a, NotificationItem b) {
                String first = a.getCreatedAt() != null ? a.getCreatedAt() : "";
                String second = b.getCreatedAt() != null ? b.getCreatedAt() : "";
                return second.compareTo(first);
            }
        });
        return result;
    }

    /**
     * Stores the changes since the last update and marks the notifications up to it read (the list
     * shows them), then returns the stored notifications; null when the request failed.
     */
    @Nullable
    public List<NotificationItem> getNotificationsWithUpdateFromApi() {
        final boolean[] success = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        RestServiceRequest request = GarnetecServiceClient.getNotificationsRequest(lastUpdatedAt);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                try {
                    if (result.getSuccess()) {
                        JsonObject answer = JsonParser.parseString(result.getResponse()).getAsJsonObject();
                        List<NotificationItem> updated = new ArrayList<>();
                        if (answer.has(JSON_UPDATED_KEY) && answer.get(JSON_UPDATED_KEY).isJsonArray()) {
                            updated = new Gson().fromJson(answer.get(JSON_UPDATED_KEY), new TypeToken<List<NotificationItem>>() {
                            }.getType());
                        }
                        DataBaseManager.getInstance().addOrUpdateRealmItems(updated);
                        if (answer.has(JSON_DELETED_KEY) && answer.get(JSON_DELETED_KEY).isJsonArray()) {
                            for (JsonElement id : answer.getAsJsonArray(JSON_DELETED_KEY)) {
                                DataBaseManager.getInstance().delete(NotificationItem.class, "id",
                                        id.isJsonObject() ? id.getAsJsonObject().get("id").getAsString() : id.getAsString());
                            }
                        }
                        if (answer.has(JSON_UPDATED_AT_KEY) && !answer.get(JSON_UPDATED_AT_KEY).isJsonNull()) {
                            lastUpdatedAt = answer.get(JSON_UPDATED_AT_KEY).getAsString();
                        }
                        success[0] = true;
                    } else {
                        GarnetecLogger.logError(TAG, result.getWebException());
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                } finally {
                    latch.countDown();
                }
            }
        });
        await(latch);
        if (!success[0]) {
            return null;
        }
        markNotificationsAsRead();
        return getCachedNotifications();
    }

    /**
     * Marks the notifications that open this url as read, here and on the server, and takes the
     * unread count the server answers.
     */
    public void markNotificationAsRead(@Nullable final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        for (NotificationItem item : getCachedNotifications()) {
            if (url.equals(item.getDeepLink()) && (item.getIsRead() == null || !item.getIsRead())) {
                item.setIsRead(true);
                DataBaseManager.getInstance().addOrUpdate(item);
            }
        }
        RestServiceRequest request = GarnetecServiceClient.getMarkNotificationsAsReadRequest(null, url);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                setUnreadCount(result);
            }
        });
    }

    /**
     * Marks the notifications up to the last update as read on the server and takes the unread
     * count it answers.
     */
    private void markNotificationsAsRead() {
        RestServiceRequest request = GarnetecServiceClient.getMarkNotificationsAsReadRequest(lastUpdatedAt, null);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                setUnreadCount(result);
            }
        });
    }

    /**
     * Asks the server for the unread count and shows it on the "notifications" badge.
     */
    public void updateUnreadNotificationsCount() {
        RestServiceRequest request = GarnetecServiceClient.getNotificationsCountRequest();
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                setUnreadCount(result);
            }
        });
    }

    /**
     * Forgets the stored notifications and the unread count (logout, other configuration).
     */
    public void clear() {
        lastUpdatedAt = null;
        DataBaseManager.getInstance().deleteAll(NotificationItem.class);
        BadgesManager.getInstance().setBadgeValue(NOTIFICATIONS_BADGE_ID, 0);
    }

    private void setUnreadCount(@Nonnull RestServiceRequestResult result) {
        if (!result.getSuccess()) {
            return;
        }
        try {
            JsonObject answer = JsonParser.parseString(result.getResponse()).getAsJsonObject();
            if (answer.has(JSON_COUNT_KEY)) {
                // The badge is added first, so that its value is kept for listeners registered later.
                BadgesManager.getInstance().addBadge(NOTIFICATIONS_BADGE_ID, NOTIFICATIONS_BADGE_ID);
                BadgesManager.getInstance().setBadgeValue(NOTIFICATIONS_BADGE_ID, answer.get(JSON_COUNT_KEY).getAsInt());
            }
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
    }

    private static void await(@Nonnull CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
    }
}
