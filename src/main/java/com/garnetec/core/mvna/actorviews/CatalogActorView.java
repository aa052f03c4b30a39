package com.garnetec.core.mvna.actorviews;

import com.garnetec.core.dal.dto.BaseItem;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.navigationactors.CatalogActor;

/**
 * Shows a CatalogActor with the base catalog's list, one partial_base_catalog_item row per item.
 */
public class CatalogActorView extends BaseCatalogActorView<BaseItem, CatalogActor> {
}
