/*
 * Stores one favorite in Realm as a link to an object, identified by its object id and collection
 * name. The primary key compoundKey is built from those two values by DataBaseItemsUtils.
 * setObjectId and setCollectionName each rebuild the key, so it reflects both only once both are
 * set; setId does not touch it. setExternParams parses the extern params string into the in-memory
 * map, and getExternParamsMap parses again whenever that map is empty.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;

import javax.annotation.Nonnull;

/**
 * Favorite of the current user: the object id in the collection (schema) it belongs to. The
 * compound key is made of the object id and the collection name, the key favorites are looked up
 * by.
 */
public class FavoriteItem extends RealmObject implements DataBaseItem<FavoriteItem> {
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;
    private String objectId;
    private String isMandatory;
    @Ignore
    private transient HashMap<String, String> externParamsMap = new HashMap<>();

    public FavoriteItem() {
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
        generateCompoundKey();
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    @Override
    public String getCompoundKey() {
        return compoundKey;
    }

    @Override
    public void generateCompoundKey() {
        // Unlike the other items, the key uses objectId rather than id, so two favorites with the
        // same object and collection get the same key whatever their id.
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(objectId, collectionName);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getCollectionName() {
        return collectionName;
    }

    @Override
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
        generateCompoundKey();
    }

    @Override
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String getExternParams() {
        return externParams;
    }

    @Override
    public void setExternParams(String externParams) {
        this.externParams = externParams;
        DataBaseItemsUtils.updateExternParamsMap(this);
    }

    @Nonnull
    @Override
    public HashMap<String, String> getExternParamsMap() {
        // An empty map is parsed again from the extern params.
        if (externParamsMap.size() == 0) {
            DataBaseItemsUtils.updateExternParamsMap(this);
        }
        return externParamsMap;
    }

    @Override
    public void setExternParamsMap(HashMap<String, String> externParamsMap) {
        this.externParamsMap = externParamsMap;
    }

    @Override
    public FavoriteItem getAsRealmObject() {
        return this;
    }

    /**
     * A mandatory favorite cannot be removed by the user.
     */
    public boolean isMandatory() {
        // Boolean.parseBoolean returns true only for "true" in any letter case; null or any other
        // text, such as "1" or "yes", gives false.
        return Boolean.parseBoolean(isMandatory);
    }
}
