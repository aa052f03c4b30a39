/*
 * Configures a catalog of agenda items for the base catalog. initParams reads grouping, event and
 * live-only options from the JSON dictionary, and three query hooks build the filter, the search
 * condition and the ordering that the base class uses to load items. Loaded items pass through
 * preprocessLoadedItems, which requests participant activity for them and, in live-only mode,
 * keeps a copy that getCachedItems returns. Areas referenced by the items are loaded on demand and
 * kept after the first successful lookup.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class AgendaCatalogActor extends BaseCatalogActor<AgendaItem> {
//Localization Attributes
    public static final String LOCALIZATION_LIVE_KEY = "Live";
    public static final String LOCALIZATION_EMPTY_LIVE_ONLY_TITLE = "EmptyLiveSessionsPlaceholderTitle";

//JSON Attributes
    public static final String JSON_FILTER_BY_EVENT_ID_KEY = "eventId";
    public static final String JSON_GROUP_BY_MONTH_KEY = "isGroupByMonthsEnabled";
    public static final String JSON_IS_LIVE_ONLY_KEY = "isLiveOnly";

    private static final String AREAS_FIELD_NAME = "areaId";

    private final static String TAG = "AgendaCatalogActor";

    private List<AreaCatalogItem> allAreas;

    private boolean groupByMonth = true;
    private String eventId = null;
    private boolean isLiveOnly;
    /**
     * Copy of the last live-only load; starts empty and is visible within the package.
     */
    List<AgendaItem> cachedItems = new LinkedList<>();

    public AgendaCatalogActor() {
        super(AgendaItem.class);
    }

    @Override
    protected boolean initParams() {
        // Base parameters are read first; infinite scrolling is then turned off and the agenda
        // options below are applied on top.
        final boolean result = super.initParams();

        setIsInfinityScrollEnabled(false);

        if (jsonDictionary.containsKey(JSON_GROUP_BY_MONTH_KEY)) {
            try {
                // parseBoolean never throws; any text other than a case-insensitive "true", such
                // as "yes", yields false.
                setGroupByMonth(Boolean.parseBoolean(jsonDictionary.get(JSON_GROUP_BY_MONTH_KEY)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        if (jsonDictionary.containsKey(JSON_FILTER_BY_EVENT_ID_KEY)) {
            try {
                setEventId(jsonDictionary.get(JSON_FILTER_BY_EVENT_ID_KEY));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        if (jsonDictionary.containsKey(JSON_IS_LIVE_ONLY_KEY)) {
            try {
                setIsLiveOnly(Boolean.parseBoolean(jsonDictionary.get(JSON_IS_LIVE_ONLY_KEY)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return result;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
///////// WhereQueries
/////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    @Nonnull
    protected WhereQuery setFilterCondition(WhereQuery where) {
        WhereQuery globalCondition;
        // Favorites and searches also match child items, while the plain list keeps only items
        // without a parentId; both require beginAt.
        if (isFavoritesOnly() || isFavoritesOnlyByTag() || this.getSearchString() != null && !this.getSearchString().isEmpty())
            globalCondition = new WhereQuery().exists("beginAt");
        else
            globalCondition = new WhereQuery().notExists("parentId").exists("beginAt");

        // getEventId turns a missing id into an empty string, so no event filter is added unless
        // an id was given.
        if (!getEventId().isEmpty()) {
            globalCondition = globalCondition.exists(AgendaItem.EVENT_ID_FIELD).equals(AgendaItem.EVENT_ID_FIELD, getEventId());
        }

        getFieldFilterCondition(globalCondition);

        return where.setGlobalCondition(globalCondition);
    }

    @Override
    @Nonnull
    protected WhereQuery setWhereCondition(WhereQuery where) {
        // A non-empty search matches the search words against title and description.
        if (this.getSearchString() != null && !this.getSearchString().isEmpty())
            where.search(new String[]{AgendaItem.TITLE_FIELD, AgendaItem.DESCRIPTION_FIELD}, getSearchWorldsArray());

        return getGroupsFilterCondition(where);
    }

    @Override
    @Nonnull
    protected OrderedQuery setOrderByCondition(WhereQuery where) {
        OrderedQuery orderBy = where
                .orderBy("beginAt")
                .thenBy("orderIndex")
                .thenBy("title");

        if (this.getSearchString() != null && !this.getSearchString().isEmpty()) {
            // During a search, results are also ranked by similarity to the search string, with
            // title weighted 2 and description 1.
            orderBy = orderBy.addSimilarityOperation("desc", new String[]{AgendaItem.TITLE_FIELD, AgendaItem.DESCRIPTION_FIELD}, new Integer[]{2,1}, this.getSearchString());
        }

        return orderBy;
    }

    @Override
    public List<AgendaItem> preprocessLoadedItems(List<AgendaItem> loadedItems) {
        List<String> agendaItemsIds = new LinkedList<>();
        // Collects distinct item ids; a repeated id is skipped.
        for (AgendaItem item: loadedItems) {
            if (!agendaItemsIds.contains(item.getId())) {
                agendaItemsIds.add(item.getId());
            }
        }

        List<Integer> participantsIds = EventMembershipsManager.getInstance().getParticipantsIdsList(getSchemaId(), agendaItemsIds);
        // User activity is fetched only when the items have participants and the activity
        // indicator is enabled.
        if (!participantsIds.isEmpty() && UserProfileManager.getInstance().isActivityIndicatorEnabled()) {
            UserProfileManager.getInstance().getUsersActivity(participantsIds);
        }

        // The id lists are needed only for the requests above.
        agendaItemsIds.clear();
        participantsIds.clear();

        List<AgendaItem> items = super.preprocessLoadedItems(loadedItems);
        if (isLiveOnly()) {
            // In live-only mode, the processed items are copied for getCachedItems; otherwise the
            // last cached list, initially empty, is kept.
            cachedItems = new LinkedList<>(items);
        }
        return items;
    }

    public List<AreaCatalogItem> getAllAreas() {
        // After a successful lookup the list is reused; if the reference collection is null, null
        // is returned and the next call queries again.
        if (allAreas != null) return allAreas;

        CollectionItems<AreaCatalogItem> areaCatalogItemCollectionItems = CollectionManager.getRefCollectionItems(AreaCatalogItem.class, getSchemaId(), AREAS_FIELD_NAME);
        if (areaCatalogItemCollectionItems != null) allAreas = areaCatalogItemCollectionItems.getItems();

        return allAreas;
    }

    public void setGroupByMonth(boolean isGroupByMonth) {
        groupByMonth = isGroupByMonth;
    }
    public boolean getGroupByMonth() { return groupByMonth; }

    @Nonnull
    private String getEventId() {
        // Stores an empty string in place of null, so callers can call isEmpty directly.
        if (eventId == null)
            eventId = "";

        return eventId;
    }
    private void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setIsLiveOnly(boolean isLiveOnly) {
        this.isLiveOnly = isLiveOnly;
    }
    public boolean isLiveOnly() { return isLiveOnly; }

    public List<AgendaItem> getCachedItems() {
        return cachedItems;
    }
}
