/*
 * Cache record that the event memberships manager writes for each event after loading its
 * speakers; its key, event ids, session user and load time decide whether the speakers are fetched
 * again.
 */
package com.garnetec.core.eventmemberships.dto;

import com.garnetec.core.dal.dto.UserProfileItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Cached participants of one event, with the time they were loaded.
 */
public class ParticipantsCacheInfo extends RealmObject {
    /**
     * Built from the event's object and schema ids, so reloading the same event replaces its
     * record instead of adding another.
     */
    @PrimaryKey
    private String compoundKey;
    /**
     * The session user at load time; may be null for a session without a user id.
     */
    private Integer userId;
    private String eventObjectId;
    private String eventSchemaId;
    /**
     * Load time; a record older than 15 minutes, or dated in the future, is treated as stale.
     */
    private Date cacheUpdatedAt;
    private RealmList<UserProfileItem> participants = new RealmList<>();

    public ParticipantsCacheInfo() {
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

    public String getEventObjectId() {
        return eventObjectId;
    }

    public void setEventObjectId(String eventObjectId) {
        this.eventObjectId = eventObjectId;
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

    public RealmList<UserProfileItem> getParticipants() {
        return participants;
    }

    public void setParticipants(RealmList<UserProfileItem> participants) {
        this.participants = participants;
    }

}
