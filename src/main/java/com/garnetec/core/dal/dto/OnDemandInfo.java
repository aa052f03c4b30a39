/*
 * A Realm-persisted cache entry for one on-demand query, keyed by its request URL. It holds the
 * item infos the query returned, the item infos marked for deletion, a network error flag and the
 * time the list was loaded. Times are stored as strings of epoch milliseconds and read back
 * through parseTime, which OnDemandItemInfo also uses, so a missing or unreadable time becomes the
 * epoch.
 */
package com.garnetec.core.dal.dto;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Cached id list of an on-demand query, keyed by the request URL with its body.
 */
public class OnDemandInfo extends RealmObject {
    /**
     * The name of the primary key field, for queries that name it by string; it must stay equal to
     * requestUrl.
     */
    public static final String REALM_KEY_TITLE = "requestUrl";

    @PrimaryKey
    private String requestUrl;
    /**
     * Both lists start empty rather than null on a new object.
     */
    private RealmList<OnDemandItemInfo> items = new RealmList<>();
    private RealmList<OnDemandItemInfo> deleteItems = new RealmList<>();
    /**
     * Epoch milliseconds as a string, written only by setUpdateTime.
     */
    private String updateTime;
    private Boolean networkError;

    public OnDemandInfo() {
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public RealmList<OnDemandItemInfo> getItems() {
        return items;
    }

    public void setItems(RealmList<OnDemandItemInfo> items) {
        this.items = items;
    }

    public RealmList<OnDemandItemInfo> getDeleteItems() {
        return deleteItems;
    }

    public void setDeleteItems(RealmList<OnDemandItemInfo> deleteItems) {
        this.deleteItems = deleteItems;
    }

    public void setNetworkError(Boolean networkError) {
        this.networkError = networkError;
    }

    public boolean isNetworkError() {
        return networkError != null && networkError;
    }

    /**
     * When the id list was loaded; the epoch when it never was.
     */
    @Nonnull
    public Date getUpdateTime() {
        return parseTime(updateTime);
    }

    public void setUpdateTime(@Nonnull Date updateTime) {
        // For example, a Date 1.5 seconds past the epoch is stored as "1500".
        this.updateTime = String.valueOf(updateTime.getTime());
    }

    @Nonnull
    static Date parseTime(@Nullable String time) {
        try {
            // A null, empty or non-numeric string gives new Date(0), so a never-loaded entry
            // compares as the oldest and callers need no null check.
            return time != null && !time.isEmpty() ? new Date(Long.parseLong(time)) : new Date(0);
        } catch (NumberFormatException e) {
            return new Date(0);
        }
    }
}
