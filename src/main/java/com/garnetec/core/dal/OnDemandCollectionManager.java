/*
 * Keeps a local Realm copy of server collections in step by using id/updatedAt listings, stored
 * per request URL as OnDemandInfo records, to decide which full items to fetch. getOnDemandInfo
 * and getBatchOnDemandInfo reuse a stored listing while it is inside the collection's cache
 * period, or fetch a fresh one and mark ids that dropped out of it for deletion. The two load
 * methods then take cached items whose updatedAt still matches, fetch the rest with an id "in"
 * query through CollectionManager, save them, and return items in listing order. getItem and
 * getOnDemandItemUpdatedAt apply the same freshness check to single items through OnDemandItemInfo
 * records. All shared state is in the database reached through the DataBaseManager singleton.
 */
package com.garnetec.core.dal;

import android.util.Pair;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.dal.dto.BatchCollectionItemsInfo;
import com.garnetec.core.dal.dto.BatchOnDemandInfo;
import com.garnetec.core.dal.dto.BatchOnDemandInfoForLoad;
import com.garnetec.core.dal.dto.BatchRequestResultObject;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.CollectionUpdateInfo;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.OnDemandInfo;
import com.garnetec.core.dal.dto.OnDemandItemInfo;
import com.garnetec.core.dal.dto.RemovingFromBaseItem;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.gson.GsonPostProcessing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Equator;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Transformer;

/**
 * Holds only static methods and a log tag, so calls share nothing but the database and need no
 * instance.
 */
class OnDemandCollectionManager {

    private static final String TAG = OnDemandCollectionManager.class.getSimpleName();

