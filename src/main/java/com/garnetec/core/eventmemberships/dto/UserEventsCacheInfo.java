/*
 * Cache record of one user query: which event ids of a schema the user belonged to under the given
 * type and actuality filter, and when that was fetched.
 */
package com.garnetec.core.eventmemberships.dto;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Cached ids of the events a user takes part in, per event schema.
 */
public class UserEventsCacheInfo extends RealmObject {
    /**
     * Combines user, schema, membership type and the isOnlyActual flag, so each filter combination
     * has its own record.
     */
    @PrimaryKey
    private String compoundKey;
    private Integer userId;
    private String eventSchemaId;
    private Date cacheUpdatedAt;
    /**
     * Starts empty so a newly built record can be filled in place; its order is the order in which
     * results are returned.
     */
    private RealmList<String> eventObjectIds = new RealmList<>();

    public UserEventsCacheInfo() {
    }

    public String getCompoundKey() {
        return compoundKey;
    }

    public void setCompoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getEventSchemaId() {
        return eventSchemaId;
    }

    public void setEventSchemaId(String eventSchemaId) {
        this.eventSchemaId = eventSchemaId;
    }

    public Date getCacheUpdatedAt() {
        return cacheUpdatedAt;
    }

    public void setCacheUpdatedAt(Date cacheUpdatedAt) {
        this.cacheUpdatedAt = cacheUpdatedAt;
    }

    public RealmList<String> getEventObjectIds() {
        return eventObjectIds;
    }

    public void setEventObjectIds(RealmList<String> eventObjectIds) {
        this.eventObjectIds = eventObjectIds;
    }

}
