/*
 * Holds one user's membership in an event as a Realm object, with a compound primary key built
 * from the user id, event object id and event schema id. The setters for those three fields each
 * rebuild the key, so it follows the latest values. Status and type are stored as plain strings
 * and turned into enums on read, with none for a null or empty value. The public getters and
 * setters go through the realmGet$ and realmSet$ methods, which read and write the fields directly
 * on a plain instance and which a RealmObjectProxy instance can override.
 */
package com.garnetec.core.eventmemberships.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class EventMemberships extends RealmObject
        implements com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxyInterface {

    @Ignore
    public static String PRIMARY_KEY = "compoundKey";

    @Ignore
    public static String USER_ID_KEY = "userId";

    @Ignore
    public static String EVENT_SCHEMA_ID_KEY = "eventSchemaId";

    /**
     * Constants are lower-case so that valueOf in getStatusType matches the stored status string
     * exactly.
     */
    public enum StatusType {
        pending,
        confirmed,
        mandatory,
        denied,
        none
    }

    /**
     * Constants are lower-case so that valueOf in getMembershipType matches the stored type string
     * exactly.
     */
    public enum MembershipType
    {
        participant,
        speaker,
        organizer,
        none
    }

    /**
     * Rebuilt by generateCompoundKey each time userId, eventObjectId or eventSchemaId is set
     * through its public setter.
     */
    @PrimaryKey
    private String compoundKey;

    private String id;

    private Date createdAt;

    private Date updatedAt;

    private Boolean isDeleted;

    private Integer updatedBy;

    private Integer userId;

    private String eventObjectId;

    private String eventSchemaId;

    private String status;

    private String type;

    private Date cacheUpdatedAt;

    /**
     * Only a proxy instance injects its object context here; a plain instance skips this step.
     */
    public EventMemberships() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Joins the user id with the joined pair of event object id and event schema id. A null userId
     * becomes the text "null" through String.valueOf. Each setter call recomputes the key, so
     * after setUserId(7) alone the key is built from 7 and two null ids; only after all three
     * setters have run does it hold the final combination.
     */
    public void generateCompoundKey()
    {
        setCompoundKey(DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(getUserId()), DataBaseItemsUtils.getCompoundKeyValue(getEventObjectId(), getEventSchemaId())));
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        this.realmSet$createdAt(createdAt);
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(Date updatedAt) {
        this.realmSet$updatedAt(updatedAt);
    }

    public Boolean getDeleted() {
        return realmGet$isDeleted();
    }

    public void setDeleted(Boolean deleted) {
        this.realmSet$isDeleted(deleted);
    }

    public Integer getUpdatedBy() {
        return realmGet$updatedBy();
    }

    public void setUpdatedBy(Integer updatedBy) {
        this.realmSet$updatedBy(updatedBy);
    }

    public Integer getUserId() {
        return realmGet$userId();
    }

    public void setUserId(Integer userId) {
        this.realmSet$userId(userId);
        // Keeps the primary key in step with the new user id.
        generateCompoundKey();
    }

    public String getEventObjectId() {
        return realmGet$eventObjectId();
    }

    public void setEventObjectId(String eventObjectId) {
        this.realmSet$eventObjectId(eventObjectId);
        generateCompoundKey();
    }

    public String getEventSchemaId() {
        return realmGet$eventSchemaId();
    }

    public void setEventSchemaId(String eventSchemaId) {
        this.realmSet$eventSchemaId(eventSchemaId);
        generateCompoundKey();
    }

    public String getStatus() {
        return realmGet$status();
    }

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for a non-empty string that
     * names no constant, such as "Confirmed"; null or "" gives none.
     */
    public StatusType getStatusType() {
        if (getStatus() != null && !getStatus().isEmpty())
        {
            return StatusType.valueOf(getStatus());
        }
        return StatusType.none;
    }

    public void setStatus(String status) {
        this.realmSet$status(status);
    }

    public String getType() {
        return realmGet$type();
    }

    /**
     * Same mapping as getStatusType: null or empty gives none, and any other string must exactly
     * match a MembershipType name.
     */
    public MembershipType getMembershipType() {
        if (getType() != null && !getType().isEmpty())
        {
            return MembershipType.valueOf(getType());
        }
        return MembershipType.none;
    }

    public void setType(String type) {
        this.realmSet$type(type);
    }

    public String getCompoundKey() {
        return realmGet$compoundKey();
    }

    public void setCompoundKey(String compoundKey) {
        this.realmSet$compoundKey(compoundKey);
    }

    public Date getCacheUpdatedAt() {
        return realmGet$cacheUpdatedAt();
    }

    public void setCacheUpdatedAt(Date cacheUpdatedAt) {
        this.realmSet$cacheUpdatedAt(cacheUpdatedAt);
    }

    /**
     * These realmGet$ methods return the backing fields as they are, with no defaults and no
     * conversion.
     */
    @Override
    public Date realmGet$cacheUpdatedAt() {
        return cacheUpdatedAt;
    }

    public String realmGet$compoundKey() {
        return compoundKey;
    }

    public Date realmGet$createdAt() {
        return createdAt;
    }

    public String realmGet$eventObjectId() {
        return eventObjectId;
    }

    public String realmGet$eventSchemaId() {
        return eventSchemaId;
    }

    public String realmGet$id() {
        return id;
    }

    public Boolean realmGet$isDeleted() {
        return isDeleted;
    }

    public String realmGet$status() {
        return status;
    }

    public String realmGet$type() {
        return type;
    }

    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    public Integer realmGet$updatedBy() {
        return updatedBy;
    }

    public Integer realmGet$userId() {
        return userId;
    }

    /**
     * Unlike the public setters, these realmSet$ methods only assign the field and never rebuild
     * compoundKey.
     */
    public void realmSet$cacheUpdatedAt(Date date) {
        cacheUpdatedAt = date;
    }

    public void realmSet$compoundKey(String str) {
        compoundKey = str;
    }

    public void realmSet$createdAt(Date val) {
        createdAt = val;
    }

    public void realmSet$eventObjectId(String val) {
        eventObjectId = val;
    }

    public void realmSet$eventSchemaId(String val) {
        eventSchemaId = val;
    }

    public void realmSet$id(String val) {
        id = val;
    }

    public void realmSet$isDeleted(Boolean val) {
        isDeleted = val;
    }

    public void realmSet$status(String val) {
        status = val;
    }

    public void realmSet$type(String val) {
        type = val;
    }

    public void realmSet$updatedAt(Date val) {
        updatedAt = val;
    }

    public void realmSet$updatedBy(Integer val) {
        updatedBy = val;
    }

    public void realmSet$userId(Integer val) {
        userId = val;
    }
}