    /**
     * Returns one CollectionItems per base query, in the order of baseQueries. A first pass fills
     * each entry from cache and gathers the ids that need loading into one id query per entry. All
     * such queries go out in a single batch request, and a second pass hands the batch results
     * back by position to only the entries that asked for a load. Example: queries A, B, C where A
     * is fully cached and B and C have misses; the batch body is [B ids, C ids], result 0 goes to
     * B and result 1 to C, and A keeps its cached items.
     */
    @Nonnull
    static <T extends RealmObject> List<CollectionItems<T>> batchLoadOnDemandCollectionItems(@Nonnull Class<T> modelClass,
                                                                                            @Nonnull DataSettings collectionSettings,
                                                                                            @Nonnull List<BaseQuery> baseQueries,
                                                                                            boolean ignoreCache) {
        List<CollectionItems<T>> result = new LinkedList<>();
        LinkedList<BatchCollectionItemsInfo<T>> collectionItemsInfos = new LinkedList<>();

        LinkedList<BaseQuery> queriesForLoad = new LinkedList<>();
        for (BatchOnDemandInfo batchOnDemandInfo : getBatchOnDemandInfo(collectionSettings, baseQueries, ignoreCache)) {

            LinkedList<String> simpleItemsIdsForLoad = new LinkedList<>();
            BatchCollectionItemsInfo<T> batchCollectionItemsInfo = new BatchCollectionItemsInfo<>();

            // A null listing or null entry gives a load error with no items, and that entry adds
            // nothing to the batch.
            if (batchOnDemandInfo != null && batchOnDemandInfo.getOnDemandInfo() != null) {

                OnDemandInfo onDemandInfo = batchOnDemandInfo.getOnDemandInfo();
                // A listing fetched with a network error still has its cached matches returned,
                // but the result carries the error flag.
                batchCollectionItemsInfo.collectionItems.setLoadError(onDemandInfo.isNetworkError());

                if (onDemandInfo.getItems() != null && !onDemandInfo.getItems().isEmpty()) {

                    GarnetecLogger.logInfo("DBG ODCM", "\n(loadCollection) Start get cached items and check equals updatedAt for collection:" + collectionSettings.getCollectionName());

                    // One Realm instance serves every lookup in this loop and is closed right
                    // after it. Items are found by a compound key built from item id and
                    // collection name.
                    Realm realm = DataBaseManager.getInstance().getRealm();
                    for (OnDemandItemInfo onDemandItemIndo : onDemandInfo.getItems()) {

                        // The null placeholder fixes the item's position in listing order before
                        // it is known whether it comes from cache or from the load. An id that is
                        // neither cached nor returned by the load keeps its null value and goes
                        // into the item list as null.
                        batchCollectionItemsInfo.returnedItems.put(onDemandItemIndo.getId(), null);
                        try {
                            // Any exception during lookup or comparison is logged, and the id then
                            // falls through to the load list instead of failing the whole call.
                            T item = realm.where(modelClass).equalTo("compoundKey", DataBaseItemsUtils.getCompoundKeyValue(onDemandItemIndo.getId(), collectionSettings.getCollectionName())).findFirst();
                            T copy = DataBaseManager.getInstance().getObjectClone(realm, item);
                            // A cached item is reused only when its updatedAt string equals the
                            // listing's; a missing item or a different stamp queues the id for
                            // loading.
                            if (copy != null && ((DataBaseItem) copy).getUpdatedAt().equals(onDemandItemIndo.getUpdatedAt())) {
                                batchCollectionItemsInfo.returnedItems.put(onDemandItemIndo.getId(), copy);
                                continue;
                            }
                        } catch (Exception ignored) {
                            GarnetecLogger.logError(TAG, ignored);
                        }
                        simpleItemsIdsForLoad.add(onDemandItemIndo.getId());
                    }
                    if (realm != null) {
                        realm.close();
                    }

                    GarnetecLogger.logInfo("DBG ODCM", "\n(loadCollection) End get cached items and check equals updatedAt for collection:" + collectionSettings.getCollectionName());
                }
                // Each listed id is deleted from the local database and removed from the listing,
                // and the listing is then saved with its delete list emptied. This keeps the same
                // deletions from being replayed when the stored listing is read again within its
                // cache period.
                if (onDemandInfo.getDeleteItems() != null) {
                    for (Iterator<OnDemandItemInfo> iterator = onDemandInfo.getDeleteItems().iterator(); iterator.hasNext(); ) {
                        OnDemandItemInfo deleteItem = iterator.next();
                        if (deleteItem != null) {
                            DataBaseManager.getInstance().deleteItem(modelClass, deleteItem.getId(), collectionSettings.getCollectionName());
                        }
                        iterator.remove();
                    }
                    DataBaseManager.getInstance().addOrUpdate(onDemandInfo);
                }
            } else {
                batchCollectionItemsInfo.collectionItems.setLoadError(true);
            }

            if (!simpleItemsIdsForLoad.isEmpty()) {
                batchCollectionItemsInfo.hasLoadItems = true;
                // The id query copies the parent of the origin query, which must be a WhereQuery
                // or the cast fails. It resets skip to 0 and take to -1 so the original paging
                // does not cut the id list.
                WhereQuery idsQuery = new WhereQuery((WhereQuery) batchOnDemandInfo.getOriginQuery().getParent());
                idsQuery.skip(0);
                idsQuery.take(-1);
                idsQuery.in("id", simpleItemsIdsForLoad.toArray(new String[simpleItemsIdsForLoad.size()]));
                queriesForLoad.add(idsQuery);
            }
            collectionItemsInfos.add(batchCollectionItemsInfo);
        }

        List<CollectionUpdateInfo<T>> collectionUpdateInfos = new LinkedList<>();
        if (!queriesForLoad.isEmpty()) {
            // Only one network call is made for all missing items across every query, and none
            // when everything was cached.
            RestServiceRequest request = GarnetecServiceClient.loadCollectionWithBatchQuery(collectionSettings.getCollectionName());
            request.setBatchBodyQuery(queriesForLoad);

            collectionUpdateInfos = CollectionManager.batchLoadCollection(modelClass, collectionSettings, request, false);
        }

        int i = 0;
        for (BatchCollectionItemsInfo<T> collectionItemsInfo : collectionItemsInfos) {
            CollectionItems<T> collectionItems = collectionItemsInfo.collectionItems;
            LinkedHashMap<String, T> returnedItems = collectionItemsInfo.returnedItems;
            // The counter i moves only for entries that asked for a load, because those are the
            // only entries with a query in the batch body. The size check keeps a short batch
            // result from being indexed past its end.
            if (collectionItemsInfo.hasLoadItems && !collectionUpdateInfos.isEmpty() && i < collectionUpdateInfos.size()) {
                CollectionUpdateInfo<T> collectionUpdateInfo = collectionUpdateInfos.get(i);
                if (collectionUpdateInfo.isNetworkError()) {
                    collectionItems.setLoadError(true);
                }
                if (collectionUpdateInfo.getUpdated() != null) {
                    GarnetecLogger.logInfo("DBG ODCM", "\n(loadCollection) Start save loaded items for collection:" + collectionSettings.getCollectionName());
                    // The collection settings are saved before its items, and both saves happen
                    // before the loaded items are put into the returned map.
                    CollectionManager.saveCollection(collectionSettings);
                    CollectionManager.saveCollectionItems(collectionUpdateInfo);
                    GarnetecLogger.logInfo("DBG ODCM", "\n(loadCollection) End save loaded items for collection:" + collectionSettings.getCollectionName());
                    // Loaded items replace their placeholders by id and keep listing order. An id
                    // the server returns that was not in the listing is added at the end of the
                    // LinkedHashMap.
                    for (T savedItem : collectionUpdateInfo.getUpdated()) {
                        returnedItems.put(((DataBaseItem) savedItem).getId(), savedItem);
                    }
                }
                i++;
            }
            collectionItems.setItems(new ArrayList<>(returnedItems.values()));
            result.add(collectionItems);
        }
        return result;
    }

