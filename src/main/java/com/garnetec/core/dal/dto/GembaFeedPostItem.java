/*
 * Holds one gemba feed post as a Realm object keyed by compoundKey, which is rebuilt from id and
 * collectionName whenever either of those setters runs. Text fields come in pairs of raw and
 * normalized values. attachments and groupIds are read from JSON through ArrayStringDeserializer
 * into single strings. The extern params string is parsed on demand into a transient map. isOwner
 * compares ownerId with the profile from UserProfileManager, and getIsCommentsUnavailable lets
 * CommentingItem callers read the nullable flag as a plain boolean.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.HashMap;

import javax.annotation.Nonnull;

/**
 * Post of a gemba walk feed (shop-floor observation: area, task, report).
 */
public class GembaFeedPostItem extends RealmObject implements DataBaseItem<GembaFeedPostItem>, CommentingItem {
    /**
     * If fields are filled without the setters, as Gson's reflective binding does, this key stays
     * unset until generateCompoundKey runs.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;
    /**
     * Boxed, so a post with no owner keeps null, which isOwner treats as owned by no one.
     */
    private Integer ownerId;
    private String title;
    private String titleNormalized;
    private String area;
    private String areaNormalized;
    private Date date;
    private String task;
    private String taskNormalized;
    private String report;
    private String reportNormalized;
    /**
     * Gson reads this field through ArrayStringDeserializer instead of its default handling, so
     * the value is kept as one String rather than a list.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String attachments;
    /**
     * Realm keeps an index on this field, which speeds queries that filter by group ids at some
     * cost on writes.
     */
    @Index
    @JsonAdapter(ArrayStringDeserializer.class)
    private String groupIds;
    /**
     * Boxed and possibly null when no value was given; getIsCommentsUnavailable maps null to
     * false.
     */
    private Boolean isCommentsUnavailable;
    @Ignore
    private transient HashMap<String, String> externParamsMap = new HashMap<>();

    public GembaFeedPostItem() {
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaNormalized() {
        return areaNormalized;
    }

    public void setAreaNormalized(String areaNormalized) {
        this.areaNormalized = areaNormalized;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTaskNormalized() {
        return taskNormalized;
    }

    public void setTaskNormalized(String taskNormalized) {
        this.taskNormalized = taskNormalized;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getReportNormalized() {
        return reportNormalized;
    }

    public void setReportNormalized(String reportNormalized) {
        this.reportNormalized = reportNormalized;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public void setIsCommentsUnavailable(Boolean isCommentsUnavailable) {
        this.isCommentsUnavailable = isCommentsUnavailable;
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
        // The key is rebuilt on each change, so between setId and setCollectionName it is computed
        // with collectionName still at its old value or null.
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
        DataBaseItemsUtils.updateExternParamsMap(this);
    }

    @Nonnull
    @Override
    public HashMap<String, String> getExternParamsMap() {
        // An empty map is parsed again from the extern params.
        if (externParamsMap.size() == 0) {
            // This runs on every call while the map stays empty, so a post with no extern params
            // goes through DataBaseItemsUtils each time.
            DataBaseItemsUtils.updateExternParamsMap(this);
        }
        return externParamsMap;
    }

    @Override
    public void setExternParamsMap(HashMap<String, String> externParamsMap) {
        this.externParamsMap = externParamsMap;
    }

    @Override
    public GembaFeedPostItem getAsRealmObject() {
        return this;
    }

    /**
     * Whether the current user wrote the post.
     */
    public boolean isOwner() {
        // Both null checks come first: with no current profile or no ownerId the result is false.
        // For ownerId 42 and a profile whose user id is 42, it is true.
        UserProfileItem profile = UserProfileManager.getInstance().getCurrentUserProfile();
        return profile != null && ownerId != null && ownerId.equals(profile.getUserId());
    }

    @Override
    public boolean getIsCommentsUnavailable() {
        // Null and false both give false, so comments count as available unless the flag was
        // explicitly set to true.
        return isCommentsUnavailable != null && isCommentsUnavailable;
    }
}
