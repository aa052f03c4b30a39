package com.garnetec.core.dal.dto;

/**
 * Id and last update time of an item, used to tell which items changed.
 */
public interface UpdateInfo {
    String getId();

    String getUpdatedAt();
}