    /**
     * Single-request form of the batch method above. The listing is read first because its key is
     * the request's full URL with body. The request is then rewritten in place into an id query,
     * so the caller's request object no longer describes the original query after this returns.
     */
    @Nonnull
    static <T extends RealmObject> CollectionItems<T> loadOnDemandCollectionItems(@Nonnull Class<T> modelClass,
                                                                                  @Nonnull DataSettings collectionSettings,
                                                                                  @Nonnull RestServiceRequest request,
                                                                                  boolean ignoreCache) {

        // Ids that are not cached, or whose cached copy has a different updatedAt, go into this
        // list for loading.
        LinkedList<String> noDbItems = new LinkedList<>();
        // keep sorting here
        LinkedHashMap<String, T> allItems = new LinkedHashMap<>();
        CollectionItems<T> collectionItems = new CollectionItems<>();
        OnDemandInfo onDemandInfo = getOnDemandInfo(collectionSettings, request, ignoreCache);
        if (onDemandInfo != null) {
            collectionItems.setLoadError(onDemandInfo.isNetworkError());
            // Unlike the batch path, an empty item list also takes this branch, opens Realm, and
            // closes it again with no lookups.
            if (onDemandInfo.getItems() != null) {
                GarnetecLogger.logInfo("DBG ODCM", "\n(loadCollection) Start get cached items and check equals updatedAt for collection:" + collectionSettings.getCollectionName());
                Realm realm = DataBaseManager.getInstance().getRealm();
                for (OnDemandItemInfo onDemandItemIndo : onDemandInfo.getItems()) {
                    allItems.put(onDemandItemIndo.getId(), null);
                    try {
                        T item = realm.where(modelClass).equalTo("compoundKey", DataBaseItemsUtils.getCompoundKeyValue(onDemandItemIndo.getId(), collectionSettings.getCollectionName())).findFirst();
                        T copy = DataBaseManager.getInstance().getObjectClone(realm, item);
                        if (copy != null && ((DataBaseItem) copy).getUpdatedAt().equals(onDemandItemIndo.getUpdatedAt())) {
                            allItems.put(onDemandItemIndo.getId(), copy);
                            continue;
                        }
                    } catch (Exception ignored) {
                        GarnetecLogger.logError(TAG, ignored);
                    }
                    noDbItems.add(onDemandItemIndo.getId());
                }
                if (realm != null) {
                    realm.close();
                }
                GarnetecLogger.logInfo("DBG ODCM", "\n(loadCollection) End get cached items and check equals updatedAt for collection:" + collectionSettings.getCollectionName());
            }
            if (onDemandInfo.getDeleteItems() != null) {
                for (Iterator<OnDemandItemInfo> iterator = onDemandInfo.getDeleteItems().iterator(); iterator.hasNext(); ) {
                    OnDemandItemInfo deleteItem = iterator.next();
                    if (deleteItem != null) {
                        DataBaseManager.getInstance().deleteItem(modelClass, deleteItem.getId(), collectionSettings.getCollectionName());
                    }
                    iterator.remove();
                }
                DataBaseManager.getInstance().addOrUpdate(onDemandInfo);
            }
        } else {
            collectionItems.setLoadError(true);
        }
        // A network call is made only when at least one listed id could not be served from cache.
        if (noDbItems.size() > 0) {
            // A new empty WhereQuery is used, so the original filters are dropped and only the ids
            // limit what the server returns.
            WhereQuery idsQuery = new WhereQuery();
            idsQuery.skip(0);
            idsQuery.take(-1);
            idsQuery.in("id", noDbItems.toArray(new String[noDbItems.size()]));
            request.setBodyQuery(idsQuery);
            // The take and skip URL parameters are removed so paging from the original request
            // does not limit the id query.
            request.removeParameter("take");
            request.removeParameter("skip");
            // The false argument is passed through to CollectionManager.loadCollection; its
            // network error sets the load error flag but keeps any cached items already gathered.
            CollectionUpdateInfo<T> collectionUpdateInfo = CollectionManager.loadCollection(modelClass, collectionSettings, request, false);
            if (collectionUpdateInfo.isNetworkError()) {
                collectionItems.setLoadError(true);
            }
            if (collectionUpdateInfo.getUpdated() != null) {
                GarnetecLogger.logInfo("DBG ODCM", "\n(loadCollection) Start save loaded items for collection:" + collectionSettings.getCollectionName());
                CollectionManager.saveCollection(collectionSettings);
                CollectionManager.saveCollectionItems(collectionUpdateInfo);
                GarnetecLogger.logInfo("DBG ODCM", "\n(loadCollection) End save loaded items for collection:" + collectionSettings.getCollectionName());
                for (T savedItem : collectionUpdateInfo.getUpdated()) {
                    allItems.put(((DataBaseItem) savedItem).getId(), savedItem);
                }
            }
        }
        collectionItems.setItems(new ArrayList<>(allItems.values()));
        return collectionItems;
    }

