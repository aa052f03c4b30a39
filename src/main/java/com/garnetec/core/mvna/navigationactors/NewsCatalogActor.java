/*
 * Drives a news catalog screen by supplying the search, group filter and ordering that the base
 * catalog actor turns into queries, and by warming image, rating, comment-count and view-info
 * caches for each loaded batch. When the params carry a banner schema id, it also fetches banner
 * items from that collection with the same group filter and a fixed banner order, and stores them
 * in a tuple the view can read. loadItems sets two flags on each call: whether banners are
 * reloaded and whether their cache is bypassed. The preprocess hooks read those flags, so they
 * must be set before the base load runs. It also supplies the newest item for new-item checks and
 * opens banner deep links on a background thread.
 */
package com.garnetec.core.mvna.navigationactors;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garnetec.core.controls.ShareManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.NewsBannerItem;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.dal.dto.UpdateInfo;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.NewItemReturner;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.garnetec.core.utilities.viewtracking.ObjectViewsBadgesManager;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class NewsCatalogActor extends BaseCatalogActor<NewsCatalogItem> implements NewItemReturner {
    private static final String TAG = NewsCatalogActor.class.getSimpleName();

    /**
     * Returned by getDefaultOrder for the catalog sort; it uses the same list of single-key
     * objects that setBannerOrder parses.
     */
    private static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"publishedAt\":false}, {\"title\":true}]";
    public static final String JSON_BANNER_SCHEMA_ID_KEY = "bannersSchemaId";
    public static final String LOCALIZATION_EMPTY_PLACEHOLDER_TITLE_KEY = "EmptyPlaceholderTitle";

    private static final String BANNER_DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"createdAt\":false}]";

    /**
     * Boxed so that null means not yet computed; isRatingEnabled fills it on first use and keeps
     * it for the actor's lifetime.
     */
    private Boolean ratingEnabled;
    private Boolean favoritesEnabled;
    private ShareManager shareManager;
    private ExecuteOnViewClosure onCollectionLoadClosure;

    private String bannerSchemaId;
    /**
     * Recomputed on every loadItems call and read by both preprocess hooks to decide whether
     * loadBanners runs.
     */
    private boolean preprocessLoadBanners;
    /**
     * Filled from BANNER_DEFAULT_ORDER in initParams and left empty when the params have no banner
     * schema id.
     */
    private ArrayList<FieldOrder> bannerOrder = new ArrayList<>();
    /**
     * Stays null until loadBanners runs for the first time, and is replaced by a new tuple on each
     * banner load.
     */
    private NewsBannerTuple newsBannerTuple;

    private static final String ORDER_SEARCH_RESULT_BY_DATE_KEY = "byPublishDate";

    /**
     * Copies the ignoreCache argument of the latest loadItems call, so banners follow the same
     * cache policy as the items.
     */
    private boolean ignoreBannersCache = false;

    public NewsCatalogActor() {
        super(NewsCatalogItem.class);
    }

    @Override
    protected boolean initParams() {
        // The result only reports whether the base schema loaded. A banner parse failure is
        // logged, and the schema id set just before it stays in place with an empty order.
        boolean isSchemaLoaded = super.initParams();
        if (jsonDictionary.containsKey(JSON_BANNER_SCHEMA_ID_KEY)) {
            try {
                setBannerSchemaId(jsonDictionary.get(JSON_BANNER_SCHEMA_ID_KEY));
                setBannerOrder(BANNER_DEFAULT_ORDER);
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return isSchemaLoaded;
    }

    @Override
    public synchronized void loadItems(boolean withWaitingIndicator, boolean ignoreCache) {
        // For example, a first load (count null or 0) or a load with the indicator runs the
        // closure and reloads banners if a banner schema is set, while a later paging load with
        // count 20 and no indicator skips banners.
        if (withWaitingIndicator || getLoadItemsCount() == null || getLoadItemsCount() == 0) {
            if (onCollectionLoadClosure != null) {
                onCollectionLoadClosure.execute();
            }
            setPreprocessLoadBanners(getBannerSchemaId() != null && !getBannerSchemaId().isEmpty());
        } else {
            setPreprocessLoadBanners(false);
        }
        // Both flags are set before delegating, and the method is synchronized so two concurrent
        // loads cannot mix one call's flags with another call's load.
        setIgnoreBannersCache(ignoreCache);
        super.loadItems(withWaitingIndicator, ignoreCache);
    }

    @Override
    @Nonnull
    protected WhereQuery setWhereCondition(WhereQuery query) {
        // Search words are matched across title, subtitle and description. The group filter is
        // applied whether or not a search is active.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            query.search(new String[]{NewsCatalogItem.TITLE_FIELD, NewsCatalogItem.SUBTITLE_FIELD, NewsCatalogItem.DESCRIPTION_FIELD}, getSearchWorldsArray());
        }
        return getGroupsFilterCondition(query);
    }

    @Override
    @Nonnull
    protected OrderedQuery setOrderByCondition(WhereQuery query) {
        // Without a search the base order is used. With "byPublishDate" (any case), the result is
        // sorted by publish date only, newest first, and the base order is dropped. Otherwise the
        // base order is extended by a descending similarity score that weights a title match 2 and
        // a subtitle or description match 1.
        OrderedQuery orderedQuery = new OrderedQuery(query);
        if (getSearchString() == null || getSearchString().isEmpty()) {
            return super.setOrderByCondition(query);
        } else if (getOrderSearchResults().equalsIgnoreCase(ORDER_SEARCH_RESULT_BY_DATE_KEY)) {
            return orderedQuery.thenByDescending(NewsCatalogItem.PUBLISHED_AT_FIELD);
        } else {
            orderedQuery = super.setOrderByCondition(query).addSimilarityOperation(
                    "desc",
                    new String[]{NewsCatalogItem.TITLE_FIELD, NewsCatalogItem.SUBTITLE_FIELD, NewsCatalogItem.DESCRIPTION_FIELD},
                    new Integer[]{2, 1, 1},
                    getSearchString());
        }
        return orderedQuery;
    }

    @Override
    public void preprocessEmptyCollection() {
        // Banners still load when the query returns nothing, so the banner tuple is refreshed even
        // for an empty catalog.
        if (isPreprocessLoadBanners()) loadBanners();
    }

    @Override
    public List<NewsCatalogItem> preprocessLoadedItems(List<NewsCatalogItem> list) {
        List<String> ids = new LinkedList<>();

        // The display width in pixels sets the size of each image prefetched below.
        WindowManager wm = (WindowManager) GarnetecIoC.resolve(ApplicationLifecycleManager.class).getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        for (NewsCatalogItem item : list) {
            item.getTagTitles();
            // Duplicate ids are collapsed to one while first-seen order is kept, so each batch
            // request below names an item once.
            if (!ids.contains(item.getId())) {
                ids.add(item.getId());
            }
            if (item.getImageFileId() != null && !item.getImageFileId().isEmpty()) {
                Uri imageUri = GarnetecServiceClient.getBackendImageUri(item.getImageFileId(), metrics.widthPixels, null);
                if (imageUri != null) {
                    ImageRequest request = ImageRequest.fromUri(imageUri);
                    // Only the disk cache is filled here, and the caller context is null.
                    Fresco.getImagePipeline().prefetchToDiskCache(request, null);
                }
            }
        }

        // Ratings load only for collections with rating settings and comment counts only where
        // comments are enabled. View info always loads, and the schema's view badges are cleared.
        if (isRatingEnabled()) {
            RatingsManager.getInstance().loadRatings(getSchemaId(), ids.toArray(new String[ids.size()]));
        }
        if (CommentsManager.getInstance().isEnabledForCollectionAndItem(getSchemaId(), null)) {
            CommentsManager.getInstance().preloadCommentsCount(getSchemaId(), ids.toArray(new String[ids.size()]));
        }
        ObjectViewsManager.getInstance().preloadViewInfo(getSchemaId(), ids.toArray(new String[ids.size()]));
        ObjectViewsBadgesManager.getInstance().removeBadgesCount(getSchemaId());
        ids.clear();

        // Banners load after the item caches are warmed. The list itself is returned unchanged.
        if (isPreprocessLoadBanners()) loadBanners();

        return list;
    }

    @Override
    @Nullable
    public NewsCatalogItem getNewItem() {
        List<UpdateInfo> updateInfoList;
        // Update info is fetched with the current ordered query, and a stub carrying only the
        // collection name and the first entry's id is returned. The result is null when there is
        // no query or no entries.
        OrderedQuery order = getOrderedQuery();
        if (order != null) {
            updateInfoList = CollectionManager.getItemsUpdateInfo(getSchemaId(), order);
            if (updateInfoList != null && updateInfoList.size() > 0) {
                NewsCatalogItem item = new NewsCatalogItem();
                item.setCollectionName(getSchemaId());
                item.setId(updateInfoList.get(0).getId());
                return item;
            }
        }
        return null;
    }

    public void navigateToBanner(final NewsBannerItem bannerItem) {
        // Runs off the calling thread; an empty deep link is ignored.
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                if (!bannerItem.getDeepLink().isEmpty())
                    UrlResolver.openUrl(bannerItem.getDeepLink());
            }
        });
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }

    public boolean isRatingEnabled() {
        // Computed once from the rating settings; later changes to those settings are not seen by
        // this actor.
        if (ratingEnabled == null) {
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }
        return ratingEnabled.booleanValue();
    }

    public boolean isFavoritesEnabled() {
        if (favoritesEnabled == null) {
            favoritesEnabled = FavoritesManager.getInstance().isEnabledForCollection(getSchemaId());
        }
        return favoritesEnabled.booleanValue();
    }

    public String getBannerSchemaId() {
        return bannerSchemaId;
    }

    public NewsBannerTuple getNewsBannerTuple() {
        return newsBannerTuple;
    }

    public void setOnCollectionLoadClosure(ExecuteOnViewClosure onCollectionLoadClosure) {
        this.onCollectionLoadClosure = onCollectionLoadClosure;
    }

    public boolean shareable() {
        return MessengerManager.getInstance().isSchemaShareable(getSchemaId());
    }

    public void setShareManager(ShareManager manager) {
        shareManager = manager;
    }

    public ShareManager getShareManager() {
        return shareManager;
    }

    /**
     * Banners share the catalog's group filter but not its search condition, and they use the
     * banner order instead of DEFAULT_ORDER.
     */
    private void loadBanners() {
        Class<NewsBannerItem> tClass = NewsBannerItem.class;

        WhereQuery query = new WhereQuery();
        OrderedQuery order;
        order = setOrderByCondition(getGroupsFilterCondition(query), getBannerOrder());

        CollectionItems collectionItems = CollectionManager.getItems(tClass, getBannerSchemaId(), order, isIgnoreBannersCache());

        setNewsBannerTuple(new NewsBannerTuple(collectionItems.getItems()));
    }

    private void setBannerSchemaId(String schemaId) {
        this.bannerSchemaId = schemaId;
    }

    private void setPreprocessLoadBanners(boolean preprocess) {
        this.preprocessLoadBanners = preprocess;
    }

    private boolean isPreprocessLoadBanners() {
        return preprocessLoadBanners;
    }

    /**
     * For example, BANNER_DEFAULT_ORDER yields FieldOrder("orderIndex", true) and then
     * FieldOrder("createdAt", false). Only the first key of each object is read, and any value
     * other than "true" (any case) means descending. Results are appended to bannerOrder.
     */
    private void setBannerOrder(String orderString) {
        List<JsonObject> fields;

        Gson gson = new Gson();
        fields = gson.fromJson(orderString, new TypeToken<List<JsonObject>>() {
        }.getType());

        for (JsonObject field : fields) {
            Map.Entry<String, JsonElement> orderProp = field.entrySet().iterator().next();
            Boolean ascending = Boolean.parseBoolean(orderProp.getValue().getAsString());
            bannerOrder.add(new FieldOrder(orderProp.getKey(), ascending));
        }
    }

    @Nonnull
    private ArrayList<FieldOrder> getBannerOrder() {
        return this.bannerOrder;
    }

    private void setNewsBannerTuple(NewsBannerTuple tuple) {
        this.newsBannerTuple = tuple;
    }

    /**
     * Inner class that holds the loaded banner list by reference; the view reads it through
     * getNewsBannerTuple.
     */
    public class NewsBannerTuple {
        private List<NewsBannerItem> items;

        public NewsBannerTuple(@Nonnull List<NewsBannerItem> items) {
            setBannerItems(items);
        }

        public List<NewsBannerItem> getBannerItems() {
            return items;
        }

        private void setBannerItems(List<NewsBannerItem> items) {
            this.items = items;
        }
    }

    private void setIgnoreBannersCache(boolean ignoreCache) {
        this.ignoreBannersCache = ignoreCache;
    }

    private boolean isIgnoreBannersCache() {
        return ignoreBannersCache;
    }
}
