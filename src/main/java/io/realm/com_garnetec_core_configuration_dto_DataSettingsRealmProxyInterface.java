/*
 * Declares the Realm accessor pairs of DataSettings; the boxed Integer and Boolean fields can be
 * stored as null.
 */
package io.realm;

/**
 * Accessor contract for the Realm proxy; each get/set pair is one stored field.
 */
public interface com_garnetec_core_configuration_dto_DataSettingsRealmProxyInterface {

    public String realmGet$allowedGroups();
    public void realmSet$allowedGroups(String value);
    /**
     * Integer, not int: null marks a period that was never set, distinct from 0.
     */
    public Integer realmGet$cacheValidPeriod();
    public void realmSet$cacheValidPeriod(Integer value);
    public String realmGet$cachingStrategy();
    public void realmSet$cachingStrategy(String value);
    public String realmGet$collectionName();
    public void realmSet$collectionName(String value);
    public String realmGet$forbiddenGroups();
    public void realmSet$forbiddenGroups(String value);
    /**
     * Boolean, not boolean: the field can hold true, false or null.
     */
    public Boolean realmGet$loadError();
    public void realmSet$loadError(Boolean value);
    public String realmGet$refs();
    public void realmSet$refs(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$updateTime();
    public void realmSet$updateTime(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
}
