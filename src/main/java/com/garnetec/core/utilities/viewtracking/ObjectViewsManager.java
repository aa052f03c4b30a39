/*
 * Tracks a per-object viewed state for schemas listed in the app's service parameters. It keeps a
 * local database copy and refreshes it from a remote read-info service. updateService loads the
 * per-schema config map, which every other method checks to decide whether tracking applies and
 * which display type goes into the storage key. getViewInfo and preloadViewInfo send remote
 * requests and block the caller until the callback runs, keeping a recent local viewed mark over
 * the server answer before storing it. markAsViewed writes the local mark on a background thread,
 * clears the badge and notifies listeners registered per schema and item.
 */
package com.garnetec.core.utilities.viewtracking;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.NetworkUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

@SuppressWarnings("WeakerAccess")
public class ObjectViewsManager {

    static final String TAG = "ObjectViewsManager";
    public static final String JSON_OBJECT_VIEW_CONFIG_KEY = "schemas";
    public static final String JSON_SERVICE_KEY = "objectViews";
    /**
     * Freshness window for a stored record, 15 * 60 * 1000 = 900000 ms. Older records are
     * refetched by getViewInfo.
     */
    private static final int READ_INFO_CACHE_TIMEOUT = 15 * 60 * 1000;
    /**
     * How long a local viewed mark beats the server value during a refresh, 24 * 60 * 60 * 1000 =
     * 86400000 ms, in either direction from the mark time.
     */
    private static final int READ_INFO_MARK_AS_VIEWED_CACHE_TIMEOUT = 24 * 60 * 60 * 1000;
    private static ObjectViewsManager instance;
    /**
     * One fair permit, so markAsViewed background tasks update records one at a time.
     */
    Semaphore markAsViewedSemaphore = new Semaphore(1, true);
    /**
     * One fair permit guarding the structure of objectViewUpdateListeners. The listeners
     * themselves are called outside it.
     */
    private Semaphore listenerSemaphore = new Semaphore(1, true);
    /**
     * schemaId maps to itemId, which maps to a queue of listeners. Empty inner maps and queues are
     * removed so the keys only exist while something is registered.
     */
    private Map<String, Map<String, LinkedBlockingQueue<ObjectViewUpdateListener>>> objectViewUpdateListeners = new HashMap<>();
    /**
     * schemaId maps to its config. It starts empty, so until updateService succeeds, no schema is
     * tracked and every display type is unique.
     */
    private Map<String, ObjectViewsConfig> objectViewsConfigMap = new HashMap<>();

    private ObjectViewsManager() {

    }

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static ObjectViewsManager getInstance() {
        if (instance == null) {
            instance = new ObjectViewsManager();
        }
        return instance;
    }

    /**
     * Only loads the schema config. If AppConfigurationManager is not yet initialized, nothing
     * happens, and updateService has to be called again later.
     */
    public void init() {
        updateService();
    }

    /**
     * Removes every stored ObjectViewInfo for all schemas. The next getViewInfo with network
     * access will then fetch from the server.
     */
    public void clearCache() {
        DataBaseManager.getInstance().deleteAll(ObjectViewInfo.class);
    }

    public void markAsViewed(final String schemaId, final String objectId) {
        markAsViewed(schemaId, objectId, false);
    }

