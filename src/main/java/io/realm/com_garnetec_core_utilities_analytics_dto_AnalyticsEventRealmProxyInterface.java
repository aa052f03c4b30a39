/*
 * Declares Realm proxy accessor pairs for an analytics event record. It has a String primaryKey
 * and three Long fields, createTime, ev and qt; every other field is a String. All values are
 * boxed, so any of them may be null.
 */
package io.realm;

public interface com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface {

    /**
     * A Long rather than a Date, unlike the Date fields in the view-tracking record.
     */
    public Long realmGet$createTime();
    public void realmSet$createTime(Long value);
    /**
     * primaryKey is an ordinary String field here; nothing in this interface derives it from the
     * other fields.
     */
    public String realmGet$primaryKey();
    public void realmSet$primaryKey(String value);
    public String realmGet$oid();
    public void realmSet$oid(String value);
    public String realmGet$t();
    public void realmSet$t(String value);
    public String realmGet$tid();
    public void realmSet$tid(String value);
    public String realmGet$cid();
    public void realmSet$cid(String value);
    public String realmGet$an();
    public void realmSet$an(String value);
    public String realmGet$av();
    public void realmSet$av(String value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$ec();
    public void realmSet$ec(String value);
    public String realmGet$ea();
    public void realmSet$ea(String value);
    public String realmGet$el();
    public void realmSet$el(String value);
    /**
     * ev and qt are, together with createTime, the only numeric fields. As boxed Longs they must
     * be null-checked before unboxing.
     */
    public Long realmGet$ev();
    public void realmSet$ev(Long value);
    public String realmGet$ct();
    public void realmSet$ct(String value);
    public String realmGet$sc();
    public void realmSet$sc(String value);
    public String realmGet$sr();
    public void realmSet$sr(String value);
    public String realmGet$sk();
    public void realmSet$sk(String value);
    public String realmGet$stp();
    public void realmSet$stp(String value);
    public String realmGet$stl();
    public void realmSet$stl(String value);
    public String realmGet$cl();
    public void realmSet$cl(String value);
    public String realmGet$cv();
    public void realmSet$cv(String value);
    public Long realmGet$qt();
    public void realmSet$qt(Long value);
    public String realmGet$sid();
    public void realmSet$sid(String value);
}
