package com.garnetec.core.dal.dto;

/**
 * Told when the favorite state of one item changed.
 */
public interface FavoriteItemUpdateListener {
    void onItemUpdate(boolean isFavorite);
}
