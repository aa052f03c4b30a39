/*
 * Realm and Gson model of one video in a catalog that can also be passed wherever a commentable
 * item is expected. The primary key is derived from id and collection name and recomputed by
 * either setter. Group and tag ids arrive as JSON arrays but are kept as their JSON text, so they
 * fit plain string columns, and groupIds is indexed for lookups. The publish date text is parsed
 * into a Date only when asked for, and the extern params text is cached as an in-memory map.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Video of a video catalog.
 */
public class VideoCatalogItem extends RealmObject implements DataBaseItem<VideoCatalogItem>, CommentingItem {
    /**
     * Only generateCompoundKey writes this field, from id and collectionName; there is no setter
     * for it.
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
    private String subtitle;
    private String subtitleNormalized;
    private String description;
    private String descriptionNormalized;
    private String imageFileId;
    private Integer orderIndex;
    /**
     * Indexed in Realm so that filters on group ids can use the index; a server value ["g1","g2"]
     * is stored by ArrayStringDeserializer as the text ["g1","g2"].
     */
    @Index
    @JsonAdapter(ArrayStringDeserializer.class)
    private String groupIds;
    /**
     * Goes through the same array-to-text conversion as groupIds, but without an index.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;
    /**
     * Boxed, so a flag missing from the JSON stays null; getIsCommentsUnavailable turns that null
     * into false.
     */
    private Boolean isCommentsUnavailable;
    private String url;
    private String publishedAt;
    @Ignore
    private transient HashMap<String, String> externParamsMap = new HashMap<>();

    public VideoCatalogItem() {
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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitleNormalized() {
        return subtitleNormalized;
    }

    public void setSubtitleNormalized(String subtitleNormalized) {
        this.subtitleNormalized = subtitleNormalized;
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

    public String getTagsIds() {
        return tagsIds;
    }

    public void setTagsIds(String tagsIds) {
        this.tagsIds = tagsIds;
    }

    /**
     * No Boolean getter pairs with this setter; the value is read through
     * getIsCommentsUnavailable, which returns a primitive.
     */
    public void setIsCommentsUnavailable(Boolean isCommentsUnavailable) {
        this.isCommentsUnavailable = isCommentsUnavailable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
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
        // The key is rebuilt after each id change so it never lags behind the field.
        generateCompoundKey();
    }

    @Override
    public String getCollectionName() {
        return collectionName;
    }

    @Override
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
        // Rebuilds the key for the same reason as setId; the two setters can run in either order.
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
        // The refresh runs after the assignment so it parses the new text.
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
    public VideoCatalogItem getAsRealmObject() {
        return this;
    }

    @Nullable
    public Date getPublishedAtDate() {
        // Null, empty and the literal text "null" all give null without calling
        // DateUtils.parseDate; any other text is handed to it and its result is returned
        // unchanged.
        return publishedAt != null && !publishedAt.isEmpty() && !publishedAt.equals("null")
                ? DateUtils.parseDate(publishedAt) : null;
    }

    @Override
    public boolean getIsCommentsUnavailable() {
        // The null check comes before unboxing, so a missing flag counts as false and comments
        // stay available.
        return isCommentsUnavailable != null && isCommentsUnavailable;
    }
}