    /**
     * Reports expiry without fetching. It is true when no listing is stored for the request URL,
     * because expiry then stays at the epoch. It is also true when now is past updateTime plus the
     * cache period times ONE_MINUTE_IN_MILLIS, or when the stored updateTime lies in the future.
     * Example: stored at time t with period P, it is false only while t <= now <= t +
     * P*ONE_MINUTE_IN_MILLIS. Unlike getOnDemandInfo, a stored network error does not count as
     * expired here.
     */
    public static boolean onDemandItemsInfoExpired(@Nonnull DataSettings collectionSettings,
                                                   @Nonnull RestServiceRequest request) {
        Date currentTime = new Date();
        Date expire = new Date(0);
        String url = request.getRequestFullUrlWithBody();
        OnDemandInfo onDemandInfo = DataBaseManager.getInstance().getObject(OnDemandInfo.class, OnDemandInfo.REALM_KEY_TITLE, url);
        if (onDemandInfo != null) {
            expire = new Date(onDemandInfo.getUpdateTime().getTime() + collectionSettings.getCacheValidPeriod() * CollectionManager.ONE_MINUTE_IN_MILLIS);
        }
        return currentTime.getTime() > expire.getTime() || (onDemandInfo != null && currentTime.getTime() < onDemandInfo.getUpdateTime().getTime());
    }


    /**
     * Same as the four-argument form with willBeSaved set to true.
     */
    @Nullable
    protected static OnDemandInfo getOnDemandInfo(@Nonnull DataSettings collectionSettings,
                                                  @Nonnull RestServiceRequest request,
                                                  boolean ignoreCache) {
        return getOnDemandInfo(collectionSettings, request, ignoreCache, true);
    }

    /**
     * Returns the stored listing for the request URL when it is fresh. Otherwise it fetches a new
     * id/updatedAt listing and builds a new OnDemandInfo whose delete list holds the old ids
     * missing from the new listing. When willBeSaved is false the new listing is returned without
     * an updateTime and is not written to the database.
     */
    @Nullable
    protected static OnDemandInfo getOnDemandInfo(@Nonnull DataSettings collectionSettings,
                                                  @Nonnull RestServiceRequest request,
                                                  boolean ignoreCache,
                                                  boolean willBeSaved) {
        Date currentTime = new Date();
        Date expire = new Date(0);
        String url = request.getRequestFullUrlWithBody();

        GarnetecLogger.logInfo("DBG ODCM", "\n(getOnDemandInfo) Start get cached OnDemandInfo and check expiration for collection:" + collectionSettings.getCollectionName());
        OnDemandInfo onDemandInfo = DataBaseManager.getInstance().getObject(OnDemandInfo.class, OnDemandInfo.REALM_KEY_TITLE, url);
        if (onDemandInfo != null) {
            expire = new Date(onDemandInfo.getUpdateTime().getTime() + collectionSettings.getCacheValidPeriod() * CollectionManager.ONE_MINUTE_IN_MILLIS);
        }
        // A reload happens when the listing is past its period, when its updateTime is in the
        // future, when ignoreCache is set, or when the stored listing came from a failed fetch.
        // The last case means an error result is retried on the next call instead of being cached
        // for the full period.
        if (currentTime.getTime() > expire.getTime() || (onDemandInfo != null && currentTime.getTime() < onDemandInfo.getUpdateTime().getTime()) || ignoreCache || (onDemandInfo != null && onDemandInfo.isNetworkError())) {
            GarnetecLogger.logInfo("DBG ODCM", "\n(getOnDemandInfo) End get cached OnDemandInfo and check expiration for collection:" + collectionSettings.getCollectionName());
            // The ignoreErrorHandler flag is true when an older listing exists or the result will
            // not be saved.
            Pair<List<OnDemandItemInfo>, Boolean> onDemandItems = loadOnDemandItemsInfo(request, onDemandInfo != null || !willBeSaved);
            // The new record starts empty and keeps none of the old items. So if the fetch fails,
            // the returned listing has no items and the load methods return no cached items for
            // it.
            OnDemandInfo oldOnDemandInfo = onDemandInfo;
            onDemandInfo = new OnDemandInfo();
            onDemandInfo.setRequestUrl(url);
            if (onDemandItems != null && onDemandItems.first != null) {
                List<OnDemandItemInfo> loadItems = onDemandItems.first;
                // The pair's second value is the loader's error flag. Even a list delivered
                // alongside it is stored with that flag, so the next call reloads.
                onDemandInfo.setNetworkError(onDemandItems.second);
                if (loadItems.size() > 0) {
                    onDemandInfo.getItems().addAll(loadItems);

                    if (oldOnDemandInfo != null) {
                        for (final OnDemandItemInfo onDemandItemInfo : oldOnDemandInfo.getItems()) {

                            // Membership is decided by id alone through the Equator; its constant
                            // hash is not used by this linear contains check. Example: old ids {a,
                            // b, c} and new ids {b, c, d} put a on the delete list.
                            if (!IterableUtils.contains(onDemandInfo.getItems(), onDemandItemInfo, new Equator<OnDemandItemInfo>() {
                                @Override
                                public boolean equate(OnDemandItemInfo item1, OnDemandItemInfo item2) {
                                    return item1.getId().equals(item2.getId());
                                }

                                @Override
                                public int hash(OnDemandItemInfo object) {
                                    return 0;
                                }
                            })) {
                                onDemandInfo.getDeleteItems().add(onDemandItemInfo);
                            }
                        }
                    }
                } else {
                    // An empty fresh listing means the server now has none of the old ids, so
                    // every old item is scheduled for deletion.
                    if (oldOnDemandInfo != null && oldOnDemandInfo.getItems() != null) {
                        onDemandInfo.getDeleteItems().addAll(oldOnDemandInfo.getItems());
                    }
                }
            } else {
                // A null result, including a deserialization failure, records a network error and
                // schedules no deletions.
                onDemandInfo.setNetworkError(true);
            }
            // The fetch time is stamped only on saved listings, and that stamp is what later
            // expiry checks measure from.
            if (willBeSaved) {
                GarnetecLogger.logInfo("DBG ODCM", "\n(getOnDemandInfo) Start save OnDemandInfo for collection:" + collectionSettings.getCollectionName());
                onDemandInfo.setUpdateTime(currentTime);
                DataBaseManager.getInstance().addOrUpdate(onDemandInfo);
                GarnetecLogger.logInfo("DBG ODCM", "\n(getOnDemandInfo) End save OnDemandInfo for collection:" + collectionSettings.getCollectionName());
            }
        } else {
            // A fresh cached listing is returned unchanged; its delete list is normally empty
            // because the load methods clear it after applying deletions.
            GarnetecLogger.logInfo("DBG ODCM", "\n(getOnDemandInfo) End get cached OnDemandInfo and check expiration for collection:" + collectionSettings.getCollectionName());
        }
        return onDemandInfo;
    }

