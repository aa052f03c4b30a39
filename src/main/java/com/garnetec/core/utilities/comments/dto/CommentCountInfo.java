/*
 * Realm model that caches one object's comment count together with the time it was loaded, keyed
 * by a compound of the schema id and object id.
 */
package com.garnetec.core.utilities.comments.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Number of comments of one object, cached with the time it was loaded.
 */
public class CommentCountInfo extends RealmObject {
    @PrimaryKey
    private String compoundKey;
    private String schemaId;
    private String objectId;
    /**
     * Boxed, so a count never set is stored as null and getCount reports it as 0.
     */
    private Integer count;
    private Date updateTime;

    public CommentCountInfo() {
    }

    public String getCompoundKey() {
        return compoundKey;
    }

    public void setCompoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(schemaId, objectId);
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(schemaId, objectId);
    }

    public int getCount() {
        return count != null ? count : 0;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
