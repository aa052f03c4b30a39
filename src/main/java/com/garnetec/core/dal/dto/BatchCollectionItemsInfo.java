package com.garnetec.core.dal.dto;

import java.util.LinkedHashMap;

/**
 * Result of one query of a batch: the items, the items already known by id, and whether some
 * items still have to be loaded.
 */
public class BatchCollectionItemsInfo<T> {
    public CollectionItems<T> collectionItems = new CollectionItems<>();
    public LinkedHashMap<String, T> returnedItems = new LinkedHashMap<>();
    public boolean hasLoadItems;
}
