/*
 * Holds one area row for Realm and Gson, with its title, address, coordinates and parent link,
 * keyed by the compound key of id and collection name. The id and collection name setters rebuild
 * that key. The extern params setter refreshes the transient map, which getExternParamsMap also
 * rebuilds when it is empty. AgendaItem and EventCatalogItem fetch these rows in their getArea
 * methods.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;

import javax.annotation.Nonnull;

/**
 * Area (room, hall, place) of events and agenda items.
 */
public class AreaCatalogItem extends RealmObject implements DataBaseItem<AreaCatalogItem> {
    /**
     * Assigned in the shown code only by generateCompoundKey; Gson fills fields by reflection
     * without calling setters, so a parsed object lacks a key until that method runs.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;
    private String title;
    private String titleNormalized;
    private String description;
    private String descriptionNormalized;
    /**
     * Refers to another area by its id; no method of this class resolves it.
     */
    private String parentId;
    private String address;
    private String coordinates;
    private Integer orderIndex;
    /**
     * Skipped by Realm and by Gson, so every fresh instance starts with an empty map that
     * getExternParamsMap fills on first use.
     */
    @Ignore
    private transient HashMap<String, String> externParamsMap = new HashMap<>();

    public AreaCatalogItem() {
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleNormalized() {
        return titleNormalized;
    }

    public void setTitleNormalized(String titleNormalized) {
        this.titleNormalized = titleNormalized;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionNormalized() {
        return descriptionNormalized;
    }

    public void setDescriptionNormalized(String descriptionNormalized) {
        this.descriptionNormalized = descriptionNormalized;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Override
    public String getCompoundKey() {
        return compoundKey;
    }

    @Override
    public void generateCompoundKey() {
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(id, collectionName);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
        // Both setId and setCollectionName rebuild the key, so it always matches the last pair
        // set, with a null half when only one of them has been set.
        generateCompoundKey();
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
        // The map is rebuilt from the new text right away rather than on the next read.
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
        // A map set here is returned as is unless it is empty, in which case the next read
        // rebuilds it.
        this.externParamsMap = externParamsMap;
    }

    @Override
    public AreaCatalogItem getAsRealmObject() {
        // The object already extends RealmObject, so it is its own stored form.
        return this;
    }

}
