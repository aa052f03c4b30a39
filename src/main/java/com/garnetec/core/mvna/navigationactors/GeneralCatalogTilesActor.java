/*
 * Drives a catalog screen of tiles. It loads top-level catalog items, or matching items of any
 * level while searching, and configures the screen from its JSON parameters. It then fetches each
 * top-level item's children in one batch and keeps their id-to-updatedAt pairs so later refresh
 * checks can spot changed children. It also builds the event widget's list from the user's
 * confirmed or mandatory event memberships, and opens child pages, deeplinks or a stories browser
 * on a background thread. A single fair permit, loadSecondLevelItemsSemaphore, serializes the
 * parts that touch the shared child-tracking state: the forced reload, the child load and the
 * refresh check. A separate navigationSemaphore drops navigation taps that arrive while another
 * navigation is still in flight.
 */
package com.garnetec.core.mvna.navigationactors;

import androidx.databinding.ObservableField;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.dal.dto.UpdateInfo;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.mvna.interfaces.BaseCatalogNavigation;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamReturnOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class GeneralCatalogTilesActor extends BaseCatalogActor<GeneralCatalogItem> implements BaseCatalogNavigation<GeneralCatalogItem> {


//region Fields
    private static final String TAG = GeneralCatalogTilesActor.class.getSimpleName();
    /**
     * Order used for banner widget children: each entry pairs a field with its ascending flag, so
     * orderIndex ascending, then createdAt descending.
     */
    private static final String BANNER_WIDGET_ORDER = "[{\"orderIndex\":true}, {\"createdAt\":false}]";
    /**
     * Page size for ordinary widget children; the query built in backgroundLoadSecondLevelItems
     * takes one more than this, 21 items.
     */
    public static final int MAX_SECOND_LEVEL_ITEMS_LOAD_COUNT = 20;
    /**
     * Order for the top level and for opened child pages: orderIndex ascending, then title
     * ascending.
     */
    private static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"title\":true}]";

    /**
     * Observable so bound views are notified when setTextColor stores a new resolved color; the
     * raw configured string is kept separately in textColorForBackground.
     */
    private ObservableField<Integer> textColor = new ObservableField<>();
    private String textColorForBackground;
    private String backgroundImageFileId;
    private String statusBarBackgroundColor;
    private String backgroundColor;
    private Header header;
    private boolean sliderEnabled = true;
    private boolean largeText = false;
    /**
     * Set by the view; onBackPressed hands the back press to it and returns its answer.
     */
    private ExecuteWithParamReturnOnViewClosure<Boolean, Object> onSearchModeBackPressedClosure;
    /**
     * Remembered from the last loadItems call and reused by the child batch load, the event
     * membership lookups and the event queries.
     */
    private boolean ignoreCacheOnLoadSecondLevel;

    private static final String JSON_IS_SLIDER_ENABLED_KEY = "isSliderEnabled";
    private static final String JSON_LARGE_TEXT_MODE_KEY = "largeText";
    private static final String JSON_BACKGROUND_IMAGE_KEY = "backgroundImageFileId";
    private static final String JSON_TEXT_COLOR_KEY = "textColor";
    private static final String JSON_BACKGROUND_COLOR_KEY = "backgroundColor";
    private static final String JSON_STATUS_BAR_BACKGROUND_COLOR_KEY = "statusbarBackgroundColor";
    private static final String JSON_HEADER_KEY = "header";
    /**
     * Child item id mapped to its updatedAt as last loaded; isActorCollectionDataChanged compares
     * this against fresh update info. Only a forced loadItems clears it.
     */
    private Map<String, String> loadedSecondLevelItemsInfo = new HashMap<>();
    /**
     * True while the child tracking map and query list are being rebuilt, so the refresh check
     * skips them mid-change.
     */
    private boolean changingSecondLevelItems;
    /**
     * The batch of child queries from the last child load, replayed by
     * isActorCollectionDataChanged to fetch update info for the same children.
     */
    private LinkedList<BaseQuery> loadSecondLevelQueries = new LinkedList<>();
    /**
     * One fair permit guarding loadedSecondLevelItemsInfo and loadSecondLevelQueries across the
     * forced reload, the child load and the refresh check.
     */
    private Semaphore loadSecondLevelItemsSemaphore = new Semaphore(1, true);
    /**
     * Run on every refresh check in which the base class reports no change, whether or not
     * children were compared.
     */
    private ExecuteOnViewClosure updateWidgetItemsClosure;
    public static final String LOCALIZATION_ALL_KEY = "All";
    public static final String LOCALIZATION_SHOW_ALL_KEY = "ShowAll";
    public static final String LOCALIZATION_BANNER_WIDGET_OPEN_BUTTON_KEY = "BannerWidget.OpenButton";
    public static final String LOCALIZATION_EVENT_WIDGET_OPEN_BUTTON_KEY = "EventWidget.OpenButton";
    public static final String LOCALIZATION_EVENT_WIDGET_PLACEHOLDER_HINT_KEY = "EventWidget.Hint";
    public static final String LOCALIZATION_EVENT_WIDGET_PLACEHOLDER_BUTTON_KEY = "EventWidget.SelectButton";


//endregion

//region Constructor
    public GeneralCatalogTilesActor() {
        // Binds the base catalog actor to GeneralCatalogItem as its item type.
        super(GeneralCatalogItem.class);
    }

//endregion

//region Override BaseCatalogActor

    @Override
    protected boolean initParams() {
        // Base parameters are read first, so the fixed settings at the end of this method override
        // anything the base derived from the same JSON.
        boolean init = super.initParams();
        // Each optional key is parsed in its own try block, so one bad value is logged and skipped
        // without stopping the keys after it.
        if (jsonDictionary.containsKey(JSON_IS_SLIDER_ENABLED_KEY)) {
            try {
                // Boolean.parseBoolean yields true only for "true" in any case; any other text,
                // such as "yes", turns the slider off.
                setSliderEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_IS_SLIDER_ENABLED_KEY)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if(jsonDictionary.containsKey(JSON_LARGE_TEXT_MODE_KEY)){
            try {
                largeText = Boolean.parseBoolean(jsonDictionary.get(JSON_LARGE_TEXT_MODE_KEY));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if(jsonDictionary.containsKey(JSON_BACKGROUND_IMAGE_KEY)){
            try {
                setBackgroundImageFileId(jsonDictionary.get(JSON_BACKGROUND_IMAGE_KEY));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if(jsonDictionary.containsKey(JSON_TEXT_COLOR_KEY)){
            try {
                setTextColorForBackground(jsonDictionary.get(JSON_TEXT_COLOR_KEY));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if(jsonDictionary.containsKey(JSON_BACKGROUND_COLOR_KEY)){
            try {
                setBackgroundColor(jsonDictionary.get(JSON_BACKGROUND_COLOR_KEY));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if(jsonDictionary.containsKey(JSON_STATUS_BAR_BACKGROUND_COLOR_KEY)){
            try {
                setStatusBarBackgroundColor(jsonDictionary.get(JSON_STATUS_BAR_BACKGROUND_COLOR_KEY));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if(jsonDictionary.containsKey(JSON_HEADER_KEY)){
            try {
                Gson gson = new Gson();
                // The header value is a nested JSON string parsed into Header; Gson keeps Header's
                // field defaults for keys the JSON omits.
                setHeader(gson.fromJson(jsonDictionary.get(JSON_HEADER_KEY), new TypeToken<Header>(){}.getType()));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }


        // These settings are fixed for this screen whatever the JSON says: default order, no tag
        // filter, all items rather than favorites, paging off and pull-to-refresh on.
        setOrder(DEFAULT_ORDER);
        setFilteredTags(null);
        setFavoritesOnly(false);
        setIsInfinityScrollEnabled(false);
        setPullToRefreshEnabled(true);
        return init;
    }

    @Override
    protected boolean isActorCollectionDataChanged() {
        // Compares children only when the base class sees no change in the top-level collection; a
        // base change is returned as is.
        boolean isDataChanged =  super.isActorCollectionDataChanged();
        if(!isDataChanged){

            boolean changed = false;
            boolean acquired = false;
            // Skipped when nothing has been loaded yet, while a load runs, or while the tracking
            // data is being rebuilt.
            if(loadedSecondLevelItemsInfo.size() > 0 && !isLoadingData() && !isChangingSecondLevelItems()) {
                // check second level items for updates
                try {
                    loadSecondLevelItemsSemaphore.acquire();
                    acquired = true;
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }

                // Re-runs the stored child queries as a single batch and asks for each result's id
                // and updatedAt.
                List<UpdateInfo> collectionBatchItemsUpdateInfo = CollectionManager.getBatchItemsUpdateInfo(getSchemaId(), loadSecondLevelQueries);
                if(collectionBatchItemsUpdateInfo != null && collectionBatchItemsUpdateInfo.size() > 0){
                    // A different count means children were added or removed; for example 12
                    // stored entries against 11 fresh ones counts as changed without comparing
                    // timestamps.
                    if(collectionBatchItemsUpdateInfo.size() != loadedSecondLevelItemsInfo.size()){
                        changed = true;
                        // Releasing only when this check holds the permit, and clearing the
                        // flag, keeps the release below from running again.
                        if(acquired && loadSecondLevelItemsSemaphore.availablePermits() == 0) {
                            loadSecondLevelItemsSemaphore.release();
                            acquired = false;
                        }
                    }
                    else {
                        // With equal counts, any entry whose id is unknown or whose updatedAt
                        // differs marks a change; for example a stored a at t1 against a fresh a
                        // at t2. Entries with a null id or timestamp are ignored.
                        for (UpdateInfo item : collectionBatchItemsUpdateInfo) {
                            if(item.getId() != null && item.getUpdatedAt() != null
                                    && (!loadedSecondLevelItemsInfo.containsKey(item.getId())
                                    || !loadedSecondLevelItemsInfo.get(item.getId()).equals(item.getUpdatedAt()))) {
                                changed = true;
                            }
                        }
                    }
                }
            }

            if(updateWidgetItemsClosure != null) {
                updateWidgetItemsClosure.execute();
            }

            // Gives the permit back only if this call took it and it is still held, which matches
            // the earlier release in the count branch.
            if(acquired && loadSecondLevelItemsSemaphore.availablePermits() == 0 ) {
                loadSecondLevelItemsSemaphore.release();
            }
            // When the base reported no change, the answer comes only from the child comparison,
            // so an empty or null update list reads as unchanged.
            isDataChanged = changed;
        }
        return isDataChanged;
    }

    @Override
    public synchronized void loadItems(boolean force, boolean ignoreCacheOnLoadSecondLevel) {
        // A forced load drops all child tracking under the permit, so the next refresh check has
        // nothing stale to compare until children are loaded again.
        if(force){
            try {
                loadSecondLevelItemsSemaphore.acquire();
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
            }
            setChangingSecondLevelItems(true);
            loadedSecondLevelItemsInfo.clear();
            loadSecondLevelQueries.clear();
            setChangingSecondLevelItems(false);
            if(loadSecondLevelItemsSemaphore.availablePermits() == 0 ) {
                loadSecondLevelItemsSemaphore.release();
            }
        }
        // Stored before the base load so that child and event loads triggered by it see the same
        // cache choice.
        this.ignoreCacheOnLoadSecondLevel = ignoreCacheOnLoadSecondLevel;
        super.loadItems(force, ignoreCacheOnLoadSecondLevel);
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery query) {
        WhereQuery whereQuery;
        // While searching, the base filter applies and items of every level can match; otherwise
        // only items without a parentId, that is top-level tiles, are kept.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            return super.setFilterCondition(query);
        } else {
            whereQuery = new WhereQuery()
                    .notExists("parentId");
        }

        // The field filters are applied to the same condition object before it becomes the query's
        // global condition.
        getFieldFilterCondition(whereQuery);

        return query.setGlobalCondition(whereQuery);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery query) {
        // Search words are matched against title, subtitle and description; group filtering
        // applies whether or not a search string is set.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            query.search(new String[]{GeneralCatalogItem.TITLE_FIELD, GeneralCatalogItem.SUBTITLE_FIELD, GeneralCatalogItem.DESCRIPTION_FIELD}, getSearchWorldsArray());
        }
        return getGroupsFilterCondition(query);
    }

    @Nonnull
    @Override
    public OrderedQuery setOrderByCondition(WhereQuery query) {
        OrderedQuery orderedQuery = new OrderedQuery(query);
        // Fields are chained in list order, so with DEFAULT_ORDER items sort by orderIndex and
        // ties by title.
        for (FieldOrder order : getOrder()) {
            if (order.getAscending()) {
                orderedQuery = orderedQuery.thenBy(order.getFieldName());
            } else {
                orderedQuery = orderedQuery.thenByDescending(order.getFieldName());
            }
        }
        // While searching, a similarity sort is added after the configured fields, weighting title
        // twice as much as subtitle and description.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            orderedQuery = orderedQuery.addSimilarityOperation("desc",
                    new String[]{GeneralCatalogItem.TITLE_FIELD, GeneralCatalogItem.SUBTITLE_FIELD, GeneralCatalogItem.DESCRIPTION_FIELD},
                    new Integer[]{2, 1, 1}, getSearchString());
        }

        return orderedQuery;
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }

    @Override
    public boolean onBackPressed() {
        // With no closure set the press is not consumed; the closure always receives an empty
        // string.
        if (onSearchModeBackPressedClosure != null) {
            return onSearchModeBackPressedClosure.execute("").booleanValue();
        }
        return false;
    }

    @Override
    public void navigate(NavigationController navigationController, final GeneralCatalogItem item) {
        // Uses the item's deeplink when it has one.
        navigate(navigationController, item, false);
    }
    //endregion

//region Public methods

    public String getStatusBarBackgroundColor() {
        return statusBarBackgroundColor;
    }

    /**
     * Work runs on a background thread tied to this actor. The permit is held until 300 ms after
     * the URL is opened or the page is pushed, so repeated taps in that window return early.
     */
    public void navigate(final NavigationController navigationController, final GeneralCatalogItem item, final boolean ignoreDeeplink) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {

            @Override
            public void run() {
                // A failed tryAcquire means another navigation is in progress; this tap is dropped
                // without closing the keyboard.
                if (!navigationSemaphore.tryAcquire()) {
                    return;
                }

                if (getCloseKeyboardClosure() != null) {
                    getCloseKeyboardClosure().execute();
                }

                // A non-empty deeplink wins over the child page unless ignoreDeeplink is set.
                if (!ignoreDeeplink && item.getDeeplink() != null && !item.getDeeplink().isEmpty()) {
                    UrlResolver.openUrl(item.getDeeplink());
                    // A one-shot Timer frees the permit after 300 ms and cancels itself, ending
                    // its thread.
                    final Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (navigationSemaphore.availablePermits() == 0) {
                                navigationSemaphore.release();
                            }
                            timer.cancel();
                        }
                    };
                    timer.schedule(timerTask, 300);
                } else {
                    final JsonObject configurationParamsJson = new JsonObject();
                    // The opened page is told which item to show, the collection that item belongs
                    // to, and to order its children with DEFAULT_ORDER.
                    configurationParamsJson.addProperty("objectId", item.getId());
                    configurationParamsJson.addProperty("schemaId", item.getCollectionName());
                    configurationParamsJson.addProperty("order", DEFAULT_ORDER);

                    BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                        setName("GeneralCatalogPageActor");
                        setParamsString(configurationParamsJson.toString());
                    }});
                    navigationController.navigateTo(navigationActor);

                    final Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (navigationSemaphore.availablePermits() == 0) {
                                navigationSemaphore.release();
                            }
                            timer.cancel();
                        }
                    };
                    timer.schedule(timerTask, 300);
                }
            }
        });
    }

    /**
     * Unlike navigate, this closes the keyboard before checking the permit and takes the permit
     * only when the item has a deeplink; without one it only closes the keyboard.
     */
    public void navigateToDeeplink(final GeneralCatalogItem item) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {

            @Override
            public void run() {

                if (getCloseKeyboardClosure() != null) {
                    getCloseKeyboardClosure().execute();
                }

                if (item.getDeeplink() != null && !item.getDeeplink().isEmpty()) {
                    if (!navigationSemaphore.tryAcquire()) {
                        return;
                    }
                    UrlResolver.openUrl(item.getDeeplink());
                    final Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (navigationSemaphore.availablePermits() == 0) {
                                navigationSemaphore.release();
                            }
                            timer.cancel();
                        }
                    };
                    timer.schedule(timerTask, 300);
                }
            }
        });
    }

    /**
     * Opens the stories URL in a browser actor with toolbar hidden and session info shared.
     */
    public void navigateToStories(final NavigationController navigationController, final String url) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {

            @Override
            public void run() {
                if (!navigationSemaphore.tryAcquire()) {
                    return;
                }

                if (getCloseKeyboardClosure() != null) {
                    getCloseKeyboardClosure().execute();
                }

                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("shareSessionInfo", true);
                configurationParamsJson.addProperty("hideToolbar", true);
                configurationParamsJson.addProperty("url", url);

                BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName("WebBrowserActor");
                    setParamsString(configurationParamsJson.toString());
                }});

                // When hosted by a bottom navigation actor with its own controller, the browser is
                // pushed there instead of on the given controller.
                if (getParent() instanceof BottomNavigationActor && getParent().getNavigationController() != null) {
                    getParent().getNavigationController().navigateTo(navigationActor);
                } else {
                    navigationController.navigateTo(navigationActor);
                }

                // Here the permit is freed as soon as the push returns, with no 300 ms delay.
                if (navigationSemaphore.availablePermits() == 0) {
                    navigationSemaphore.release();
                }
            }
        });
    }

    /**
     * Blocks the calling thread until the background load finishes and returns the children keyed
     * by parent id. A parent whose child query returned nothing has no key.
     */
    public HashMap<String, List<GeneralCatalogItem>> loadSecondLevelItems(final List<GeneralCatalogItem> items) {
        final HashMap<String, List<GeneralCatalogItem>> result = new HashMap<>();
        // The flag is rechecked in the wait loop, so a notify that fires before the caller starts
        // waiting is not missed and spurious wakeups keep waiting.
        final boolean [] awaitMonitor = { true };
        final Object monitor = new Object();
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                synchronized (monitor) {
                    try {
                        result.putAll(backgroundLoadSecondLevelItems(items));
                    } finally {
                        // Cleared in finally so the waiting caller is released even if the load
                        // throws; the map then holds whatever was put before the failure.
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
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
        }
        return result;
    }

    @Nonnull
    public List<EventCatalogItem> loadEventWidgetSecondLevelItems(final String groupId) {
        List<EventCatalogItem> subItems = new LinkedList<>();
        GarnetecLogger.logInfo("GCTA_EV_DBG", "Start get user events ids");
        HashMap<String, EventMemberships> userEventsIdsAndMemberships = EventMembershipsManager.
                getInstance().getUserEventsIdsAndMemberships(groupId, null, true, null, ignoreCacheOnLoadSecondLevel);
        GarnetecLogger.logInfo("GCTA_EV_DBG", "End get user events ids");
        if (!userEventsIdsAndMemberships.isEmpty()) {

            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            Calendar c = Calendar.getInstance();
            c.setTimeZone(timeZone);

            Date currentDate = new Date();
            c.setTime(currentDate);
            // The cutoff is one week before now in UTC; for example, run on the 10th it is the
            // same time on the 3rd.
            c.add(Calendar.DATE, -7);
            Date currentDateMinusWeek = c.getTime();

            // An event passes if it has no end and began on or after the cutoff, or if it has an
            // end on or after the cutoff.
            WhereQuery endDateFilterQuery = new WhereQuery()
                    .notExists(EventCatalogItem.END_AT_FIELD)
                    .greaterThanOrEqual(EventCatalogItem.BEGIN_AT_FIELD, currentDateMinusWeek)
                    .or().exists(EventCatalogItem.END_AT_FIELD)
                    .greaterThanOrEqual(EventCatalogItem.END_AT_FIELD, currentDateMinusWeek);


            // Only events the user has a membership for, with a start time, not cancelled, and
            // within the date window, sorted by start time.
            WhereQuery whereQuery = new WhereQuery().in("id", userEventsIdsAndMemberships.keySet().toArray(new String[userEventsIdsAndMemberships.size()]))
                    .exists("beginAt")
                    .notEquals("isCanceled", true)
                    .and(endDateFilterQuery);

            OrderedQuery query = whereQuery.orderBy(EventCatalogItem.BEGIN_AT_FIELD);
            GarnetecLogger.logInfo("GCTA_EV_DBG", "Start get user events");
            CollectionItems<EventCatalogItem> events = CollectionManager.getItems(EventCatalogItem.class, groupId, query, ignoreCacheOnLoadSecondLevel);
            GarnetecLogger.logInfo("GCTA_EV_DBG", "End get user events");
            if (events.getItems() != null && !events.getItems().isEmpty()) {
                int currentEvent = events.getItems().size();
                GarnetecLogger.logInfo("GCTA_EV_DBG", "Start filter user events");
                for (int index = 0; index < events.getItems().size(); index++) {
                    EventCatalogItem event = events.getItems().get(index);
                    EventMemberships eventMembership = userEventsIdsAndMemberships.get(event.getId());
                    // Only confirmed or mandatory memberships are kept; other statuses, or events
                    // with no membership entry, are dropped.
                    if (eventMembership != null &&
                            (eventMembership.getStatusType() == EventMemberships.StatusType.confirmed ||
                                    eventMembership.getStatusType() == EventMemberships.StatusType.mandatory)) {
                        subItems.add(event);
                        if ((event.getEndAt() == null || event.getEndAt().getTime() >= new Date().getTime())
                                && (event.getEndAt() != null
                                || DateUtils.isCurrentDayOrAfter(new DateTime(event.getBeginAt()).toDateTime(DateTimeZone.UTC)))
                                && event.getBeginAt().getTime() > new Date().getTime() && currentEvent > index) {
                            currentEvent = index;
                        }
                    }
                }
                GarnetecLogger.logInfo("GCTA_EV_DBG", "End filter user events");

                GarnetecLogger.logInfo("GCTA_EV_DBG", "Start get events areas");
                // Area ids of the kept events are gathered so all their areas come back in one
                // reference query.
                List<String> areaIdsList = new LinkedList<>();
                for (EventCatalogItem item : subItems) {
                    if (item.getAreaId() != null && !item.getAreaId().isEmpty()) {
                        areaIdsList.add(item.getAreaId());
                    }
                }
                WhereQuery areasQuery = new WhereQuery().in("id", areaIdsList.toArray(new String[areaIdsList.size()]));
                CollectionItems<AreaCatalogItem> areas = CollectionManager.getRefCollectionItems(AreaCatalogItem.class, groupId,
                        "areaId", areasQuery);
                GarnetecLogger.logInfo("GCTA_EV_DBG", "End get events areas");

                List<String> subItemsIdsList = new LinkedList<>();
                for (final EventCatalogItem eventCatalogItem : subItems) {
                    if (eventCatalogItem.getAreaId() != null && !eventCatalogItem.getAreaId().isEmpty()
                            && areas != null && areas.getItems() != null && !areas.getItems().isEmpty()) {

                        // Each event gets the fetched area with its areaId; if none matches, the
                        // event keeps no area.
                        AreaCatalogItem area = IterableUtils.find(areas.getItems(), new Predicate<AreaCatalogItem>() {
                            @Override
                            public boolean evaluate(AreaCatalogItem object) {
                                return object.getId().equals(eventCatalogItem.getAreaId());
                            }
                        });
                        if (area != null) {
                            eventCatalogItem.setArea(area);
                        }

                    }
                    // Runs for every kept event, whether or not an area was attached.
                    eventCatalogItem.generateEventTimeAndArea(false);

                    // Events with no tiles are queued for the participant lookup, each id once;
                    // events with tiles get an empty speaker list instead.
                    if (eventCatalogItem.getEventTiles().isEmpty()) {
                        if (!subItemsIdsList.contains(eventCatalogItem.getId())) {
                            subItemsIdsList.add(eventCatalogItem.getId());
                        }
                    } else {
                        eventCatalogItem.setSpeakersProfiles(new LinkedList<>());
                    }
                }

                if (!subItemsIdsList.isEmpty()) {
                    GarnetecLogger.logInfo("GCTA_EV_DBG", "Start load events speakers");
                    List<Integer> speakersIds = EventMembershipsManager.getInstance().getParticipantsIdsList(
                            groupId, subItemsIdsList, ignoreCacheOnLoadSecondLevel);
                    // User activity for the returned participants is requested only when the
                    // activity indicator is enabled and the list is not empty.
                    if (!speakersIds.isEmpty() && UserProfileManager.getInstance().isActivityIndicatorEnabled()) {
                        UserProfileManager.getInstance().getUsersActivity(speakersIds);
                    }
                    GarnetecLogger.logInfo("GCTA_EV_DBG", "End load events speakers");
                }
            }
        }
        return subItems;
    }

    public void setSliderEnabled(boolean sliderEnabled) {
        this.sliderEnabled = sliderEnabled;
    }

    public boolean IsSliderEnabled() {
        return sliderEnabled;
    }

    public void setOnSearchModeBackPressedClosure(@Nullable ExecuteWithParamReturnOnViewClosure closure) {
        onSearchModeBackPressedClosure = closure;
    }

    public boolean isHeaderMode() {
        // Header mode needs a parsed header with a non-empty image file id; a header with only
        // colors does not count.
        return header != null && header.getImageFileId() != null && !header.getImageFileId().isEmpty();
    }

    public boolean isParallaxEnabled() {
        // With no header parallax is off; a header with a null flag counts as enabled.
        return header != null && header.getParallaxEnabled();
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setBackgroundImageFileId(String imageFileId) {
        backgroundImageFileId = imageFileId;
    }

    public String getBackgroundImageFileId() {
        return backgroundImageFileId;
    }

    public void setTextColorForBackground(String textColor) {
        textColorForBackground = textColor;
    }

    public String getTextColorForBackground() {
        return textColorForBackground;
    }

    public void setTextColor(Integer textColor){
        this.textColor.set(textColor);
    }

    public ObservableField<Integer> getTextColor(){
        return textColor;
    }

    public boolean isChangingSecondLevelItems() {
        return changingSecondLevelItems;
    }

    public void setChangingSecondLevelItems(boolean changingSecondLevelItems) {
        this.changingSecondLevelItems = changingSecondLevelItems;
    }

    public void setUpdateWidgetItemsClosure(ExecuteOnViewClosure updateWidgetItemsClosure) {
        this.updateWidgetItemsClosure = updateWidgetItemsClosure;
    }

    public boolean isLargeText(){
        return largeText;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

//endregion

//region Private methods
    private HashMap<String, List<GeneralCatalogItem>> backgroundLoadSecondLevelItems(List<GeneralCatalogItem> items) {

        try {
            loadSecondLevelItemsSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        setChangingSecondLevelItems(true);
        HashMap<String, List<GeneralCatalogItem>> result = new HashMap<>();
        // The map of loaded ids is not cleared here; it gains the new children's entries and keeps
        // older ones until a forced load clears it.
        loadSecondLevelQueries.clear();
        // get all second level items, stopping at the first item that has a parent
        for (GeneralCatalogItem item : items) {
            // The loop stops at the first item with a parent, so it expects top-level items first;
            // any top-level items after that one get no children.
            if (item.getParentId() != null && !item.getParentId().isEmpty()) {
                break;
            }
            // Each query picks the direct children of one item, narrowed by the group filter.
            WhereQuery whereQuery = new WhereQuery().equals("parentId", item.getId()).and(getGroupsFilterCondition()).skip(0);
            OrderedQuery query;
            // Banner widgets and stories load all their children: banners sorted by
            // BANNER_WIDGET_ORDER, stories by the actor's order. Other items are capped at 21
            // children.
            if (item.getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.widget &&
                    item.isBannersWidget()) {
                query = setOrderByCondition(whereQuery, BaseCatalogActor.generateOrderArray(BANNER_WIDGET_ORDER));
            } else if (item.getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.stories) {
                query = setOrderByCondition(whereQuery);
            } else {
                query = setOrderByCondition(whereQuery.take(MAX_SECOND_LEVEL_ITEMS_LOAD_COUNT + 1));
            }

            loadSecondLevelQueries.add(query);
        }

        // All child queries run as one batch.
        List<CollectionItems<GeneralCatalogItem>> subItemsList = CollectionManager.getBatchResults(GeneralCatalogItem.class, getSchemaId(),
                loadSecondLevelQueries, ignoreCacheOnLoadSecondLevel);

        if (subItemsList.size() > 0) {
            for (CollectionItems<GeneralCatalogItem> subs : subItemsList) {
                if (subs != null && subs.getItems() != null && subs.getItems().size() > 0) {
                    // The result is keyed by the first child's parentId, so an empty or null
                    // result adds no key.
                    String subParent = subs.getItems().get(0).getParentId();
                    result.put(subParent, subs.getItems());
                    for (DataBaseItem item : subs.getItems()) {
                        // Records every loaded child's updatedAt, the baseline the next refresh
                        // check compares against.
                        loadedSecondLevelItemsInfo.put(item.getId(), item.getUpdatedAt());
                    }
                }
            }
        }

        setChangingSecondLevelItems(false);
        if (loadSecondLevelItemsSemaphore.availablePermits() == 0 ) {
            loadSecondLevelItemsSemaphore.release();
        }
        return result;
    }

    @SuppressWarnings("unused")
    public static class Header {

        private Boolean isParallaxEnabled = true;
        private String imageFileId;
        private String backgroundColor;
        private int height = 110;
        private String backgroundImageFileId;

        public String getImageFileId() {
            return imageFileId;
        }

        public void setImageFileId(String imageFileId) {
            this.imageFileId = imageFileId;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getBackgroundImageFileId() {
            return backgroundImageFileId;
        }

        public void setBackgroundImageFileId(String backgroundImageFileId) {
            this.backgroundImageFileId = backgroundImageFileId;
        }

        public boolean getParallaxEnabled() {
            // An explicit JSON null for the flag is replaced here, so callers always get true or
            // false.
            if (isParallaxEnabled == null) {
                isParallaxEnabled = true;
            }
            return isParallaxEnabled;
        }

        public void setParallaxEnabled(Boolean parallaxEnabled) {
            isParallaxEnabled = parallaxEnabled;
        }
    }

    private void setStatusBarBackgroundColor(String statusBarBackgroundColor) {
        this.statusBarBackgroundColor = statusBarBackgroundColor;
    }

//endregion

}
