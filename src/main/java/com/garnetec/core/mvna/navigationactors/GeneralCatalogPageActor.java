/*
 * Builds a catalog page that shows one catalog item and the child items stored under it, and opens
 * the next catalog page when a child is picked. The "order" parameter is parsed into a list of
 * field orders when the page starts. loadRelatedData then stores the page item's user profiles and
 * queries the children: those whose parentId is this object, narrowed by the current user's groups
 * and sorted by that field list. navigate runs on a background thread and uses the shared
 * navigation semaphore so that only one navigation runs at a time. Each child page it opens gets
 * the same order string, so sorting carries down the tree.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.BaseCatalogNavigation;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.queries.ConditionValue;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GeneralCatalogPageActor extends BasePageActor<GeneralCatalogItem> implements BaseCatalogNavigation<GeneralCatalogItem> {

    private static final String TAG = GeneralCatalogPageActor.class.getSimpleName();
    /**
     * Sorts by orderIndex ascending, then by title ascending. It is used when no "order" parameter
     * is given or the given one fails to parse.
     */
    private static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"title\":true}]";
    public static final String JSON_ORDER_KEY = "order";
    /**
     * The order string parsed by this instance, passed on to each child page opened from it.
     */
    private String orderString;

    private String sessionFromNativeJson;
    private String configurationCss;
    private List<UserProfileItem> userProfiles;
    private List<GeneralCatalogItem> generalCatalogChildItems;
    /**
     * Filled by setOrder, which only appends. It must be empty before a second setOrder call, or
     * the two field lists would be joined.
     */
    private ArrayList<BaseCatalogActor.FieldOrder> order = new ArrayList<>();

    public GeneralCatalogPageActor() {
        super(GeneralCatalogItem.class);
    }

    @Override
    protected boolean initParams() {
        boolean isInitSuccessful = super.initParams();

        // orderString is assigned before parsing, so it is set again to null on failure. That way
        // child pages get DEFAULT_ORDER rather than the text that failed.
        if (jsonDictionary.containsKey(JSON_ORDER_KEY)) {
            try {
                orderString = jsonDictionary.get(JSON_ORDER_KEY);
                setOrder(orderString);
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
                orderString = null;
                // setOrder may have appended some entries before it threw, so they are removed
                // before the default is parsed.
                order.clear();
                setOrder(DEFAULT_ORDER);
            }
        } else {
            setOrder(DEFAULT_ORDER);
        }

        return isInitSuccessful;
    }

    @Override
    protected void loadRelatedData() {
        // The rest of this method and loadGeneralCatalogChildItems read the page item, so nothing
        // is loaded when it is absent.
        if (getPageActorItem() == null) {
            return;
        }

        setUserProfiles(getPageActorItem().getUserProfiles());
        loadGeneralCatalogChildItems();
    }

    @Override
    public void navigate(final NavigationController navigationController, final GeneralCatalogItem item) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                // Returns at once if another navigation holds the permit, so a second tap during a
                // navigation is dropped.
                if (!navigationSemaphore.tryAcquire()) {
                    return;
                }

                // A deeplink takes priority: the URL is opened instead of a catalog page.
                if (item.getDeeplink() != null && !item.getDeeplink().isEmpty()) {
                    UrlResolver.openUrl(item.getDeeplink());
                    final Timer timer = new Timer();
                    // The permit is released 300 ms later, and only when none are free, so this
                    // release cannot add a permit beyond the one taken above.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (navigationSemaphore.availablePermits() == 0) {
                                navigationSemaphore.release();
                            }
                            timer.cancel();
                        }
                    }, 300);
                } else {
                    // Setup params to open the selected item's page
                    final JsonObject configurationParamsJson = new JsonObject();
                    configurationParamsJson.addProperty("objectId", item.getId());
                    configurationParamsJson.addProperty("schemaId", item.getCollectionName());
                    // Child pages reuse this page's order string, or the default when parsing
                    // failed. For example, "[{\"title\":false}]" passes down unchanged.
                    configurationParamsJson.addProperty(JSON_ORDER_KEY, orderString != null ? orderString : DEFAULT_ORDER);

                    ActorConfiguration actorConfiguration = new ActorConfiguration();
                    // The new actor is built by name from this configuration. Its initParams then
                    // reads objectId, schemaId and order back from the JSON built above.
                    actorConfiguration.setName("GeneralCatalogPageActor");
                    actorConfiguration.setParamsString(configurationParamsJson.toString());
                    BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(actorConfiguration);
                    navigationController.navigateTo(navigationActor);

                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (navigationSemaphore.availablePermits() == 0) {
                                navigationSemaphore.release();
                            }
                            timer.cancel();
                        }
                    }, 300);
                }
            }
        });
    }

    @Nullable
    public String getConfigurationCss() {
        // Cached after the first non-empty value; a null or empty result is fetched again on the
        // next call.
        if (configurationCss == null || configurationCss.isEmpty()) {
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // Stays unset until AppConfigurationManager is initialized; an empty value is fetched
        // again on each call.
        if ((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }
        return sessionFromNativeJson;
    }

    public boolean isFavoritesEnabled() {
        return FavoritesManager.getInstance().isEnabledForCollection(getSchemaId());
    }

    /**
     * Needs a non-null page item: loadRelatedData checks for one before calling this. When the
     * item's children view type is hidden, the previous child list is kept unchanged.
     */
    public void loadGeneralCatalogChildItems() {
        if (getPageActorItem().getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.hidden) {
            return;
        }

        // Selects children of this object (parentId equals objectId) that also pass the current
        // user's group filter.
        WhereQuery whereQuery = new WhereQuery()
                .equals("parentId", getObjectId())
                .and(getGroupsFilterCondition());
        OrderedQuery orderedQuery = setOrderByCondition(whereQuery);
        generalCatalogChildItems = CollectionManager.getItems(GeneralCatalogItem.class, getSchemaId(), orderedQuery).getItems();
    }

    @Nullable
    public List<GeneralCatalogItem> getGeneralCatalogChildItems() {
        return generalCatalogChildItems;
    }

    @Nonnull
    public WhereQuery getGroupsFilterCondition() {
        WhereQuery whereQuery = new WhereQuery();
        UserProfileManager userProfileManager = UserProfileManager.getInstance();
        UserProfileItem currentUser = userProfileManager.getCurrentUserProfile();

        // A user without groups matches only items that have no groupIds field or have an empty
        // groupIds array.
        if (currentUser == null || currentUser.getGroupIdsList() == null || currentUser.getGroupIdsList().isEmpty()) {
            whereQuery
                    .notExists("groupIds")
                    .or()
                    .equals("groupIds", ConditionValue.EMPTY_ARRAY);
        } else {
            // A user with groups gets a containsAnyOrNullOrEmpty condition on groupIds, built from
            // that user's group ids.
            whereQuery.containsAnyOrNullOrEmpty("groupIds", currentUser.getGroupIdsList().toArray());
        }

        return whereQuery;
    }

    @Nonnull
    private OrderedQuery setOrderByCondition(WhereQuery whereQuery) {
        OrderedQuery orderedQuery = new OrderedQuery(whereQuery);

        // Each entry adds a further sort key after the ones before it. For example, orderIndex
        // ascending then title descending gives thenBy("orderIndex") followed by
        // thenByDescending("title").
        for (BaseCatalogActor.FieldOrder fieldOrder : order) {
            if (fieldOrder.getAscending()) {
                orderedQuery = orderedQuery.thenBy(fieldOrder.getFieldName());
            } else {
                orderedQuery = orderedQuery.thenByDescending(fieldOrder.getFieldName());
            }
        }

        return orderedQuery;
    }

    private void setOrder(String fields) {
        Gson gson = new Gson();
        // The input must be a JSON array of objects. Only the first key of each object is read.
        // Its value is a boolean, so {"title":false} becomes FieldOrder("title", false).
        List<JsonObject> objects = gson.fromJson(fields, new TypeToken<List<JsonObject>>(){}.getType());
        for (JsonObject object : objects) {
            Map.Entry<String, JsonElement> entry = object.entrySet().iterator().next();
            // parseBoolean yields true only for "true" in any letter case, so any other value
            // sorts that field descending.
            Boolean ascending = Boolean.parseBoolean(entry.getValue().getAsString());
            order.add(new BaseCatalogActor.FieldOrder(entry.getKey(), ascending));
        }
    }

    public void setUserProfiles(List<UserProfileItem> userProfiles) {
        UserProfileManager userProfileManager = UserProfileManager.getInstance();
        // User activity is requested only when the activity indicator is enabled and the list is
        // not empty. Profiles without a user id are skipped, and no request is made if no ids
        // remain. The list is stored in every case.
        if (userProfileManager.isActivityIndicatorEnabled() && userProfiles != null && userProfiles.size() > 0) {
            List<Integer> ids = new ArrayList<>();
            for(UserProfileItem profileItem : userProfiles) {
                if (profileItem.getUserId() != null) {
                    ids.add(profileItem.getUserId());
                }
            }

            if (ids.size() > 0) {
                userProfileManager.getUsersActivity(ids);
                ids.clear();
            }
        }

        this.userProfiles = userProfiles;
    }

    @Nullable
    public List<UserProfileItem> getUserProfiles() {
        return userProfiles;
    }
}
