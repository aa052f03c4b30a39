/*
 * Abstract base for a catalog screen that loads pages of items of type T from the collection named
 * by its schema id. The items are narrowed by search text, tags, a date range, field filters, user
 * groups and favorites. initParams copies the screen's JSON settings into fields. loadItems then
 * runs backgroundLoadItems on a worker, which serializes loads through a one-permit semaphore,
 * builds the query with getOrderedQuery and hands each page to the view through
 * onItemsLoadedClosure. Paging state grows with each page and is cleared on reload, and
 * isActorCollectionDataChanged compares that state with the store.
 */
package com.garnetec.core.mvna.navigationactors.base;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.controls.TagFilter;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.SelectedTagsInfo;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UpdateInfo;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.ConditionValue;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.JsonUtilities;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;

public abstract class BaseCatalogActor<T extends RealmObject & DataBaseItem>
        extends BaseNavigationActor
        implements BackPressedHandler {

    /**
     * Page size used by getLoadItemsCount when infinity scroll is on and no positive count has
     * been set.
     */
    public static final int DEFAULT_INFINITY_SCROLL_LOAD_ITEMS_COUNT = 20;
    public static final String FAVORITES_ONLY_TAG_ID = "fav_only_tag";
    public static final String JSON_FILTERED_TAGS_KEY = "filteredTags";
    public static final String JSON_FILTERED_FIELDS_KEY = "filteredFields";
    public static final String JSON_TAG_GROUP_IDS_KEY = "tagGroupIds";
    public static final String JSON_FAVORITES_ONLY_KEY = "isFavoritesOnly";
    public static final String JSON_SEARCH_ENABLED_KEY = "isSearchEnabled";
    public static final String JSON_INFINITY_SCROLL_ENABLED_KEY = "isInfinityScrollEnabled";
    public static final String JSON_PULL_TO_REFRESH_ENABLED_KEY = "isPullToRefreshEnabled";
    public static final String JSON_TITLE_KEY = "title";
    public static final String JSON_TAGS_ENABLED_KEY = "isTagsEnabled";
    public static final String JSON_SCHEMA_ID_KEY = "schemaId";
    public static final String JSON_SHOW_PRELOADED_ITEMS_KEY = "showPreloadedItems";
    public static final String JSON_ORDER_SEARCH_RESULTS_KEY = "sortSearchResults";
    /**
     * initParams treats a value equal to this string as if the key were absent for filtered tags,
     * tag group ids and filter view options.
     */
    public static final String STRING_EMPTY_ARRAY = "[]";
    private static final String TAG = BaseCatalogActor.class.getSimpleName();
    protected static final String JSON_ORDER_KEY = "order";
    private static final String JSON_FAVORITES_IN_TAGS_KEY = "favoritesInTagsEnabled";
    private static final String JSON_EMPTY_FAVORITES_KEY = "emptyFavorites";
    private static final String JSON_TAGS_FILTER_MODE_KEY = "tagsFilterMode";
    private static final String JSON_PRESELECTED_TAGS_KEY = "preselectedTags";
    private static final String JSON_FILTER_VIEW_OPTIONS_KEY = "filterViewOptions";
    /**
     * Default sort is a single entry, updatedAt descending, so the most recently updated items
     * come first.
     */
    private static final String DEFAULT_ORDER = "[{\"updatedAt\":false}]";
    /**
     * Sort entries applied in list order by setOrderByCondition: the first entry is the primary
     * key and later entries break ties.
     */
    private ArrayList<FieldOrder> order = new ArrayList<>();

    /**
     * Item field that holds tag ids; used both for tag conditions on items and to look up the
     * referenced tag collection.
     */
    private String tagsFieldName = "tagsIds";

    private String schemaId;
    private String searchString;
    /**
     * Page size; null means no paging unless infinity scroll supplies the default (see
     * getLoadItemsCount).
     */
    private Integer loadItemsCount;
    private boolean isSearchEnabled = false;
    protected boolean isInfinityScrollEnabled = true;
    protected boolean isPullToRefreshEnabled = false;
    /**
     * Set once a page comes back empty without a load error; cleared on reload and in
     * onNavigatingTo.
     */
    private boolean allItemsLoaded;
    /**
     * True makes tag filtering require all selected tags (contains); false matches items carrying
     * any of them (containsAny).
     */
    private boolean isTagsFilterModeAll = false;
    private boolean isFavoritesOnly = false;
    private boolean favoritesInTags = false;
    /**
     * Set by setSelectedFilterCustomTags when the favorites tag is chosen; it applies the same
     * restriction as isFavoritesOnly.
     */
    private boolean isFavoritesOnlyByTag = false;
    private boolean refreshImmediatelyOnFavoritesChanged = true;
    private BaseCatalogActor<T>.EmptyFavoritesParams emptyFavoritesParams;

    /**
     * Maps id to updatedAt for every item delivered since the last reload;
     * isActorCollectionDataChanged compares it with current store values.
     */
    private Map<String, String> loadedItemsInfo = new HashMap<>();
    /**
     * Holds each query that returned a non-empty page since the last reload, so the change check
     * asks the store about exactly the loaded pages.
     */
    private LinkedList<OrderedQuery> loadQueries = new LinkedList<>();

    private boolean isTagsEnabled = false;
    /**
     * Contains the tags selected by user.
     **/
    private List<TagItem> selectedFilterTags;
    /**
     * Contains custom tags, for example Favorites.
     **/
    private List<TagItem> selectedFilterCustomTags;
    /**
     * Can be null if tags not in fact uses.
     **/
    private List<String> filteredTags = null;
    /**
     * Tag group ids from settings; getTagsGroupsFilterCondition intersects them with the user's
     * groups to decide which tags are visible.
     */
    private List<String> tagsGroupIds = null;
    /**
     * Tag ids preselected for the user's groups, filled in initParams with duplicates dropped.
     */
    private List<String> preselectedTags = new LinkedList<>();
    /**
     * Maps a field name to its accepted values; each non-empty entry adds a containsAny condition
     * on items.
     */
    private HashMap<String, List<String>> filteredFields = new HashMap<>();

    private ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure;
    private ExecuteOnViewClosure closeKeyboardClosure;
    private ExecuteWithParamOnViewThrowableClosure<CollectionItems<T>> onItemsLoadedClosure;
    private ExecuteOnViewClosure onBackPressedClosure;
    private ExecuteOnViewClosure clearAdapterClosure;

    /**
     * Optional list of items, which are shown instead of loaded ones while no search string is set.
     * If it is null or empty, it has no effect.
     **/
    private List<T> preloadedItems;
    private String toolbarTitle;
    private boolean destroyingView;
    /**
     * Read only through getOrderSearchResults; replaced by the sortSearchResults setting when
     * present.
     */
    private String orderSearchResults = "byRelevance";
    private List<TagItem> availableTags;
    private List<TagItem> preselectedTagItems;
    private List<TagItem> catalogFilterTagItems;
    private ExecuteOnViewClosure showSelectCatalogFilterClosure;
    private List<TagItem> filteredTagItems;
    /**
     * Holds a single fair permit. The outer load step takes it, and the inner load task gives it
     * back as soon as it starts. The next queued load therefore cannot reset paging or cancel work
     * until the previous inner task is running, and waiting loads proceed in arrival order.
     */
    private Semaphore loadItemsSemaphore = new Semaphore(1, true);
    /**
     * True until the first load has decided whether to apply the saved catalog filter or to show
     * the filter picker.
     */
    private boolean firstOpen = true;
    /**
     * Inner task of the latest load; the next load cancels it if it is still running.
     */
    private Future loadDataThreadFuture;
    /**
     * Incremented for every submitted load; a load task whose number is no longer current drops
     * its result.
     */
    private volatile int loadGeneration = 0;
    /**
     * Optional date range, applied to the date field named by the filter view options.
     */
    private TagFilter.FilterByDateItem selectedTagFilterDateItem;
    private TagFilter.TagFilterViewOptions filterViewOptions = null;

    /**
     * Concrete item class passed to CollectionManager so that loaded records are built as T.
     */
    protected Class<T> itemsType;

    public BaseCatalogActor(Class<T> itemsType) {
        this.itemsType = itemsType;
    }

    /**
     * Resets the loading and end-of-list flags so that pages can load again when the screen is
     * revisited.
     */
    @Override
    public void onNavigatingTo() {
        setIsLoadingData(false);
        setAllItemsLoaded(false);
    }

    /**
     * Reads the screen settings from jsonDictionary into fields. Returns true when
     * showPreloadedItems is "true" or when a schemaId key is present; the schemaId case sets true
     * regardless of the other key. Every key is optional, and most parse failures are only logged,
     * leaving the field unchanged.
     */
    @Override
    protected boolean initParams() {
        super.initParams();
        boolean hasLoadedItems = false;
        if (jsonDictionary.containsKey(JSON_SHOW_PRELOADED_ITEMS_KEY)) {
            try {
                // parseBoolean yields true only for "true" in any letter case, so any other text
                // gives false rather than an exception.
                hasLoadedItems = Boolean.parseBoolean(jsonDictionary.get(JSON_SHOW_PRELOADED_ITEMS_KEY));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_SCHEMA_ID_KEY)) {
            try {
                setSchemaId(jsonDictionary.get(JSON_SCHEMA_ID_KEY));
                hasLoadedItems = true;
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_SEARCH_ENABLED_KEY)) {
            try {
                setIsSearchEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_SEARCH_ENABLED_KEY)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_INFINITY_SCROLL_ENABLED_KEY)) {
            try {
                setIsInfinityScrollEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_INFINITY_SCROLL_ENABLED_KEY)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_PULL_TO_REFRESH_ENABLED_KEY)) {
            try {
                setPullToRefreshEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_PULL_TO_REFRESH_ENABLED_KEY)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_ORDER_KEY)) {
            try {
                this.setOrder(jsonDictionary.get(JSON_ORDER_KEY));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        } else {
            // With no order key the default order is used; a malformed order value is only logged,
            // leaving order as it was.
            this.setOrder(getDefaultOrder());
        }

        if (jsonDictionary.containsKey(JSON_TITLE_KEY)) {
            setToolbarTitle(jsonDictionary.get(JSON_TITLE_KEY));
        }

        if (jsonDictionary.containsKey(JSON_FAVORITES_IN_TAGS_KEY)) {
            try {
                this.setFavoritesInTags(Boolean.parseBoolean(jsonDictionary.get(JSON_FAVORITES_IN_TAGS_KEY)));
                // When favorites appear as a tag, the empty-favorites state gets localized text
                // and no button, and immediate refresh on favorite changes is turned off.
                if (this.getFavoritesInTags()) {
                    setRefreshImmediatelyOnFavoritesChanged(false);
                    setEmptyFavoritesParams(new BaseCatalogActor<T>.EmptyFavoritesParams() {
                        {
                            setTitle(LocalizationManager.getClassLocalizedString(TagFilter.class, "EmptyFavoritesTitle"));
                            setText(LocalizationManager.getClassLocalizedString(TagFilter.class, "EmptyFavoritesText"));
                            setButton(null);
                        }
                    });
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_FAVORITES_ONLY_KEY)) {
            try {
                this.setFavoritesOnly(Boolean.parseBoolean(jsonDictionary.get(JSON_FAVORITES_ONLY_KEY)));
                if (this.isFavoritesOnly()) {
                    setRefreshImmediatelyOnFavoritesChanged(false);
                    // This block runs after the favorites-in-tags block, so an emptyFavorites JSON
                    // here replaces the localized defaults set there.
                    if (jsonDictionary.containsKey(JSON_EMPTY_FAVORITES_KEY)) {
                        setEmptyFavoritesParams(new Gson().fromJson(jsonDictionary.get(JSON_EMPTY_FAVORITES_KEY), EmptyFavoritesParams.class));
                    }
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        // Left null when absent or "[]", so getFilterTagsIds and getFilteredTagItems see no
        // configured filter.
        if (jsonDictionary.containsKey(JSON_FILTERED_TAGS_KEY) && !jsonDictionary.get(JSON_FILTERED_TAGS_KEY).equals(STRING_EMPTY_ARRAY)) {
            try {
                this.setFilteredTags(new Gson().fromJson(jsonDictionary.get(JSON_FILTERED_TAGS_KEY),
                        new TypeToken<List<String>>() {
                        }.getType()));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_TAG_GROUP_IDS_KEY) && !jsonDictionary.get(JSON_TAG_GROUP_IDS_KEY).equals(STRING_EMPTY_ARRAY)) {
            try {
                this.setTagsGroupIds(new Gson().fromJson(jsonDictionary.get(JSON_TAG_GROUP_IDS_KEY),
                        new TypeToken<List<String>>() {
                        }.getType()));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_TAGS_ENABLED_KEY)) {
            try {
                this.setTagsEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_TAGS_ENABLED_KEY)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_FILTERED_FIELDS_KEY)) {
            try {
                this.setFilteredFields(new Gson().fromJson(jsonDictionary.get(JSON_FILTERED_FIELDS_KEY),
                        new TypeToken<HashMap<String, List<String>>>() {
                        }.getType()));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_TAGS_FILTER_MODE_KEY)) {
            try {
                // Only "all", in any letter case, selects all-tags mode; any other value selects
                // any-tag mode.
                this.setTagsFilterModeAll(jsonDictionary.get(JSON_TAGS_FILTER_MODE_KEY).equalsIgnoreCase("all"));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_PRESELECTED_TAGS_KEY)) {
            // Maps a group id to tag ids. The user's groups are walked in profile order and their
            // tags merged without duplicates. Example: groups [g1, g2] with {g1:[t1,t2],
            // g2:[t2,t3]} give [t1, t2, t3]. Groups the user is not in contribute nothing.
            HashMap<String, List<String>> preselectedTagsByGroupsList = new Gson().fromJson(jsonDictionary.get(JSON_PRESELECTED_TAGS_KEY),
                    new TypeToken<HashMap<String, List<String>>>() {
                    }.getType());
            UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
            if (userProfileItem != null && userProfileItem.getGroupIdsList() != null && !userProfileItem.getGroupIdsList().isEmpty()) {
                for (String groupId : userProfileItem.getGroupIdsList()) {
                    if (preselectedTagsByGroupsList.containsKey(groupId)) {
                        for (String tagId : preselectedTagsByGroupsList.get(groupId)) {
                            if (!preselectedTags.contains(tagId)) {
                                preselectedTags.add(tagId);
                            }
                        }
                    }
                }
            }
        }

        if (jsonDictionary.containsKey(JSON_ORDER_SEARCH_RESULTS_KEY)) {
            orderSearchResults = jsonDictionary.get(JSON_ORDER_SEARCH_RESULTS_KEY);
        }

        // Absent, "[]" or unparsable view options all fall back to TagFilter's defaults, so
        // filterViewOptions is non-null after this method.
        if (jsonDictionary.containsKey(JSON_FILTER_VIEW_OPTIONS_KEY) && !jsonDictionary.get(JSON_FILTER_VIEW_OPTIONS_KEY).equals(STRING_EMPTY_ARRAY)) {
            try {
                filterViewOptions = new Gson().fromJson(jsonDictionary.get(JSON_FILTER_VIEW_OPTIONS_KEY),
                        new TypeToken<TagFilter.TagFilterViewOptions>() {
                        }.getType());
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
                filterViewOptions = TagFilter.getDefaultFilterViewOptions();
            }
        } else {
            filterViewOptions = TagFilter.getDefaultFilterViewOptions();
        }

        return hasLoadedItems;
    }

    /**
     * While a search string is set, even an empty one, this runs onBackPressedClosure and returns
     * false; when the search string is null it returns true.
     */
    @Override
    public boolean onBackPressed() {
        if (getSearchString() != null) {
            if (onBackPressedClosure != null) {
                onBackPressedClosure.execute();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Hook run on the load worker after a page comes back empty, before the empty result is
     * delivered.
     */
    public void preprocessEmptyCollection() {
    }

    /**
     * Hook run on the load worker for each non-empty page. The list it returns replaces the page's
     * items before delivery, after loadedItemsInfo has already recorded the raw items.
     */
    @SuppressWarnings("SameReturnValue")
    public List<T> preprocessLoadedItems(List<T> items) {
        return items;
    }

    @Override
    public void reloadCollectionData() {
        reloadCollectionData(false);
    }

    /**
     * Clears the view's adapter first so the reloaded first page does not follow stale rows, then
     * reloads from offset zero.
     */
    public void reloadCollectionData(boolean ignoreCache) {
        if (clearAdapterClosure != null) {
            clearAdapterClosure.execute();
        }
        loadItems(true, ignoreCache);
    }

    /**
     * Returns true when the store's current id/updatedAt values for the loaded queries differ from
     * what was delivered. Nothing loaded yet, a load in progress or an empty update list gives
     * false. Example: 40 items were delivered and the store now reports 39, giving true; the same
     * count with one changed updatedAt also gives true. Entries with a null id or updatedAt are
     * skipped.
     */
    @Override
    protected boolean isActorCollectionDataChanged() {
        if (loadedItemsInfo.size() > 0
                && !isLoadingData()) {
            List<UpdateInfo> updateInfos = CollectionManager.getItemsUpdateInfo(getSchemaId(), loadQueries);
            if (updateInfos != null && updateInfos.size() > 0) {
                if (updateInfos.size() != loadedItemsInfo.size()) {
                    return true;
                } else for (UpdateInfo updateInfo : updateInfos) {
                    if (updateInfo.getId() != null && updateInfo.getUpdatedAt() != null) {
                        if (!loadedItemsInfo.containsKey(updateInfo.getId())
                                || !loadedItemsInfo.get(updateInfo.getId()).equals(updateInfo.getUpdatedAt())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Submits the load to a background thread, passing this actor along; synchronized covers only
     * the submission, not the load itself.
     */
    public synchronized void loadItems(final boolean reload) {
        loadItems(reload, false);
    }

    public synchronized void loadItems(final boolean reload, final boolean ignoreCache) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(
                BaseCatalogActor.this,
                new Runnable() {
                    @Override
                    public void run() {
                        backgroundLoadItems(reload, ignoreCache, null, false);
                    }
                });
    }

    /**
     * loadId is copied onto the delivered CollectionItems so the view can tell which request a
     * page answers.
     */
    public synchronized void loadItems(final boolean reload, final boolean ignoreCache, final String loadId) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(
                BaseCatalogActor.this,
                new Runnable() {
                    @Override
                    public void run() {
                        backgroundLoadItems(reload, ignoreCache, loadId, false);
                    }
                });
    }

    /**
     * With ignoreSelectCatalogFilter true, the first-open catalog filter picker is skipped and the
     * load goes ahead directly.
     */
    public synchronized void loadItems(final boolean reload, final boolean ignoreCache, boolean ignoreSelectCatalogFilter) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(
                BaseCatalogActor.this,
                new Runnable() {
                    @Override
                    public void run() {
                        backgroundLoadItems(reload, ignoreCache, null, ignoreSelectCatalogFilter);
                    }
                });
    }

    /**
     * Runs on a worker and works in this order: gate on the catalog filter picker, bump the
     * generation, cancel the previous inner task, reset paging on reload, then submit the inner
     * task that queries and delivers. The permit taken here is given back by the inner task or by
     * the picker return path.
     */
    private void backgroundLoadItems(final boolean reload, final boolean ignoreCache, @Nullable final String loadId, boolean ignoreSelectCatalogFilter) {
        GarnetecLogger.logInfo("GFA DBG", "Acquire load semaphore for:" + this);
        try {
            loadItemsSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        // The picker is considered only on first open, with tags enabled, selection stages
        // configured, no saved catalog filter and no bypass. A saved empty filter is a non-null
        // list, so it counts as already chosen.
        if (ignoreSelectCatalogFilter
                || !isTagsEnabled()
                || !firstOpen
                || getFilterViewOptions().getTagSelectionStages() == null
                || getFilterViewOptions().getTagSelectionStages().isEmpty()
                || getCatalogFilterTagItems() != null) {
            // On first open, a saved non-empty catalog filter becomes the selected tags, which
            // setSelectedFilterTags also stores for this actor.
            if (firstOpen
                    && isTagsEnabled()
                    && getCatalogFilterTagItems() != null
                    && !getCatalogFilterTagItems().isEmpty()) {
                setSelectedFilterTags(getCatalogFilterTagItems());
                firstOpen = false;
            }
        } else {
            firstOpen = false;
            // If no picker closure is set, the load continues as normal even though firstOpen is
            // now false.
            if (showSelectCatalogFilterClosure != null) {
                showSelectCatalogFilterClosure.execute();
                if (loadItemsSemaphore.availablePermits() == 0) {
                    loadItemsSemaphore.release();
                }
                return;
            }
        }

        // Captured before the query runs so that a result finishing after a newer load was
        // submitted is dropped.
        final int generation = ++loadGeneration;
        if (isLoadingData() && loadDataThreadFuture != null && !loadDataThreadFuture.isDone() && !loadDataThreadFuture.isCancelled()) {
            ThreadExecutorManager.getInstance().addCancelingThread(loadDataThreadFuture);
            loadDataThreadFuture.cancel(true);
            loadDataThreadFuture = null;
        }
        // Reload restarts paging at offset zero and forgets loaded ids and queries, so the change
        // check compares only the new pages.
        if (reload) {
            setAllItemsLoaded(false);
            loadedItemCount = 0;
            loadedItemsInfo.clear();
            loadQueries.clear();
            notifyViewDestroyListeners();

        }
        setIsLoadingData(true);
        if (changeSwipeEnabledClosure != null) {
            changeSwipeEnabledClosure.execute(false);
        }
        loadDataThreadFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(
                BaseCatalogActor.this,
                new Runnable() {
                    @Override
                    public void run() {
                        // Lets the next waiting load proceed once this task has started.
                        if (loadItemsSemaphore.availablePermits() == 0) {
                            loadItemsSemaphore.release();
                        }
                        CollectionItems<T> catalogItems = new CollectionItems<>();
                        // Preloaded items are delivered as they are, with no query or paging, only
                        // when a delivery closure exists and no search text is set.
                        if (preloadedItems != null && preloadedItems.size() > 0 && (onItemsLoadedClosure != null) && (getSearchString() == null || getSearchString().isEmpty())) {
                            catalogItems.setItems(preloadedItems);
                            if (onItemsLoadedClosure != null) {
                                try {
                                    catalogItems.setLoadId(loadId);
                                    onItemsLoadedClosure.execute(catalogItems);
                                } catch (Exception e) {
                                    // Delivery failures propagate unless the view is being torn
                                    // down, in which case they are swallowed.
                                    if (!isDestroyingView()) {
                                        throw new RuntimeException(e);
                                    }
                                }
                            }
                            setIsLoadingData(false);
                            return;
                        }
                        // A null query (favorites-only with no favorites) skips the store, and an
                        // empty CollectionItems is delivered.
                        OrderedQuery query = getOrderedQuery();
                        if (query != null) {
                            catalogItems = CollectionManager.getItems(itemsType, getSchemaId(), query, ignoreCache);
                            if (generation != loadGeneration) {
                                return;
                            }
                            // An empty page sets allItemsLoaded unless the store reported a load
                            // error. An empty first page also flags the collection as not loaded.
                            if (catalogItems.getItems() == null || (catalogItems.getItems().size() == 0)) {
                                if (!catalogItems.isLoadError()) {
                                    setAllItemsLoaded(true);
                                }
                                if (loadedItemCount == 0) {
                                    setActorCollectionDataNotLoaded(true);
                                }
                                preprocessEmptyCollection();
                            } else {
                                // Offset for the next page. Example: with a page size of 20, two
                                // full pages give loadedItemCount 40, so the next query is
                                // skip(40).take(20).
                                loadedItemCount += catalogItems.getItems().size();
                                setActorCollectionDataNotLoaded(false);
                                for (DataBaseItem dbi : catalogItems.getItems()) {
                                    if (dbi != null && dbi.getId() != null) {
                                        loadedItemsInfo.put(dbi.getId(), dbi.getUpdatedAt());
                                    } else {
                                        GarnetecLogger.logDebug(TAG, "Null DBI, collectionId:" + getSchemaId());
                                    }
                                }
                                catalogItems.setItems(preprocessLoadedItems(catalogItems.getItems()));
                                loadQueries.add(query);
                            }
                        }
                        if (onItemsLoadedClosure != null) {
                            try {
                                catalogItems.setLoadId(loadId);
                                onItemsLoadedClosure.execute(catalogItems);
                            } catch (Exception e) {
                                if (!isDestroyingView()) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                        if (changeSwipeEnabledClosure != null) {
                            changeSwipeEnabledClosure.execute(true);
                        }
                        setIsLoadingData(false);
                    }
                });
    }

    /**
     * Builds the query in this order: title search, global field/tag/date filter, favorites
     * restriction, paging from loadedItemCount, then sort. Returns null only when the favorites
     * restriction finds no favorites.
     */
    @Nullable
    protected OrderedQuery getOrderedQuery() {
        WhereQuery whereQuery = setWhereCondition(new WhereQuery());
        whereQuery = setFilterCondition(whereQuery);
        whereQuery = setFavoritesOnlyCondition(whereQuery);
        if (whereQuery != null) {
            if (getLoadItemsCount() != null) {
                whereQuery = whereQuery.skip(loadedItemCount).take(getLoadItemsCount());
            }
            return setOrderByCondition(whereQuery);
        }
        return null;
    }

    /**
     * Resolves the configured filteredTags ids to tag records, limited to tag groups visible to
     * the user. The result is cached once it is non-null; the lookup is retried on later calls
     * while the result stays null.
     */
    @Nullable
    public List<TagItem> getFilteredTagItems() {
        if (filteredTagItems == null
                && getFilteredTags() != null
                && getFilteredTags().size() > 0) {
            filteredTagItems = getTagItems(new WhereQuery().in("id", getFilteredTags().toArray(new String[0]))
                    .and(getTagsGroupsFilterCondition()));
        }
        return filteredTagItems;
    }

    /**
     * Resolves the preselected ids once; filterPreselectedTags may later prune this cached list in
     * place.
     */
    @Nullable
    public List<TagItem> getPreselectedTagItems() {
        if (preselectedTagItems == null && !preselectedTags.isEmpty()) {
            preselectedTagItems = getTagItems(new WhereQuery().in("id", preselectedTags.toArray(new String[0])));
        }
        return preselectedTagItems;
    }

    /**
     * Returns null when there is no profile or the profile has no filter saved for this schema. A
     * saved empty filter is cached as an empty list, which the load gate treats as already chosen.
     */
    @Nullable
    public List<TagItem> getCatalogFilterTagItems() {
        if (catalogFilterTagItems == null) {
            UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
            if (userProfileItem == null) {
                return null;
            }

            List<String> selectedCatalogFilter = userProfileItem.getCatalogFilter(getSchemaId());
            if (selectedCatalogFilter != null) {
                if (!selectedCatalogFilter.isEmpty()) {
                    catalogFilterTagItems = getTagItems(new WhereQuery().in("id", selectedCatalogFilter.toArray(new String[0]))
                            .and(getTagsGroupsFilterCondition()));
                } else {
                    catalogFilterTagItems = new LinkedList<>();
                }
            }
        }
        return catalogFilterTagItems;
    }

    public void setCatalogFilterTagItems(final List<TagItem> selectedCatalogFilterTagItems) {
        setCatalogFilterTagItems(selectedCatalogFilterTagItems, true);
    }

    /**
     * Saves the chosen tags as this schema's catalog filter in the user settings, using a copy of
     * the profile that keeps the current id and collection name. On success the choice becomes
     * both the cached filter and the selected tags, and the list reloads. On failure the list
     * reloads with the picker bypassed. showError is passed on to updateUserSettings.
     */
    public void setCatalogFilterTagItems(final List<TagItem> selectedCatalogFilterTagItems, final boolean showError) {
        List<String> tagIds = new LinkedList<>();
        if (selectedCatalogFilterTagItems != null && !selectedCatalogFilterTagItems.isEmpty()) {
            for (TagItem tagItem : selectedCatalogFilterTagItems) {
                tagIds.add(tagItem.getId());
            }
        }
        UserProfileItem currentProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
        final UserProfileItem updatedUserProfileItem = new UserProfileItem();
        updatedUserProfileItem.merge(currentProfileItem);
        updatedUserProfileItem.setCatalogFilter(getSchemaId(), tagIds);

        // Initializes the copy from a one-field map holding its current user settings string,
        // which already includes the changed catalog filter.
        DataBaseItemsUtils.initializeDataBaseItem(updatedUserProfileItem,
                JsonUtilities.toMap("{\"" + UserProfileItem.USER_SETTINGS_FIELD + "\":\"" + updatedUserProfileItem.getUserSettings() + "\"}"));
        updatedUserProfileItem.setId(currentProfileItem.getId());
        updatedUserProfileItem.setCollectionName(currentProfileItem.getCollectionName());
        // An orderIndex of Integer.MAX_VALUE is cleared to null on the copy.
        if (updatedUserProfileItem.getOrderIndex() != null && updatedUserProfileItem.getOrderIndex() == Integer.MAX_VALUE) {
            updatedUserProfileItem.setOrderIndex(null);
        }
        updatedUserProfileItem.clearNameText();
        updatedUserProfileItem.clearBlackList();

        ThreadExecutorManager.getInstance().submitBackgroundThread(this,
                new Runnable() {
                    @Override
                    public void run() {
                        if (UserProfileManager.getInstance().updateUserSettings(
                                new String[]{"catalogFilters", getSchemaId(), "selectedTagIds"},
                                updatedUserProfileItem.getUserSettings("catalogFilters", getSchemaId(), "selectedTagIds"),
                                updatedUserProfileItem,
                                showError)) {
                            catalogFilterTagItems = selectedCatalogFilterTagItems;
                            // Assigned directly, so unlike setSelectedFilterTags no
                            // SelectedTagsInfo record is written here.
                            selectedFilterTags = selectedCatalogFilterTagItems;
                            loadItems(true);
                        } else {
                            loadItems(true, false, true);
                        }
                    }
                });
    }

    /**
     * Looks up tag records referenced through the tags field of this schema's collection; returns
     * null when the store gives no result.
     */
    private List<TagItem> getTagItems(BaseQuery whereQuery) {
        CollectionItems<TagItem> tagItems = CollectionManager.getRefCollectionItems(TagItem.class, getSchemaId(),
                getTagsFieldName(), whereQuery);
        if (tagItems != null) {
            return tagItems.getItems();
        }
        return null;
    }

    /**
     * Adds the tag condition and the date range. Example: selected tags [a, b] give
     * containsAny(tagsIds, [a, b]) in any-tag mode and contains(tagsIds, [a, b]) in all-tags mode.
     * A range with only a start adds field >= start, only an end adds field <= end, and both add
     * both bounds.
     */
    @Nonnull
    private WhereQuery getFilterCondition(WhereQuery whereQuery) {
        String[] filterTagsIds = getFilterTagsIds();
        if (whereQuery == null) {
            whereQuery = new WhereQuery();
        }
        if (filterTagsIds.length != 0) {
            if (!isTagsFilterModeAll()) {
                whereQuery = whereQuery.containsAny(getTagsFieldName(), filterTagsIds);
            } else {
                whereQuery = whereQuery.contains(getTagsFieldName(), filterTagsIds);
            }

        }
        if (getSelectedTagFilterDateItem() != null) {
            if (getSelectedTagFilterDateItem().getDateFrom() != null && getSelectedTagFilterDateItem().getDateTo() == null) {
                whereQuery = whereQuery.and(new WhereQuery().greaterThanOrEqual(getFilterViewOptions().getDateFilterField(), getSelectedTagFilterDateItem().getDateFrom()));
            } else if (getSelectedTagFilterDateItem().getDateTo() != null && getSelectedTagFilterDateItem().getDateFrom() == null) {
                whereQuery = whereQuery.and(new WhereQuery().lessThanOrEqual(getFilterViewOptions().getDateFilterField(), getSelectedTagFilterDateItem().getDateTo()));
            } else if (getSelectedTagFilterDateItem().getDateFrom() != null && getSelectedTagFilterDateItem().getDateTo() != null) {
                whereQuery = whereQuery.and(new WhereQuery().greaterThanOrEqual(getFilterViewOptions().getDateFilterField(), getSelectedTagFilterDateItem().getDateFrom()).and((new WhereQuery().lessThanOrEqual(getFilterViewOptions().getDateFilterField(), getSelectedTagFilterDateItem().getDateTo()))));
            }
        }

        return whereQuery;
    }

    /**
     * Combines the tag/date condition with each filteredFields entry. Example:
     * {"category":["x","y"]} adds containsAny("category", [x, y]); an entry with an empty list
     * adds nothing.
     */
    @Nonnull
    public WhereQuery getFieldFilterCondition(@Nullable WhereQuery whereQuery) {
        if (whereQuery == null) {
            whereQuery = new WhereQuery();
        }
        whereQuery = getFilterCondition(whereQuery);
        if (getFilteredFields() != null && getFilteredFields().size() != 0) {
            for (String fieldName : getFilteredFields().keySet()) {
                String[] filteredFields = getFilteredFields()
                        .get(fieldName)
                        .toArray(new String[getFilteredFields().get(fieldName).size()]);
                if (filteredFields.length != 0) {
                    whereQuery = whereQuery.containsAny(fieldName, filteredFields);
                }
            }
        }

        return whereQuery;
    }

    @Nonnull
    public static WhereQuery getGroupsFilterCondition() {
        return getGroupsFilterCondition(null, null);
    }

    @Nonnull
    public WhereQuery getGroupsFilterCondition(@Nullable WhereQuery whereQuery) {
        return getGroupsFilterCondition(whereQuery, getFilteredFields());
    }

    /**
     * Restricts items by group. If the user has groups, items must share a group with the user or
     * have missing or empty groupIds; otherwise only items with missing or empty groupIds pass. A
     * groupIds key in filteredFields only switches between the combined call and the explicit
     * three-way or. Conditions are added to the given query object, which is then returned.
     */
    @Nonnull
    public static WhereQuery getGroupsFilterCondition(@Nullable WhereQuery whereQuery, HashMap<String, List<String>> filteredFields) {
        if (whereQuery == null) {
            whereQuery = new WhereQuery();
        }
        UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
        if (userProfileItem != null && userProfileItem.getGroupIdsList() != null && !userProfileItem.getGroupIdsList().isEmpty()) {
            if (filteredFields == null || filteredFields.isEmpty() || !filteredFields.containsKey("groupIds")) {
                whereQuery.containsAnyOrNullOrEmpty("groupIds", userProfileItem.getGroupIdsList().toArray());
            } else {
                whereQuery.containsAny("groupIds", userProfileItem.getGroupIdsList().toArray())
                        .or()
                        .notExists("groupIds")
                        .or()
                        .equals("groupIds", ConditionValue.EMPTY_ARRAY);
            }
        } else {
            whereQuery.notExists("groupIds")
                    .or()
                    .equals("groupIds", ConditionValue.EMPTY_ARRAY);
        }
        return whereQuery;
    }

    /**
     * Decides which tags are visible. When the user has groups and tag groups are configured, tags
     * must match their intersection: user [g1, g2] and tag groups [g2, g3] give
     * containsAny(groupIds, [g2]). User groups alone also accept tags without groups; with no user
     * groups only ungrouped tags pass.
     */
    @Nonnull
    public WhereQuery getTagsGroupsFilterCondition() {
        WhereQuery whereQuery = new WhereQuery();

        List<String> tagGroups = new LinkedList<>();
        List<String> fullUserGroups = new LinkedList<>();
        UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
        if (userProfileItem != null && userProfileItem.getGroupIdsList() != null && !userProfileItem.getGroupIdsList().isEmpty()) {
            fullUserGroups.addAll(userProfileItem.getGroupIdsList());
        }
        if (getTagsGroupIds() != null && !getTagsGroupIds().isEmpty()) {
            tagGroups.addAll(getTagsGroupIds());

        }
        if (!fullUserGroups.isEmpty() && !tagGroups.isEmpty()) {
            List<String> intercectionUserAndTagGroups = ListUtils.intersection(fullUserGroups, tagGroups);
            whereQuery.containsAny("groupIds", intercectionUserAndTagGroups.toArray());
        } else if (!fullUserGroups.isEmpty()) {
            whereQuery.containsAnyOrNullOrEmpty("groupIds", fullUserGroups.toArray());
        } else {
            whereQuery.notExists("groupIds")
                    .or()
                    .equals("groupIds", ConditionValue.EMPTY_ARRAY);
        }
        return whereQuery;
    }

    @Nonnull
    protected OrderedQuery setOrderByCondition(WhereQuery whereQuery) {
        return setOrderByCondition(whereQuery, order);
    }

    /**
     * Chains thenBy or thenByDescending for each entry in list order; an empty list yields an
     * unsorted query.
     */
    @Nonnull
    public static OrderedQuery setOrderByCondition(WhereQuery whereQuery, ArrayList<FieldOrder> order) {
        OrderedQuery orderedQuery = new OrderedQuery(whereQuery);
        for (FieldOrder fieldOrder : order) {
            orderedQuery = fieldOrder.getAscending() ? orderedQuery.thenBy(fieldOrder.getFieldName())
                    : orderedQuery.thenByDescending(fieldOrder.getFieldName());
        }
        return orderedQuery;
    }

    /**
     * Replaces the query's global condition with a freshly built field, tag and date condition
     * taken from current state.
     */
    @Nonnull
    protected WhereQuery setFilterCondition(WhereQuery whereQuery) {
        return whereQuery.setGlobalCondition(getFieldFilterCondition(null));
    }

    /**
     * Leaves the query unchanged unless a favorites-only mode applies. With favorites, the global
     * condition also requires id in the favorite ids and, if the field filter has any conditions,
     * a newly built copy of that filter. With no favorites it returns null, so no store query
     * runs.
     */
    @Nullable
    private WhereQuery setFavoritesOnlyCondition(WhereQuery whereQuery) {
        if (!isFavoritesOnly() && !isFavoritesOnlyByTag()) {
            return whereQuery;
        }
        String[] favoriteIds = FavoritesManager.getInstance().getFavoriteItems(getSchemaId());

        WhereQuery fieldCondition = null;
        if (favoriteIds != null && favoriteIds.length > 0) {
            WhereQuery globalFilterQuery = getFieldFilterCondition(null);
            if (!globalFilterQuery.getConditions().isEmpty()) {
                fieldCondition = globalFilterQuery;
            }

            WhereQuery globalCondition = whereQuery.getGlobalCondition();

            if (globalCondition == null) {
                globalCondition = new WhereQuery();
            }
            globalCondition.in("id", favoriteIds);
            globalCondition.and(fieldCondition);
            whereQuery.setGlobalCondition(globalCondition);
        } else {
            return null;
        }
        return whereQuery;
    }

    /**
     * Non-empty search text becomes a like condition on title; null or empty text adds nothing.
     */
    @Nonnull
    protected WhereQuery setWhereCondition(WhereQuery whereQuery) {
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            return whereQuery.like("title", getSearchString());
        }
        return whereQuery;
    }

    /**
     * Chosen tags take precedence over configured ones. A non-empty selection contributes its ids;
     * otherwise the configured filteredTags are used; otherwise the array is empty and no tag
     * condition is added.
     */
    protected String[] getFilterTagsIds() {
        ArrayList<String> filterTagsIds = new ArrayList<>();
        if (filteredTags != null && (getSelectedFilterTags() == null || getSelectedFilterTags().isEmpty())) {
            filterTagsIds.addAll(filteredTags);
        } else if (getSelectedFilterTags() != null && !getSelectedFilterTags().isEmpty()) {
            for (TagItem tagItem : getSelectedFilterTags()) {
                filterTagsIds.add(tagItem.getId());
            }
        }
        return filterTagsIds.toArray(new String[0]);
    }

    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }

    protected String getTagsFieldName() {
        return tagsFieldName;
    }

    protected void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    protected void setIsSearchEnabled(boolean isSearchEnabled) {
        this.isSearchEnabled = isSearchEnabled;
    }

    protected void setIsInfinityScrollEnabled(boolean isInfinityScrollEnabled) {
        this.isInfinityScrollEnabled = isInfinityScrollEnabled;
    }

    private void setIsPullToRefreshEnabled(boolean isPullToRefreshEnabled) {
        this.isPullToRefreshEnabled = isPullToRefreshEnabled;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public boolean isSearchEnabled() {
        return isSearchEnabled;
    }

    public boolean isInfinityScrollEnabled() {
        return isInfinityScrollEnabled;
    }

    public void setLoadItemsCount(@Nullable Integer loadItemsCount) {
        this.loadItemsCount = loadItemsCount;
    }

    public void setOnItemsLoadedClosure(@Nullable ExecuteWithParamOnViewThrowableClosure<CollectionItems<T>> onItemsLoadedClosure) {
        this.onItemsLoadedClosure = onItemsLoadedClosure;
    }

    public void setOnBackPressedClosure(@Nullable ExecuteOnViewClosure onBackPressedClosure) {
        this.onBackPressedClosure = onBackPressedClosure;
    }

    public void setClearAdapterClosure(@Nullable ExecuteOnViewClosure clearAdapterClosure) {
        this.clearAdapterClosure = clearAdapterClosure;
    }

    /**
     * With infinity scroll on, a null or zero count is replaced by 20 and kept. With it off, the
     * stored value is returned, where null means no paging.
     */
    @Nullable
    public Integer getLoadItemsCount() {
        if ((loadItemsCount == null || loadItemsCount == 0) && isInfinityScrollEnabled) {
            loadItemsCount = DEFAULT_INFINITY_SCROLL_LOAD_ITEMS_COUNT;
        }
        return loadItemsCount;
    }

    @Nullable
    public String getSearchString() {
        return searchString;
    }

    /**
     * Splits on single spaces, so consecutive spaces give empty entries: "red  car" gives ["red",
     * "", "car"]. Null or empty search text gives null.
     */
    @Nullable
    public String[] getSearchWorldsArray() {
        if (searchString != null && !searchString.isEmpty()) {
            return searchString.split(" ");
        } else {
            return null;
        }
    }

    public void setSearchString(@Nullable String searchString) {
        this.searchString = searchString;
    }

    public void setToolbarTitle(@Nonnull String title) {
        toolbarTitle = title;
    }

    /**
     * A null title is replaced by an empty string, which is also stored.
     */
    @Nonnull
    public String getToolbarTitle() {
        if (toolbarTitle == null) {
            toolbarTitle = "";
        }
        return toolbarTitle;
    }

    /**
     * Number of items delivered since the last reload; serves as the skip offset of the next page
     * and tells an empty first page apart from the end of the list.
     */
    private int loadedItemCount;

    public void setAllItemsLoaded(boolean allItemsLoaded) {
        this.allItemsLoaded = allItemsLoaded;
    }

    public boolean isAllItemsLoaded() {
        return allItemsLoaded;
    }

    public void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
        isPullToRefreshEnabled = pullToRefreshEnabled;
    }

    public boolean isPullToRefreshEnabled() {
        return isPullToRefreshEnabled;
    }

    public boolean isFavoritesOnly() {
        return isFavoritesOnly;
    }

    public void setFavoritesOnly(boolean favoritesOnly) {
        isFavoritesOnly = favoritesOnly;
    }

    public void setFavoritesInTags(boolean favoritesInTags) {
        this.favoritesInTags = favoritesInTags;
    }

    public boolean getFavoritesInTags() {
        return favoritesInTags;
    }

    public boolean isFavoritesOnlyByTag() {
        return isFavoritesOnlyByTag;
    }

    public void setFavoritesOnlyByTag(boolean favoritesOnlyByTag) {
        isFavoritesOnlyByTag = favoritesOnlyByTag;
    }

    private void setEmptyFavoritesParams(@Nonnull BaseCatalogActor<T>.EmptyFavoritesParams emptyFavoritesParams) {
        this.emptyFavoritesParams = emptyFavoritesParams;
    }

    @Nullable
    public BaseCatalogActor<T>.EmptyFavoritesParams getEmptyFavoritesParams() {
        return emptyFavoritesParams;
    }

    public void setRefreshImmediatelyOnFavoritesChanged(boolean refreshImmediatelyOnFavoritesChanged) {
        this.refreshImmediatelyOnFavoritesChanged = refreshImmediatelyOnFavoritesChanged;
    }

    public boolean isRefreshImmediatelyOnFavoritesChanged() {
        return refreshImmediatelyOnFavoritesChanged;
    }

    /**
     * Caches the configured filtered tags when any exist, otherwise all visible tags. Each call
     * returns a new list, so callers can change it without touching the cache.
     */
    public List<TagItem> getAvailableTags() {
        if (availableTags == null) {
            if (getFilteredTagItems() != null && getFilteredTagItems().size() > 0) {
                availableTags = getFilteredTagItems();
            } else {
                availableTags = getAllTags();
            }
        }
        return new LinkedList<>(availableTags);
    }

    /**
     * Keeps top-level tags and child tags whose parent is in the same fetched list; children of
     * parents outside it are dropped. Example: fetched [A, B(parent A), C(parent X)] gives [A, B].
     */
    @Nonnull
    private List<TagItem> getAllTags() {
        List<TagItem> tagItems = new LinkedList<>();
        CollectionItems<TagItem> items = CollectionManager.getRefCollectionItems(TagItem.class, getSchemaId(),
                getTagsFieldName(), getTagsGroupsFilterCondition());
        if (items != null && items.getItems() != null) {
            for (final TagItem tagItem : items.getItems()) {
                if (tagItem.getParentId() == null || tagItem.getParentId().isEmpty()) {
                    tagItems.add(tagItem);
                } else if (items.getItems().stream().anyMatch(new Predicate<TagItem>() {
                    @Override
                    public boolean test(TagItem tagItemFromList) {
                        return tagItemFromList.getId().equals(tagItem.getParentId());
                    }
                })) {
                    tagItems.add(tagItem);
                }
            }
        }

        return tagItems;
    }

    /**
     * Json must be like:
     * "[{"title":true},{"updatedAt":false}]"
     * {"title":true} - means sort by title ascending ( A -> Z )
     * {"title":false} - means sort by title descending ( Z -> A )
     */
    protected void setOrder(String orderJson) {
        // Appends to the existing entries, so each call adds its entries after those already
        // present.
        order.addAll(generateOrderArray(orderJson));
    }

    /**
     * Only the first key of each JSON object is used. Example:
     * [{"title":true},{"updatedAt":false}] gives title ascending, then updatedAt descending. Any
     * value other than "true", in any letter case, means descending.
     */
    public static ArrayList<FieldOrder> generateOrderArray(String orderJson) {
        ArrayList<FieldOrder> result = new ArrayList<>();
        List<JsonObject> orders = new Gson().fromJson(orderJson, new TypeToken<List<JsonObject>>() {
        }.getType());
        for (JsonObject jo : orders) {
            Map.Entry<String, JsonElement> entry = jo.entrySet().iterator().next();
            Boolean isAscending = Boolean.parseBoolean(entry.getValue().getAsString());
            result.add(new FieldOrder(entry.getKey(), isAscending));
        }
        return result;
    }

    protected ArrayList<FieldOrder> getOrder() {
        return order;
    }

    public boolean isTagsEnabled() {
        return isTagsEnabled;
    }

    protected void setTagsEnabled(boolean tagsEnabled) {
        isTagsEnabled = tagsEnabled;
    }

    private boolean isTagsFilterModeAll() {
        return isTagsFilterModeAll;
    }

    protected void setTagsFilterModeAll(boolean tagsFilterModeAll) {
        isTagsFilterModeAll = tagsFilterModeAll;
    }

    /**
     * A null argument is ignored and the previous selection kept. The selection is held in memory
     * and written in the background to a SelectedTagsInfo record keyed by the actor hash, which
     * getSelectedFilterTags reads back later.
     */
    public void setSelectedFilterTags(@Nullable final List<TagItem> selectedFilterTags) {
        if (selectedFilterTags == null) {
            return;
        }
        this.selectedFilterTags = selectedFilterTags;
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                SelectedTagsInfo selectedTagsInfo = new SelectedTagsInfo();
                selectedTagsInfo.setActorHash(getActorHash());
                selectedTagsInfo.setTagItems(selectedFilterTags);
                DataBaseManager.getInstance().addOrUpdate(selectedTagsInfo);
            }
        });
    }

    /**
     * Resolved once while unset, in this order: the record stored for this actor hash, then the
     * saved catalog filter when tags are enabled, then the preselected tags reduced to those
     * currently available. Stays null if none of these yields a list.
     */
    @Nullable
    public List<TagItem> getSelectedFilterTags() {
        if (selectedFilterTags == null) {
            SelectedTagsInfo selectedTagsInfo = DataBaseManager.getInstance().getObject(SelectedTagsInfo.class,
                    SelectedTagsInfo.REALM_KEY_TITLE, getActorHash());
            if (selectedTagsInfo != null && selectedTagsInfo.getTagItems() != null) {
                selectedFilterTags = new LinkedList<>();
                selectedFilterTags.addAll(selectedTagsInfo.getTagItems());
            } else if (isTagsEnabled() && getCatalogFilterTagItems() != null) {
                selectedFilterTags = getCatalogFilterTagItems();
            } else {
                List<TagItem> selectedPreselectedTags = getPreselectedTagItems();
                if (selectedPreselectedTags != null) {
                    selectedFilterTags = filterPreselectedTags(selectedPreselectedTags);
                }
            }
        }
        return selectedFilterTags;
    }

    /**
     * Removes, in place, every tag of the given list that is not among the accepted available
     * tags, and returns that same list. For grouped tags, only children whose parent header is
     * available are accepted, so a preselected header itself is removed. For ungrouped tags, all
     * available tags are accepted. With no available tags the list is returned unchanged.
     */
    private List<TagItem> filterPreselectedTags(final List<TagItem> preselectedTags) {
        if (preselectedTags.isEmpty()) {
            return preselectedTags;
        }
        List<TagItem> correctGroupPairsTags = new LinkedList<>();
        List<TagItem> availableTags = new LinkedList<>(getAvailableTags());
        if (!availableTags.isEmpty()) {
            if (TagFilter.checkTagsIsGrouped(availableTags)) {
                List<String> idsOfFoundedHeaders = new LinkedList<>();
                for (final TagItem tagItem : availableTags) {
                    if (tagItem.getParentId() != null) {
                        final String parentId = tagItem.getParentId();
                        // Parents already found are remembered so that siblings do not search the
                        // list again.
                        if (idsOfFoundedHeaders.contains(parentId)) {
                            correctGroupPairsTags.add(tagItem);
                            continue;
                        }
                        TagItem foundHeaderElement = IterableUtils.find(availableTags, new org.apache.commons.collections4.Predicate<TagItem>() {
                            @Override
                            public boolean evaluate(TagItem object) {
                                return object.getId().equals(parentId);
                            }
                        });

                        if (foundHeaderElement != null) {
                            idsOfFoundedHeaders.add(foundHeaderElement.getId());
                            correctGroupPairsTags.add(tagItem);
                        }
                    }
                }
            } else {
                correctGroupPairsTags.addAll(availableTags);
            }
            Iterator<TagItem> it = preselectedTags.iterator();
            while (it.hasNext()) {
                final TagItem preselectedTagItem = it.next();
                TagItem foundPreselectedTagItem = IterableUtils.find(correctGroupPairsTags, new org.apache.commons.collections4.Predicate<TagItem>() {
                    @Override
                    public boolean evaluate(TagItem object) {
                        return object.getId().equals(preselectedTagItem.getId());
                    }
                });
                if (foundPreselectedTagItem == null) {
                    it.remove();
                }
            }
        }
        return preselectedTags;
    }

    /**
     * Deletes the stored selections of all actors, so the next getSelectedFilterTags call falls
     * back to the catalog filter or the preselected tags.
     */
    public static void clearSelectedFilterTagsCache() {
        DataBaseManager.getInstance().deleteAll(SelectedTagsInfo.class);
    }

    protected void setFilteredTags(@Nullable List<String> filteredTags) {
        this.filteredTags = filteredTags;
    }

    @Nullable
    private List<String> getFilteredTags() {
        return filteredTags;
    }

    private void setTagsGroupIds(List<String> tagsGroupIds) {
        this.tagsGroupIds = tagsGroupIds;
    }

    @Nullable
    public List<String> getTagsGroupIds() {
        return tagsGroupIds;
    }

    /**
     * Favorites-only-by-tag becomes true only when favorites-in-tags is on and the custom tags
     * include the favorites tag id; any other input turns it off.
     */
    public void setSelectedFilterCustomTags(@Nullable List<TagItem> selectedCustomTags) {
        this.selectedFilterCustomTags = selectedCustomTags;
        if (selectedCustomTags != null && !selectedCustomTags.isEmpty() && getFavoritesInTags()) {
            setFavoritesOnlyByTag(IterableUtils.matchesAny(getSelectedFilterCustomTags(), new org.apache.commons.collections4.Predicate<TagItem>() {
                @Override
                public boolean evaluate(TagItem object) {
                    return object.getId().equals(FAVORITES_ONLY_TAG_ID);
                }
            }));
        } else {
            setFavoritesOnlyByTag(false);
        }
    }

    @Nullable
    public List<TagItem> getSelectedFilterCustomTags() {
        return selectedFilterCustomTags;
    }

    @Nullable
    protected HashMap<String, List<String>> getFilteredFields() {
        return filteredFields;
    }

    private void setFilteredFields(@Nullable HashMap<String, List<String>> filteredFields) {
        this.filteredFields = filteredFields;
    }

    public void setChangeSwipeEnabledClosure(ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure) {
        this.changeSwipeEnabledClosure = changeSwipeEnabledClosure;
    }

    /**
     * Turns off infinity scroll, pull-to-refresh, search and tags. The loader then shows these
     * items instead of querying while no search text is set.
     */
    public void setPreloadedItems(List<T> preloadedItems) {
        this.preloadedItems = preloadedItems;
        setIsInfinityScrollEnabled(false);
        setPullToRefreshEnabled(false);
        setIsSearchEnabled(false);
        setTagsEnabled(false);
    }

    public List<T> getPreloadedItems() {
        return preloadedItems;
    }

    public void setCloseKeyboardClosure(ExecuteOnViewClosure closeKeyboardClosure) {
        this.closeKeyboardClosure = closeKeyboardClosure;
    }

    public ExecuteOnViewClosure getCloseKeyboardClosure() {
        return closeKeyboardClosure;
    }

    public void setDestroyingView(boolean destroyingView) {
        this.destroyingView = destroyingView;
    }

    public boolean isDestroyingView() {
        return destroyingView;
    }

    public String getOrderSearchResults() {
        return orderSearchResults;
    }

    /**
     * Falls back to TagFilter's defaults when unset and stores them.
     */
    public TagFilter.TagFilterViewOptions getFilterViewOptions() {
        if (filterViewOptions == null) {
            filterViewOptions = TagFilter.getDefaultFilterViewOptions();
        }
        return filterViewOptions;
    }

    public void setSelectedTagFilterDateItem(TagFilter.FilterByDateItem selectedTagFilterDateItem) {
        this.selectedTagFilterDateItem = selectedTagFilterDateItem;
    }

    public TagFilter.FilterByDateItem getSelectedTagFilterDateItem() {
        return selectedTagFilterDateItem;
    }

    public void setShowSelectCatalogFilterClosure(ExecuteOnViewClosure showSelectCatalogFilterClosure) {
        this.showSelectCatalogFilterClosure = showSelectCatalogFilterClosure;
    }

    /**
     * Texts for the empty favorites state. initParams builds them in code for favorites-in-tags or
     * parses them from the emptyFavorites JSON for favorites-only.
     */
    public class EmptyFavoritesParams {
        private static final String STRING_NULL_VALUE = "null";

        private String title;
        private String text;
        private String button;

        private Integer actorId;

        /**
         * The literal string "null" is replaced by a real null and stored, so a JSON text holding
         * "null" reads as absent; getText and getButton do the same.
         */
        @Nullable
        public String getTitle() {
            if (title != null && title.equals(STRING_NULL_VALUE)) {
                title = null;
            }
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Nullable
        public String getText() {
            if (text != null && text.equals(STRING_NULL_VALUE)) {
                text = null;
            }
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Nullable
        public String getButton() {
            if (button != null && button.equals(STRING_NULL_VALUE)) {
                button = null;
            }
            return button;
        }

        public void setButton(@Nullable String button) {
            this.button = button;
        }

        @Nullable
        public Integer getActorId() {
            if (actorId != null && actorId.equals(STRING_NULL_VALUE)) {
                actorId = null;
            }
            return actorId;
        }
    }

    /**
     * One sort key, made of a field name and a direction, as built by generateOrderArray.
     */
    public static class FieldOrder {

        private String fieldName;
        private Boolean isAscending;


        public FieldOrder(String fieldName, Boolean isAscending) {
            this.fieldName = fieldName;
            this.isAscending = isAscending;
        }

        public Boolean getAscending() {
            return isAscending;
        }

        public String getFieldName() {
            return fieldName;
        }
    }
}
