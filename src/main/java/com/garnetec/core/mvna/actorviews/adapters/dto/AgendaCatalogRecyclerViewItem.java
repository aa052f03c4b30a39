package com.garnetec.core.mvna.actorviews.adapters.dto;

/**
 * Marks the rows an agenda list can hold: agenda entries and the day/month titles between them.
 */
public interface AgendaCatalogRecyclerViewItem {
}
