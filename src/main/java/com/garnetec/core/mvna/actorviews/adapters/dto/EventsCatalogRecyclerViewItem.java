package com.garnetec.core.mvna.actorviews.adapters.dto;

/**
 * Marks the rows an events list can hold: events and the calendar's day entries.
 */
public interface EventsCatalogRecyclerViewItem {
}
