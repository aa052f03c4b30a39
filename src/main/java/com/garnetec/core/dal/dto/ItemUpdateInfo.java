package com.garnetec.core.dal.dto;

import javax.annotation.Nullable;

/**
 * Id and update time of one item as the server lists them ({"id":..,"updatedAt":..}).
 */
public class ItemUpdateInfo implements UpdateInfo {
    private String id;
    private String updatedAt;

    public ItemUpdateInfo() {
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Nullable
    @Override
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(@Nullable String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
