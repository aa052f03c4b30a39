/*
 * Serves collection reads and writes as static calls, choosing a path by each collection's caching
 * strategy as read from DataSettingsManager. onDemand collections are handed to
 * OnDemandCollectionManager. For preload collections the call first waits for a queued preload, or
 * lets PreloadCollectionManager check expiration and refresh, and then reads the local store
 * through DataBaseManager. The network loaders send through AuthenticationManager and block the
 * calling thread on a private monitor. The wait ends when the response listener, or a retry-dialog
 * button, clears a one-element flag array. Three static listener maps, keyed by collection name
 * (and item id for items), receive notifications, for example when saveCollectionItems writes
 * parsed updates.
 */
package com.garnetec.core.dal;

import android.util.Pair;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.configuration.dto.DataCachingStrategy;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.dal.dto.BatchRequestResultObject;
import com.garnetec.core.dal.dto.CollectionItemUpdateListener;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.CollectionUpdateInfo;
import com.garnetec.core.dal.dto.CollectionUpdateListener;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.ItemUpdateInfo;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.OnDemandInfo;
import com.garnetec.core.dal.dto.OnDemandItemInfo;
import com.garnetec.core.dal.dto.RemovingFromBaseItem;
import com.garnetec.core.dal.dto.UpdateInfo;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.classes.LinkedBlockingMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;

/**
 * Holds no instance state; every member is static, so the listener maps and the removal queue are
 * shared by all callers in the process.
 */
public class CollectionManager {

    /**
     * 60 seconds × 1000 milliseconds = 60000.
     */
    public static final long ONE_MINUTE_IN_MILLIS = 60000;
    private static final String TAG = "CollectionManager";
    /**
     * Item classes whose stored rows removeRequestedItems will wipe;
     * addRequestForRemoveItemsByType keeps each class in it at most once.
     */
    private static LinkedBlockingQueue<Class<? extends RealmObject>> removingOnStartItemTypes =
            new LinkedBlockingQueue<>();
    /**
     * Two-level lookup, collection name then item id, to the listeners that
     * notifyCollectionItemUpdate calls when that item is saved or deleted through
     * saveCollectionItems.
     */
    private static LinkedBlockingMap<String, Map<String, List<CollectionItemUpdateListener>>>
            itemUpdateListeners = new LinkedBlockingMap<>();
    /**
     * Per-collection listeners called by notifyCollectionUpdate.
     */
    private static LinkedBlockingMap<String, List<CollectionUpdateListener>>
            collectionUpdateListeners = new LinkedBlockingMap<>();
    /**
     * Per-collection listeners called by notifyCollectionLoaded; they share the
     * CollectionUpdateListener type and onCollectionUpdate callback with the update listeners, but
     * live in a separate map.
     */
    private static LinkedBlockingMap<String, List<CollectionUpdateListener>>
            collectionLoadListeners = new LinkedBlockingMap<>();

    public static void preloadCollections() {
        PreloadCollectionManager.preloadCollections();
    }

    public static void preloadCollections(ExecuteOnViewClosure functionOnFinish) {
        PreloadCollectionManager.preloadCollections(functionOnFinish);
    }

    /**
     * Gathers every preload collection that is expired and not already waiting in the preload
     * queue, then starts them all in one preloadCollections call. For example, with preload
     * settings A (queued), B (expired) and C (fresh), only B is passed on. Queued collections are
     * skipped because they are about to load anyway, so they are never reloaded twice. Nothing is
     * started when no collection qualifies or no preload settings exist.
     */
    public static void updateExpiredCache() {
        List<DataSettings> dataSettingses = DataSettingsManager.getDataSettings(DataCachingStrategy.preload);
        if (dataSettingses != null && !dataSettingses.isEmpty()) {
            List<DataSettings> expiredDatasets = new ArrayList<>();
            for (DataSettings dataSettings : dataSettingses) {
                if (PreloadCollectionManager.
                        hasCollectionInQueue(dataSettings.getCollectionName())) {
                    continue;
                }

                if (PreloadCollectionManager.
                        isCollectionExpired(dataSettings.getCollectionName())) {
                    expiredDatasets.add(dataSettings);
                }
            }
            if (!expiredDatasets.isEmpty()) {
                PreloadCollectionManager.preloadCollections(expiredDatasets, true);
            }
        }
    }

    /**
     * Resets all cached data: the preload manager's state, both on-demand bookkeeping tables and
     * the stored items of each configured collection. Each settings record gets both timestamps
     * set to Date(0), the earliest possible date, and is saved before its items are deleted.
     * Settings without a collection type are skipped, because the item class to delete is taken
     * from that type.
     */
    public static void clearCache() {
        PreloadCollectionManager.clear();
        DataBaseManager.getInstance().deleteAll(OnDemandInfo.class);
        DataBaseManager.getInstance().deleteAll(OnDemandItemInfo.class);
        List<DataSettings> dataSettings = DataSettingsManager.getDataSettings();
        if (dataSettings != null && !dataSettings.isEmpty()) {
            for (DataSettings settings : dataSettings) {
                if (settings != null && settings.getCollectionType() != null) {
                    settings.setUpdateTime(new Date(0));
                    settings.setUpdatedAt(new Date(0));
                    DataBaseManager.getInstance().addOrUpdate(settings);
                    DataBaseManager.getInstance().deleteItems(settings.getCollectionType().
                            getObjectType(), settings.getCollectionName());
                }
            }
        }
    }

