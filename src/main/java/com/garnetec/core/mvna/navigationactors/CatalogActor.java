package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.dal.dto.BaseItem;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;

/**
 * Plain catalog of base items from the configured collection, with the base catalog's search on
 * title, filters and paging.
 */
public class CatalogActor extends BaseCatalogActor<BaseItem> {

    public CatalogActor() {
        super(BaseItem.class);
    }
}