    /**
     * Returns at once and does the work on a background thread. Setting ignoreDisabledTracking to
     * true writes the mark even for schemas whose config disables tracking or that have no config
     * at all.
     */
    public void markAsViewed(final String schemaId, final String objectId, final boolean ignoreDisabledTracking) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {

                if (!isTrackingEnabledForCollection(schemaId) && !ignoreDisabledTracking)
                    return;

                try {
                    markAsViewedSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(ObjectViewsManager.TAG, e);
                }

                try {
                    // Reads only the local database, never the server. If no record is stored, a
                    // fresh unsaved object is returned, so info is never null here.
                    ObjectViewInfo info = getViewInfo(schemaId, objectId, false);
                    // The count goes up only on a transition to viewed, or when the count is still
                    // zero. For example, a record already viewed with count 3 is left as it is,
                    // and nothing is written or notified.
                    if (info != null && (!info.isViewed() || info.getObjectViewsCount() == 0)) {
                        int count = info.getObjectViewsCount();
                        info.setViewed(true);
                        info.setObjectViewsCount(count + 1);
                        info.setUpdateTime(new Date());
                        // The mark time lets a later server refresh keep this local flag for up to
                        // 24 hours.
                        info.setMarkAsViewedTime(new Date());
                        DataBaseManager.getInstance().addOrUpdate(info);
                        notifyObjectViewUpdate(schemaId, objectId);
                    }
                    // The badge is cleared even when the record was not changed.
                    ObjectViewsBadgesManager.getInstance().removeBadgeCount(schemaId, objectId);
                } finally {
                    if (markAsViewedSemaphore.availablePermits() == 0) {
                        markAsViewedSemaphore.release();
                    }
                }
            }
        });
    }

    @Nonnull
    public ObjectViewInfo getViewInfo(final String schemaId, final String objectId) {
        return getViewInfo(schemaId, objectId, true);
    }

    @Nonnull
    public ObjectViewInfo getViewInfo(final String schemaId, final String objectId, final boolean updateRemote) {

        // Single-element arrays let the anonymous callback write the result and the wait flag back
        // to this method.
        boolean[] lock = new boolean[1];
        final Object monitor = new Object();
        // The key combines schemaId with the display type and objectId. The same objectId under a
        // different display type is a separate record.
        final ObjectViewInfo[] info = {
                DataBaseManager.getInstance().getObject(ObjectViewInfo.class
                        , "compoundKey"
                        , DataBaseItemsUtils.getCompoundKeyValue(schemaId
                                , DataBaseItemsUtils.getCompoundKeyValue(getDisplayTypeForCollection(schemaId).toString()
                                        , objectId))
                )
        };

        // A refresh needs network access, updateRemote set to true, and either no record, no
        // update time, or an update time outside ±15 minutes of now. For example, an update time
        // 20 minutes in the past or 20 minutes in the future both trigger a request.
        boolean isNeedToUpdate = NetworkUtils.getInstance().isNetworkAvailable() && updateRemote
                && (info[0] == null
                    || (info[0].getUpdateTime() == null)
                    || (new Date().getTime() > info[0].getUpdateTime().getTime() + READ_INFO_CACHE_TIMEOUT)
                    || (new Date().getTime() < info[0].getUpdateTime().getTime() - READ_INFO_CACHE_TIMEOUT));

        if (isNeedToUpdate) {
            RestServiceRequest request = GarnetecServiceClient.getObjectReadInfoRequest(schemaId
                    , new String[]{objectId}
                    , getDisplayTypeForCollection(schemaId));
            // The flag is set before sending, so a callback that runs right away, or on another
            // thread, can clear it before or during the wait below.
            lock[0] = true;
            AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
                @Override
                public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {

                    // The callback holds the same monitor as the waiting caller, so the result is
                    // written before the caller can read it.
                    synchronized (monitor) {

                        if (result.getSuccess()) {
                            try {
                                JsonParser parser = new JsonParser();
                                JsonElement element = parser.parse(result.getResponse());
                                Gson gson = new Gson();
                                List<ObjectViewInfo> infoList = gson.fromJson(element.getAsJsonArray()
                                        , new TypeToken<List<ObjectViewInfo>>() {
                                        }.getType());
                                // Only the first element is used, because the request carries a
                                // single objectId.
                                if (infoList != null && infoList.size() > 0 && infoList.get(0) != null) {
                                    // Keep a recent local "viewed" mark instead of the server value
                                    Boolean isViewed = null;
                                    Date markAsViewedTime = null;
                                    if (info[0] != null) {
                                        markAsViewedTime = info[0].getMarkAsViewedTime();
                                        // The local flag is kept only if it was marked within ±24
                                        // hours. For example, a mark 2 hours ago keeps the local
                                        // viewed value, while one 25 hours ago lets the server
                                        // value win.
                                        if ((markAsViewedTime != null)
                                                && (new Date().getTime() < markAsViewedTime.getTime() + READ_INFO_MARK_AS_VIEWED_CACHE_TIMEOUT)
                                                && (new Date().getTime() > markAsViewedTime.getTime() - READ_INFO_MARK_AS_VIEWED_CACHE_TIMEOUT))
                                            isViewed = info[0].isViewed();
                                    }
                                    ObjectViewInfo updateInfo = infoList.get(0);
                                    updateInfo.setUpdateTime(new Date());
                                    updateInfo.setSchemaId(schemaId);
                                    updateInfo.setDisplayType(getDisplayTypeForCollection(schemaId).toString());
                                    if (isViewed != null) {
                                        updateInfo.setViewed(isViewed);
                                        // The mark time is carried over so the next refresh
                                        // applies the same 24-hour rule.
                                        updateInfo.setMarkAsViewedTime(markAsViewedTime);
                                    }

                                    DataBaseManager.getInstance().addOrUpdate(updateInfo);
                                    // Replaces the local record, so the caller gets the
                                    // server-based object.
                                    info[0] = updateInfo;
                                    notifyObjectViewUpdate(schemaId, objectId);
                                }
                            } catch (Exception e) {
                                GarnetecLogger.logError(TAG, e);
                            }
                        }
                        // Cleared on every path, including a failed request or a parse error, so
                        // the waiting caller always wakes. It then returns the older local record
                        // or a fresh one.
                        lock[0] = false;
                        monitor.notifyAll();
                    }
                }
            });

        } else {
            // No request was sent, so the flag is cleared and the wait below ends at once.
            synchronized (monitor) {
                lock[0] = false;
                monitor.notifyAll();
            }
        }
        // Block until the remote request (if any) has completed
        synchronized (monitor) {
            while (lock[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        // The fallback object is not saved. Its schemaId, objectId and displayType match the key
        // that a later save would use.
        if (info[0] == null) {
            info[0] = new ObjectViewInfo();
            info[0].setSchemaId(schemaId);
            info[0].setObjectId(objectId);
            info[0].setDisplayType(getDisplayTypeForCollection(schemaId).toString());
        }
        return info[0];
    }

    /**
     * Fetches read info for many objects in one request and blocks until the response has been
     * stored. Nothing is returned, and later getViewInfo calls read the stored records.
     */
    public void preloadViewInfo(final String schemaId, @Nonnull final String[] objectIds) {

        // Starts as true because a request is always sent once the early-return checks pass.
        boolean[] lock = {true};
        final Object monitor = new Object();

        // The checks come before any request, so these cases return without blocking.
        if (!isTrackingEnabledForCollection(schemaId)
                || (objectIds.length == 0))
            return;

        RestServiceRequest request = GarnetecServiceClient.getObjectReadInfoRequest(schemaId
                , objectIds
                , getDisplayTypeForCollection(schemaId));
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                synchronized (monitor) {

                    if (result.getSuccess()) {


                        try {
                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(result.getResponse());
                            Gson gson = new Gson();
                            List<ObjectViewInfo> infoList = gson.fromJson(element.getAsJsonArray()
                                    , new TypeToken<List<ObjectViewInfo>>() {
                                    }.getType());
                            if (infoList != null && infoList.size() > 0) {
                                for (ObjectViewInfo info : infoList) {
                                    // Each returned item is matched to its stored record through
                                    // the same compound key that getViewInfo uses, built from the
                                    // item's own objectId.
                                    ObjectViewInfo storedInfo = DataBaseManager.getInstance().getObject(ObjectViewInfo.class
                                            , "compoundKey"
                                            , DataBaseItemsUtils.getCompoundKeyValue(schemaId
                                                    , DataBaseItemsUtils.getCompoundKeyValue(getDisplayTypeForCollection(schemaId).toString()
                                                            , info.getObjectId()))
                                    );
                                    if (storedInfo != null) {

                                        Date markAsViewedTime = storedInfo.getMarkAsViewedTime();
                                        // This is the same ±24-hour rule as in getViewInfo. A
                                        // recent local viewed mark overrides the server's flag for
                                        // that item.
                                        if ((markAsViewedTime != null)
                                                && (new Date().getTime() < markAsViewedTime.getTime() + READ_INFO_MARK_AS_VIEWED_CACHE_TIMEOUT)
                                                && (new Date().getTime() > markAsViewedTime.getTime() - READ_INFO_MARK_AS_VIEWED_CACHE_TIMEOUT)) {
                                            info.setViewed(storedInfo.isViewed());
                                            info.setMarkAsViewedTime(markAsViewedTime);
                                        }
                                    }
                                    info.setUpdateTime(new Date());
                                    info.setSchemaId(schemaId);
                                    info.setDisplayType(getDisplayTypeForCollection(schemaId).toString());
                                }
                                // Writes all items in one batch. Unlike getViewInfo, this sends no
                                // listener notifications.
                                DataBaseManager.getInstance().addOrUpdateRealmItems(infoList);
                            }

                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    }
                    // Cleared whether or not the request succeeded, so the caller is released in
                    // every case.
                    lock[0] = false;
                    monitor.notifyAll();
                }
            }
        });

        synchronized (monitor) {
            while (lock[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * Replaces the whole config map with the "schemas" object from the service parameters entry
     * named "objectViews". If the configuration, the entry or the key is missing, or the JSON
     * fails to parse, the existing map stays unchanged and parse errors are only logged.
     */
    public void updateService() {
        if (!AppConfigurationManager.isInitialized())
            return;
        AppConfiguration configuration = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (configuration != null && configuration.getServicesParams() != null) {
            ServiceParams objectViewsParams = IterableUtils.find(configuration.getServicesParams(), new Predicate<ServiceParams>() {
                @Override
                public boolean evaluate(ServiceParams arg) {
                    // The first entry with a matching name is used, and later entries with the
                    // same name are ignored.
                    return arg.getName().equals(JSON_SERVICE_KEY);
                }
            });
            if (objectViewsParams != null && objectViewsParams.getParamsString() != null && !objectViewsParams.getParamsString().isEmpty()) {
                try {
                    JsonObject source = JsonParser.parseString(objectViewsParams.getParamsString()).getAsJsonObject();
                    if (source.has(JSON_OBJECT_VIEW_CONFIG_KEY)) {
                        JsonElement configEntry = source.get(JSON_OBJECT_VIEW_CONFIG_KEY);
                        if (configEntry != null) {
                            Gson gson = new Gson();
                            Type type = (new TypeToken<HashMap<String, ObjectViewsConfig>>() {
                            }).getType();
                            Map<String, ObjectViewsConfig> config = gson.fromJson(configEntry.toString(), type);
                            setObjectViewsConfigMap(config);
                        }
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }

            }
        }
    }

    /**
     * Showing requires tracking as well, so a schema with tracking disabled never shows, whatever
     * its isShowEnabled value.
     */
    public boolean isShowEnabledForCollection(String schemaId) {

        return isTrackingEnabledForCollection(schemaId)
                && getObjectViewsConfigMap().containsKey(schemaId)
                && getObjectViewsConfigMap().get(schemaId) != null
                && getObjectViewsConfigMap().get(schemaId).isShowEnabled();
    }

    /**
     * False for a schema with no entry in the map. True for a listed schema whose
     * isTrackingEnabled field was left out, because the getter defaults it to true.
     */
    public boolean isTrackingEnabledForCollection(String schemaId) {
        return getObjectViewsConfigMap().containsKey(schemaId)
                && getObjectViewsConfigMap().get(schemaId) != null
                && getObjectViewsConfigMap().get(schemaId).isTrackingEnabled();
    }

    /**
     * Falls back to unique for schemas not in the map. This value becomes part of every storage
     * key, so changing a schema's display type leaves its earlier records under a different key.
     */
    public ObjectViewsConfig.DisplayTypes getDisplayTypeForCollection(String schemaId) {
        return getObjectViewsConfigMap().containsKey(schemaId)
                && getObjectViewsConfigMap().get(schemaId) != null
                ? getObjectViewsConfigMap().get(schemaId).getDisplayType()
                : ObjectViewsConfig.DisplayTypes.unique;
    }

    /**
     * Adding the same listener twice puts it in the queue twice, and it is then called twice for
     * each update.
     */
    public void addObjectViewUpdateListener(@Nonnull String schemaId, @Nonnull String itemId, @Nonnull ObjectViewUpdateListener updateListener) {

        try {
            listenerSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        if (!objectViewUpdateListeners.containsKey(schemaId)) {
            // Creates the inner map and queue in one step when the schema has no listeners yet.
            objectViewUpdateListeners.put(schemaId, new HashMap<String, LinkedBlockingQueue<ObjectViewUpdateListener>>() {{
                //noinspection AnonymousInnerClassMayBeStatic,Convert2Diamond
                put(itemId, new LinkedBlockingQueue<ObjectViewUpdateListener>() {{
                    add(updateListener);
                }});
            }});
        } else if (!objectViewUpdateListeners.get(schemaId).containsKey(itemId)) {
            objectViewUpdateListeners.get(schemaId).put(itemId, new LinkedBlockingQueue<ObjectViewUpdateListener>() {{
                add(updateListener);
            }});
        } else {
            objectViewUpdateListeners.get(schemaId).get(itemId).add(updateListener);
        }

        if (listenerSemaphore.availablePermits() == 0) {
            listenerSemaphore.release();
        }
    }

    /**
     * Removes one occurrence of the listener, then drops its now-empty queue and schema map so the
     * containsKey checks stay meaningful.
     */
    public void removeObjectViewUpdateListener(@Nonnull String schemaId, @Nonnull String itemId, @Nonnull ObjectViewUpdateListener updateListener) {

        try {
            listenerSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        if (objectViewUpdateListeners.containsKey(schemaId)
                && objectViewUpdateListeners.get(schemaId).containsKey(itemId)) {

            objectViewUpdateListeners.get(schemaId).get(itemId).remove(updateListener);
            if (objectViewUpdateListeners.get(schemaId).get(itemId).size() == 0) {
                objectViewUpdateListeners.get(schemaId).remove(itemId);
            }
            if (objectViewUpdateListeners.get(schemaId).size() == 0) {
                objectViewUpdateListeners.remove(schemaId);
            }
        }
        if (listenerSemaphore.availablePermits() == 0) {
            listenerSemaphore.release();
        }
    }

    /**
     * Runs on the thread that triggered the update: the markAsViewed background thread or the
     * request callback thread.
     */
    private void notifyObjectViewUpdate(@Nonnull String schemaId, @Nonnull String itemId) {

        try {
            listenerSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        LinkedBlockingQueue<ObjectViewUpdateListener> listeners = null;
        if (objectViewUpdateListeners.containsKey(schemaId)
                && objectViewUpdateListeners.get(schemaId).containsKey(itemId)) {
            listeners = objectViewUpdateListeners.get(schemaId).get(itemId);
        }
        // The permit is released before the listeners are called. A listener can therefore add or
        // remove listeners without blocking on the same semaphore.
        if (listenerSemaphore.availablePermits() == 0) {
            listenerSemaphore.release();
        }
        if (listeners != null) {
            // LinkedBlockingQueue iteration is weakly consistent, so listeners added or removed
            // during this loop may or may not be called.
            for (ObjectViewUpdateListener listener : listeners) {
                listener.onItemUpdate();
            }
        }
    }

    private Map<String, ObjectViewsConfig> getObjectViewsConfigMap() {
        return objectViewsConfigMap;
    }

    private void setObjectViewsConfigMap(Map<String, ObjectViewsConfig> objectViewsConfigMap) {
        this.objectViewsConfigMap = objectViewsConfigMap;
    }

    public interface ObjectViewUpdateListener {
        void onItemUpdate();
    }

    /**
     * Deserialized by Gson from each entry under "schemas". Missing fields stay null until the
     * first getter call, which stores the default.
     */
    public static class ObjectViewsConfig {

        private Boolean isTrackingEnabled;
        private Boolean isShowEnabled;
        private DisplayTypes displayType;

        /**
         * Defaults to true and stores it, so later calls return the same value without the null
         * check.
         */
        public boolean isTrackingEnabled() {
            if (isTrackingEnabled == null) {
                isTrackingEnabled = true;
            }
            return isTrackingEnabled;
        }

        public void setTrackingEnabled(Boolean trackingEnabled) {
            isTrackingEnabled = trackingEnabled;
        }

        /**
         * Defaults to true. It only matters when tracking is also enabled.
         */
        public boolean isShowEnabled() {
            if (isShowEnabled == null) {
                isShowEnabled = true;
            }
            return isShowEnabled;
        }

        public void setShowEnabled(Boolean showEnabled) {
            isShowEnabled = showEnabled;
        }

        /**
         * Defaults to unique. Its toString value is part of each record's compound key.
         */
        public DisplayTypes getDisplayType() {
            if (displayType == null) {
                displayType = DisplayTypes.unique;
            }
            return displayType;
        }

        public void setDisplayType(DisplayTypes displayType) {
            this.displayType = displayType;
        }

        /**
         * Gson maps enum values by constant name, so the JSON must use exactly "unique" or
         * "nonUnique".
         */
        public enum DisplayTypes {
            unique,
            nonUnique
        }
    }
}