    /**
     * Returns the distinct collection names whose settings carry the given type, in settings
     * order. For example, settings (X, list), (Y, map), (X, list) with type list give [X]. Null
     * means no settings exist at all; an empty list means settings exist but none match.
     */
    @Nullable
    public static List<String> getCollectionIdsByType(@Nonnull CollectionType collectionType) {
        List<DataSettings> dataSettings = DataSettingsManager.getDataSettings();
        if (dataSettings != null && !dataSettings.isEmpty()) {
            List<String> result = new ArrayList<>();
            for (DataSettings settings : dataSettings) {
                if (settings != null && settings.getCollectionType() != null &&
                        settings.getCollectionType().equals(collectionType) &&
                        !result.contains(settings.getCollectionName())) {
                    result.add(settings.getCollectionName());
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Shortcut for an unfiltered read with no forced sync.
     */
    @Nonnull
    public static <T extends RealmObject> CollectionItems<T> getItems(@Nonnull Class<T> clazz, @Nonnull String collectionName) {
        return getItems(clazz, collectionName, null);
    }

    /**
     * Shortcut with isUpdateSyncCollection set to false.
     */
    @Nonnull
    public static <T extends RealmObject> CollectionItems<T> getItems(@Nonnull Class<T> clazz, @Nonnull String collectionName, @Nullable BaseQuery query) {
        return getItems(clazz, collectionName, query, false);
    }

    /**
     * Unknown collection names, and strategies other than the two handled cases, return a fresh
     * empty CollectionItems.
     */
    @Nonnull
    public static <T extends RealmObject> CollectionItems<T> getItems(@Nonnull Class<T> clazz, @Nonnull String collectionName,
                                                                      @Nullable BaseQuery query, boolean isUpdateSyncCollection) {
        CollectionItems collectionItems = new CollectionItems();
        DataSettings collectionDataSettings = DataSettingsManager.getDataSettings(collectionName);
        List result = null;
        if (collectionDataSettings != null) {
            switch (collectionDataSettings.getDataCachingStrategy()) {
                case onDemand:
                    // The query travels inside the request that prepareRequest builds, and the
                    // on-demand manager decides whether to hit the server or its cache.
                    collectionItems = OnDemandCollectionManager.loadOnDemandCollectionItems(
                            clazz, collectionDataSettings,
                            prepareRequest(collectionDataSettings, query), isUpdateSyncCollection);
                    break;
                case preload:
                    // A queued preload is awaited instead of checked again, so the database read
                    // below sees the loaded data rather than a half-filled table.
                    if (PreloadCollectionManager.hasCollectionInQueue(collectionName)) {
                        PreloadCollectionManager.waitForPreloadCollection(collectionName);
                    } else {
                        GarnetecLogger.logInfo("DBG CM", "\n(getItems) Check expiration for preload collection:" + collectionDataSettings.getCollectionName());
                        PreloadCollectionManager.checkExpirationAndUpdate(clazz, collectionDataSettings, isUpdateSyncCollection);
                    }
                    // Runs only after the wait or the expiration update has returned, so the read
                    // reflects the latest refresh.
                    result = DataBaseManager.getInstance()
                            .getItems(clazz, collectionName, query);
                    collectionItems.setItems(result);
                    // Settings are read again because the preload that just ran may have stored a
                    // new load-error flag on them.
                    collectionDataSettings = DataSettingsManager
                            .getDataSettings(collectionName);
                    collectionItems.setLoadError(collectionDataSettings != null && collectionDataSettings.getLoadError());
                    break;
            }
        }
        return collectionItems;
    }

    @Nullable
    public static <T extends RealmObject> T getItem(@Nonnull Class<T> clazz, @Nonnull String collectionName, @Nonnull String itemId) {
        return getItem(clazz, collectionName, itemId, false);
    }

    /**
     * The preload branch can recurse once. When the cache is fresh and no sync was asked for, the
     * local row is read first. If that row is missing, the call repeats with
     * isUpdateSyncCollection true, which skips the freshness shortcut and forces
     * checkExpirationAndUpdate. The second call never sets isUpdateItem, so it does not recurse
     * again. Results that are RemovingFromBaseItem markers, or that fail the cast to clazz, come
     * back as null.
     */
    @Nullable
    public static <T extends RealmObject> T getItem(@Nonnull Class<T> clazz, @Nonnull String collectionName, @Nonnull String itemId, boolean isUpdateSyncCollection) {
        Object result = null;
        T typedResult = null;
        DataSettings collectionDataSettings = DataSettingsManager.getDataSettings(collectionName);
        if (collectionDataSettings != null) {
            switch (collectionDataSettings.getDataCachingStrategy()) {
                case onDemand:
                    result = OnDemandCollectionManager.getItem(clazz, collectionDataSettings, itemId, isUpdateSyncCollection);
                    break;
                case preload:
                    // Retry with a forced update only if the cache was considered fresh and no update ran
                    boolean isUpdateItem = false;
                    if (PreloadCollectionManager.hasCollectionInQueue(collectionName)) {
                        PreloadCollectionManager.waitForPreloadCollection(collectionName);
                    } else if (!PreloadCollectionManager.isCollectionExpired(collectionDataSettings.getCollectionName()) && !isUpdateSyncCollection) {
                        isUpdateItem = true;
                    } else {
                        GarnetecLogger.logInfo("DBG CM", "\n(getItem) Check expiration for preload collection:" + collectionDataSettings.getCollectionName());
                        // Reached for an expired collection or a forced sync;
                        // checkExpirationAndUpdate receives the caller's sync flag.
                        PreloadCollectionManager.checkExpirationAndUpdate(clazz, collectionDataSettings, isUpdateSyncCollection);
                    }
                    DataBaseItem item = (DataBaseItem) DataBaseManager.
                            getInstance().getItem(clazz, itemId, collectionName);
                    result = item;
                    // Example trace: a fresh collection without item "7" locally leads to
                    // getItem(..., "7", true), which updates the collection and reads "7" again.
                    if (item == null && isUpdateItem) {
                        result = getItem(clazz, collectionName, itemId, true);
                    }
                    break;
            }
        }
        // A RemovingFromBaseItem marker means the item no longer exists, so it is reported as null
        // rather than cast.
        if (result != null && !(result instanceof RemovingFromBaseItem)) {
            try {
                typedResult = clazz.cast(result);
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return typedResult;
    }

    /**
     * Returns one CollectionItems per query, in query order, for preload collections. A null query
     * list gives an empty result once the collection has been awaited or checked.
     */
    @Nonnull
    public static <T extends RealmObject> List<CollectionItems<T>> getBatchResults(@Nonnull Class<T> clazz, @Nonnull String collectionName, @Nullable List<BaseQuery> queries, boolean isUpdateSyncCollection) {
        List<CollectionItems<T>> batchCollectionItems = new LinkedList<>();
        DataSettings collectionDataSettings = DataSettingsManager.getDataSettings(collectionName);
        if (collectionDataSettings != null) {
            CollectionItems collectionItems = null;
            switch (collectionDataSettings.getDataCachingStrategy()) {
                case onDemand:
                    batchCollectionItems = OnDemandCollectionManager.batchLoadOnDemandCollectionItems(
                            clazz, collectionDataSettings, queries, isUpdateSyncCollection);
                    break;
                case preload:
                    List result = null;
                    if (PreloadCollectionManager.hasCollectionInQueue(collectionName)) {
                        PreloadCollectionManager.waitForPreloadCollection(collectionName);
                    } else {
                        // Uses the object type from the settings' collection type, not clazz, and
                        // never forces a sync here.
                        PreloadCollectionManager.checkExpirationAndUpdate(collectionDataSettings.getCollectionType().getObjectType(), collectionDataSettings, false);
                    }
                    if (queries == null) {
                        break;
                    }
                    // Each query is run separately against the local store, and the load-error
                    // flag is read again for each entry so that all entries carry the current
                    // flag.
                    for (BaseQuery query : queries) {
                        result = DataBaseManager.getInstance().getItems(clazz, collectionName, query);
                        collectionItems = new CollectionItems<>();
                        collectionItems.setItems(result);
                        collectionDataSettings = DataSettingsManager.getDataSettings(collectionName);
                        collectionItems.setLoadError(collectionDataSettings != null && collectionDataSettings.getLoadError());
                        batchCollectionItems.add(collectionItems);
                    }
                    break;
            }
        }
        return batchCollectionItems;
    }

    /**
     * Counts matching items. A non-null query is first rewritten to take(0).count(), so only a
     * count is requested, no rows. Unknown collections give 0.
     */
    public static <T extends RealmObject> int getItemsCount(@Nonnull Class<T> clazz, @Nonnull String collectionName, @Nullable BaseQuery query) {
        if (query != null) {
            query = query.take(0).count();
        }

        int result = 0;
        DataSettings collectionDataSettings = DataSettingsManager.getDataSettings(collectionName);
        if (collectionDataSettings != null) {
            switch (collectionDataSettings.getDataCachingStrategy()) {
                case onDemand:
                    // Counts for on-demand collections come from the server through a request
                    // built from the rewritten query.
                    result = OnDemandCollectionManager.
                            loadItemsCount(prepareRequest(collectionDataSettings, query));
                    break;
                case preload:
                    if (PreloadCollectionManager.hasCollectionInQueue(collectionName)) {
                        PreloadCollectionManager.waitForPreloadCollection(collectionName);
                    } else {
                        GarnetecLogger.logInfo("DBG CM", "\n(getItemsCount) Check expiration for preload collection:" + collectionDataSettings.getCollectionName());
                        PreloadCollectionManager.checkExpirationAndUpdate(clazz, collectionDataSettings, false);
                    }
                    // Preload counts come from the local store after any pending load or refresh
                    // has finished.
                    result = DataBaseManager.
                            getInstance().getItemsCount(clazz, collectionName, query);
                    break;
            }
        }

        return result;
    }

    /**
     * Builds an ItemUpdateInfo holding just the item id and its updatedAt string. Null is returned
     * when the collection is unknown, the item is not found locally, or no time is available.
     */
    @Nullable
    public static ItemUpdateInfo getItemUpdateInfo(@Nonnull String collectionName, @Nonnull String itemId) {
        String updateTime = null;
        DataSettings collectionDataSettings = DataSettingsManager.getDataSettings(collectionName);
        if (collectionDataSettings != null) {
            switch (collectionDataSettings.getDataCachingStrategy()) {
                case onDemand:
                    // On-demand timestamps come from the on-demand manager, called with the flags
                    // false and true.
                    updateTime = OnDemandCollectionManager.getOnDemandItemUpdatedAt(
                            collectionDataSettings, itemId, false, true);
                    break;
                case preload:
                    if (PreloadCollectionManager.hasCollectionInQueue(collectionName)) {
                        PreloadCollectionManager.waitForPreloadCollection(collectionName);
                    } else {
                        PreloadCollectionManager.checkExpirationAndUpdate(collectionDataSettings.getCollectionType().getObjectType(), collectionDataSettings, false);
                    }
                    // The item class is taken from the collection settings, because this method
                    // has no clazz argument.
                    DataBaseItem item = (DataBaseItem) DataBaseManager.getInstance().
                            getItem(collectionDataSettings.getCollectionType().getObjectType(), itemId, collectionName);
                    updateTime = item != null ? item.getUpdatedAt() : null;
                    break;
            }
        }
        if (updateTime != null) {
            ItemUpdateInfo updateInfo = new ItemUpdateInfo();
            updateInfo.setId(itemId);
            updateInfo.setUpdatedAt(updateTime);
            return updateInfo;
        }
        return null;
    }

    /**
     * Takes the consecutive pages of a list and answers for all of them with one merged query: a
     * copy of the first page whose take is the last page's skip plus take. For pages (skip 0, take
     * 20), (20, 20) and (40, 20) the merged take is 40 + 20 = 60. A null or empty page list gives
     * null; an unknown collection gives an empty list.
     */
    @Nullable
    public static <T extends RealmObject> List<UpdateInfo> getItemsUpdateInfo(@Nonnull String collectionName, @Nullable LinkedList<OrderedQuery> queries) {
        List<UpdateInfo> updateInfoList = new LinkedList<>();
        if (queries == null || queries.isEmpty()) {
            return null;
        }
        OrderedQuery lastQuery = queries.getLast();
        OrderedQuery firstQuery = queries.getFirst();
        DataSettings collectionDataSettings = DataSettingsManager.getDataSettings(collectionName);
        if (collectionDataSettings != null) {
            boolean isExpired = false;

            List<OrderedQuery> queriesCopy = new LinkedList<>(queries);
            Integer querySkip = lastQuery.getSkipCount();
            Integer queryTake = lastQuery.getTakeCount();
            BaseQuery newQuery = new OrderedQuery(firstQuery);
            // When the last page has no skip or no take, the merged query keeps the first page's
            // own take unchanged.
            if (querySkip != null && queryTake != null) {
                newQuery.take(querySkip + queryTake);
            }

            switch (collectionDataSettings.getDataCachingStrategy()) {
                case onDemand:

                    // Stops at the first page whose cached on-demand info is expired; one expired
                    // page is enough to refetch every page.
                    for (BaseQuery query : queriesCopy) {
                        isExpired = OnDemandCollectionManager.onDemandItemsInfoExpired(collectionDataSettings, prepareRequest(collectionDataSettings, query));
                        if (isExpired) {
                            break;
                        }
                    }

                    // When no page has expired, the on-demand branch returns an empty list, not
                    // the cached timestamps.
                    if (isExpired) {
                        updateInfoList.addAll(getItemsUpdateInfo(collectionDataSettings, newQuery, true));
                    }
                    break;
                case preload:
                    List result = null;
                    if (PreloadCollectionManager.hasCollectionInQueue(collectionName)) {
                        PreloadCollectionManager.waitForPreloadCollection(collectionName);
                    } else {
                        PreloadCollectionManager.checkExpirationAndUpdate(collectionDataSettings.getCollectionType().getObjectType(), collectionDataSettings, false);
                    }
                    // Preload collections answer from the local store with the merged query; rows
                    // that are not DataBaseItem instances are skipped.
                    result = DataBaseManager.getInstance().getItems(collectionDataSettings.getCollectionType().getObjectType(), collectionName, newQuery);
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i) instanceof DataBaseItem) {
                            DataBaseItem updateItem = (DataBaseItem) result.get(i);
                            updateInfoList.add(new ItemUpdateInfo() {
                                {
                                    setId(updateItem.getId());
                                    setUpdatedAt(updateItem.getUpdatedAt());
                                }
                            });
                        }
                    }
                    break;
            }
        }
        return updateInfoList;

    }

    /**
     * Single-query variant: null when the query is null, otherwise the id/updatedAt pairs found
     * for it. Unknown collections give an empty list.
     */
    @Nullable
    public static List<UpdateInfo> getItemsUpdateInfo
            (@Nonnull String collectionName, @Nullable OrderedQuery query) {
        List<UpdateInfo> updateInfoList = new LinkedList<>();
        if (query == null) {
            return null;
        }
        DataSettings collectionDataSettings = DataSettingsManager.getDataSettings(collectionName);
        if (collectionDataSettings != null) {
            switch (collectionDataSettings.getDataCachingStrategy()) {
                case onDemand:
                    // Reads the on-demand info kept for this exact request, with both flags false.
                    // No expiry test is made and no server fetch starts here.
                    OnDemandInfo info = OnDemandCollectionManager.getOnDemandInfo(collectionDataSettings, prepareRequest(collectionDataSettings, query), false, false);
                    // A missing info record, or one without items, leaves the list empty.
                    if (info != null && !info.getItems().isEmpty()) {
                        for (OnDemandItemInfo itemInfo : info.getItems()) {
                            updateInfoList.add(new ItemUpdateInfo() {
                                {
                                    setId(itemInfo.getId());
                                    setUpdatedAt(itemInfo.getUpdatedAt());
                                }
                            });
                        }
                    }
                    break;
                case preload:
                    List result = null;
                    if (PreloadCollectionManager.hasCollectionInQueue(collectionName)) {
                        PreloadCollectionManager.waitForPreloadCollection(collectionName);
                    } else {
                        PreloadCollectionManager.checkExpirationAndUpdate(collectionDataSettings.getCollectionType().getObjectType(), collectionDataSettings, false);
                    }
                    result = DataBaseManager.getInstance().getItems(collectionDataSettings.getCollectionType().getObjectType(), collectionName, query);
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i) instanceof DataBaseItem) {
                            DataBaseItem updateItem = (DataBaseItem) result.get(i);
                            updateInfoList.add(new ItemUpdateInfo() {
                                {
                                    setId(updateItem.getId());
                                    setUpdatedAt(updateItem.getUpdatedAt());
                                }
                            });
                        }
                    }
                    break;
            }
        }
        return updateInfoList;
    }

