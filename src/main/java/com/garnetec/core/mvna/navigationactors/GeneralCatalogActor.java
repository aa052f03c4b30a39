/*
 * Lists general items through BaseCatalogActor and shapes the catalog query. A search narrows
 * results to title and subtitle matches, the groups filter is always applied, and during a search
 * the order gains a similarity term on top of the parent's ordering. A tap runs navigate on a
 * background thread guarded by navigationSemaphore, so one burst of taps opens one screen. A timer
 * gives the permit back after the navigation call has returned.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.interfaces.BaseCatalogNavigation;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;

/**
 * Catalog of general items shown as a list whose rows use the layout of the configured
 * childrenViewType. An item with a deeplink opens it; any other opens its GeneralCatalogPageActor.
 */
public class GeneralCatalogActor extends BaseCatalogActor<GeneralCatalogItem> implements BaseCatalogNavigation<GeneralCatalogItem> {
    public static final String JSON_CHILDREN_VIEW_TYPE_KEY = "childrenViewType";
    /**
     * Sorts by orderIndex, then title, both ascending.
     */
    private static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"title\":true}]";

    /**
     * Stays noIcon unless the config names a childrenViewType; getFromString decides which type a
     * given name maps to.
     */
    private GeneralCatalogItem.ChildrenViewTypes childrenViewType = GeneralCatalogItem.ChildrenViewTypes.noIcon;

    public GeneralCatalogActor() {
        super(GeneralCatalogItem.class);
    }

    @Override
    protected boolean initParams() {
        boolean isInitSuccessful = super.initParams();
        if (jsonDictionary.containsKey(JSON_CHILDREN_VIEW_TYPE_KEY)) {
            childrenViewType = GeneralCatalogItem.ChildrenViewTypes.getFromString(jsonDictionary.get(JSON_CHILDREN_VIEW_TYPE_KEY));
        }
        return isInitSuccessful;
    }

    @Nonnull
    public GeneralCatalogItem.ChildrenViewTypes getChildrenViewType() {
        return childrenViewType;
    }

    @Override
    @Nonnull
    protected WhereQuery setWhereCondition(WhereQuery condition) {
        // Text search over title and subtitle applies only to a non-empty search string.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // getSearchWorldsArray supplies the words matched against both fields.
            condition.search(new String[]{GeneralCatalogItem.TITLE_FIELD, GeneralCatalogItem.SUBTITLE_FIELD}, getSearchWorldsArray());
        }
        // The groups filter is added whether or not a search applies.
        return getGroupsFilterCondition(condition);
    }

    @Override
    @Nonnull
    protected OrderedQuery setOrderByCondition(WhereQuery condition) {
        // Without a search, the parent's ordering is returned untouched.
        OrderedQuery orderCondition = super.setOrderByCondition(condition);
        if (getSearchString() == null || getSearchString().isEmpty()) {
            return orderCondition;
        }
        // While searching, the best matches come first; a title match weighs twice a subtitle match.
        return orderCondition.addSimilarityOperation("desc", new String[]{GeneralCatalogItem.TITLE_FIELD, GeneralCatalogItem.SUBTITLE_FIELD}, new Integer[]{2, 1}, getSearchString());
    }

    @Override
    protected String getDefaultOrder() {
        // navigate passes the same string to the item page, so the page gets this list's default
        // order.
        return DEFAULT_ORDER;
    }

    @Override
    public void navigate(final NavigationController navigationController, final GeneralCatalogItem item) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                // A tap that arrives while a navigation is in progress is dropped.
                if (!navigationSemaphore.tryAcquire()) {
                    return;
                }

                // A non-empty deeplink takes precedence: the URL resolver opens it and no page
                // actor is created.
                if (item.getDeeplink() != null && !item.getDeeplink().isEmpty()) {
                    UrlResolver.openUrl(item.getDeeplink());
                } else {
                    final JsonObject configurationParamsJson = new JsonObject();
                    configurationParamsJson.addProperty("objectId", item.getId());
                    configurationParamsJson.addProperty("schemaId", item.getCollectionName());
                    // The page receives this list's default order under the page's own order key.
                    configurationParamsJson.addProperty(GeneralCatalogPageActor.JSON_ORDER_KEY, DEFAULT_ORDER);

                    ActorConfiguration actorConfiguration = new ActorConfiguration();
                    actorConfiguration.setName("GeneralCatalogPageActor");
                    actorConfiguration.setParamsString(configurationParamsJson.toString());
                    BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(actorConfiguration);
                    navigationController.navigateTo(navigationActor);
                }

                // The permit comes back 300 ms later, so quick repeated taps count as duplicates.
                final Timer releaseTimer = new Timer();
                releaseTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The permit is released only while none is available, so this timer
                        // cannot add a permit when one is already free.
                        if (navigationSemaphore.availablePermits() == 0) {
                            navigationSemaphore.release();
                        }
                        // Cancelling from inside the task lets the timer's thread end once this
                        // single task has finished.
                        releaseTimer.cancel();
                    }
                }, 300);
            }
        });
    }
}
