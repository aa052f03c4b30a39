package com.garnetec.core.dal.dto;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Changes of a collection since the last update: the updated items, the deleted ones (only id and
 * collection name set) and the server time of this update.
 */
public class CollectionUpdateInfo<T> {
    private List<T> updated = new LinkedList<>();
    private List<T> deleted = new LinkedList<>();
    private String updatedAt;
    private boolean networkError;

    @Nonnull
    public List<T> getUpdated() {
        return updated;
    }

    public void setUpdated(@Nullable List<T> updated) {
        this.updated = updated != null ? updated : new LinkedList<T>();
    }

    @Nonnull
    public List<T> getDeleted() {
        return deleted;
    }

    public void setDeleted(@Nullable List<T> deleted) {
        this.deleted = deleted != null ? deleted : new LinkedList<T>();
    }

    @Nullable
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(@Nullable String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }
}
