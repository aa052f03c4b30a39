/*
 * Declares the Realm accessor pairs of EventMemberships; its times are Date values, and the user
 * ids and isDeleted are boxed, so they can be null.
 */
package io.realm;
import java.util.Date;

/**
 * Accessor contract for the Realm proxy; each get/set pair is one stored field.
 */
public interface com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxyInterface {

    /**
     * Date here, unlike the string times of other stored types, so Realm can compare and sort
     * these values as times.
     */
    public Date realmGet$cacheUpdatedAt();
    public void realmSet$cacheUpdatedAt(Date value);
    public String realmGet$compoundKey();
    public void realmSet$compoundKey(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public String realmGet$eventObjectId();
    public void realmSet$eventObjectId(String value);
    public String realmGet$eventSchemaId();
    public void realmSet$eventSchemaId(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * Boolean, not boolean: null is a third state besides true and false.
     */
    public Boolean realmGet$isDeleted();
    public void realmSet$isDeleted(Boolean value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public Integer realmGet$updatedBy();
    public void realmSet$updatedBy(Integer value);
    /**
     * The user ids are stored as Integer, while the membership and event ids are strings.
     */
    public Integer realmGet$userId();
    public void realmSet$userId(Integer value);
}
