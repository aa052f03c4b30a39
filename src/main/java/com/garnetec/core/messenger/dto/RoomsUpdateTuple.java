/*
 * Carries one batch of room changes: rooms that were updated, ids of rooms that were deleted, an
 * updatedAt text, optional counts of available groups and channels, and a network error flag.
 */
package com.garnetec.core.messenger.dto;

import com.garnetec.core.dal.dto.MessengerRoomItem;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class RoomsUpdateTuple {

    private List<MessengerRoomItem> updated;
    private List<String> deleted;
    private String updatedAt;

    /**
     * Null until set; unlike networkError, which starts as false.
     */
    private Integer availableGroupsCount;
    private Integer availableChannelsCount;
    private boolean networkError = false;

    /**
     * Creates an empty list on first read if none is stored, so callers never get null. The list
     * returned is the one stored, so items added to it stay in this tuple.
     */
    @Nonnull
    public List<MessengerRoomItem> getUpdated() {
        if (updated == null)
        {
            updated = new LinkedList<>();
        }
        return updated;
    }

    /**
     * May store null; the next getUpdated call then replaces it with a new empty list.
     */
    public void setUpdated(List<MessengerRoomItem> updated) { this.updated = updated; }

    /**
     * Same lazy empty-list rule as getUpdated.
     */
    @Nonnull
    public List<String> getDeleted() {
        if (deleted == null)
        {
            deleted = new LinkedList<>();
        }
        return deleted;
    }

    public void setDeleted(List<String> deleted) { this.deleted = deleted; }

    public String getUpdatedAt() { return updatedAt; }

    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }

    public Integer getAvailableGroupsCount() { return availableGroupsCount; }

    public void setAvailableGroupsCount(Integer availableGroupsCount) { this.availableGroupsCount = availableGroupsCount; }

    public Integer getAvailableChannelsCount() { return availableChannelsCount; }

    public void setAvailableChannelsCount(Integer availableChannelsCount) { this.availableChannelsCount = availableChannelsCount; }

    public boolean isNetworkError() { return networkError; }

    public void setNetworkError(boolean networkError) { this.networkError = networkError; }
}
