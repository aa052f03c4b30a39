package com.garnetec.core.dal.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import javax.annotation.Nonnull;

/**
 * Id and update time of one item of an on-demand query, and when it was loaded.
 */
public class OnDemandItemInfo extends RealmObject {
    public static final String REALM_KEY_TITLE = "id";

    @PrimaryKey
    private String id;
    private String updatedAt;
    private String updateTime;

    public OnDemandItemInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * When the item was loaded; the epoch when it never was.
     */
    @Nonnull
    public Date getUpdateTime() {
        return OnDemandInfo.parseTime(updateTime);
    }

    public void setUpdateTime(@Nonnull Date updateTime) {
        this.updateTime = String.valueOf(updateTime.getTime());
    }
}
