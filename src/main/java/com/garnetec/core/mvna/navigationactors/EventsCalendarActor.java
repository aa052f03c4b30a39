/*
 * Builds the queries and post-processing for a screen that lists catalog events as a list, tabs or
 * calendar, filtered by year, month and groups. initParams reads the view modes, the member-only
 * flag and the years from jsonDictionary, then picks a default year. The query hooks put these
 * together: a global condition that requires a begin date and excludes cancelled events, a where
 * clause that joins an optional text search with a date range built from filteredYear and
 * selectedMonthIndex, and an ordering. After loading, preprocessLoadedItems drops events the user
 * may not see and preloads participant activity, ratings and comment counts for the rest.
 * navigateToItem opens an EventsPageActor on a background thread, and that page refreshes the
 * item's status when its state changes.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Shows a list of events as a list, tabs or calendar, filtered by year, month and groups.
 *
 * JSON configuration example:
 * {
 * "name": "EventsCalendarActor",
 * "params": {
 * "views" : [
 * "list",
 * "tabs",
 * "calendar"
 * ],
 * "years" : [
 * "2019",
 * "2018",
 * "2017"
 * ],
 * "isWithCurrentUserOnly": false
 * }
 * }
 */

public class EventsCalendarActor extends BaseCatalogActor<EventCatalogItem> {

    private static final String TAG = EventsCalendarActor.class.getSimpleName();
    private static final String JSON_WITH_CURRENT_USER_ONLY_KEY = "isWithCurrentUserOnly";
    public static final String JSON_YEARS_KEY = "years";
    public static final String JSON_VIEWS_LIST_KEY = "views";
    /**
     * Reference field that getAllAreas uses to fetch the area items linked from this schema.
     */
    private static final String AREAS_FIELD_NAME = "areaId";

    /**
     * Page size used only when infinity scroll is on and the tabs view is active.
     */
    private static final int INFINITY_SCROLL_LOAD_ITEM_COUNT = 12;

    /**
     * Filled lazily by getAllAreas. It stays null if the reference lookup returns null, so the
     * lookup runs again on the next call.
     */
    private List<AreaCatalogItem> allAreas;
    /**
     * Null means not yet computed; isRatingEnabled fills and caches it on first use.
     */
    private Boolean ratingEnabled;
    private boolean withCurrentUserOnly = false;
    private List<String> availableYears = new LinkedList<>();
    private List<AvailableViewModes> availableViewModes = new LinkedList<>();
    private AvailableViewModes currentViewMode;
    /**
     * Zero-based month, in Calendar.MONTH numbering, because it is passed straight to
     * Calendar.set. Null means the whole year.
     */
    private Integer selectedMonthIndex;
    /**
     * Year string that Integer.parseInt reads when the date range is built. initParams sets it
     * through setFilteredYear(null).
     */
    private String filteredYear;

