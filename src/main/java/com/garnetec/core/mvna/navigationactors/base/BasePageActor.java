/*
 * Loads one database item, named by a schema id and an object id from the actor's JSON parameters,
 * on a background thread and hands it to the view through closures. initParams reads both ids.
 * loadCollectionData fetches the item through CollectionManager, hides it when its group ids deny
 * the current user, then calls the loadRelatedData hook and the loaded closure. The isLoadingData
 * flag is set before the task is submitted and cleared in a finally block, so a second load cannot
 * start while one runs. isActorCollectionDataChanged compares the stored item's updatedAt with the
 * latest update info to tell when a reload is due.
 */
package com.garnetec.core.mvna.navigationactors.base;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.ItemUpdateInfo;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import java.lang.reflect.Method;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BasePageActor<T extends RealmObject & DataBaseItem> extends BaseNavigationActor {
    private static final String TAG = BasePageActor.class.getSimpleName();

    public static final String JSON_SCHEMA_ID_KEY = "schemaId";
    public static final String JSON_OBJECT_ID_KEY = "objectId";

    /**
     * Invoked from the background task after a load that was not denied, once loadRelatedData has
     * run.
     */
    protected ExecuteOnViewClosure onCollectionLoadedClosure;
    /**
     * Invoked on the calling thread when a load starts, before any background work.
     */
    protected ExecuteOnViewClosure onCollectionLoadClosure;
    /**
     * Invoked from the background task when the item's groups deny the current user.
     */
    private ExecuteOnViewClosure onShowForbiddenPlaceholderClosure;

    public BasePageActor(Class<T> type) {
        itemType = type;
    }

    private Class<T> itemType;
    private String schemaId;
    private String objectId;
    private T pageActorItem;

    @Override
    protected boolean initParams() {
        super.initParams();
        // Both keys must be present; if either is missing the ids stay unset and false is
        // returned.
        boolean success = jsonDictionary.containsKey(JSON_SCHEMA_ID_KEY) && jsonDictionary.containsKey(JSON_OBJECT_ID_KEY);
        if (success) {
            setSchemaId(jsonDictionary.get(JSON_SCHEMA_ID_KEY));
            setObjectId(jsonDictionary.get(JSON_OBJECT_ID_KEY));
        } else {
            GarnetecLogger.logError(TAG, "No required parameters");
        }

        return success;
    }

    @Override
    public void reloadCollectionData() {
        // Passes true to bypass the cache, while the no-argument loadCollectionData allows cached
        // data.
        loadCollectionData(true);
    }

    @Override
    protected boolean isActorCollectionDataChanged() {
        // While a load is running the stored item is about to be replaced, so no change is
        // reported.
        if (isLoadingData())
            return false;

        ItemUpdateInfo itemUpdateInfo = CollectionManager.getItemUpdateInfo(getSchemaId(), getObjectId());
        // False whenever no item is held (for example after a denied load), so only a loaded item
        // can trigger a reload.
        return getPageActorItem() != null && itemUpdateInfo != null && !itemUpdateInfo.getUpdatedAt().equals(getPageActorItem().getUpdatedAt());
    }

    public synchronized void loadCollectionData() {
        loadCollectionData(false);
    }

    /**
     * The synchronized check together with the flag makes overlapping calls return at once; the
     * flag is set before submitting so the next caller already sees it.
     */
    public synchronized void loadCollectionData(final boolean ignoreCache) {
        if (isLoadingData())
            return;

        if (null != onCollectionLoadClosure)
            onCollectionLoadClosure.execute();
        setIsLoadingData(true);

        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                try {
                T item = CollectionManager.getItem(itemType, BasePageActor.this.getSchemaId(),
                        BasePageActor.this.getObjectId(), ignoreCache);
                if (item != null) {
                    //forbidden access
                    try {
                        // getGroupIds is found by reflection because T only promises RealmObject
                        // and DataBaseItem; if it is missing or throws, the error is logged and
                        // the item is shown as not forbidden.
                        Method method = itemType.getMethod("getGroupIds");
                        // A null result means the item has no group restriction.
                        String groupIdsJson = method.invoke(item) != null ? method.invoke(item).toString() : null;
                        if (itemForbiddenByGroups(groupIdsJson)) {
                            if (onShowForbiddenPlaceholderClosure != null)
                                onShowForbiddenPlaceholderClosure.execute();
                            // A denied item is cleared and counted as loaded rather than failed;
                            // the early return skips loadRelatedData and the loaded closure, while
                            // the finally block still resets the flag.
                            setPageActorItem(null);
                            setIsLoadingData(false);
                            setActorCollectionDataNotLoaded(false);
                            return;
                        }
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                    setPageActorItem(item);
                    setActorCollectionDataNotLoaded(false);
                } else {
                    // On a miss the previously stored item, if any, is kept, and loadRelatedData
                    // and the loaded closure still run, so both must cope with a stale or null
                    // item.
                    String errorMessage = "Collection item not loaded. schemaId:".concat(BasePageActor.this.getSchemaId())
                            .concat(" objectId:").concat(BasePageActor.this.getObjectId());
                    GarnetecLogger.logError(TAG, errorMessage);
                    setActorCollectionDataNotLoaded(true);
                }

                loadRelatedData();

                if (null != onCollectionLoadedClosure)
                    onCollectionLoadedClosure.execute();
                } finally {
                    // Runs even when the fetch or a closure throws, so a failure cannot leave the
                    // actor stuck in the loading state.
                    setIsLoadingData(false);
                }
            }
        });
    }

    /**
     * Hook run on the background thread after the item is stored and before the loaded closure;
     * does nothing here.
     */
    protected void loadRelatedData() {
    }

    // true if group ids are set and the current user has no access by them
    public static boolean itemForbiddenByGroups(@Nullable String groupIdsJson) {
        // A null or empty string means no restriction, so the item is allowed.
        if (groupIdsJson == null || groupIdsJson.isEmpty())
            return false;
        // Expects a JSON array of strings such as ["g1","g2"]; malformed JSON throws, which
        // loadCollectionData catches and logs.
        List<String> groupList = new Gson().fromJson(groupIdsJson, new TypeToken<List<String>>() {
        }.getType());
        // Only the allowed-groups list is passed; null fills the forbidden-groups argument.
        return !AuthenticationManager.getInstance().checkAccessByGroup(groupList, null);
    }

    public void setSchemaId(@Nonnull String schemaId) {
        this.schemaId = schemaId;
    }

    public void setObjectId(@Nonnull String objectId) {
        this.objectId = objectId;
    }

    @Nonnull
    public String getSchemaId() {
        return schemaId;
    }

    @Nonnull
    public String getObjectId() {
        return objectId;
    }

    @Nullable
    public T getPageActorItem() {
        return pageActorItem;
    }

    public void setPageActorItem(T pageActorItem) {
        this.pageActorItem = pageActorItem;
    }

    public void setOnCollectionLoadedClosure(@Nullable ExecuteOnViewClosure onCollectionLoadedClosure) {
        this.onCollectionLoadedClosure = onCollectionLoadedClosure;
    }

    public void setOnCollectionLoadClosure(ExecuteOnViewClosure onCollectionLoadClosure) {
        this.onCollectionLoadClosure = onCollectionLoadClosure;
    }

    public void setOnShowForbiddenPlaceholderClosure(ExecuteOnViewClosure onShowForbiddenPlaceholderClosure) {
        this.onShowForbiddenPlaceholderClosure = onShowForbiddenPlaceholderClosure;
    }
}
