/*
 * Answers who speaks at which events and which events a user belongs to, fetching memberships from
 * the server and keeping them in the local store with a 15-minute freshness window. Every network
 * call goes through sendRequest, which blocks the caller until the listener fires, and then
 * parseMemberships, which returns null on any failure so callers can tell a failed request from an
 * empty answer. Fetched memberships are written by saveMemberships. ParticipantsCacheInfo rows
 * record when each event's speakers were last loaded, and UserEventsCacheInfo rows record the
 * event ids found for one user query; later reads go back to the stored EventMemberships rows
 * through those records. clearCache wipes all three tables.
 */
package com.garnetec.core.eventmemberships;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.eventmemberships.dto.ParticipantsCacheInfo;
import com.garnetec.core.eventmemberships.dto.UserEventsCacheInfo;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Event memberships (participants, speakers, organizers) from the eventMemberships service,
 * cached in the local store for 15 minutes: the speakers of each event (ParticipantsCacheInfo
 * marks which events were asked for) and the events of a user (UserEventsCacheInfo).
 */
public class EventMembershipsManager {
    private static final String TAG = EventMembershipsManager.class.getSimpleName();
    /**
     * Fifteen minutes in milliseconds (15 × 60 × 1000 = 900000); isExpired compares stored
     * timestamps against it.
     */
    private static final long CACHE_TIME = 15 * 60 * 1000;
    private static EventMembershipsManager instance;

    /**
     * One Gson instance is reused for every response parse.
     */
    private final Gson gson = new Gson();

    /**
     * Created lazily on the first call; synchronized so that concurrent first calls still end up
     * with a single instance.
     */
    @Nonnull
    public static synchronized EventMembershipsManager getInstance() {
        if (instance == null) {
            instance = new EventMembershipsManager();
        }
        return instance;
    }

    /**
     * Starts from an empty cache, e.g. after login or a configuration change.
     */
    public void init() {
        clearCache();
    }

    /**
     * Deletes every stored membership and both kinds of cache record, so the next read of any kind
     * goes to the server.
     */
    public void clearCache() {
        DataBaseManager.getInstance().deleteAll(EventMemberships.class);
        DataBaseManager.getInstance().deleteAll(ParticipantsCacheInfo.class);
        DataBaseManager.getInstance().deleteAll(UserEventsCacheInfo.class);
    }

    @Nonnull
    public List<Integer> getParticipantsIdsList(@Nonnull String schemaId, @Nonnull List<String> objectIds) {
        // Honours the cache: only events whose record is missing or older than 15 minutes are
        // fetched.
        return getParticipantsIdsList(schemaId, objectIds, false);
    }

    /**
     * The user ids of the speakers of the given events, each once; events not cached (or cached
     * too long ago) are asked for in one request.
     */
    @Nonnull
    public List<Integer> getParticipantsIdsList(@Nonnull String schemaId, @Nonnull List<String> objectIds, boolean ignoreCache) {
        List<String> idsForLoad = new ArrayList<>();
        for (String objectId : objectIds) {
            ParticipantsCacheInfo cacheInfo = DataBaseManager.getInstance().getObject(ParticipantsCacheInfo.class,
                    "compoundKey", getParticipantsCacheKey(schemaId, objectId));
            // An event is fetched when forced, never recorded, or stale. For example, with event A
            // recorded at 10:00 and event B never recorded, a call at 10:12 requests only B, and
            // one at 10:16 requests both in a single request.
            if (ignoreCache || cacheInfo == null || isExpired(cacheInfo.getCacheUpdatedAt())) {
                idsForLoad.add(objectId);
            }
        }
        if (!idsForLoad.isEmpty()) {
            // If this load fails, the stale or missing stored rows are read below as they are, so
            // the result may be empty or old rather than an error.
            loadParticipants(schemaId, idsForLoad);
        }
        // The LinkedHashSet drops users who speak at several of the events while keeping
        // first-seen order: speakers [7, 9] for A and [9, 3] for B give [7, 9, 3].
        Set<Integer> userIds = new LinkedHashSet<>();
        for (String objectId : objectIds) {
            for (EventMemberships membership : getSpeakerMemberships(schemaId, objectId)) {
                // Memberships without a user id are skipped.
                if (membership.getUserId() != null) {
                    userIds.add(membership.getUserId());
                }
            }
        }
        return new ArrayList<>(userIds);
    }

