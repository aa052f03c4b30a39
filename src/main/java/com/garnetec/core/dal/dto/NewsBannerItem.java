/*
 * A Realm-persisted news banner with a title, deep link, image, order and group ids, stored under
 * a compound primary key built from its id and collection name. Setting either of those two fields
 * rebuilds the key through DataBaseItemsUtils, so the key is only final once both have been set.
 * The raw extern params string is mirrored in a transient map, which is refilled when the string
 * is set or when the map is read while empty. A transient view-show listener rides along in memory
 * and is never stored.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewShowListener;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Banner shown above the news list.
 */
public class NewsBannerItem extends RealmObject implements DataBaseItem<NewsBannerItem> {
    /**
     * Derived from id and collectionName, so the same id in two collections gives two rows. It is
     * written only by generateCompoundKey, which has no setter of its own.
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
    private String deepLink;
    private String imageFileId;
    private Integer orderIndex;
    /**
     * Indexed for lookups by group; the adapter stores the incoming JSON array of group ids as one
     * string.
     */
    @Index
    @JsonAdapter(ArrayStringDeserializer.class)
    private String groupIds;
    @Ignore
    private transient HashMap<String, String> externParamsMap = new HashMap<>();

    public NewsBannerItem() {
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

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    public void setImageFileId(String imageFileId) {
        this.imageFileId = imageFileId;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    @Override
    public String getCompoundKey() {
        return compoundKey;
    }

    @Override
    public void generateCompoundKey() {
        // Runs after every id or collectionName change, so the primary key always reflects the
        // latest pair of values.
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(id, collectionName);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
        // Rebuilds the key at once; changing the id of an object already in Realm changes the
        // value meant for its primary key.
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
        // Refills the map straight away, so the string and the map agree right after the set.
        DataBaseItemsUtils.updateExternParamsMap(this);
    }

    @Nonnull
    @Override
    public HashMap<String, String> getExternParamsMap() {
        // An empty map is parsed again from the extern params.
        if (externParamsMap.size() == 0) {
            // A string that yields no entries leaves the map empty, so it is parsed again on every
            // call.
            DataBaseItemsUtils.updateExternParamsMap(this);
        }
        return externParamsMap;
    }

    @Override
    public void setExternParamsMap(HashMap<String, String> externParamsMap) {
        // Replaces the map without touching externParams, so the two can differ until externParams
        // is set again.
        this.externParamsMap = externParamsMap;
    }

    @Override
    public NewsBannerItem getAsRealmObject() {
        // The item is already the Realm object, so the interface gets this very instance.
        return this;
    }

    /**
     * Set by the news list for a banner whose link leads to an actor with a new item: the binding
     * hands it the listener that marks that item as read once the banner is shown.
     */
    @Ignore
    private transient ExecuteWithParamOnViewClosure<ViewShowListener> addViewShowListener;

    @Nullable
    public ExecuteWithParamOnViewClosure<ViewShowListener> getAddViewShowListener() {
        // Null unless the list that binds the banner has set a listener; it is lost when the
        // object is reloaded from Realm.
        return addViewShowListener;
    }

    public void setAddViewShowListener(@Nullable ExecuteWithParamOnViewClosure<ViewShowListener> addViewShowListener) {
        this.addViewShowListener = addViewShowListener;
    }
}