    /**
     * Batch variant: each query is answered separately and the pairs are joined in query order.
     * Overlapping queries can therefore add the same id more than once.
     */
    @Nullable
    public static <T extends RealmObject> List<UpdateInfo> getBatchItemsUpdateInfo
            (@Nonnull String collectionName, @Nullable LinkedList<BaseQuery> queries) {
        List<UpdateInfo> updateInfoList = new LinkedList<>();
        if (queries == null || queries.isEmpty()) {
            return null;
        }
        DataSettings collectionDataSettings = DataSettingsManager.getDataSettings(collectionName);
        if (collectionDataSettings != null) {
            boolean isExpired = false;

            switch (collectionDataSettings.getDataCachingStrategy()) {
                case onDemand:
                    // Stops checking at the first expired query. One expired query is enough for a
                    // single batch request covering every query.
                    for (BaseQuery query : queries) {
                        isExpired = OnDemandCollectionManager.onDemandItemsInfoExpired(collectionDataSettings, prepareRequest(collectionDataSettings, query));
                        if (isExpired) {
                            break;
                        }
                    }

                    if (isExpired) {
                        updateInfoList.addAll(getBatchItemsUpdateInfo(collectionDataSettings, queries, true));
                    }
                    break;
                case preload:
                    List result = null;
                    if (PreloadCollectionManager.hasCollectionInQueue(collectionName)) {
                        PreloadCollectionManager.waitForPreloadCollection(collectionName);
                    } else {
                        PreloadCollectionManager.checkExpirationAndUpdate(collectionDataSettings.getCollectionType().getObjectType(), collectionDataSettings, false);
                    }
                    // Preload collections run each query against the local store in turn and
                    // concatenate the pairs.
                    for (BaseQuery query : queries) {
                        result = DataBaseManager.getInstance().getItems(collectionDataSettings.getCollectionType().getObjectType(), collectionName, query);
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i) instanceof DataBaseItem) {
                                DataBaseItem updateItem = (DataBaseItem) result.get(i);
                                updateInfoList.add(new ItemUpdateInfo() {
                                    {
                                        setId(updateItem.getId());
                                        setUpdatedAt(updateItem.getUpdatedAt());
                                    }
                                });
                            }
                        }
                    }
                    break;
            }
        }
        return updateInfoList;
    }

    /**
     * Resolves the collection that refName points to from collectionName and reads it with the
     * caller's class and query. Null is returned when there is no such reference.
     */
    @Nullable
    public static <T extends RealmObject> CollectionItems<T> getRefCollectionItems
            (@Nonnull Class<T> clazz, @Nonnull String collectionName,
             @Nullable String refName, @Nullable BaseQuery query) {
        String refCollectionName = ReferencesManager.getReferencedCollectionName(collectionName, refName);
        if (refCollectionName == null) {
            return null;
        }
        return getItems(clazz, refCollectionName, query);
    }

    @Nullable
    public static <T extends RealmObject> CollectionItems<T> getRefCollectionItems
            (@Nonnull Class<T> clazz, @Nonnull String collectionName, @Nullable String refName) {
        return getRefCollectionItems(clazz, collectionName, refName, null);
    }

    /**
     * Loads only id and updatedAt for the rows matching the request's query and blocks until an
     * outcome is known. Success gives (array, false). A parse failure, 401 or 404 gives null. Any
     * other failure gives (null, true) with a plain error when isUpdateItem is true. Otherwise a
     * retry dialog decides: retry returns a fresh recursive result, decline returns (null, true).
     */
    @Nullable
    public static Pair<JsonArray, Boolean> loadItemsUpdateInfo
            (@Nonnull final RestServiceRequest preparedRequest, final boolean isUpdateItem) {
        // One-element arrays let the anonymous listener write results into locals that Java
        // requires to be effectively final.
        final Pair<JsonArray, Boolean> result[] = new Pair[]{null};
        final Boolean awaitMonitor[] = new Boolean[]{true};
        final Object monitor = new Object();
        BaseQuery query = preparedRequest.getQuery();
        OrderedQuery newQuery = new OrderedQuery(query);
        // The narrowed copy asks the server for only these two fields, leaving the caller's query
        // object unchanged.
        newQuery.include("id", "updatedAt");
        // A missing take becomes -1, the same value loadCollection places in its take parameter.
        if (newQuery.getTakeCount() == null) {
            newQuery.take(-1);
        }

        // Temporarily swaps the body query; the original is put back after the wait.
        preparedRequest.setBodyQuery(newQuery);
        GarnetecLogger.logInfo("DBG CM", "\n(loadCollection) Send request for load ItemsUpdateInfo");
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                preparedRequest, new RequestListener() {
                    @Override
                    public void requestResult
                            (@Nonnull String requestUrl,
                             @Nonnull RestServiceRequestResult requestResult) {
                        synchronized (monitor) {
                            GarnetecLogger.logInfo("DBG CM", "\n(loadCollection) Receive response for load ItemsUpdateInfo");
                            // The wait flag is cleared on success even if parsing failed, so the
                            // caller is never left waiting on a bad body.
                            if (requestResult.getSuccess()) {
                                try {
                                    JsonArray array = (JsonArray) new
                                            JsonParser().parse(requestResult.getResponse());
                                    result[0] = new Pair<>(array, false);
                                } catch (Exception e) {
                                    GarnetecLogger.logError(TAG, e);
                                }
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            } else {
                                // 401 and 404 end the wait with no result and no error shown.
                                if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED
                                        && requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                                    if (isUpdateItem) {
                                        result[0] = new Pair<>(null, true);
                                        NetworkErrorHandlingUtils.getInstance().
                                                showNetworkError();
                                        awaitMonitor[0] = false;
                                        monitor.notifyAll();
                                    } else {
                                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                            @Override
                                            public void onPositive() {
                                                synchronized (monitor) {
                                                    // The retry runs a full nested blocking call on a
                                                    // new monitor, and its result replaces this one. The
                                                    // preparedRequest listener is cleared first so the
                                                    // request can be sent again.
                                                    result[0] = loadItemsUpdateInfo(preparedRequest.clearListener(), isUpdateItem);
                                                    awaitMonitor[0] = false;
                                                    monitor.notifyAll();
                                                }
                                            }

                                            @Override
                                            public void onNegative() {
                                                synchronized (monitor) {
                                                    result[0] = new Pair<>(null, true);
                                                    awaitMonitor[0] = false;
                                                    monitor.notifyAll();
                                                }
                                            }
                                        }, preparedRequest, requestResult);
                                    }
                                } else {
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }
                            }
                        }
                    }
                });

        // The while loop checks the flag again after every wakeup. An interrupt is only logged, so
        // the caller keeps waiting until a callback clears the flag.
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
            // Restoring the body query and clearing the listener lets callers reuse the prepared
            // request after this call.
            preparedRequest.setBodyQuery(query);
            preparedRequest.clearListener();
            return result[0];
        }
    }

    /**
     * Same blocking pattern as loadItemsUpdateInfo, but returns the bare JSON array. Null covers
     * parse failure, 401 and 404, a plain-error failure and a declined retry. The request's body
     * is not changed.
     */
    @Nullable
    public static JsonArray loadBatchItemsUpdateInfo(@Nonnull final RestServiceRequest preparedRequest, final boolean isUpdateItem) {
        final JsonArray result[] = new JsonArray[]{null};
        final Boolean awaitMonitor[] = new Boolean[]{true};
        final Object monitor = new Object();
        AuthenticationManager.
                getInstance().sendRequestWithGarnetecSession(preparedRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (monitor) {
                    if (requestResult.getSuccess()) {
                        try {
                            JsonArray array = (JsonArray) new JsonParser()
                                    .parse(requestResult.getResponse());
                            result[0] = array;
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else {
                        if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED
                                && requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                            if (isUpdateItem) {
                                NetworkErrorHandlingUtils.getInstance().showNetworkError();
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            } else {
                                NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {
                                        synchronized (monitor) {
                                            result[0] = loadBatchItemsUpdateInfo(preparedRequest.clearListener(), isUpdateItem);
                                            awaitMonitor[0] = false;
                                            monitor.notifyAll();
                                        }
                                    }

                                    @Override
                                    public void onNegative() {
                                        synchronized (monitor) {
                                            awaitMonitor[0] = false;
                                            monitor.notifyAll();
                                        }
                                    }
                                }, preparedRequest, requestResult);
                            }
                        } else {
                            awaitMonitor[0] = false;
                            monitor.notifyAll();
                        }
                    }
                }
            }
        });

        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
            return result[0];
        }
    }

    /**
     * Builds a collection-load request for the collection and attaches the query as its body,
     * which may be null.
     */
    @Nonnull
    static RestServiceRequest prepareRequest(@Nonnull DataSettings dataSettings, @Nullable BaseQuery query) {
        RestServiceRequest preparedRequest =
                GarnetecServiceClient.loadCollectionWithQuery(dataSettings.getCollectionName());
        preparedRequest.setBodyQuery(query);
        return preparedRequest;
    }

    /**
     * Converts the id/updatedAt array from loadItemsUpdateInfo into ItemUpdateInfo objects with
     * Gson. A null result, an empty array or a parse failure gives an empty list. The Boolean in
     * the pair is not read here.
     */
    @Nonnull
    private static List<ItemUpdateInfo> getItemsUpdateInfo
            (@Nonnull DataSettings dataSettings, @Nonnull BaseQuery query, boolean isUpdateSyncCollection) {
        List<ItemUpdateInfo> updateInfoList = new LinkedList<>();
        Pair<JsonArray, Boolean> loadItemsUpdateInfoResult =
                loadItemsUpdateInfo(prepareRequest(dataSettings, query), isUpdateSyncCollection);
        if (loadItemsUpdateInfoResult == null) {
            return updateInfoList;
        }
        JsonArray itemsUpdateInfoArray = loadItemsUpdateInfoResult.first;
        if (itemsUpdateInfoArray != null && itemsUpdateInfoArray.size() > 0) {
            try {
                List<ItemUpdateInfo> refgreshedInfo = new Gson().fromJson(itemsUpdateInfoArray,
                        new TypeToken<List<ItemUpdateInfo>>() {
                        }.getType());
                if (refgreshedInfo != null) {
                    updateInfoList.addAll(refgreshedInfo);
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return updateInfoList;
    }

    /**
     * Sends all queries in a single batch request and flattens the per-query results in order. For
     * example, answers of 3 and 2 entries give 5. Each query is copied first and narrowed to id
     * and updatedAt, with take -1 when none is set, so the caller's queries stay unchanged.
     */
    @Nonnull
    private static List<ItemUpdateInfo> getBatchItemsUpdateInfo(@Nonnull DataSettings dataSettings, @Nonnull LinkedList<BaseQuery> queries, boolean isUpdateSyncCollection) {
        List<ItemUpdateInfo> updateInfoList = new LinkedList<>();
        List<BaseQuery> batchQueries = new LinkedList<>();
        for (BaseQuery query : queries) {
            OrderedQuery newQuery = new OrderedQuery(query);
            newQuery.include("id", "updatedAt");
            if (newQuery.getTakeCount() == null) {
                newQuery.take(-1);
            }
            batchQueries.add(newQuery);
        }

        RestServiceRequest preparedRequest =
                GarnetecServiceClient.loadCollectionWithBatchQuery(dataSettings.getCollectionName());
        preparedRequest.setBatchBodyQuery(batchQueries);

        JsonArray itemsUpdateInfoArray = loadBatchItemsUpdateInfo(preparedRequest, isUpdateSyncCollection);
        if (itemsUpdateInfoArray != null && itemsUpdateInfoArray.size() > 0) {
            try {
                // The batch response is an array of BatchRequestResultObject wrappers, one per
                // query, each holding its items in its list.
                List<BatchRequestResultObject<ItemUpdateInfo>> refgreshedInfoList = new Gson().
                        fromJson(itemsUpdateInfoArray, new TypeToken<List<BatchRequestResultObject<ItemUpdateInfo>>>() {
                        }.getType());
                if (refgreshedInfoList != null && refgreshedInfoList.size() > 0) {
                    for (BatchRequestResultObject<ItemUpdateInfo> resultBatchItemsUpdateInfo : refgreshedInfoList) {
                        updateInfoList.addAll(resultBatchItemsUpdateInfo.getList());
                    }
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return updateInfoList;
    }

    /**
     * Calls every listener registered for the collection, in registration order; nothing happens
     * when none is registered.
     */
    public static void notifyCollectionUpdate(@Nonnull String collectionName) {
        if (collectionUpdateListeners.containsKey(collectionName)) {
            List<CollectionUpdateListener> collectionUpdateListeners =
                    CollectionManager.collectionUpdateListeners.get(collectionName);
            for (CollectionUpdateListener collectionUpdateListener : collectionUpdateListeners) {
                collectionUpdateListener.onCollectionUpdate();
            }
        }
    }

    /**
     * Creates the collection's list on first use. Adding the same listener twice registers it
     * twice, so it is called twice per notification.
     */
    public static void addCollectionUpdateListener
            (@Nonnull String collectionName, CollectionUpdateListener collectionUpdateListener) {
        if (!collectionUpdateListeners.containsKey(collectionName)) {
            collectionUpdateListeners.put(collectionName, new LinkedList<CollectionUpdateListener>());
        }
        collectionUpdateListeners.get(collectionName).add(collectionUpdateListener);
    }

    /**
     * Removes one occurrence of the listener. The list stays in the map even when it becomes
     * empty.
     */
    public static void removeCollectionUpdateListener
            (@Nonnull String collectionName, CollectionUpdateListener collectionUpdateListener) {
        if (collectionUpdateListeners.containsKey(collectionName)) {
            collectionUpdateListeners.get(collectionName).remove(collectionUpdateListener);
        }
    }

    /**
     * Like notifyCollectionUpdate, but uses the load-listener map.
     */
    public static void notifyCollectionLoaded(@Nonnull String collectionName) {
        if (collectionLoadListeners.containsKey(collectionName)) {
            List<CollectionUpdateListener> collectionUpdateListeners =
                    CollectionManager.collectionLoadListeners.get(collectionName);
            for (CollectionUpdateListener collectionUpdateListener : collectionUpdateListeners) {
                collectionUpdateListener.onCollectionUpdate();
            }
        }
    }

    /**
     * Creates the collection's load-listener list on first use; duplicate registrations are kept.
     */
    public static void addCollectionLoadedListener
            (@Nonnull String collectionName, CollectionUpdateListener collectionUpdateListener) {
        if (!collectionLoadListeners.containsKey(collectionName)) {
            collectionLoadListeners.put(collectionName, new LinkedList<CollectionUpdateListener>());
        }
        collectionLoadListeners.get(collectionName).add(collectionUpdateListener);
    }

    /**
     * Removes one occurrence of the listener from the load-listener list.
     */
    public static void removeCollectionLoadedListener
            (@Nonnull String collectionName, CollectionUpdateListener collectionUpdateListener) {
        if (collectionLoadListeners.containsKey(collectionName)) {
            collectionLoadListeners.get(collectionName).remove(collectionUpdateListener);
        }
    }

    /**
     * Queues a class whose stored rows removeRequestedItems should wipe; a class already queued is
     * not added again.
     */
    public static <T extends RealmObject> void addRequestForRemoveItemsByType(Class<T> type) {
        if (!removingOnStartItemTypes.contains(type)) {
            removingOnStartItemTypes.add(type);
        }
    }

    /**
     * Matching runs before the queue is drained, because the preload collections to reload are
     * found by looking up their object type in the queue. Each queued type is then wiped:
     * MessengerRoomItem through MessengerRoomManager's own cache clear, every other type with
     * deleteAll. Afterwards the matched collections are reloaded. When no preload settings exist,
     * the queue and the stored rows are left untouched.
     */
    public static <T extends RealmObject> void removeRequestedItems() {
        if (removingOnStartItemTypes != null && removingOnStartItemTypes.size() > 0) {
            List<DataSettings> dataSettingses =
                    DataSettingsManager.getDataSettings(DataCachingStrategy.preload);
            if (dataSettingses != null && !dataSettingses.isEmpty()) {
                List<DataSettings> itemsToUpdate = new ArrayList<>();
                for (DataSettings dataSetting : dataSettingses) {
                    if (dataSetting.getCollectionType() != null &&
                            removingOnStartItemTypes.contains
                                    (dataSetting.getCollectionType().getObjectType())) {
                        itemsToUpdate.add(dataSetting);
                    }
                }
                Iterator<Class<? extends RealmObject>> iterator =
                        removingOnStartItemTypes.iterator();
                for (; iterator.hasNext(); ) {
                    Class<? extends RealmObject> nextItemType = iterator.next();
                    if (nextItemType.equals(MessengerRoomItem.class)) {
                        MessengerRoomManager.getInstance().clearCache();
                    } else {
                        DataBaseManager.getInstance().deleteAll(nextItemType);
                    }
                    // Removing through the iterator empties the queue as each type is processed.
                    iterator.remove();
                }
                if (!itemsToUpdate.isEmpty()) {
                    PreloadCollectionManager.preloadCollections(itemsToUpdate, false);
                }
            }
        }
    }

    /**
     * For on-demand collections the cache bookkeeping is updated before the item is written. The
     * item is saved whatever the strategy, even when no settings exist for its collection. Null
     * input does nothing.
     */
    public static void saveItemWithUpdateCache(@Nullable DataBaseItem data) {
        if (data != null) {
            DataSettings dataSettings = DataSettingsManager.
                    getDataSettings(data.getCollectionName());
            if (dataSettings != null) {
                switch (dataSettings.getDataCachingStrategy()) {
                    case onDemand:
                        OnDemandCollectionManager.updateItemCacheInfo(data);
                        break;
                }
            }
            CollectionManager.saveItem(data);
        }
    }

    /**
     * Loads a collection, or its changes, and blocks until an outcome is known. The returned info
     * starts empty, so 401, 404, a parse failure or a declined retry still give a non-null object.
     * Network failures other than 401 and 404 set its network-error flag when isUpdateItem is true
     * or the retry is declined.
     */
    @Nonnull
    static <T extends RealmObject> CollectionUpdateInfo<T> loadCollection(@Nonnull final Class<T> clazz, @Nonnull final DataSettings collectionDataSettings, @Nonnull final RestServiceRequest preparedRequest, final boolean isUpdateItem) {
        final CollectionUpdateInfo<T> collectionItems[] = new CollectionUpdateInfo[]{new CollectionUpdateInfo<T>()};
        final Boolean awaitMonitor[] = new Boolean[]{true};
        final Object monitor = new Object();
        final String collectionName = collectionDataSettings.getCollectionName();
        // A take of -1 is added only when the request carries neither its own take parameter nor a
        // body query.
        if (!preparedRequest.getRequestParameters().containsKey("take") && !preparedRequest.isBodyQuery()) {
            preparedRequest.addParameter("take", "-1");
        }
        GarnetecLogger.logInfo("DBG CM", "\n(loadCollection) Send update request for collection:" + collectionDataSettings.getCollectionName());
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(preparedRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (monitor) {
                    GarnetecLogger.logInfo("DBG CM", "\n(loadCollection) Receive response for collection:" + collectionDataSettings.getCollectionName());
                    if (requestResult.getSuccess()) {
                        try {
                            GarnetecLogger.logInfo("DBG CM", "\n(loadCollection) Start deserialization for collection:" + collectionDataSettings.getCollectionName());
                            JsonElement responseJsonElement = new
                                    JsonParser().parse(requestResult.getResponse());
                            DataSettings currentSettings =
                                    DataSettingsManager.getDataSettings(collectionName);
                            CollectionUpdateInfo<T> updateInfo = parseCollectionItems
                                    (clazz, requestResult.getResponse(), currentSettings);
                            collectionItems[0] = updateInfo;
                            // Settings of collections other than onDemand get the top-level
                            // updatedAt of the response stored on the in-memory settings object;
                            // saveCollection is what persists them.
                            if (currentSettings.getDataCachingStrategy() != DataCachingStrategy.onDemand) {
                                String updatedAt = responseJsonElement.getAsJsonObject().
                                        get("updatedAt").getAsString();
                                currentSettings.setUpdatedAt(updatedAt);
                            }
                            GarnetecLogger.logInfo("DBG CM", "\n(loadCollection) End deserialization for collection:" + collectionDataSettings.getCollectionName());
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else {
                        if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED
                                && requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                            GarnetecLogger.logError(TAG, requestResult.getWebException());
                            if (isUpdateItem) {
                                NetworkErrorHandlingUtils.getInstance().showNetworkError();
                                // The flag is set on the info that was created empty at the start,
                                // since no response was parsed.
                                collectionItems[0].setNetworkError(true);
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            } else {
                                NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {
                                        synchronized (monitor) {
                                            GarnetecLogger.logInfo("DBG CM", "\n(loadCollection) call load collection for:" + collectionDataSettings.getCollectionName());
                                            // A confirmed retry replaces the result with a nested
                                            // blocking load of the same request, its listener
                                            // cleared first.
                                            collectionItems[0] =
                                                    loadCollection(clazz, collectionDataSettings,
                                                            preparedRequest.clearListener(), isUpdateItem);
                                            awaitMonitor[0] = false;
                                            monitor.notifyAll();
                                        }
                                    }

                                    @Override
                                    public void onNegative() {
                                        synchronized (monitor) {
                                            collectionItems[0].setNetworkError(true);
                                            awaitMonitor[0] = false;
                                            monitor.notifyAll();
                                        }
                                    }
                                }, preparedRequest, requestResult);

                            }
                        } else {
                            // 401 and 404 end the wait and return the empty info with no error
                            // flag.
                            awaitMonitor[0] = false;
                            monitor.notifyAll();
                        }
                    }
                }
            }
        });
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
            return collectionItems[0];
        }
    }

    /**
     * Batch form of loadCollection that returns one CollectionUpdateInfo per well-formed batch
     * entry. The list is final and filled in place by the listener. A failed or declined load
     * returns it empty.
     */
    @Nonnull
    static <T extends RealmObject> LinkedList<CollectionUpdateInfo<T>> batchLoadCollection(@Nonnull final Class<T> clazz, @Nonnull final DataSettings collectionDataSettings, @Nonnull final RestServiceRequest preparedRequest, final boolean isUpdateItem) {
        final LinkedList<CollectionUpdateInfo<T>> collectionItemsList = new LinkedList<>();
        final Boolean awaitMonitor[] = new Boolean[]{true};
        final Object monitor = new Object();
        final String collectionName = collectionDataSettings.getCollectionName();
        GarnetecLogger.logInfo("DBG CM", "\n(batchLoadCollection) Send update request for collection:" + collectionDataSettings.getCollectionName());
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(preparedRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (monitor) {
                    GarnetecLogger.logInfo("DBG CM", "\n(batchLoadCollection) Receive response for collection:" + collectionDataSettings.getCollectionName());
                    if (requestResult.getSuccess()) {
                        try {
                            GarnetecLogger.logInfo("DBG CM", "\n(batchLoadCollection) Start deserialization for collection:" + collectionDataSettings.getCollectionName());
                            // The parse result is discarded; a malformed body throws here and is
                            // logged, leaving the list empty.
                            new JsonParser().parse(requestResult.getResponse());
                            DataSettings currentSettings =
                                    DataSettingsManager.getDataSettings(collectionName);
                            List<CollectionUpdateInfo<T>> updateInfo = parseBatchCollectionItems
                                    (clazz, requestResult.getResponse(), currentSettings);
                            collectionItemsList.addAll(updateInfo);
                            GarnetecLogger.logInfo("DBG CM", "\n(batchLoadCollection) End deserialization for collection:" + collectionDataSettings.getCollectionName());
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else {
                        if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED
                                && requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                            GarnetecLogger.logError(TAG, requestResult.getWebException());
                            if (isUpdateItem) {
                                NetworkErrorHandlingUtils.getInstance().showNetworkError();
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            } else {
                                NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {
                                        synchronized (monitor) {
                                            GarnetecLogger.logInfo("DBG CM", "\n(batchLoadCollection) call load collection for:" + collectionDataSettings.getCollectionName());
                                            // Clearing first stops a retry result from being
                                            // appended after entries from an earlier attempt.
                                            collectionItemsList.clear();
                                            collectionItemsList.addAll(batchLoadCollection(clazz, collectionDataSettings,
                                                    preparedRequest.clearListener(), isUpdateItem));
                                            awaitMonitor[0] = false;
                                            monitor.notifyAll();
                                        }
                                    }

                                    @Override
                                    public void onNegative() {
                                        synchronized (monitor) {
                                            awaitMonitor[0] = false;
                                            monitor.notifyAll();
                                        }
                                    }
                                }, preparedRequest, requestResult);

                            }
                        } else {
                            awaitMonitor[0] = false;
                            monitor.notifyAll();
                        }
                    }
                }
            }
        });
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
            return collectionItemsList;
        }
    }

    /**
     * Stamps the settings with the current time as their update time, then persists them.
     */
    static void saveCollection(@Nonnull DataSettings data) {
        data.setUpdateTime(new Date());
        DataBaseManager.getInstance().addOrUpdate(data);
    }

    /**
     * Applies parsed changes: updated objects are written, then deleted ones removed. Item
     * listeners are notified after each group is stored. Deleted entries built by
     * parseCollectionItems carry only id and collection name, which is also all the notification
     * lookup uses. Every element must be a DataBaseItem for the casts to succeed.
     */
    static <T extends RealmObject> void saveCollectionItems(@Nullable CollectionUpdateInfo<T> updateInfo) {
        if (updateInfo != null) {
            List<T> updated = updateInfo.getUpdated();
            List<T> deleted = updateInfo.getDeleted();
            if (updated != null && updated.size() > 0) {
                DataBaseManager.getInstance().addOrUpdateRealmItems(updated);
                for (T realmObject : updated) {
                    notifyCollectionItemUpdate((DataBaseItem) realmObject);
                }
            }
            if (deleted != null && deleted.size() > 0) {
                DataBaseManager.getInstance().deleteRealmItems(deleted);
                for (T realmObject : deleted) {
                    notifyCollectionItemUpdate((DataBaseItem) realmObject);
                }
            }
        }
    }

    /**
     * Null is ignored; otherwise the item is added or replaced.
     */
    static void saveItem(@Nullable DataBaseItem data) {
        if (data != null) {
            DataBaseManager.getInstance().addOrUpdate(data);
        }
    }

    /**
     * Loads one item and blocks until an outcome is known. Unlike the other loaders, 404 opens the
     * retry dialog even when isUpdateItem is true. Declining after a 404 yields a
     * RemovingFromBaseItem marker, which getItem in this class reports as null. Other failures
     * during an update show a plain error and return null, as does 401.
     */
    @Nullable
    static DataBaseItem loadItem(@Nonnull final DataSettings collection, @Nonnull final String itemId, final boolean isUpdateItem) {
        final DataBaseItem result[] = new DataBaseItem[1];
        final Boolean awaitMonitor[] = new Boolean[]{true};
        final Object monitor = new Object();
        RestServiceRequest request = GarnetecServiceClient.
                loadCollectionItem(collection.getCollectionName(), itemId);
        AuthenticationManager.
                getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (monitor) {
                    if (requestResult.getSuccess()) {
                        try {
                            JsonObject resultJson = (JsonObject) new
                                    JsonParser().parse(requestResult.getResponse());
                            // The deserializer is chosen by the collection's type and name, so the
                            // concrete subclass built depends on the settings, not on a class
                            // argument.
                            Gson gson = new GsonBuilder().
                                    registerTypeAdapter(DataBaseItem.class,
                                            DataBaseItemsUtils.getDeserializer
                                                    (collection.getCollectionType(),
                                                            collection.getCollectionName())).create();
                            result[0] = gson.fromJson(resultJson, DataBaseItem.class);
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else {
                        if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                            GarnetecLogger.logError(TAG, requestResult.getWebException());
                            // Example: with isUpdateItem true, a 500 goes to the plain-error
                            // branch, while a 404 still opens the retry dialog.
                            if (!isUpdateItem || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                                NetworkErrorHandlingUtils.getInstance().
                                        showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                            @Override
                                            public void onPositive() {
                                                synchronized (monitor) {
                                                    result[0] = loadItem(collection, itemId, isUpdateItem);
                                                    awaitMonitor[0] = false;
                                                    monitor.notifyAll();
                                                }
                                            }

                                            @Override
                                            public void onNegative() {
                                                synchronized (monitor) {
                                                    if (requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                                                        result[0] = new RemovingFromBaseItem(collection.getCollectionName(), itemId);
                                                    }
                                                    awaitMonitor[0] = false;
                                                    monitor.notifyAll();
                                                }
                                            }
                                        }, request, requestResult);
                            } else {
                                NetworkErrorHandlingUtils.getInstance().showNetworkError();
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            }
                        } else {
                            awaitMonitor[0] = false;
                            monitor.notifyAll();
                        }
                    }
                }
            }
        });
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
            return result[0];
        }
    }

    /**
     * Fetches only the item's updatedAt. The default result is the empty string, kept on parse
     * failure, 401 or a missing field. A 404 gives "-1" after showing an error. No retry dialog is
     * offered, so the wait flag is cleared in one place for every outcome.
     */
    @Nonnull
    static String loadItemUpdatedAt(final DataSettings settings, final String itemId) {
        final String result[] = new String[]{""};
        final Boolean awaitMonitor[] = new Boolean[]{true};
        final Object monitor = new Object();
        RestServiceRequest request = GarnetecServiceClient.
                loadCollectionItem(settings.getCollectionName(), itemId);
        // The double-brace JSONArray serializes to ["updatedAt"], which asks the server for that
        // single field.
        request.addParameter("include", new JSONArray() {{
            put("updatedAt");
        }}.toString());
        AuthenticationManager.
                getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (monitor) {
                    if (requestResult.getSuccess()) {
                        try {
                            JsonObject resultJson = (JsonObject) new
                                    JsonParser().parse(requestResult.getResponse());
                            if (resultJson.has("updatedAt")) {
                                result[0] = resultJson.get("updatedAt").getAsString();
                            }

                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    } else {
                        if (requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                            GarnetecLogger.logError(TAG, requestResult.getWebException());
                            NetworkErrorHandlingUtils.getInstance().showNetworkError();
                            result[0] = "-1";
                        } else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                            GarnetecLogger.logError(TAG, requestResult.getWebException());
                            NetworkErrorHandlingUtils.getInstance().showNetworkError();
                        }

                    }
                    awaitMonitor[0] = false;
                    monitor.notifyAll();
                }
            }
        });
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
            return result[0];
        }
    }

    /**
     * Two response shapes are read. Preload settings expect an object with "updated" items,
     * "deleted" ids and "updatedAt". Any other strategy expects a bare array of items, which
     * become the updated list. Missing keys or a wrong shape throw to the caller, where
     * loadCollection logs them.
     */
    @Nonnull
    private static <T extends RealmObject> CollectionUpdateInfo<T> parseCollectionItems
            (Class<T> clazz, @Nonnull String json, @Nonnull DataSettings collectionDataSettings) {
        JsonElement response = new JsonParser().parse(json);
        CollectionUpdateInfo updateInfo = new CollectionUpdateInfo<>();
        List<T> updatedItems = null;
        List deletedItems = null;
        String updatedAt = null;

        // Gson needs the element class at run time, and a TypeToken cannot capture the type
        // variable T, so the list type is built by hand.
        Type elementParameterizedType = new ListParameterizedType(clazz);

        Gson gson = new GsonBuilder().
                registerTypeAdapter(clazz, DataBaseItemsUtils.getDeserializer
                        (collectionDataSettings.getCollectionType(), collectionDataSettings.getCollectionName())).create();
        if (collectionDataSettings.getDataCachingStrategy() == DataCachingStrategy.preload) {
            JsonObject respObj = response.getAsJsonObject();
            updatedItems = gson.fromJson(respObj.get("updated").getAsJsonArray(), elementParameterizedType);
            List deletedIds = new Gson().fromJson(respObj.get("deleted").getAsJsonArray(), new TypeToken<List<String>>() {
            }.getType());
            if (deletedIds != null && deletedIds.size() > 0) {
                List realmDeletedItems = new LinkedList<T>();
                // Each deleted id becomes a new instance of the collection's object type holding
                // only id and collection name, enough for deleteRealmItems and for the listener
                // lookup. Deleted ids ["a", "b"] give two such stubs. With no ids, the deleted
                // list stays null.
                for (Object deletedItem : deletedIds) {
                    String id = (String) deletedItem;
                    DataBaseItem instance = CollectionType.
                            getObjectInstance(collectionDataSettings.getCollectionType());
                    instance.setId(id);
                    instance.setCollectionName(collectionDataSettings.getCollectionName());
                    realmDeletedItems.add(instance);
                }
                deletedItems = realmDeletedItems;
            }

            updatedAt = respObj.get("updatedAt").getAsString();
        } else {
            // Non-preload responses carry neither deletions nor a collection timestamp, so both
            // stay null.
            JsonArray respArray = response.getAsJsonArray();
            updatedItems = gson.fromJson(respArray, elementParameterizedType);
        }

        updateInfo.setUpdated(updatedItems);
        updateInfo.setDeleted(deletedItems);
        updateInfo.setUpdatedAt(updatedAt);
        return updateInfo;
    }

    /**
     * Parses a batch response array. Each entry that is an object with a "list" array becomes one
     * info holding only updated items. Other entries are skipped, so the output can be shorter
     * than the number of queries sent. A failing entry is logged and the remaining entries are
     * still parsed.
     */
    @Nonnull
    private static <T extends RealmObject> List<CollectionUpdateInfo<T>> parseBatchCollectionItems
            (Class<T> clazz, @Nonnull String json, @Nonnull DataSettings collectionDataSettings) {
        JsonElement response = new JsonParser().parse(json);
        List<CollectionUpdateInfo<T>> collectionResultList = new LinkedList<>();
        Type elementParameterizedType = new ListParameterizedType(clazz);
        Gson gson = new GsonBuilder().
                registerTypeAdapter(clazz, DataBaseItemsUtils.getDeserializer
                        (collectionDataSettings.getCollectionType(), collectionDataSettings.getCollectionName())).create();
        JsonArray responseArray = response.getAsJsonArray();
        for (JsonElement itemElement : responseArray) {
            if (!itemElement.isJsonNull() && itemElement.isJsonObject() && itemElement.getAsJsonObject().has("list")) {
                try {
                    CollectionUpdateInfo updateInfo = new CollectionUpdateInfo();
                    List<T> updatedItems = gson.fromJson
                            (itemElement.getAsJsonObject().getAsJsonArray("list"), elementParameterizedType);
                    updateInfo.setUpdated(updatedItems);
                    collectionResultList.add(updateInfo);
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }

        return collectionResultList;
    }

    /**
     * Finds listeners by collection name, then by item id. Each listener receives the item cast to
     * its own declared type. A failed cast or callback is logged so the remaining listeners still
     * run.
     */
    private static void notifyCollectionItemUpdate(@Nonnull DataBaseItem data) {
        if (itemUpdateListeners.containsKey(data.getCollectionName())
                && itemUpdateListeners.get(data.getCollectionName()).containsKey(data.getId())) {
            List<CollectionItemUpdateListener> itemUpdateListeners =
                    CollectionManager.itemUpdateListeners.get(data.getCollectionName()).get(data.getId());
            for (CollectionItemUpdateListener collectionItemUpdateListener : itemUpdateListeners) {
                try {
                    collectionItemUpdateListener.onItemUpdate
                            (collectionItemUpdateListener.getItemType().cast(data));
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * Describes ArrayList<type> with no owner, so Gson can build a list of the element class
     * passed in.
     */
    static class ListParameterizedType implements ParameterizedType {
        private Type type;

        public ListParameterizedType(Type type) {
            this.type = type;
        }

        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        public Type getRawType() {
            return ArrayList.class;
        }

        public Type getOwnerType() {
            return null;
        }

        /**
         * Null-aware equality: two nulls are equal, otherwise equals decides.
         */
        static boolean eq(Object a, Object b) {
            return a == null ? b == null : a.equals(b);
        }

        public boolean equals(Object other) {
            if (!(other instanceof ListParameterizedType)) {
                return false;
            }
            ListParameterizedType that = (ListParameterizedType) other;
            return eq(getRawType(), that.getRawType())
                    && eq(getOwnerType(), that.getOwnerType());
        }
    }
}
