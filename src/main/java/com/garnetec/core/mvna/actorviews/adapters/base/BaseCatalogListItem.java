package com.garnetec.core.mvna.actorviews.adapters.base;

import javax.annotation.Nullable;

/**
 * One row of a catalog list: the item a row layout binds as "item". The loading footer is a row
 * without an item.
 */
public class BaseCatalogListItem {
    private final Object item;

    public BaseCatalogListItem(@Nullable Object item) {
        this.item = item;
    }

    @Nullable
    public Object getItem() {
        return item;
    }

    /**
     * True for the loading footer row.
     */
    public boolean isLoadingItem() {
        return item == null;
    }
}
