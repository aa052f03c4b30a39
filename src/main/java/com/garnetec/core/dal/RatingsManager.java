/*
 * Loads rating stats for objects in a schema from the ratings service, caches them for fifteen
 * minutes, and keeps per-schema rating settings, super-like user ids and colors parsed from the
 * app configuration by updateService. getRating makes concurrent lookups of the same schema and
 * object run one after another, using per-key semaphores whose map is guarded by one global lock,
 * so a later caller finds the first caller's cached result. loadRatings and setRating send
 * asynchronous requests but block the calling thread on a monitor until the request listener, or
 * the retry dialog, signals. toggleLikeState runs on a background thread and flips the current
 * user's rating between 1 and null. It then updates the count and super-like ids and writes the
 * cache. Listeners registered per schema and object hear when an update starts, finishes or fails.
 */
package com.garnetec.core.dal;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.NetworkUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Garnetec RatingsManager
 * <p>
 * Ratings manager class provides loading ratings objects from
 * Garnetec Ratings service. This class also provides ratings settings
 * for a schema with ratings enabled and event listener for the rating item changes.
 */

public class RatingsManager {
    public static final String TAG = RatingsManager.class.getSimpleName();
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static RatingsManager instance;
    /**
     * Name of the services-params entry looked up in the app configuration; the next four keys are
     * read from that entry's params JSON in updateService.
     */
    public static final String JSON_SERVICE_KEY = "ratings";
    public static final String JSON_RATINGS_OBJECT_KEY = "schemas";
    public static final String JSON_RATINGS_SUPER_USER_IDS_KEY = "superLikeUserIds";
    public static final String JSON_RATINGS_LIKE_COLOR_KEY = "likeColor";
    public static final String JSON_RATINGS_SUPER_LIKE_COLOR_KEY = "superlikeColor";
    /**
     * Fallback colors parsed by getLikeColor and getSuperlikeColor when the configuration gave no
     * color.
     */
    public static final String DEFAULT_LIKE_COLOR = "#EB5757";
    public static final String DEFAULT_SUPER_LIKE_COLOR = "#FFCF2F";
    /**
     * Passed together to the localization lookup that builds the network error text shown by
     * loadRatings.
     */
    public static final String LOCALIZATION_LOAD_RATING_KEY = "LoadRating";
    public static final String LOCALIZATION_NETWORK_IGNORABLE_ERROR_KEY = "NetworkIgnorableError";

    /**
     * One fair permit guarding likeInToggleProcess; toggleLikeState holds it only around the
     * check, add and remove of a key, never across network calls.
     */
    private static Semaphore toggleLikeSemaphore = new Semaphore(1, true);

    /**
     * One semaphore per "schemaId_objectId" key, so getRating calls for the same object run one
     * after another; the map itself is read and changed only under lockGetRatingSemaphore.
     */
    private static HashMap<String, SemaphoreWithPreAcquire> getRatingSemaphores = new HashMap<>();
    /**
     * Pending timers that drop an idle per-key semaphore 100 ms after its last release; a new
     * lockGetRating on the key cancels the timer.
     */
    private static HashMap<String, Timer> removeSemaphoreTimers = new HashMap<>();
    /**
     * Global lock for getRatingSemaphores and removeSemaphoreTimers; held only briefly, never
     * while waiting on a per-key semaphore.
     */
    private static Semaphore lockGetRatingSemaphore = new Semaphore(1, true);

    /**
     * Keyed by schema name and shared by all instances; empty until updateService parses a
     * configuration.
     */
    private static HashMap<String, RatingsSettings> ratingsSettings = new HashMap<>();
    /**
     * Set only by updateService when the key is present, so values from an earlier configuration
     * survive a later one that omits them.
     */
    private List<Integer> superLikeUserIds;
    private Integer likeColor;
    private Integer superlikeColor;

    /**
     * Listener queues by schema id, then object id; changed only in the synchronized add and
     * remove methods.
     */
    private Map<String, Map<String, LinkedBlockingQueue<RatingItemUpdateListener>>> ratingsItemsUpdateListeners = new HashMap<>();
    /**
     * Stats by schema id, then object id; an entry counts as fresh for ITEM_CACHE_TIME after its
     * updateTime.
     */
    private Map<String, Map<String, RatingsStats>> ratingsItemsCache = new ConcurrentHashMap<>();
    /**
     * Keys "schemaId_objectId" of toggles in flight, used to drop a second toggle for the same
     * item while one runs.
     */
    private List<String> likeInToggleProcess = new LinkedList<>();
    /**
     * 15 * 60 * 1000 = 900000 ms, i.e. fifteen minutes of cache freshness.
     */
    private static final long ITEM_CACHE_TIME = 15 * 60 * 1000;

