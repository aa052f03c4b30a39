/*
 * Lists top-level photos for a catalog page by supplying the query hooks of BaseCatalogActor. The
 * filter keeps photos that have an image file and no parent, the where hook adds text search and
 * group filters, and the order hook ranks search hits by similarity. A photo's children are only
 * counted here, and navigateTo opens a modal photo viewer for an item.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.PhotoCatalogItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

public class PhotoCatalogActor extends BaseCatalogActor<PhotoCatalogItem> {

    /**
     * Default sort keys orderIndex, then publishedAt, then title, each paired with a boolean
     * direction flag.
     */
    private static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"publishedAt\":false}, {\"title\":true}]";


    public PhotoCatalogActor() {
        super(PhotoCatalogItem.class);
    }


    @Override @Nonnull
    protected WhereQuery setWhereCondition(WhereQuery condition) {
        // Search applies only to a non-empty search string and matches its words against title and
        // subtitle.
        if (getSearchString() != null && ! getSearchString().isEmpty()) {
            condition.search(new String[]{PhotoCatalogItem.TITLE_FIELD, PhotoCatalogItem.SUBTITLE_FIELD}, getSearchWorldsArray());
        }

        return getGroupsFilterCondition(condition);
    }

    @Override @Nonnull
    protected OrderedQuery setOrderByCondition(WhereQuery condition) {
        OrderedQuery orderCondition = super.setOrderByCondition(condition);
        if (getSearchString() == null || getSearchString().isEmpty()) {
            return orderCondition;
        }

        // When searching, similarity weights title 2 and subtitle 1 and sorts descending, added
        // onto the base ordering.
        return orderCondition.addSimilarityOperation("desc", new String[]{PhotoCatalogItem.TITLE_FIELD, PhotoCatalogItem.SUBTITLE_FIELD}, new Integer[]{2, 1}, getSearchString());
    }

    @Override @Nonnull
    protected WhereQuery setFilterCondition(WhereQuery condition) {
        // Photos that have a parent id belong to another photo and are left out of the list.
        WhereQuery localCondition = new WhereQuery()
                                        .exists(PhotoCatalogItem.IMAGE_FILE_ID_FIELD)
                                        .notExists(PhotoCatalogItem.PARENT_ID_FIELD);
        getFieldFilterCondition(localCondition);
        return condition.setGlobalCondition(localCondition);
    }

    /**
     * Counts the item's children that have an image and adds one for the item itself, so a photo
     * with 3 children gives 4.
     */
    public int getItemChildCount(@Nonnull PhotoCatalogItem item) {
        WhereQuery photoChildQuery = new WhereQuery().exists(PhotoCatalogItem.IMAGE_FILE_ID_FIELD).equals(PhotoCatalogItem.PARENT_ID_FIELD, item.getId());
        int count = CollectionManager.getItemsCount(PhotoCatalogItem.class, getSchemaId(), photoChildQuery);
        return count + 1;
    }

    public void navigateTo(PhotoCatalogItem item) {
        // objectId and schemaId tell the viewer which photo to show; schemaId takes the item's
        // collection name.
        final JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("objectId", item.getId());
        paramsJson.addProperty("schemaId", item.getCollectionName());

        BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName("PhotoViewerActor");
            setParamsString(paramsJson.toString());
        }});
        // The viewer is presented modally from the root actor.
        GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(actor);
    }

    /**
     * True only when the item has an empty title, an empty subtitle and no publication date.
     */
    public boolean itemHasNoText(PhotoCatalogItem item) {
        return (
                item.getTitle().isEmpty() &&
                item.getSubtitle().isEmpty() &&
                item.getPublishedAtDate() == null
        );
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }

}
