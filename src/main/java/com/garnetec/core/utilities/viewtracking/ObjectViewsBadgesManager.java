package com.garnetec.core.utilities.viewtracking;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.badges.Badges;
import com.garnetec.core.utilities.badges.BadgesManager;
import com.garnetec.core.utilities.viewtracking.dto.ObjectViewEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Badges of type "objectViews" ({"params":{"schemaId":…}} in the "badges" service) count the
 * objects of a collection the user has not viewed yet (GET views/badges/{schema}). Viewing an
 * object lowers the count and tells the server through a view event (POST views/userEvents);
 * events are kept in the store until the server took them.
 */
public final class ObjectViewsBadgesManager {
    private static final String TAG = "ObjectViewsBadgesManager";
    public static final String BADGE_TYPE = "objectViews";
    private static final String JSON_SCHEMA_ID_KEY = "schemaId";

    private static ObjectViewsBadgesManager instance;

    /**
     * Unviewed object ids per badge id.
     */
    private final Map<String, Set<String>> unviewedObjectIds = new ConcurrentHashMap<>();
    private final Object sendEventsMonitor = new Object();

    private ObjectViewsBadgesManager() {
    }

    @Nonnull
    public static synchronized ObjectViewsBadgesManager getInstance() {
        if (instance == null) {
            instance = new ObjectViewsBadgesManager();
        }
        return instance;
    }

    /**
     * Loads the unviewed objects of every object-views badge and sends the view events still kept.
     */
    public void init() {
        for (final Badges badge : getObjectViewsBadges()) {
            final String schemaId = getSchemaId(badge);
            if (schemaId == null) {
                continue;
            }
            AuthenticationManager.getInstance().sendRequestWithGarnetecSession(GarnetecServiceClient.getUnreadObjectIdsRequest(schemaId), new RequestListener() {
                @Override
                public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                    if (!result.getSuccess()) {
                        GarnetecLogger.logError(TAG, result.getWebException());
                        return;
                    }
                    try {
                        Set<String> ids = new HashSet<>();
                        for (com.google.gson.JsonElement id : JsonParser.parseString(result.getResponse()).getAsJsonArray()) {
                            ids.add(id.getAsString());
                        }
                        unviewedObjectIds.put(badge.getBadgeId(), ids);
                        BadgesManager.getInstance().setBadgeValue(badge.getBadgeId(), ids.size());
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
            });
        }
        sendViewEvents();
    }

    /**
     * The object was viewed: its event is queued and sent, and the badges of its collection no
     * longer count it.
     */
    public void removeBadgeCount(@Nonnull String schemaId, @Nonnull String objectId) {
        ObjectViewEvent event = new ObjectViewEvent();
        event.setCompoundKey(DataBaseItemsUtils.getCompoundKeyValue(schemaId, objectId));
        event.setSchemaId(schemaId);
        event.setObjectId(objectId);
        event.setViewType(ObjectViewsManager.getInstance().getDisplayTypeForCollection(schemaId).toString());
        event.setDateTime(new Date());
        event.setClientKey(AppConfigurationManager.getInstance().getInstallationId());
        DataBaseManager.getInstance().addOrUpdate(event);

        for (Badges badge : getObjectViewsBadges()) {
            Set<String> ids = unviewedObjectIds.get(badge.getBadgeId());
            if (schemaId.equals(getSchemaId(badge)) && ids != null && ids.remove(objectId)) {
                BadgesManager.getInstance().setBadgeValue(badge.getBadgeId(), ids.size());
            }
        }
        sendViewEvents();
    }

    /**
     * The user saw the whole collection: its badges are cleared here and on the server.
     */
    public void removeBadgesCount(@Nonnull String schemaId) {
        boolean hasBadge = false;
        for (Badges badge : getObjectViewsBadges()) {
            if (schemaId.equals(getSchemaId(badge))) {
                hasBadge = true;
                unviewedObjectIds.remove(badge.getBadgeId());
                BadgesManager.getInstance().setBadgeValue(badge.getBadgeId(), 0);
            }
        }
        if (!hasBadge) {
            return;
        }
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(GarnetecServiceClient.getRemoveUnreadBadgesForSchemaRequest(schemaId), new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                if (!result.getSuccess()) {
                    GarnetecLogger.logError(TAG, result.getWebException());
                }
            }
        });
    }

    /**
     * Sends the kept view events as [{"schemaId","objectId","type","dateTime","clientKey"}] and
     * drops them once the server took them.
     */
    private void sendViewEvents() {
        synchronized (sendEventsMonitor) {
            final List<ObjectViewEvent> events = DataBaseManager.getInstance().getItems(ObjectViewEvent.class);
            if (events == null || events.isEmpty()) {
                return;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            JsonArray document = new JsonArray();
            for (ObjectViewEvent event : events) {
                JsonObject json = new JsonObject();
                json.addProperty("schemaId", event.getSchemaId());
                json.addProperty("objectId", event.getObjectId());
                json.addProperty("type", event.getViewType());
                json.addProperty("dateTime", event.getDateTime() != null ? dateFormat.format(event.getDateTime()) : null);
                json.addProperty("clientKey", event.getClientKey());
                document.add(json);
            }
            RestServiceRequest request = GarnetecServiceClient.getSendObjectReadEventsRequest(document.toString());
            AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
                @Override
                public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                    if (!result.getSuccess()) {
                        GarnetecLogger.logError(TAG, result.getWebException());
                        return;
                    }
                    for (ObjectViewEvent event : events) {
                        DataBaseManager.getInstance().delete(ObjectViewEvent.class, "compoundKey", event.getCompoundKey());
                    }
                }
            });
        }
    }

    @Nonnull
    private static List<Badges> getObjectViewsBadges() {
        List<Badges> badges = BadgesManager.getInstance().getBadges(BADGE_TYPE);
        return badges != null ? badges : new java.util.ArrayList<Badges>();
    }

    @Nullable
    private static String getSchemaId(@Nonnull Badges badge) {
        try {
            JsonObject params = badge.getParams() != null ? JsonParser.parseString(badge.getParams()).getAsJsonObject() : null;
            return params != null && params.has(JSON_SCHEMA_ID_KEY) ? params.get(JSON_SCHEMA_ID_KEY).getAsString() : null;
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }
}