    /**
     * Gets the shared instance of RatingsManager.
     * Singleton
     *
     * @return The instance.
     */
    public static RatingsManager getInstance() {
        if (instance == null)
            instance = new RatingsManager();
        return instance;
    }

    /**
     * Updates settings for ratings service from the current app configuration
     */

    public void updateService() {
        // Cleared first so schemas removed from the configuration drop out; with no configuration
        // or no params the map simply stays empty.
        ratingsSettings.clear();
        AppConfiguration configuration = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (configuration != null)
            if (configuration.getServicesParams() != null) {
                // Takes the first services-params entry whose name equals "ratings".
                ServiceParams serviceParams = IterableUtils.find(configuration.getServicesParams(), new Predicate<ServiceParams>() {
                    @Override
                    public boolean evaluate(ServiceParams serviceParams) {
                        return serviceParams.getName().equals(JSON_SERVICE_KEY);
                    }
                });
                // No ratings entry or empty params string: settings stay empty and the ids and
                // colors keep their earlier values.
                if (serviceParams == null || serviceParams.getParamsString() == null || serviceParams.getParamsString().isEmpty())
                    return;
                try {
                    // Any parse failure, such as params that are not a JSON object or a color
                    // ColorUtils cannot parse, is logged and ends parsing; settings already put
                    // stay in the map.
                    JsonObject paramsObject = JsonParser.parseString(serviceParams.getParamsString()).getAsJsonObject();
                    if (paramsObject.has(JSON_RATINGS_OBJECT_KEY)) {
                        JsonElement elements = paramsObject.get(JSON_RATINGS_OBJECT_KEY);
                        if (elements.isJsonObject()) {
                            // Each member of "schemas" maps a schema name to one RatingsSettings
                            // read by Gson from its JSON value.
                            for (Map.Entry<String, JsonElement> item : elements.getAsJsonObject().entrySet()) {
                                RatingsSettings ratingsSettingsItem = new Gson().fromJson(item.getValue(), RatingsSettings.class);
                                ratingsSettings.put(item.getKey(), ratingsSettingsItem);
                            }
                        }
                    }
                    if (paramsObject.has(JSON_RATINGS_SUPER_USER_IDS_KEY)) {
                        // A TypeToken is needed so Gson builds a List of Integer rather than a
                        // list of untyped numbers.
                        superLikeUserIds = new Gson().fromJson(paramsObject.get(JSON_RATINGS_SUPER_USER_IDS_KEY), new TypeToken<List<Integer>>() {
                        }.getType());
                    }
                    if (paramsObject.has(JSON_RATINGS_LIKE_COLOR_KEY)) {
                        // Parsed once here into an int color; getLikeColor then returns it without
                        // using the default.
                        likeColor = ColorUtils.parseColor(paramsObject.get(JSON_RATINGS_LIKE_COLOR_KEY).getAsString());
                    }
                    if (paramsObject.has(JSON_RATINGS_SUPER_LIKE_COLOR_KEY)) {
                        superlikeColor = ColorUtils.parseColor(paramsObject.get(JSON_RATINGS_SUPER_LIKE_COLOR_KEY).getAsString());
                    }
                } catch (Exception ex) {
                    GarnetecLogger.logError(TAG, ex);
                }
            }
    }

    /**
     * Synchronous method for loading an object from server
     *
     * @param schemaId interested schema
     * @param objectId interested object
     * @return instance of RatingsStats
     */
    public RatingsStats getRating(final String schemaId, final String objectId, boolean showNetworkError) {
        // Blocks while another getRating for the same schema and object is running, so the second
        // caller then finds the first caller's result in the cache instead of sending its own
        // request. Every return path below unlocks first.
        lockGetRating(schemaId, objectId);
        if (isActualItemCache(schemaId, objectId)) {
            unlockGetRating(schemaId, objectId);
            // Fresh cache hit: returned without any request.
            return ratingsItemsCache.get(schemaId).get(objectId);
        }
        // Offline: returns null without a request and leaves the cache untouched.
        if (!NetworkUtils.getInstance().isNetworkAvailable()) {
            unlockGetRating(schemaId, objectId);
            return null;
        }
        // The cache was already checked, so only the single object is requested; errors are shown
        // only when showNetworkError is true.
        List<RatingsStats> ratingsItemsList = loadRatings(schemaId, new String[]{objectId}, showNetworkError, false);
        // Unlocked after loadRatings has cached the result, so the next waiter for this key sees a
        // fresh cache entry.
        unlockGetRating(schemaId, objectId);
        // A null or empty list, as after a 404, 401 or failed request, gives null.
        if (ratingsItemsList != null && ratingsItemsList.size() > 0)
            return ratingsItemsList.get(0);
        return null;
    }

