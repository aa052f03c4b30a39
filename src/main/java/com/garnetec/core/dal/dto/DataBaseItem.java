package com.garnetec.core.dal.dto;

import java.util.HashMap;

import io.realm.RealmModel;

/**
 * An item of a backend collection stored in Realm. The primary key is the compound key made of
 * the item id and the collection name (DataBaseItemsUtils.getCompoundKeyValue); the fields that
 * have no setter of their own are kept as JSON in the extern params.
 */
public interface DataBaseItem<T> extends RealmModel {
    String getCompoundKey();

    String getExternParams();

    void setExternParams(String externParams);

    HashMap<String, String> getExternParamsMap();

    void setExternParamsMap(HashMap<String, String> externParamsMap);

    void generateCompoundKey();

    String getId();

    void setId(String id);

    String getCollectionName();

    void setCollectionName(String collectionName);

    String getUpdatedAt();

    /**
     * The object to store in Realm for this item.
     */
    T getAsRealmObject();
}