    /**
     * The profiles of the speakers of one event.
     */
    @Nonnull
    public List<UserProfileItem> getParticipants(@Nonnull String schemaId, @Nonnull String objectId) {
        List<String> objectIds = new ArrayList<>();
        objectIds.add(objectId);
        List<Integer> userIds = getParticipantsIdsList(schemaId, objectIds);
        // Without speaker ids the profile lookup is skipped altogether.
        if (userIds.isEmpty()) {
            return new LinkedList<>();
        }
        List<UserProfileItem> profiles = UserProfileManager.getInstance().getUserProfiles(userIds.toArray(new Integer[0]));
        // A null from the profile manager becomes an empty list, keeping the non-null contract.
        return profiles != null ? profiles : new LinkedList<UserProfileItem>();
    }

    /**
     * Per schema, the ids of the events where the user is a speaker.
     */
    @Nonnull
    public HashMap<String, List<String>> getSpeakerEventsIds(@Nonnull List<String> schemaIds, @Nonnull Integer userId) {
        HashMap<String, List<String>> result = new HashMap<>();
        // Always goes to the server, neither reading nor writing the cache; a failed request gives
        // an empty map.
        RestServiceRequestResult requestResult = sendRequest(GarnetecServiceClient.getMembershipsForUserRequest(
                userId, schemaIds.toArray(new String[0]), null, EventMemberships.MembershipType.speaker));
        List<EventMemberships> memberships = parseMemberships(requestResult);
        if (memberships == null) {
            return result;
        }
        for (EventMemberships membership : memberships) {
            // Entries missing either id cannot be placed in the map and are dropped.
            if (membership.getEventSchemaId() == null || membership.getEventObjectId() == null) {
                continue;
            }
            if (!result.containsKey(membership.getEventSchemaId())) {
                result.put(membership.getEventSchemaId(), new ArrayList<String>());
            }
            // An event listed twice for the same schema is added only once.
            if (!result.get(membership.getEventSchemaId()).contains(membership.getEventObjectId())) {
                result.get(membership.getEventSchemaId()).add(membership.getEventObjectId());
            }
        }
        return result;
    }

