package com.garnetec.core.dal.dto;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One page of loaded items, with the load error flag and the id of the load that produced it.
 */
public class CollectionItems<T> {
    private List<T> items = new LinkedList<>();
    private boolean loadError;
    private String loadId;

    public CollectionItems() {
    }

    @Nonnull
    public List<T> getItems() {
        return items;
    }

    public void setItems(@Nullable List<T> items) {
        this.items = items != null ? items : new LinkedList<T>();
    }

    public boolean isLoadError() {
        return loadError;
    }

    public void setLoadError(boolean loadError) {
        this.loadError = loadError;
    }

    @Nullable
    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(@Nullable String loadId) {
        this.loadId = loadId;
    }
}