    public enum AvailableViewModes {list, tabs, calendar}
    /**
     * The formatter uses the selected app language as its locale. The constructor sets its zone to
     * GMT, so "current year" is worked out in GMT.
     */
    private SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy",
            new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));


    public EventsCalendarActor() {
        super(EventCatalogItem.class);
        yearFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    protected boolean initParams() {
        boolean result = super.initParams();

        if (jsonDictionary.containsKey(JSON_VIEWS_LIST_KEY)) {
            try {
                Gson gson = new Gson();
                // Gson maps each configured string to the enum constant of the same name. An empty
                // array falls back to list alone.
                availableViewModes = gson.fromJson(jsonDictionary.get(JSON_VIEWS_LIST_KEY), new TypeToken<List<AvailableViewModes>>() {}.getType());
                if (availableViewModes.isEmpty()) {
                    availableViewModes.add(AvailableViewModes.list);
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
                // If parsing throws, no assignment happens, so list is appended to the initial
                // empty list.
                availableViewModes.add(AvailableViewModes.list);
            }
        } else {
            availableViewModes.add(AvailableViewModes.list);
        }
        // The first configured mode is the starting mode; for example, ["calendar","list"] opens
        // in calendar.
        currentViewMode = availableViewModes.get(0);

        if (jsonDictionary.containsKey(JSON_WITH_CURRENT_USER_ONLY_KEY)) {
            try {
                // Boolean.parseBoolean gives true only for "true" in any letter case. Any other
                // value turns the member-only filter off rather than throwing.
                setWithCurrentUserOnly(Boolean.parseBoolean(jsonDictionary.get(JSON_WITH_CURRENT_USER_ONLY_KEY)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        if (jsonDictionary.containsKey(JSON_YEARS_KEY)) {
            try {
                Gson gson = new Gson();
                this.setAvailableYears(gson.fromJson(jsonDictionary.get(JSON_YEARS_KEY), new TypeToken<List<String>>() {}.getType()));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
            // Tags are turned on only when at least one year is configured.
            if (getAvailableYears() != null && !getAvailableYears().isEmpty()) {
                setTagsEnabled(true);
            }
        }
        // This must come after the years are read, because choosing the default year looks at
        // availableYears.
        setFilteredYear(null);

        return result;
    }

    @Override
    @Nullable
    public Integer getLoadItemsCount() {
        // Returns 12 only in tabs mode with infinity scroll; every other combination returns null.
        if (isInfinityScrollEnabled() && currentViewMode == AvailableViewModes.tabs) {
            return INFINITY_SCROLL_LOAD_ITEM_COUNT;
        }
        return null;
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery filterQuery) {
        // Every query needs an event with a begin date that is not cancelled.
        // getFieldFilterCondition adds its terms to this same object; its return value is not
        // used.
        final WhereQuery globalCondition = new WhereQuery().exists(EventCatalogItem.BEGIN_AT_FIELD).notEquals("isCanceled", true);

        getFieldFilterCondition(globalCondition);

        return filterQuery.setGlobalCondition(globalCondition);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery whereQuery) {
        // With a search, true is passed so the date range covers the whole filtered year instead
        // of one month.
        if (this.getSearchString() != null && !this.getSearchString().isEmpty()) {
            return whereQuery
                    .search(new String[]{EventCatalogItem.TITLE_FIELD, EventCatalogItem.DESCRIPTION_FIELD}, this.getSearchWorldsArray())
                    .and(getYearAndGroupsFilterCondition(true));
        } else {
            return whereQuery.and(getYearAndGroupsFilterCondition(false));
        }
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery whereQuery) {
        OrderedQuery orderByQuery = whereQuery
                .orderBy("beginAt")
                .thenBy("orderIndex")
                .thenBy("title");

        if (this.getSearchString() != null && !this.getSearchString().isEmpty()) {
            // sorting by relevance
            orderByQuery = orderByQuery.addSimilarityOperation("desc", new String[]{EventCatalogItem.TITLE_FIELD, EventCatalogItem.DESCRIPTION_FIELD},
                    new Integer[]{2, 1}, this.getSearchString());
        }
        return orderByQuery;
    }

    @Override
    public synchronized void loadItems(boolean doOnlyIfEmpty, boolean doOnlyInBackground) {
        GarnetecLogger.logInfo("ECRA_DBG", "Start load");

        // The month index goes to the base loader as a string, for example 3 becomes "3", or null
        // when no month is selected.
        String month = null;
        if (selectedMonthIndex != null) month = String.valueOf(selectedMonthIndex);
        super.loadItems(doOnlyIfEmpty, doOnlyInBackground, month);
    }

    @Override
    public List<EventCatalogItem> preprocessLoadedItems(List<EventCatalogItem> listItems) {
        GarnetecLogger.logInfo("ECRA_DBG", "Start preprocess");

        List<String> eventCollectionIds = new LinkedList<>();
        // Base preprocessing runs first; the membership filtering below works only on what it
        // returns.
        List<EventCatalogItem> listItemsAfterAreaCheck = super.preprocessLoadedItems(listItems);
        List<EventCatalogItem> correctListItems = new LinkedList<>();

        for (EventCatalogItem item : listItemsAfterAreaCheck) {
            // Each id is collected once, so the membership lookup gets a list with no duplicates.
            if (!eventCollectionIds.contains(item.getId())) {
                eventCollectionIds.add(item.getId());
                // called for its side effect only
                item.getArea();
            }

        }
        GarnetecLogger.logInfo("ECRA_DBG", "Start get memberships");

        // Memberships for all collected event ids are fetched in one call.
        List<EventMemberships> memberships =
                EventMembershipsManager.getInstance().getUserEventsMemberships(getSchemaId(), eventCollectionIds);


        GarnetecLogger.logInfo("ECRA_DBG", "End get memberships");
        // The id list is reused to hold only the ids of events that pass the filter below, and
        // later preloads use it.
        eventCollectionIds.clear();
        for (final EventCatalogItem eventCatalogItem : listItemsAfterAreaCheck) {
            // && binds tighter than ||. An event is kept if it is not hidden and member-only is
            // off, or if a returned membership matches it. So a hidden event, or any event while
            // member-only is on, needs a matching membership.
            if (eventCatalogItem.getRegistrationType() != EventCatalogItem.RegistrationType.hidden && !getWithCurrentUserOnly() ||
                    IterableUtils.matchesAny(memberships, new Predicate<EventMemberships>() {
                        @Override
                        public boolean evaluate(@Nonnull EventMemberships eventMemberships) {
                            // A membership matches only when both its schema id and object id are
                            // non-null, equal the item's collection name and id, and its type is
                            // not none.
                            return eventMemberships.getEventSchemaId() != null &&
                                    eventMemberships.getEventObjectId() != null &&
                                    eventMemberships.getEventSchemaId().equals(eventCatalogItem.getCollectionName()) &&
                                    eventMemberships.getEventObjectId().equals(eventCatalogItem.getId()) &&
                                    eventMemberships.getMembershipType() != EventMemberships.MembershipType.none;
                        }
                    })) {

                correctListItems.add(eventCatalogItem);
                if (!eventCollectionIds.contains(eventCatalogItem.getId())) {
                    eventCollectionIds.add(eventCatalogItem.getId());
                }
            }
        }

        GarnetecLogger.logInfo("ECRA_DBG", "Start get Participants");
        // Participants are fetched only for kept events. Their activity is requested only when
        // some exist and the activity indicator is enabled.
        List<Integer> userIds = EventMembershipsManager.getInstance().getParticipantsIdsList(getSchemaId(), eventCollectionIds);
        GarnetecLogger.logInfo("ECRA_DBG", "End get Participants");

        if (!userIds.isEmpty()) {
            if (UserProfileManager.getInstance().isActivityIndicatorEnabled()) {
                UserProfileManager.getInstance().getUsersActivity(userIds);
            }
        }

        if (isRatingEnabled()) {
            // Ratings are preloaded for kept ids only, and only if the collection has rating
            // settings.
            RatingsManager.getInstance().loadRatings(getSchemaId(), eventCollectionIds.toArray(new String[eventCollectionIds.size()]));
        }
        // A null item id asks whether comments are enabled for the collection as a whole.
        if (CommentsManager.getInstance().isEnabledForCollectionAndItem(getSchemaId(), null)) {
            CommentsManager.getInstance().preloadCommentsCount(getSchemaId(), eventCollectionIds.toArray(new String[eventCollectionIds.size()]));
        }
        eventCollectionIds.clear();

        return correctListItems;
    }

    public void navigateToItem(final EventCatalogItem item) {
        navigateToItem(item, false);
    }
    /**
     * All work runs on a background thread registered under this actor. The destination actor is
     * created there and navigation starts there too.
     */
    public void navigateToItem(final EventCatalogItem item, final boolean scrollToComment) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("objectId", item.getId());
                configurationParamsJson.addProperty("schemaId", item.getCollectionName());
                // The flag is added only when true; otherwise the key is left out of the params.
                if (scrollToComment) {
                    configurationParamsJson.addProperty("scrollToCommentOnOpen", true);
                }
                // An anonymous subclass with an initializer block fills the name and params at
                // construction.
                ActorConfiguration actorConfiguration = new ActorConfiguration() {
                    {
                        setName("EventsPageActor");
                        setParamsString(configurationParamsJson.toString());
                    }
                };
                BaseNavigationActor destinationActor = NavigationActorUtils.getNavigationActor(actorConfiguration);
                // The status-refresh closure is attached only when the factory returns an
                // EventsPageActor; the refresh itself runs on another background thread.
                if (destinationActor instanceof EventsPageActor) {
                    ((EventsPageActor) destinationActor).setOnStateChangedClosure(new ExecuteOnViewClosure() {
                        @Override
                        public void execute() {
                            ThreadExecutorManager.getInstance().submitBackgroundThread(getActor(), new Runnable() {
                                @Override
                                public void run() {
                                    item.updateStatus();
                                }
                            });

                        }
                    });
                }
                getNavigationController().navigateTo(destinationActor);
            }
        });

    }


    /**
     * Advances cyclically. For [list, tabs, calendar], calendar wraps to list. If the current mode
     * is not in the list, indexOf gives -1, which also leads to index 0.
     */
    public void setNextCurrentViewMode() {
        AvailableViewModes currentViewMode = getCurrentViewMode();
        int idx = availableViewModes.indexOf(currentViewMode);
        if (idx < availableViewModes.size() - 1) {
            idx = idx + 1;
        } else {
            idx = 0;
        }
        this.currentViewMode = availableViewModes.get(idx);
    }

    /**
     * Same step as setNextCurrentViewMode, but it returns the next mode without changing the
     * current one.
     */
    public AvailableViewModes getNextCurrentViewMode() {
        AvailableViewModes currentViewMode = getCurrentViewMode();
        int idx = availableViewModes.indexOf(currentViewMode);
        if (idx < availableViewModes.size() - 1) {
            idx = idx + 1;
        } else {
            idx = 0;
        }
        return availableViewModes.get(idx);
    }

    public List<AreaCatalogItem> getAllAreas() {
        if (allAreas != null) return allAreas;

        CollectionItems<AreaCatalogItem> areas = CollectionManager.getRefCollectionItems(AreaCatalogItem.class, getSchemaId(), AREAS_FIELD_NAME);
        if (areas != null) {
            allAreas = areas.getItems();
        }
        return allAreas;
    }

    public boolean isRatingEnabled() {
        if (ratingEnabled == null) {
            // Rating counts as enabled when the collection has rating settings. The answer is
            // computed once and cached.
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }

        return ratingEnabled;
    }

    public void setWithCurrentUserOnly(boolean withCurrentUserOnly) {
        this.withCurrentUserOnly = withCurrentUserOnly;
    }

    public boolean getWithCurrentUserOnly() {
        return this.withCurrentUserOnly;
    }


    public void setAvailableYears(List<String> availableYears) {
        this.availableYears = availableYears;
    }

    public List<String> getAvailableYears() {
        return availableYears;
    }

    public String getFilteredYear() {
        return this.filteredYear;
    }

    /**
     * Null picks a default: the current GMT year if no years are configured or the list contains
     * it; otherwise the last configured entry. With years ["2019","2018","2017"] and a current
     * year outside them, the filter becomes "2017".
     */
    public void setFilteredYear(@Nullable String year) {
        if (year==null) {
            String currentYear = yearFormatter.format(new Date());
            if (getAvailableYears() != null && !getAvailableYears().isEmpty() && !getAvailableYears().contains(currentYear)) {
                this.filteredYear = getAvailableYears().get(getAvailableYears().size()-1);
            } else {
                this.filteredYear = currentYear;
            }
        } else {
            this.filteredYear = year;
        }
    }

    public void setSelectedMonthIndex(Integer selectedMonthIndex) {
        this.selectedMonthIndex = selectedMonthIndex;
    }

    public Integer getSelectedMonthIndex() {
        return this.selectedMonthIndex;
    }

    /**
     * Moving to day 1 and clearing the time leaves MONTH as it is, so this returns the current UTC
     * month, 0 for January through 11.
     */
    public int getCurrentMonthIndex() {
        TimeZone utcZone = TimeZone.getTimeZone("UTC");
        Calendar calendar = Calendar.getInstance(utcZone);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.setTimeZone(utcZone);
        return calendar.get(Calendar.MONTH);
    }

    public List<AvailableViewModes> getAvailableViewModes() {
        return this.availableViewModes;
    }

    public AvailableViewModes getCurrentViewMode() {
        return currentViewMode;
    }

    public void setCurrentViewMode(AvailableViewModes mode) {
        this.currentViewMode = mode;
    }

    @Nonnull
    private WhereQuery getYearAndGroupsFilterCondition(boolean isSearch) {
        WhereQuery filter;
        // With neither a year nor a month set, only the groups filter applies and no date range is
        // added.
        if (filteredYear == null && selectedMonthIndex == null) {
            filter = this.getGroupsFilterCondition();
        } else {
            filter = new WhereQuery();
            TimeZone utcZone = TimeZone.getTimeZone("UTC");
            Date startDate;
            Date endDate;
            // The zone is switched to UTC before the fields are set, so the range limits are UTC
            // instants.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(utcZone);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The start is day 1 of the selected month, or 1 January when no month is set or a
            // search is running.
            calendar.set(Integer.parseInt(filteredYear), (selectedMonthIndex == null || isSearch) ? 0 : selectedMonthIndex, 1);
            startDate = calendar.getTime();
            calendar.setTimeZone(utcZone);
            // Both getActualMaximum calls run before this set, while the calendar still holds the
            // start date. So the month maximum is 11 and the day maximum belongs to the start
            // month. For month 1 of 2019 the end is 28 February 23:59:59.999; for a whole year it
            // is 31 December.
            calendar.set(Integer.parseInt(filteredYear), (selectedMonthIndex == null || isSearch) ? calendar.getActualMaximum(Calendar.MONTH) : selectedMonthIndex, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            endDate = calendar.getTime();

            // Keeps events that begin inside the range, or that have an end date falling inside
            // it. Each branch repeats the groups filter because the or() splits them.
            filter = filter
                    .greaterThanOrEqual(EventCatalogItem.BEGIN_AT_FIELD, startDate)
                    .lessThanOrEqual(EventCatalogItem.BEGIN_AT_FIELD, endDate)
                    .and(getGroupsFilterCondition())
                    .or()
                    .exists(EventCatalogItem.END_AT_FIELD)
                    .greaterThanOrEqual(EventCatalogItem.END_AT_FIELD, startDate)
                    .lessThanOrEqual(EventCatalogItem.END_AT_FIELD, endDate)
                    .and(getGroupsFilterCondition());

            // For a single month outside search, events that span the whole month also match, for
            // example one running from January to March shows in February.
            if (selectedMonthIndex != null && !isSearch) {
                filter = filter.or()
                        .exists(EventCatalogItem.END_AT_FIELD)
                        .lessThanOrEqual(EventCatalogItem.BEGIN_AT_FIELD, startDate)
                        .greaterThanOrEqual(EventCatalogItem.END_AT_FIELD, endDate)
                        .and(getGroupsFilterCondition());
            }
        }

        return filter;
    }

}