    /**
     * The current user's memberships in the given events.
     */
    @Nonnull
    public List<EventMemberships> getUserEventsMemberships(@Nonnull String schemaId, @Nonnull List<String> eventIds) {
        List<EventMemberships> result = new LinkedList<>();
        // No ids means no request.
        if (eventIds.isEmpty()) {
            return result;
        }
        RestServiceRequestResult requestResult = sendRequest(GarnetecServiceClient.getMembershipsRequest(
                schemaId, eventIds.toArray(new String[0]), true));
        List<EventMemberships> memberships = parseMemberships(requestResult);
        if (memberships != null) {
            // On success the answer is stored, so the offline branch below can serve it later.
            saveMemberships(memberships);
            result.addAll(memberships);
        } else {
            // Without the network the stored memberships of the current user are used.
            Integer currentUserId = getCurrentUserId();
            for (String eventId : eventIds) {
                HashMap<String, Object> fields = new HashMap<>();
                fields.put("eventSchemaId", schemaId);
                fields.put("eventObjectId", eventId);
                for (EventMemberships membership : DataBaseManager.getInstance().getObjects(EventMemberships.class, fields)) {
                    // Stored rows of other users for these events are filtered out; with no
                    // current user nothing matches and the list stays empty.
                    if (currentUserId != null && currentUserId.equals(membership.getUserId())) {
                        result.add(membership);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The events of one schema the user (the current one when null) takes part in, by event id.
     */
    @Nonnull
    public HashMap<String, EventMemberships> getUserEventsIdsAndMemberships(@Nonnull String schemaId, @Nullable Integer userId,
                                                                           @Nullable Boolean isOnlyActual,
                                                                           @Nullable EventMemberships.MembershipType type,
                                                                           boolean ignoreCache) {
        HashMap<String, EventMemberships> result = new LinkedHashMap<>();
        // A null userId means the session user; with neither there is nothing to ask for.
        Integer user = userId != null ? userId : getCurrentUserId();
        if (user == null) {
            return result;
        }
        // The key keeps every combination of user, schema, type and isOnlyActual apart. A null
        // type adds an empty part and a null isOnlyActual adds the text "null", so user 42 with
        // type speaker and isOnlyActual true ends in "_speaker_true".
        String cacheKey = DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(user), schemaId)
                + "_" + (type != null ? type.name() : "") + "_" + isOnlyActual;
        UserEventsCacheInfo cacheInfo = DataBaseManager.getInstance().getObject(UserEventsCacheInfo.class, "compoundKey", cacheKey);
        if (ignoreCache || cacheInfo == null || isExpired(cacheInfo.getCacheUpdatedAt())) {
            // A failed request leaves cacheInfo as it was: an expired record still serves its old
            // ids, and a missing one ends the call with an empty map.
            List<EventMemberships> memberships = parseMemberships(sendRequest(GarnetecServiceClient.getMembershipsForUserRequest(
                    user, new String[]{schemaId}, isOnlyActual, type)));
            if (memberships != null) {
                saveMemberships(memberships);
                cacheInfo = new UserEventsCacheInfo();
                cacheInfo.setCompoundKey(cacheKey);
                cacheInfo.setUserId(user);
                cacheInfo.setEventSchemaId(schemaId);
                cacheInfo.setCacheUpdatedAt(new Date());
                // Only ids of the requested schema are recorded, in response order, which fixes
                // the order of the returned map.
                for (EventMemberships membership : memberships) {
                    if (schemaId.equals(membership.getEventSchemaId()) && membership.getEventObjectId() != null) {
                        cacheInfo.getEventObjectIds().add(membership.getEventObjectId());
                    }
                }
                DataBaseManager.getInstance().addOrUpdate(cacheInfo);
            }
        }
        if (cacheInfo == null) {
            return result;
        }
        // The memberships themselves are read back from the store, filtered by user, schema, event
        // and, when given, type. An event with several matching rows maps to the first one, and an
        // event with none is left out.
        for (String eventId : cacheInfo.getEventObjectIds()) {
            HashMap<String, Object> fields = new HashMap<>();
            fields.put("userId", user);
            fields.put("eventSchemaId", schemaId);
            fields.put("eventObjectId", eventId);
            if (type != null) {
                fields.put("type", type.name());
            }
            List<EventMemberships> memberships = DataBaseManager.getInstance().getObjects(EventMemberships.class, fields);
            if (!memberships.isEmpty()) {
                result.put(eventId, memberships.get(0));
            }
        }
        return result;
    }

    private void loadParticipants(@Nonnull String schemaId, @Nonnull List<String> objectIds) {
        List<EventMemberships> memberships = parseMemberships(sendRequest(
                GarnetecServiceClient.getParticipantsRequest(schemaId, objectIds.toArray(new String[0]))));
        // On failure nothing is deleted or marked, so the old rows stay readable and the events
        // are retried on the next call.
        if (memberships == null) {
            return;
        }
        // Old speaker rows of the requested events are removed first, so speakers no longer in the
        // answer disappear; rows of events not requested are untouched.
        for (String objectId : objectIds) {
            for (EventMemberships membership : getSpeakerMemberships(schemaId, objectId)) {
                DataBaseManager.getInstance().delete(membership);
            }
        }
        saveMemberships(memberships);
        Integer currentUserId = getCurrentUserId();
        // Every requested event is marked fresh even if the answer held no membership for it, so
        // an event without speakers is not requested again for 15 minutes.
        for (String objectId : objectIds) {
            ParticipantsCacheInfo cacheInfo = new ParticipantsCacheInfo();
            cacheInfo.setCompoundKey(getParticipantsCacheKey(schemaId, objectId));
            cacheInfo.setUserId(currentUserId);
            cacheInfo.setEventSchemaId(schemaId);
            cacheInfo.setEventObjectId(objectId);
            cacheInfo.setCacheUpdatedAt(new Date());
            DataBaseManager.getInstance().addOrUpdate(cacheInfo);
        }
    }

    @Nonnull
    private List<EventMemberships> getSpeakerMemberships(@Nonnull String schemaId, @Nonnull String objectId) {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("eventSchemaId", schemaId);
        fields.put("eventObjectId", objectId);
        // Only speaker memberships count as participants here.
        fields.put("type", EventMemberships.MembershipType.speaker.name());
        return DataBaseManager.getInstance().getObjects(EventMemberships.class, fields);
    }

    private void saveMemberships(@Nonnull List<EventMemberships> memberships) {
        // One timestamp is shared by the whole batch.
        Date now = new Date();
        for (EventMemberships membership : memberships) {
            membership.generateCompoundKey();
            membership.setCacheUpdatedAt(now);
        }
        DataBaseManager.getInstance().addOrUpdate(memberships);
    }

    @Nonnull
    private static String getParticipantsCacheKey(@Nonnull String schemaId, @Nonnull String objectId) {
        // Object id first, then schema id; getParticipantsIdsList looks records up with this same
        // key and loadParticipants writes them with it.
        return DataBaseItemsUtils.getCompoundKeyValue(objectId, schemaId);
    }

    private static boolean isExpired(@Nullable Date cacheUpdatedAt) {
        long now = new Date().getTime();
        // Stale when missing, when more than 900000 ms old (stored at 10:00:00 and now 10:15:01
        // gives expired), or when dated in the future, as after the device clock moves back.
        return cacheUpdatedAt == null || now > cacheUpdatedAt.getTime() + CACHE_TIME || now < cacheUpdatedAt.getTime();
    }

    /**
     * The session's user, the one the server answers for: an anonymous session has one too, while
     * its placeholder profile carries no user id.
     */
    @Nullable
    private static Integer getCurrentUserId() {
        Integer userId = AuthenticationManager.getInstance().getUserId();
        // A value of -1 counts as no user, just like null.
        return userId != null && userId != -1 ? userId : null;
    }

    /**
     * The memberships of a successful response, null on a failed request or response.
     */
    @Nullable
    private List<EventMemberships> parseMemberships(@Nullable RestServiceRequestResult requestResult) {
        // Null, not an empty list, signals failure; callers rely on that to keep their cached
        // data.
        if (requestResult == null || !requestResult.getSuccess()) {
            return null;
        }
        try {
            List<EventMemberships> memberships = gson.fromJson(requestResult.getResponse(),
                    new TypeToken<List<EventMemberships>>() {
                    }.getType());
            // A success whose body Gson turns into null is treated as an empty answer, which still
            // refreshes the cache.
            return memberships != null ? memberships : new LinkedList<EventMemberships>();
        } catch (Exception e) {
            // Malformed JSON counts as a failed request.
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    /**
     * Sends the request with the session and waits for its result.
     */
    @Nullable
    private static RestServiceRequestResult sendRequest(@Nonnull RestServiceRequest request) {
        // The one-element array lets the anonymous listener hand back its result, and the latch
        // makes the calling thread wait for that single callback.
        final RestServiceRequestResult[] result = new RestServiceRequestResult[1];
        final CountDownLatch latch = new CountDownLatch(1);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                result[0] = requestResult;
                latch.countDown();
            }
        });
        try {
            // Waits with no timeout, so every public method of this manager that reaches the
            // network blocks until the request completes.
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
            // The interrupt flag is restored, and the result, still null if the callback has not
            // arrived, is returned and treated as a failure.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }
}
