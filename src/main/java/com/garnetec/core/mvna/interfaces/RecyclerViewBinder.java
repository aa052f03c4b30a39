package com.garnetec.core.mvna.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import javax.annotation.Nonnull;

/**
 * Fills a RecyclerView that the caller supplies with an item's content.
 */
public interface RecyclerViewBinder {
    void bindRecyclerView(@Nonnull RecyclerView recyclerView);
}
