/*
 * Holds one area's page. After the base page actor has the item, loadRelatedData queries the areas
 * whose parentId is this area's id, sorted by orderIndex and then title. navigateTo opens a child
 * area on a background thread: it builds an actor configuration named after this class with the
 * area's id and collection name, and hands the new actor to this actor's navigation controller.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Page of one area (a venue or a room): its title, address and description, and the areas inside
 * it, each of which opens its own page.
 */
public class AreasPageActor extends BasePageActor<AreaCatalogItem> {
    private static final String PARENT_ID_FIELD = "parentId";
    private static final String ORDER_INDEX_FIELD = "orderIndex";
    private static final String TITLE_FIELD = "title";

    private List<AreaCatalogItem> childAreas;

    public AreasPageActor() {
        super(AreaCatalogItem.class);
    }

    @Override
    protected void loadRelatedData() {
        // Without a loaded item no query runs and childAreas keeps its previous value.
        if (getPageActorItem() == null) {
            return;
        }
        WhereQuery childQuery = new WhereQuery().equals(PARENT_ID_FIELD, getObjectId());
        CollectionItems<AreaCatalogItem> children = CollectionManager.getItems(AreaCatalogItem.class, getSchemaId(),
                childQuery.orderBy(ORDER_INDEX_FIELD).thenBy(TITLE_FIELD));
        // A null query result leaves childAreas null rather than an empty list.
        childAreas = children != null ? children.getItems() : null;
    }

    @Nullable
    public List<AreaCatalogItem> getChildAreas() {
        return childAreas;
    }

    public void navigateTo(@Nonnull final AreaCatalogItem area) {
        // The work is submitted together with this actor, and the configuration and navigation
        // happen off the calling thread.
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                final JsonObject paramsJson = new JsonObject();
                paramsJson.addProperty(JSON_OBJECT_ID_KEY, area.getId());
                paramsJson.addProperty(JSON_SCHEMA_ID_KEY, area.getCollectionName());
                ActorConfiguration actorConfiguration = new ActorConfiguration();
                actorConfiguration.setName("AreasPageActor");
                actorConfiguration.setParamsString(paramsJson.toString());
                BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(actorConfiguration);
                getNavigationController().navigateTo(navigationActor);
            }
        });
    }
}
