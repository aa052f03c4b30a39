/*
 * Declares Realm proxy accessor pairs for per-object view tracking. It holds an object id, schema
 * id and display type, a nullable viewed flag, two Integer view counts, and update and
 * mark-as-viewed times as Dates.
 */
package io.realm;

import java.util.Date;

public interface com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface {

    /**
     * compoundKey is stored as its own String, separate from objectId and schemaId.
     */
    public String realmGet$compoundKey();
    public void realmSet$compoundKey(String value);
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$schemaId();
    public void realmSet$schemaId(String value);
    public String realmGet$displayType();
    public void realmSet$displayType(String value);
    public Boolean realmGet$isViewed();
    public void realmSet$isViewed(Boolean value);
    /**
     * totalViewsCount and viewsCount are independent nullable Integers; this interface does not
     * tie one to the other or to isViewed.
     */
    public Integer realmGet$totalViewsCount();
    public void realmSet$totalViewsCount(Integer value);
    public Date realmGet$updateTime();
    public void realmSet$updateTime(Date value);
    public Date realmGet$markAsViewedTime();
    public void realmSet$markAsViewedTime(Date value);
    public Integer realmGet$viewsCount();
    public void realmSet$viewsCount(Integer value);
}
