package com.garnetec.core.dal.dto;

/**
 * Told when the favorites were updated.
 */
public interface FavoritesUpdateListener {
    void onFavoritesUpdate(boolean isUpdated);
}