    /**
     * Synchronous method for loading objects from server
     *
     * @param schemaId interested schema
     * @param objectIds interested objects
     * @return list of RatingsStats objects
     */
    public List<RatingsStats> loadRatings(final String schemaId, final String[] objectIds) {
        // This overload always shows network errors and always asks the server, even for freshly
        // cached objects.
        return loadRatings(schemaId, objectIds, true, true);
    }

    /**
     * Synchronous method for loading objects from server
     *
     * @param schemaId interested schema
     * @param objectIds interested objects
     * @return list of RatingsStats objects
     */
    public List<RatingsStats> loadRatings(final String schemaId, final String[] objectIds, final boolean showNetworkError, final boolean ignoreCache) {
        // Single-element arrays let the anonymous listener set values that this thread reads after
        // the wait.
        final List[] res = new List[]{null};

        final Object requestMonitor = new Object();
        final boolean[] awaitRequestMonitor = new boolean[]{false};
        List<String> objectsIdList = new LinkedList<>();
        // With the cache allowed, fresh cached stats go into the result first and only misses are
        // requested. Example: ids [a, b] with a fresh: res becomes [statsA], the request asks for
        // [b], and the response is appended, giving [statsA, statsB].
        if (!ignoreCache)
            for (int i = 0; i < objectIds.length; i++) {
                if (isActualItemCache(schemaId, objectIds[i])) {
                    if (res[0] == null)
                        res[0] = new LinkedList<RatingsStats>();
                    res[0].add(ratingsItemsCache.get(schemaId).get(objectIds[i]));
                } else
                    objectsIdList.add(objectIds[i]);
            }
        else
            objectsIdList.addAll(Arrays.asList(objectIds));
        // Everything was cached: returns the cached list with no request. An empty objectIds array
        // gives null.
        if (objectsIdList.size() == 0)
            return res[0];
        RestServiceRequest ratingsRequest = GarnetecServiceClient.getRatingsRequest(schemaId, objectsIdList.toArray(new String[objectsIdList.size()]));
        // Set before sending, so a listener that runs at once clears it before the wait loop
        // checks it, and the loop then does not block.
        awaitRequestMonitor[0] = true;
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(ratingsRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                synchronized (requestMonitor) {
                    // On success the body is read as a JSON array of RatingsStats; each item is
                    // appended and cached, which stamps its time and notifies its listeners.
                    if (result.getSuccess())
                        try {
                            JsonElement jsonElem = new JsonParser().parse(result.getResponse());
                            List<RatingsStats> ratingsItems = new Gson().fromJson(jsonElem.getAsJsonArray(), new TypeToken<List<RatingsStats>>() {
                            }.getType());
                            if (ratingsItems != null) {
                                if (res[0] == null)
                                    res[0] = ratingsItems;
                                else
                                    res[0].addAll(ratingsItems);
                                for (RatingsStats ratingItem : ratingsItems)
                                    cacheAddOrUpdate(ratingItem);
                            }
                        } catch (Exception ex) {
                            // A body that is not a JSON array is logged, and the result keeps only
                            // the cached part.
                            GarnetecLogger.logError(TAG, ex);
                        }
                    else if (result.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND && result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                        GarnetecLogger.logError(TAG, result.getWebException());
                        if (showNetworkError)
                            NetworkErrorHandlingUtils.getInstance().showNetworkError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_IGNORABLE_ERROR_KEY, LOCALIZATION_LOAD_RATING_KEY));
                    }
                    // Cleared under the monitor together with notifyAll, so the waiting caller
                    // cannot miss the signal.
                    awaitRequestMonitor[0] = false;
                    requestMonitor.notifyAll();
                }
            }
        });
        synchronized (requestMonitor) {
            // Looping on the flag guards against spurious wakeups; an interrupt is logged and the
            // wait resumes, so only the listener's signal ends it.
            while (awaitRequestMonitor[0]) {
                try {
                    requestMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        // Null when nothing was cached and the request failed or returned no list.
        return res[0];
    }

    /**
     * Synchronous method for setting rating for the object
     *
     * @param schemaId interested schema
     * @param objectId interested object
     * @param rating   rating value
     * @return is result success
     */
    public boolean setRating(final String schemaId, final String objectId, final Integer rating) {
        // Same blocking pattern as loadRatings: the caller waits on requestMonitor until success,
        // a user choice in the retry dialog, or a silent failure clears the flag.
        final boolean[] result = new boolean[]{false};

        final Object requestMonitor = new Object();
        final boolean[] awaitRequestMonitor = new boolean[]{false};
        // A null rating is sent as is; toggleLikeState uses it to remove a like.
        final RestServiceRequest setRatingRequest = GarnetecServiceClient.postRatingsRequest(schemaId, objectId, rating);
        awaitRequestMonitor[0] = true;
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(setRatingRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (requestMonitor) {
                    if (requestResult.getSuccess()) {
                        // The analytics value is 0 when rating is null, since the cast needs a
                        // number.
                        AnalyticsUtils.getInstance().sendEvent("Rating", "Set", objectId + "@" + schemaId, (long) (rating == null ? 0 : rating));
                        result[0] = true;
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    } else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND && requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                        GarnetecLogger.logError(TAG, requestResult.getWebException());
                        // The flag stays set, so the caller keeps waiting until the user picks
                        // retry or cancel in the dialog.
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                synchronized (requestMonitor) {
                                    // Retry runs a new blocking setRating with its own monitor,
                                    // while this call's monitor is held; the retry's outcome
                                    // becomes this call's result.
                                    result[0] = setRating(schemaId, objectId, rating);
                                    awaitRequestMonitor[0] = false;
                                    requestMonitor.notifyAll();
                                }
                            }

                            @Override
                            public void onNegative() {
                                synchronized (requestMonitor) {
                                    // Cancel ends the wait with result still false.
                                    awaitRequestMonitor[0] = false;
                                    requestMonitor.notifyAll();
                                }
                            }
                        }, setRatingRequest, requestResult);
                    } else {
                        // 404 or 401: returns false with no dialog.
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                }
            }
        });
        synchronized (requestMonitor) {
            while (awaitRequestMonitor[0]) {
                try {
                    requestMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return result[0];
    }

    /**
     * Gets ratings settings for the schema with ratings enabled
     *
     * @param collectionName interested schema name
     * @return ratings settings
     */

    @SuppressWarnings({"unused", "WeakerAccess"})
    public RatingsSettings getSettingsForCollection(@Nonnull String collectionName) {
        // Null for schemas without settings, including every schema before updateService has run.
        return ratingsSettings.containsKey(collectionName) ? ratingsSettings.get(collectionName) : null;
    }

    /**
     * Toggle likes
     *
     * @param item object to toggle like
     */

    @SuppressWarnings({"unused", "WeakerAccess"})
    public void toggleLikeState(final DataBaseItem item) {
        // Returns at once; the outcome is reported only through this item's listeners
        // (onItemUpdating, then onItemUpdate or onItemUpdatingError).
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The check and add of the key below happen under one permit, so two toggles
                    // for the same item cannot both pass.
                    toggleLikeSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                // A toggle for this item is already running: this one is dropped without notifying
                // anyone.
                if (likeInToggleProcess.contains(item.getCollectionName() + "_" + item.getId())) {
                    // Released only when no permit is free, so the permit count never rises above
                    // one.
                    if (toggleLikeSemaphore.availablePermits() == 0)
                        toggleLikeSemaphore.release();
                    return;
                }
                // Listeners hear that an update started before any network work.
                notifyRatingItemUpdating(item.getCollectionName(), item.getId());
                likeInToggleProcess.add(item.getCollectionName() + "_" + item.getId());
                if (toggleLikeSemaphore.availablePermits() == 0)
                    toggleLikeSemaphore.release();
                // Uses the cache when fresh; null when offline or not found, in which case a fresh
                // unrated item with count 0 is built.
                final RatingsStats[] ratingItem = new RatingsStats[]{getRating(item.getCollectionName(), item.getId(), false)};
                if (ratingItem[0] == null) {
                    ratingItem[0] = new RatingsStats();
                    ratingItem[0].setCount(0);
                    ratingItem[0].setSchemaId(item.getCollectionName());
                    ratingItem[0].setObjectId(item.getId());
                }
                // Sends 1 when the user has no rating and null when they have one. Example: rating
                // null, count 5 sends 1 and on success becomes rating 1, count 6; toggling again
                // sends null and gives count 5.
                if (getInstance().setRating(item.getCollectionName(), item.getId(), (ratingItem[0].getRating() == null ? 1 : null))) {
                    if (ratingItem[0].getRating() == null) {
                        ratingItem[0].setRating(1);
                        ratingItem[0].setCount(ratingItem[0].getCount() + 1);
                        ratingItem[0] = changeSuperLikeId(ratingItem[0], true);
                    } else {
                        ratingItem[0].setRating(null);
                        ratingItem[0].setCount(ratingItem[0].getCount() - 1);
                        ratingItem[0] = changeSuperLikeId(ratingItem[0], false);
                    }
                    // Caching stamps a new update time and notifies onItemUpdate on another
                    // background thread.
                    cacheAddOrUpdate(ratingItem[0]);
                } else {
                    // On failure the cache keeps the old stats.
                    notifyRatingItemUpdatingError(item.getCollectionName(), item.getId());
                }
                try {
                    // The key is removed under the permit, so a later toggle for this item can
                    // run.
                    toggleLikeSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                likeInToggleProcess.remove(item.getCollectionName() + "_" + item.getId());
                if (toggleLikeSemaphore.availablePermits() == 0)
                    toggleLikeSemaphore.release();
            }
        });
    }

    /**
     * Changes the item only for schemas whose settings type is superlike and when the current user
     * is in the configured super-like user list. It adds the user id when add is true and the id
     * is absent; otherwise it removes the first matching entry.
     */
    private RatingsStats changeSuperLikeId(RatingsStats ratingItem, boolean add) {
        final int userId = AuthenticationManager.getInstance().getUserId();
        if (ratingItem != null && getInstance().getSettingsForCollection(ratingItem.getSchemaId()) != null
                && getInstance().getSettingsForCollection(ratingItem.getSchemaId()).getRatingType() == RatingType.superlike
                && getInstance().getSuperLikeUserIds() != null && getInstance().getSuperLikeUserIds().contains(userId)) {
            if (!ratingItem.getSuperLikeUserIds().contains(userId) && add) {
                ratingItem.getSuperLikeUserIds().add(userId);
            } else {
                int index = IterableUtils.indexOf(ratingItem.getSuperLikeUserIds(), new Predicate<Integer>() {
                    @Override
                    public boolean evaluate(Integer integer) {
                        // The Integer is unboxed, so ids are compared by value.
                        return integer == userId;
                    }
                });
                // indexOf gives -1 when the id is absent; remove(int) removes by position, not by
                // value.
                if (index >= 0)
                    ratingItem.getSuperLikeUserIds().remove(index);
            }
        }
        return ratingItem;
    }

    /**
     * Drops cached stats only. Listeners and settings stay. Each schema's map is emptied, not
     * dropped, so a getRating between its cache check and its read finds no item rather than no map.
     */
    public void clear() {
        for (Map<String, RatingsStats> items : ratingsItemsCache.values()) {
            items.clear();
        }
    }

    /**
     * Adds a listener object for rating event listener
     *
     * @param schemaId interested schema
     * @param itemId interested item
     * @param updateListener listener object
     */

    public synchronized void addRatingItemUpdateListener(@Nonnull final String schemaId, @Nonnull final String itemId, @Nonnull final RatingItemUpdateListener updateListener) {
        // Three cases: new schema, new object in a known schema, or an existing queue. The queue
        // accepts duplicates, so a listener added twice is called twice.
        if (!ratingsItemsUpdateListeners.containsKey(schemaId)) {
            ratingsItemsUpdateListeners.put(schemaId, new HashMap<String, LinkedBlockingQueue<RatingsManager.RatingItemUpdateListener>>() {
                {
                    put(itemId, new LinkedBlockingQueue<RatingItemUpdateListener>() {
                        {
                            add(updateListener);
                        }
                    });
                }
            });
        } else if (!ratingsItemsUpdateListeners.get(schemaId).containsKey(itemId))
            ratingsItemsUpdateListeners.get(schemaId).put(itemId, new LinkedBlockingQueue<RatingItemUpdateListener>() {
                {
                    add(updateListener);
                }
            });
        else
            ratingsItemsUpdateListeners.get(schemaId).get(itemId).add(updateListener);
    }

    /**
     * Removes a listener object for rating event
     *
     * @param schemaId interested schema
     * @param objectId interested item
     * @param updateListener listener object
     */

    public synchronized void removeRatingItemUpdateListener(@Nonnull final String schemaId, @Nonnull final String objectId, @Nonnull final RatingItemUpdateListener updateListener) {
        if (ratingsItemsUpdateListeners.containsKey(schemaId) && ratingsItemsUpdateListeners.get(schemaId).containsKey(objectId)) {
            // Removes one occurrence; an emptied queue and then an emptied schema map are dropped.
            ratingsItemsUpdateListeners.get(schemaId).get(objectId).remove(updateListener);
            if (ratingsItemsUpdateListeners.get(schemaId).get(objectId).size() == 0)
                ratingsItemsUpdateListeners.get(schemaId).remove(objectId);
            if (ratingsItemsUpdateListeners.get(schemaId).size() == 0)
                ratingsItemsUpdateListeners.remove(schemaId);
        }
    }

    /**
     * Under the global lock, releases this key's permit. If no thread is queued and none has
     * pre-acquired, it schedules removal of the key's semaphore 100 ms later, replacing any
     * earlier timer.
     */
    private void unlockGetRating(String schemaId, String objectId) {
        try {
            lockGetRatingSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        final String semaphoreKey = schemaId + "_" + objectId;
        SemaphoreWithPreAcquire getRatingsSemaphore = getRatingSemaphores.containsKey(semaphoreKey) ? getRatingSemaphores.get(semaphoreKey) : null;
        if (getRatingsSemaphore != null)
            if (getRatingsSemaphore.availablePermits() == 0) {
                getRatingsSemaphore.release();
                // getQueueLength counts threads blocked in acquire; isPreAcquired covers a caller
                // that registered in lockGetRating but has not reached acquire yet. Both clear
                // means the key is idle.
                if (getRatingsSemaphore.getQueueLength() == 0 && !getRatingsSemaphore.isPreAcquired()) {
                    if (removeSemaphoreTimers.get(semaphoreKey) != null) {
                        removeSemaphoreTimers.get(semaphoreKey).cancel();
                        removeSemaphoreTimers.remove(semaphoreKey);
                    }
                    // Each schedule starts a Timer with its own thread; the task cancels its Timer
                    // after running.
                    final Timer removeSemaphoreTimer = new Timer();
                    removeSemaphoreTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Checked again when the timer fires, since another caller may have
                            // queued or pre-acquired in the meantime; under the global lock, so
                            // that no lockGetRating runs between the check and the removal.
                            try {
                                lockGetRatingSemaphore.acquire();
                            } catch (InterruptedException e) {
                                GarnetecLogger.logError(TAG, e);
                            }
                            // A waiter that got the permit right after release leaves the queue
                            // empty, but it holds the permit, so availablePermits is 0 and the
                            // semaphore is kept.
                            if (getRatingSemaphores.get(semaphoreKey) != null && getRatingSemaphores.get(semaphoreKey).getQueueLength() == 0
                                    && !getRatingSemaphores.get(semaphoreKey).isPreAcquired() && getRatingSemaphores.get(semaphoreKey).availablePermits() > 0)
                                getRatingSemaphores.remove(semaphoreKey);
                            // The entry is removed only if it still refers to this timer, so a
                            // newer timer scheduled since is kept.
                            if (removeSemaphoreTimers.get(semaphoreKey) == removeSemaphoreTimer)
                                removeSemaphoreTimers.remove(semaphoreKey);
                            removeSemaphoreTimer.cancel();
                            if (lockGetRatingSemaphore.availablePermits() == 0)
                                lockGetRatingSemaphore.release();
                        }
                    }, 100);
                    removeSemaphoreTimers.put(semaphoreKey, removeSemaphoreTimer);
                }
            }
        if (lockGetRatingSemaphore.availablePermits() == 0)
            lockGetRatingSemaphore.release();
    }

    /**
     * Under the global lock, creates the key's semaphore if needed, marks it pre-acquired so a
     * pending unlock or timer keeps it, and cancels any removal timer. It then releases the global
     * lock before blocking on the key, so waiting for one object never blocks lookups of other
     * objects.
     */
    private void lockGetRating(String schemaId, String objectId) {
        try {
            lockGetRatingSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        final String semaphoreKey = schemaId + "_" + objectId;
        if (!getRatingSemaphores.containsKey(semaphoreKey) || getRatingSemaphores.get(semaphoreKey) == null)
            getRatingSemaphores.put(semaphoreKey, new SemaphoreWithPreAcquire(1, true));
        getRatingSemaphores.get(semaphoreKey).setPreAcquired(true);
        if (removeSemaphoreTimers.get(semaphoreKey) != null) {
            removeSemaphoreTimers.get(semaphoreKey).cancel();
            removeSemaphoreTimers.remove(semaphoreKey);
        }
        if (lockGetRatingSemaphore.availablePermits() == 0)
            lockGetRatingSemaphore.release();
        try {
            getRatingSemaphores.get(semaphoreKey).acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
    }

    /**
     * Fresh only when the item exists, has an updateTime, and updateTime + 900000 ms is later than
     * now. Example: an item updated at time t is fresh while now is before t + 900000 ms.
     */
    private boolean isActualItemCache(final String schemaId, String objectId) {
        Date nowDate = new Date();
        if (!ratingsItemsCache.containsKey(schemaId))
            return false;
        Map<String, RatingsStats> itemsBySchemeId = ratingsItemsCache.get(schemaId);
        if (itemsBySchemeId != null && itemsBySchemeId.containsKey(objectId)) {
            RatingsStats item = ratingsItemsCache.get(schemaId).get(objectId);
            if (item != null && item.getUpdateTime() != null && item.getUpdateTime().getTime() + ITEM_CACHE_TIME > nowDate.getTime()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized, so concurrent cache writes from loads and toggles do not interleave. It stamps
     * the update time, stores or replaces the entry, and then notifies listeners on a background
     * thread so the caller is not held up by them.
     */
    private synchronized void cacheAddOrUpdate(final RatingsStats ratingItem) {
        // updateTime is transient, so Gson neither reads nor writes it; stats from the server have
        // no time until this line.
        ratingItem.setUpdateTime(new Date());
        if (!ratingsItemsCache.containsKey(ratingItem.getSchemaId())) {
            // The first item of a schema creates that schema's map already holding the item.
            ratingsItemsCache.put(ratingItem.getSchemaId(), new ConcurrentHashMap<String, RatingsStats>() {
                {
                    put(ratingItem.getObjectId(), ratingItem);
                }
            });
        } else {
            if (!ratingsItemsCache.get(ratingItem.getSchemaId()).containsKey(ratingItem.getObjectId()))
                ratingsItemsCache.get(ratingItem.getSchemaId()).put(ratingItem.getObjectId(), ratingItem);
            else {
                ratingsItemsCache.get(ratingItem.getSchemaId()).remove(ratingItem.getObjectId());
                ratingsItemsCache.get(ratingItem.getSchemaId()).put(ratingItem.getObjectId(), ratingItem);
            }
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                notifyRatingItemUpdate(ratingItem);
            }
        });
    }

    /**
     * LinkedBlockingQueue iterators are weakly consistent, so listeners added or removed while
     * this loop runs cause no exception.
     */
    private void notifyRatingItemUpdate(@Nonnull RatingsStats item) {
        LinkedBlockingQueue<RatingItemUpdateListener> listeners = getRatingItemUpdateListeners(item.getSchemaId(), item.getObjectId());
        if (listeners != null) {
            for (RatingItemUpdateListener listener : listeners) {
                listener.onItemUpdate();
            }
        }
    }

    private void notifyRatingItemUpdating(@Nonnull String schemaId, @Nonnull String itemId) {
        LinkedBlockingQueue<RatingItemUpdateListener> listeners = getRatingItemUpdateListeners(schemaId, itemId);
        if (listeners != null) {
            for (RatingItemUpdateListener listener : listeners) {
                listener.onItemUpdating();
            }
        }
    }

    /**
     * Synchronized with add and remove, so the two-level lookup sees a consistent map.
     */
    private synchronized LinkedBlockingQueue<RatingItemUpdateListener> getRatingItemUpdateListeners(String schemaId, String itemId) {
        Map<String, LinkedBlockingQueue<RatingItemUpdateListener>> itemListeners = ratingsItemsUpdateListeners.get(schemaId);
        return itemListeners != null ? itemListeners.get(itemId) : null;
    }

    private void notifyRatingItemUpdatingError(@Nonnull String schemaId, @Nonnull String itemId) {
        LinkedBlockingQueue<RatingItemUpdateListener> listeners = getRatingItemUpdateListeners(schemaId, itemId);
        if (listeners != null) {
            for (RatingItemUpdateListener listener : listeners) {
                listener.onItemUpdatingError();
            }
        }
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public List<Integer> getSuperLikeUserIds() {
        return superLikeUserIds;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public int getLikeColor() {
        // The default is parsed once and kept, so later calls return it until updateService sets a
        // configured color.
        if (likeColor == null)
            likeColor = ColorUtils.parseColor(DEFAULT_LIKE_COLOR);
        return likeColor;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public int getSuperlikeColor() {
        if (superlikeColor == null)
            superlikeColor = ColorUtils.parseColor(DEFAULT_SUPER_LIKE_COLOR);
        return superlikeColor;
    }

    /**
     * Names must equal the settings type string exactly, since RatingsSettings uses valueOf.
     */
    public enum RatingType {
        like,
        superlike
    }

    @SuppressWarnings({"unused", "WeakerAccess", "CanBeFinal"})
    public static class RatingsStats {
        private String schemaId;
        private String objectId;

        private Integer rating;
        private Integer count;
        private Integer average;
        private Integer min;
        private Integer max;

        private transient Date updateTime;

        private List<Integer> superLikeUserIds;

        @Nonnull
        public String getSchemaId() {
            return schemaId;
        }

        public void setSchemaId(@Nonnull String schemaId) {
            this.schemaId = schemaId;
        }

        @Nonnull
        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(@Nonnull String objectId) {
            this.objectId = objectId;
        }

        public Integer getRating() {
            return rating;
        }

        public void setRating(Integer rating) {
            this.rating = rating;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getAverage() {
            return average;
        }

        public void setAverage(Integer average) {
            this.average = average;
        }

        public Integer getMin() {
            return min;
        }

        public void setMin(Integer min) {
            this.min = min;
        }

        public Integer getMax() {
            return max;
        }

        public void setMax(Integer max) {
            this.max = max;
        }

        public Date getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Date updateTime) {
            this.updateTime = updateTime;
        }

        @Nonnull
        public List<Integer> getSuperLikeUserIds() {
            if (superLikeUserIds == null) {
                superLikeUserIds = new LinkedList<>();
            }
            return superLikeUserIds;
        }

        public void setSuperLikeUserIds(List<Integer> superLikeUserIds) {
            this.superLikeUserIds = superLikeUserIds;
        }
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public class RatingsSettings {
        private String type;
        private Integer max;

        @Nonnull
        public String getType() {
            return type;
        }

        public void setType(@Nonnull String type) {
            this.type = type;
        }

        public Integer getMax() {
            return max;
        }

        public void setMax(Integer max) {
            this.max = max;
        }

        @Nonnull
        public RatingType getRatingType() {
            // valueOf throws IllegalArgumentException for a type that matches no RatingType name,
            // and NullPointerException when type is null.
            return RatingType.valueOf(getType());
        }
    }

    /**
     * Semaphore that can be marked as about to be acquired, so the removal check in
     * unlockGetRating does not drop a semaphore a caller is about to block on.
     */
    private class SemaphoreWithPreAcquire extends Semaphore {
        /**
         * Set by lockGetRating under the global lock; it covers the gap between releasing that
         * lock and calling acquire.
         */
        private boolean preAcquired = false;

        public SemaphoreWithPreAcquire(int permits) {
            super(permits);
        }

        public SemaphoreWithPreAcquire(int permits, boolean fair) {
            super(permits, fair);
        }

        @Override
        public void acquire() throws InterruptedException {
            // Cleared before blocking; while the thread waits, getQueueLength accounts for it
            // instead.
            preAcquired = false;
            super.acquire();
        }

        public boolean isPreAcquired() {
            return preAcquired;
        }

        public void setPreAcquired(boolean preAcquired) {
            this.preAcquired = preAcquired;
        }
    }

    /**
     * Garnetec RatingItemUpdateListener
     * <p>
     * interface provides event listening on item change
     */

    public interface RatingItemUpdateListener {
        /**
         * Called on a background thread after an item is cached; onItemUpdating is called when a
         * toggle starts and onItemUpdatingError when its setRating fails.
         */
        void onItemUpdate();

        void onItemUpdating();

        void onItemUpdatingError();
    }
}
