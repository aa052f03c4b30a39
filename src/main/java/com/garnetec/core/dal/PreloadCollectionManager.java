package com.garnetec.core.dal;

import com.garnetec.core.configuration.dto.DataCachingStrategy;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.dal.dto.CollectionUpdateInfo;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import io.realm.RealmObject;

/**
 * Keeps the preload collections in the local store up to date: a collection is loaded from
 * objects/{collection}/updates with the server time of its last load, so only the items changed
 * since then come back, and the deleted ones are removed. Loads run one collection at a time per
 * call; readers of a collection that is being loaded wait for it.
 */
class PreloadCollectionManager {
    private static final String TAG = "PreloadCollectionManager";
    /**
     * Names of the collections that are queued or being loaded.
     */
    private static final Set<String> queue = new HashSet<>();

    static void preloadCollections() {
        preloadCollections((ExecuteOnViewClosure) null);
    }

    /**
     * Loads every preload collection in the background, then runs the closure.
     */
    static void preloadCollections(@Nullable final ExecuteOnViewClosure functionOnFinish) {
        preloadCollections(DataSettingsManager.getDataSettings(DataCachingStrategy.preload), false, functionOnFinish);
    }

    /**
     * Loads the given collections in the background; with isUpdateItem a load error is shown
     * without the retry dialog.
     */
    static void preloadCollections(@Nullable List<DataSettings> dataSettings, boolean isUpdateItem) {
        preloadCollections(dataSettings, isUpdateItem, null);
    }

    private static void preloadCollections(@Nullable final List<DataSettings> dataSettings, final boolean isUpdateItem,
                                           @Nullable final ExecuteOnViewClosure functionOnFinish) {
        if (dataSettings == null || dataSettings.isEmpty()) {
            if (functionOnFinish != null) {
                functionOnFinish.execute();
            }
            return;
        }
        // Collections are queued at once, so readers wait for them instead of loading them too.
        final Set<String> queued = new HashSet<>();
        synchronized (queue) {
            for (DataSettings settings : dataSettings) {
                if (queue.add(settings.getCollectionName())) {
                    queued.add(settings.getCollectionName());
                }
            }
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                for (DataSettings settings : dataSettings) {
                    if (!queued.contains(settings.getCollectionName())) {
                        continue;
                    }
                    try {
                        if (settings.getCollectionType() != null) {
                            update(settings.getCollectionType().getObjectType(), settings.getCollectionName(), isUpdateItem);
                        }
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                    } finally {
                        dequeue(settings.getCollectionName());
                    }
                    CollectionManager.notifyCollectionLoaded(settings.getCollectionName());
                }
                if (functionOnFinish != null) {
                    for (DataSettings settings : dataSettings) {
                        if (!queued.contains(settings.getCollectionName())) {
                            waitForPreloadCollection(settings.getCollectionName());
                        }
                    }
                    functionOnFinish.execute();
                }
            }
        });
    }

    static boolean hasCollectionInQueue(@Nonnull String collectionName) {
        synchronized (queue) {
            return queue.contains(collectionName);
        }
    }

    /**
     * Blocks until the collection is no longer queued or being loaded.
     */
    static void waitForPreloadCollection(@Nonnull String collectionName) {
        synchronized (queue) {
            while (queue.contains(collectionName)) {
                try {
                    queue.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                    return;
                }
            }
        }
    }

    /**
     * True when the collection was last loaded longer ago than its cache period, never, or at a
     * time after now (the clock was changed).
     */
    static boolean isCollectionExpired(@Nonnull String collectionName) {
        DataSettings settings = DataSettingsManager.getDataSettings(collectionName);
        if (settings == null) {
            return false;
        }
        long now = new Date().getTime();
        long updateTime = settings.getUpdateTime().getTime();
        return now > updateTime + settings.getCacheValidPeriod() * CollectionManager.ONE_MINUTE_IN_MILLIS
                || now < updateTime;
    }

    /**
     * Loads the collection's changes now when it has expired or when isUpdateSyncCollection asks
     * for it, and returns when they are stored.
     */
    static <T extends RealmObject> void checkExpirationAndUpdate(@Nonnull Class<T> clazz, @Nonnull DataSettings dataSettings,
                                                                 boolean isUpdateSyncCollection) {
        String collectionName = dataSettings.getCollectionName();
        if (!isUpdateSyncCollection && !isCollectionExpired(collectionName)) {
            return;
        }
        synchronized (queue) {
            // Another thread is loading it already: its result is as good as ours.
            if (!queue.add(collectionName)) {
                waitForPreloadCollection(collectionName);
                return;
            }
        }
        try {
            update(clazz, collectionName, isUpdateSyncCollection);
        } finally {
            dequeue(collectionName);
        }
    }

    /**
     * Forgets the queued collections; loads already running finish on their own.
     */
    static void clear() {
        synchronized (queue) {
            queue.clear();
            queue.notifyAll();
        }
    }

    private static void dequeue(@Nonnull String collectionName) {
        synchronized (queue) {
            queue.remove(collectionName);
            queue.notifyAll();
        }
    }

    private static <T extends RealmObject> void update(@Nonnull Class<T> clazz, @Nonnull String collectionName, boolean isUpdateItem) {
        // The one in-memory instance: loadCollection sets the server's updatedAt on it, and it is
        // saved below with that value.
        DataSettings settings = DataSettingsManager.getDataSettings(collectionName);
        if (settings == null) {
            return;
        }
        CollectionUpdateInfo<T> updateInfo = CollectionManager.loadCollection(clazz, settings,
                GarnetecServiceClient.loadCollectionUpdates(collectionName, settings.getUpdatedAt()), isUpdateItem);
        if (updateInfo.isNetworkError()) {
            settings.setLoadError(true);
            DataBaseManager.getInstance().addOrUpdate(settings);
            return;
        }
        CollectionManager.saveCollectionItems(updateInfo);
        settings.setLoadError(false);
        CollectionManager.saveCollection(settings);
        if (!updateInfo.getUpdated().isEmpty() || !updateInfo.getDeleted().isEmpty()) {
            CollectionManager.notifyCollectionUpdate(collectionName);
        }
    }
}