    /**
     * Same as the four-argument form with willBeSaved set to true.
     */
    @Nonnull
    protected static LinkedList<BatchOnDemandInfo> getBatchOnDemandInfo(@Nonnull DataSettings collectionSettings,
                                                                        @Nonnull final List<BaseQuery> baseQueries,
                                                                        boolean ignoreCache) {
        return getBatchOnDemandInfo(collectionSettings, baseQueries, ignoreCache, true);
    }

    /**
     * Batch form of getOnDemandInfo that returns one BatchOnDemandInfo per base query in the same
     * order. Fresh stored listings are used directly. Stale ones are fetched together in one batch
     * request of id/updatedAt queries and then filled into their placeholders. Deletion and error
     * rules match the single-request path.
     */
    @Nonnull
    protected static LinkedList<BatchOnDemandInfo> getBatchOnDemandInfo(@Nonnull DataSettings collectionSettings,
                                                                        @Nonnull final List<BaseQuery> baseQueries,
                                                                        boolean ignoreCache,
                                                                        boolean willBeSaved) {
        LinkedList<BatchOnDemandInfo> result = new LinkedList<>();

        Date currentTime = new Date();
        LinkedList<BatchOnDemandInfoForLoad> batchOnDemandInfoForLoadList = new LinkedList<>();
        int i = 0;
        boolean batchHasCachedItems = false;

        for (BaseQuery baseQuery : baseQueries) {

            RestServiceRequest request = CollectionManager.prepareRequest(collectionSettings, baseQuery);
            String url = request.getRequestFullUrlWithBody();

            Date expire = new Date(0);
            OnDemandInfo onDemandInfo = DataBaseManager.getInstance().getObject(OnDemandInfo.class, OnDemandInfo.REALM_KEY_TITLE, url);
            if (onDemandInfo != null) {
                expire = new Date(onDemandInfo.getUpdateTime().getTime() + collectionSettings.getCacheValidPeriod() * CollectionManager.ONE_MINUTE_IN_MILLIS);
            }
            // As in the single-request path, a previous network error also forces a reload here.
            if (currentTime.getTime() > expire.getTime() || (onDemandInfo != null && currentTime.getTime() < onDemandInfo.getUpdateTime().getTime()) || ignoreCache || (onDemandInfo != null && onDemandInfo.isNetworkError())) {

                // The listing query asks only for id and updatedAt. A missing take is set to -1 so
                // the listing is not limited to a default page size.
                OrderedQuery idsQuery = new OrderedQuery(baseQuery);
                idsQuery.include("id", "updatedAt");

                if (idsQuery.getTakeCount() == null) {
                    idsQuery.take(-1);
                }

                // The cached listing, origin query, prepared request and listing query are kept
                // together so the batch results can be matched back to each query by position.
                batchOnDemandInfoForLoadList.add(new BatchOnDemandInfoForLoad(onDemandInfo, baseQuery, request, idsQuery));
                result.add(null);
                // The counter i is not advanced in this loop, so this holds for any stale query
                // that has a stored listing.
                if (i == 0 && onDemandInfo != null) {
                    batchHasCachedItems = true;
                }
            } else {
                // Still-valid records go into the result at their query's position. Stale ones hold
                // a null placeholder that is filled after the batch call, so the result follows
                // baseQueries order.
                result.add(new BatchOnDemandInfo(onDemandInfo, baseQuery));
            }
        }
        if (batchOnDemandInfoForLoadList.size() > 0) {
            RestServiceRequest request = GarnetecServiceClient.loadCollectionWithBatchQuery(collectionSettings.getCollectionName());
            // CollectionUtils.collect keeps the order of the load list, which the position-based
            // matching below depends on.
            request.setBatchBodyQuery((List<BaseQuery>) CollectionUtils.collect(batchOnDemandInfoForLoadList, new Transformer<BatchOnDemandInfoForLoad, BaseQuery>() {
                @Override
                public BaseQuery transform(BatchOnDemandInfoForLoad input) {
                    return input.getQueryForLoad();
                }
            }));

            // The ignoreErrorHandler flag is true if any stale query had an older listing or the
            // results will not be saved.
            LinkedList<LinkedList<OnDemandItemInfo>> onDemandItemInfoList = loadBatchOnDemandItemsInfo(request, batchHasCachedItems || !willBeSaved);
            i = 0;
            for (BatchOnDemandInfoForLoad batchOnDemandInfoForLoad : batchOnDemandInfoForLoadList) {
                OnDemandInfo onDemandInfo = new OnDemandInfo();
                OnDemandInfo oldOnDemandInfo = batchOnDemandInfoForLoad.getOnDemandInfo();
                RestServiceRequest preparedRequest = batchOnDemandInfoForLoad.getPreparedRequest();
                LinkedList<OnDemandItemInfo> loadItems = null;
                // A null or empty batch result leaves loadItems null, so every stale query gets a
                // network-error listing with no items.
                if (onDemandItemInfoList != null && !onDemandItemInfoList.isEmpty()) {
                    loadItems = onDemandItemInfoList.get(i);
                }
                // The URL comes from the prepared request, so the saved listing uses the same key
                // the lookup above read.
                onDemandInfo.setRequestUrl(preparedRequest.getRequestFullUrlWithBody());
                if (loadItems != null) {
                    if (loadItems.size() > 0) {
                        onDemandInfo.getItems().addAll(loadItems);
                        if (oldOnDemandInfo != null) {
                            for (final OnDemandItemInfo onDemandItemInfo : oldOnDemandInfo.getItems()) {
                                if (!IterableUtils.contains(onDemandInfo.getItems(), onDemandItemInfo, new Equator<OnDemandItemInfo>() {
                                    @Override
                                    public boolean equate(OnDemandItemInfo item1, OnDemandItemInfo item2) {
                                        return item1.getId().equals(item2.getId());
                                    }

                                    @Override
                                    public int hash(OnDemandItemInfo object) {
                                        return 0;
                                    }
                                })) {
                                    onDemandInfo.getDeleteItems().add(onDemandItemInfo);
                                }
                            }
                        }
                    } else {
                        if (oldOnDemandInfo != null && oldOnDemandInfo.getItems() != null) {
                            onDemandInfo.getDeleteItems().addAll(oldOnDemandInfo.getItems());
                        }
                    }
                } else {
                    onDemandInfo.setNetworkError(true);
                }
                // All stale listings from one call share the same updateTime, taken when the
                // method started.
                if (willBeSaved) {
                    onDemandInfo.setUpdateTime(currentTime);
                    DataBaseManager.getInstance().addOrUpdate(onDemandInfo);
                }
                // Placeholders are filled left to right in the order they were added, so each
                // stale query lands in its own slot. Example: [fresh, null, fresh, null] puts the
                // first loaded listing at index 1 and the second at index 3.
                result.set(result.indexOf(null), new BatchOnDemandInfo(onDemandInfo, batchOnDemandInfoForLoad.getOriginQuery()));
                i++;
            }
        }
        return result;
    }

