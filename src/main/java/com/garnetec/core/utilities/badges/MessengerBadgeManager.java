/*
 * Keeps the set of room ids that hold unread messages and publishes its size as the "messenger"
 * badge in BadgesManager. update() replaces the whole set with the server's answer, while
 * addRoomWithNotReadMessages and removeRoomWithNotReadMessages change one room at a time. Each of
 * these republishes the count after changing the set, so the badge follows the set. One instance
 * is created lazily under the class lock.
 */
package com.garnetec.core.utilities.badges;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The messenger badge ("messenger", e.g. a tab's badgeId): the number of rooms holding messages the
 * user has not read. update() loads the rooms from the server (GET messenger/rooms/unread); a
 * message arriving adds its room, opening the room removes it.
 */
public class MessengerBadgeManager {
    private static final String TAG = "MessengerBadgeManager";
    public static final String MESSENGER_BADGE_ID = "messenger";
    private static final String BADGE_TYPE = "messenger";

    private static MessengerBadgeManager instance;

    /**
     * A concurrent key set, so the request callback and other callers can change it without
     * further locking; each room counts once however many messages it holds.
     */
    private final Set<String> roomsWithNotReadMessages = ConcurrentHashMap.newKeySet();

    private MessengerBadgeManager() {
    }

    @Nonnull
    public static synchronized MessengerBadgeManager getInstance() {
        if (instance == null) {
            instance = new MessengerBadgeManager();
        }
        return instance;
    }

    public void update() {
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(GarnetecServiceClient.createUnreadRoomsRequest(), new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                // On failure the previous set and badge stay as they were.
                if (!result.getSuccess()) {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    return;
                }
                try {
                    // The response is a JSON array of room ids, e.g. ["r1","r2"] gives a badge of
                    // 2. If parsing fails partway, the set keeps the ids read so far but the badge
                    // is not republished.
                    roomsWithNotReadMessages.clear();
                    for (JsonElement id : JsonParser.parseString(result.getResponse()).getAsJsonArray()) {
                        roomsWithNotReadMessages.add(id.getAsString());
                    }
                    setBadgeValue();
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        });
    }

    public void addRoomWithNotReadMessages(@Nullable String roomId) {
        // add returns false for a room already in the set, so repeated calls do not republish.
        if (roomId != null && roomsWithNotReadMessages.add(roomId)) {
            setBadgeValue();
        }
    }

    public void removeRoomWithNotReadMessages(@Nullable String roomId) {
        if (roomId != null && roomsWithNotReadMessages.remove(roomId)) {
            setBadgeValue();
        }
    }

    public void clear() {
        roomsWithNotReadMessages.clear();
        // Publishes 0 even when the set was already empty.
        setBadgeValue();
    }

    /**
     * The badge is added first, so that its value is kept for listeners registered later.
     */
    private void setBadgeValue() {
        BadgesManager.getInstance().addBadge(MESSENGER_BADGE_ID, BADGE_TYPE);
        BadgesManager.getInstance().setBadgeValue(MESSENGER_BADGE_ID, roomsWithNotReadMessages.size());
    }
}
