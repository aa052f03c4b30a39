package com.garnetec.core.dal.dto;

/**
 * Told when a collection changed in the local store.
 */
public interface CollectionUpdateListener {
    void onCollectionUpdate();
}