    /**
     * Blocks the calling thread until the listener reports or the thread is interrupted. The result
     * is 0 on failure, on interrupt, or when the count header cannot be parsed.
     */
    static int loadItemsCount(@Nonnull RestServiceRequest request) {
        // Single-element arrays let the anonymous listener write results that the waiting thread
        // then reads.
        boolean[] wait = new boolean[]{true};
        final Object lock = new Object();
        final int[] itemCount = {0};
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                // The listener writes the count and clears the flag while holding the same lock
                // the caller waits on, so the caller sees both updates.
                synchronized (lock) {
                    if (result.getSuccess()) {
                        try {
                            // A missing or non-numeric header throws inside parseInt; the error is
                            // logged, the count stays 0, and the wait is still released below.
                            String headerItem = result.getHeaders().get(GarnetecServiceClient.ITEMS_COUNT_HEADER);
                            itemCount[0] = Integer.parseInt(headerItem);
                        } catch (Exception ignored) {
                            GarnetecLogger.logError(TAG, ignored);
                        }
                        wait[0] = false;
                        lock.notifyAll();
                    } else {
                        itemCount[0] = 0;
                        wait[0] = false;
                        lock.notifyAll();
                    }
                }
            }
        });
        // The flag is tested under the lock before each wait. A callback that runs before this
        // block is therefore not missed, and a spurious wakeup goes back to waiting.
        synchronized (lock) {
            while (wait[0]) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                    // The interrupt flag is set again so callers higher up can still see the
                    // interrupt after the loop is left.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return itemCount[0];
        }
    }

    /**
     * Returns a cached item after checking its updatedAt against the server listing, or loads the
     * item when it is not cached. A reload that comes back as RemovingFromBaseItem deletes the
     * local copy and returns null. When not cached, a RemovingFromBaseItem result or a failed load
     * returns null.
     */
    @Nullable
    static <T extends RealmObject> DataBaseItem getItem(@Nonnull Class<T> modelClass,
                                                        @Nonnull DataSettings collectionSettings,
                                                        @Nonnull String itemId,
                                                        boolean ignoreCache) {

        T dbItem = DataBaseManager.getInstance().getItem(modelClass, itemId, collectionSettings.getCollectionName());

        DataBaseItem result = null;
        if (dbItem != null) {
            DataBaseItem cachedItem = (DataBaseItem) dbItem;
            // Passing false for forReturn makes a fresh stored updatedAt come back too, not only
            // one just fetched. A null result keeps the cached copy with no reload.
            String onDemandItemUpdatedAt = getOnDemandItemUpdatedAt(collectionSettings, itemId, ignoreCache, false);
            if (onDemandItemUpdatedAt != null && !cachedItem.getUpdatedAt().equals(onDemandItemUpdatedAt)) {
                DataBaseItem reloadedItem = CollectionManager.loadItem(collectionSettings, itemId, true);
                if (reloadedItem != null) {
                    if (reloadedItem instanceof RemovingFromBaseItem) {
                        DataBaseManager.getInstance().deleteItem(modelClass, itemId, collectionSettings.getCollectionName());
                        // The result is still null here, so a server-side removal returns null
                        // after the local delete.
                        return result;
                    }
                    CollectionManager.saveItem(reloadedItem);
                    return reloadedItem;
                }
            }
            // the cached copy is returned when it is current or could not be reloaded
            result = cachedItem;
        } else {
            DataBaseItem loadedItem = CollectionManager.loadItem(collectionSettings, itemId, false);
            if (loadedItem != null && !(loadedItem instanceof RemovingFromBaseItem)) {
                // The item's updatedAt is recorded with the current time, so a later getItem
                // within the cache period compares against it without asking the server.
                updateItemCacheInfo(loadedItem);
                result = loadedItem;
            }
            // saveItem is called with whatever loadItem returned, including null or a removal
            // marker.
            CollectionManager.saveItem(loadedItem);
        }
        return result;
    }

    /**
     * Builds a fresh per-item record from the item's id and updatedAt and stamps it with the
     * current time, which starts its cache period.
     */
    public static void updateItemCacheInfo(DataBaseItem item) {
        OnDemandItemInfo onDemandItemInfo = new OnDemandItemInfo();
        onDemandItemInfo.setId(item.getId());
        onDemandItemInfo.setUpdatedAt(item.getUpdatedAt());
        onDemandItemInfo.setUpdateTime(new Date());
        DataBaseManager.getInstance().addOrUpdate(onDemandItemInfo);
    }

    /**
     * Uses the same expiry rules as the listings but without the network-error retry. When a fetch
     * returns a non-empty stamp, it is saved and returned whatever forReturn is. Otherwise
     * forReturn true gives null, and false gives the stored stamp. Example: with a fresh stored
     * record, forReturn false returns its updatedAt and forReturn true returns null.
     */
    public static String getOnDemandItemUpdatedAt(@Nonnull DataSettings collectionSettings,
                                                  @Nonnull String itemId,
                                                  boolean ignoreCache,
                                                  boolean forReturn) {
        Date currentTime = new Date();
        Date expire = new Date(0);
        // Records are looked up by item id alone, the same key updateItemCacheInfo writes with.
        OnDemandItemInfo onDemandInfo = DataBaseManager.getInstance().getObject(OnDemandItemInfo.class, OnDemandItemInfo.REALM_KEY_TITLE, itemId);
        if (onDemandInfo != null) {
            expire = new Date(onDemandInfo.getUpdateTime().getTime() + collectionSettings.getCacheValidPeriod() * CollectionManager.ONE_MINUTE_IN_MILLIS);
        }
        if (currentTime.getTime() > expire.getTime() || (onDemandInfo != null && currentTime.getTime() < onDemandInfo.getUpdateTime().getTime()) || ignoreCache) {
            String updatedAt = CollectionManager.loadItemUpdatedAt(collectionSettings, itemId);
            onDemandInfo = new OnDemandItemInfo();
            onDemandInfo.setId(itemId);
            onDemandInfo.setUpdateTime(currentTime);
            // An empty result from the server is still saved, with no updatedAt and a new
            // updateTime, so repeated calls within the cache period do not fetch it again.
            if (!updatedAt.isEmpty()) {
                onDemandInfo.setUpdatedAt(updatedAt);
                DataBaseManager.getInstance().addOrUpdate(onDemandInfo);
                return updatedAt;
            } else {
                DataBaseManager.getInstance().addOrUpdate(onDemandInfo);
            }
        }
        // After an empty server result this returns the new record's updatedAt, which was never
        // set on this path.
        return !forReturn && onDemandInfo != null ? onDemandInfo.getUpdatedAt() : null;
    }


    /**
     * Returns null when no response array came back or the array could not be parsed. Otherwise it
     * returns a pair of the items, which may be empty, and the loader's error flag.
     * Deserialization uses a Gson with the GsonPostProcessing adapter factory.
     */
    @Nullable
    private static Pair<List<OnDemandItemInfo>, Boolean> loadOnDemandItemsInfo(@Nonnull RestServiceRequest request, boolean ignoreErrorHandler) {
        Pair<JsonArray, Boolean> itemsForDeserialization = CollectionManager.loadItemsUpdateInfo(request, ignoreErrorHandler);
        if (itemsForDeserialization != null && itemsForDeserialization.first != null) {

            JsonArray itemsPool = itemsForDeserialization.first;

            Pair<List<OnDemandItemInfo>, Boolean> onDemandItems = new Pair<>(new LinkedList<OnDemandItemInfo>(), itemsForDeserialization.second);


            if (itemsPool.size() > 0) {
                GarnetecLogger.logInfo("DBG ODCM", "\n(loadOnDemandItemsInfo) Start deserialization loaded OnDemandInfo");
                try {
                    // A parse failure is logged and gives null, so the caller records a network
                    // error with no deletions.
                    List<OnDemandItemInfo> onDemandItemsFromPool = new GsonBuilder().registerTypeAdapterFactory(new GsonPostProcessing()).create().fromJson(itemsPool, new TypeToken<List<OnDemandItemInfo>>() {
                    }.getType());
                    if (onDemandItemsFromPool != null) {
                        onDemandItems.first.addAll(onDemandItemsFromPool);
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                    return null;
                }
                GarnetecLogger.logInfo("DBG ODCM", "\n(loadOnDemandItemsInfo) End deserialization loaded OnDemandInfo");
            }
            return onDemandItems;
        }
        return null;
    }


    /**
     * Returns null only when no batch response came back, which the caller records as a network
     * error for every stale query. It returns one list per BatchRequestResultObject, in response
     * order. An empty response gives an empty outer list, and a parse failure is logged and
     * returns whatever lists were added before it.
     */
    @Nullable
    private static LinkedList<LinkedList<OnDemandItemInfo>> loadBatchOnDemandItemsInfo(@Nonnull RestServiceRequest request,
                                                                                       boolean ignoreErrorHandler) {
        LinkedList<LinkedList<OnDemandItemInfo>> onDemandInfoList = new LinkedList<>();
        JsonArray loadedItemsInfo = CollectionManager.loadBatchItemsUpdateInfo(request, ignoreErrorHandler);
        if (loadedItemsInfo == null) {
            return null;
        } else {
            if (loadedItemsInfo.size() > 0) {
                GarnetecLogger.logInfo("DBG ODCM", "\n(loadOnDemandItemsInfo) Start deserialization loaded OnDemandInfo");
                try {
                    // A plain Gson is used here without the GsonPostProcessing factory that the
                    // single-request loader registers.
                    List<BatchRequestResultObject<OnDemandItemInfo>> batchRequestResultObjects = new Gson().fromJson(loadedItemsInfo, new TypeToken<List<BatchRequestResultObject<OnDemandItemInfo>>>() {
                    }.getType());
                    if (batchRequestResultObjects != null && batchRequestResultObjects.size() > 0) {
                        for (BatchRequestResultObject<OnDemandItemInfo> batchRequestResultObject : batchRequestResultObjects) {
                            onDemandInfoList.add(new LinkedList<>(batchRequestResultObject.getList()));
                        }
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
                GarnetecLogger.logInfo("DBG ODCM", "\n(loadOnDemandItemsInfo) End deserialization loaded OnDemandInfo");
            }
        }
        return onDemandInfoList;
    }
}
