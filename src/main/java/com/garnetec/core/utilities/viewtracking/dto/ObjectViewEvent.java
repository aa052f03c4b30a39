/*
 * Realm-persisted record of one view of an object by the current user, with the viewed object's
 * schema and object ids, a client key, the time and a view type, all set through plain setters.
 */
package com.garnetec.core.utilities.viewtracking.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A view of an object by the current user, kept until it is sent.
 */
public class ObjectViewEvent extends RealmObject {
    /**
     * Primary key: Realm keeps at most one row per value, so events that share a compound key
     * cannot be stored as separate rows.
     */
    @PrimaryKey
    private String compoundKey;
    private String schemaId;
    private String objectId;
    private String clientKey;
    private Date dateTime;
    private String viewType;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public ObjectViewEvent() {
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

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

}
