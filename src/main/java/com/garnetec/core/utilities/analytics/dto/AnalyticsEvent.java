/*
 * Holds one analytics hit as a Realm-persisted record and turns it into a URL-encoded query
 * string. Setters fill the short-named parameter fields and return the event for chaining.
 * generateCompoundKey gives it a primary key that no stored event already uses, and
 * generateLifeTime stores in qt the milliseconds since creation. build() and the copy constructor
 * walk the declared fields by reflection and read each instance value through its realmGet$
 * accessor, so every persisted field needs an accessor named after it. The primary key and
 * creation time are kept for storage but never sent.
 */
package com.garnetec.core.utilities.analytics.dto;

import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.utilities.GarnetecLogger;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.Date;
import java.util.UUID;

import javax.annotation.Nonnull;

public class AnalyticsEvent extends RealmObject
        implements com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface {

    public enum Types {
        screenview,
        event;
    }

    /**
     * Stays null until generateCompoundKey assigns a UUID; build() leaves it out of the query
     * string.
     */
    @PrimaryKey
    private String primaryKey;
    /**
     * Filled by generateLifeTime with the event's age in milliseconds at the moment of that call.
     */
    private Long qt;
    private String cid;
    private String ea;
    private String el;
    private Long ev;
    private String ec;
    private String t;
    private String sc;
    private String sk;
    private String sr;
    private String stl;
    private String stp;
    private String an;
    private String av;
    private String uid;
    private String tid;

    /**
     * Epoch milliseconds set in both constructors; it is the base for generateLifeTime and is
     * never sent by build().
     */
    private Long createTime;

    /**
     * The two static name constants are also returned by getDeclaredFields, so build() excludes
     * them by their own field names as well as by the values they hold.
     */
    @Ignore
    public static final transient String CREATE_TIME_KEY_TITLE = "createTime";
    @Ignore
    public static final transient String PRIMARY_KEY_TITLE = "primaryKey";

    private String cv;
    private String cl;
    private String ct;
    private String sid;
    private String oid;


    /**
     * The Realm context is injected first when running as a managed proxy, then the creation time
     * is stamped with the current epoch milliseconds.
     */
    public AnalyticsEvent() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        realmSet$createTime(new Date().getTime());
    }

    // Copies every non-null field of the given event
    public AnalyticsEvent(AnalyticsEvent analyticsEvent) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        // Every non-null field is copied, the primary key included, so the copy carries the
        // source's key until generateCompoundKey replaces it; a field that fails, such as a static
        // final constant that cannot be set, is logged and the loop moves on to the rest.
        for (Field field : AnalyticsEvent.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                Object value = readField(field, analyticsEvent);
                String name = field.getName();
                Field aEClassField = this.getClass().getDeclaredField(name);
                aEClassField.setAccessible(true);
                if (value != null) {
                    aEClassField.set(this, value);
                }
            } catch (Exception e) {
                GarnetecLogger.logError("AnalyticsEvent", e);
            }
        }
        // The copied creation time is overwritten, so the copy's lifetime is measured from its own
        // construction.
        realmSet$createTime(new Date().getTime());
    }

    /**
     * Draws a random UUID and looks it up as a primary key of stored events; on a match it
     * recurses to draw another, so it returns only after finding a key with no stored event.
     */
    public void generateCompoundKey() {
        String uuid = UUID.randomUUID().toString();
        if (DataBaseManager.getInstance().getObject(AnalyticsEvent.class, PRIMARY_KEY_TITLE, uuid) == null) {
            realmSet$primaryKey(uuid);
        } else {
            generateCompoundKey();
        }
    }

    // Instance values are read through the realmGet$ accessor so managed proxies return their data.
    private static Object readField(Field field, AnalyticsEvent event) throws Exception {
        // Static constants have no accessor and are read directly; the event argument plays no
        // part for them.
        if (Modifier.isStatic(field.getModifiers())) {
            return field.get(event);
        }
        // An instance field without a public realmGet$ method of the same name throws
        // NoSuchMethodException, which the callers catch and log, so that field is skipped.
        return AnalyticsEvent.class.getMethod("realmGet$" + field.getName()).invoke(event);
    }

    /**
     * Produces name=value pairs joined by '&', using the field names as keys and skipping null
     * fields: an event with only t set to "screenview" and stl set to "Home Page" yields
     * t=screenview&stl=Home%20Page, with pairs in whatever order getDeclaredFields returns.
     */
    @Nonnull
    public String build() {
        StringBuilder builder = new StringBuilder();
        for (Field field : AnalyticsEvent.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                Object object = readField(field, this);
                String name = field.getName();
                if (object != null &&
                        !name.equals(PRIMARY_KEY_TITLE) &&
                        !name.equals(CREATE_TIME_KEY_TITLE) &&
                        !name.equals("PRIMARY_KEY_TITLE") &&
                        !name.equals("CREATE_TIME_KEY_TITLE")) {
                    builder.append(name);
                    builder.append("=");
                    // URLEncoder turns spaces into '+', which is then rewritten as %20; a literal
                    // plus sign has already become %2B by this point, so it is not affected.
                    builder.append(URLEncoder.encode(object.toString(), "UTF-8").replace("+", "%20"));
                    builder.append("&");
                }
            } catch (Exception e) {
                GarnetecLogger.logError("AnalyticsEvent", e);
            }
        }
        // Drops the trailing '&'; with no non-null fields the result is the empty string.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * Each setter writes one parameter through its realmSet$ accessor and returns this, so calls
     * can be chained before build().
     */
    public AnalyticsEvent setAppVersion(String appVersion) {
        this.realmSet$cv(appVersion);
        return this;
    }

    public AnalyticsEvent setLanguage(String language) {
        this.realmSet$cl(language);
        return this;
    }

    public AnalyticsEvent setType(String type) {
        this.realmSet$t(type);
        return this;
    }

    public AnalyticsEvent setScreenTitle(String screenTitle) {
        this.realmSet$stl(screenTitle);
        return this;
    }

    public AnalyticsEvent setScreenType(String screenType) {
        this.realmSet$stp(screenType);
        return this;
    }

    /**
     * A null actorId leaves sk null, so build() omits it.
     */
    public AnalyticsEvent setActorId(Integer actorId) {
        this.realmSet$sk(actorId == null ? null : String.valueOf(actorId));
        return this;
    }

    public AnalyticsEvent setPlatform(String platform) {
        this.realmSet$ct(platform);
        return this;
    }

    public AnalyticsEvent setCollectionId(String collectionId) {
        this.realmSet$sid(collectionId);
        return this;
    }

    public AnalyticsEvent setCollectionItemId(String collectionItemId) {
        this.realmSet$oid(collectionItemId);
        return this;
    }

    public Long getCreateTime() {
        return realmGet$createTime();
    }

    public String getPrimaryKey() {
        return realmGet$primaryKey();
    }

    /**
     * Stores and returns now minus createTime: an event created at 1000 ms and measured at 4500 ms
     * gets qt 3500. Each call overwrites the previous value.
     */
    public long generateLifeTime() {
        realmSet$qt(new Date().getTime() - getCreateTime());
        return realmGet$qt();
    }

    /**
     * Plain field accessors; readField finds these getters by name, so renaming a field or its
     * getter breaks its serialization and copying.
     */
    @Override
    public String realmGet$an() {
        return an;
    }

    @Override
    public String realmGet$av() {
        return av;
    }

    @Override
    public String realmGet$cid() {
        return cid;
    }

    @Override
    public String realmGet$cl() {
        return cl;
    }

    @Override
    public Long realmGet$createTime() {
        return createTime;
    }

    @Override
    public String realmGet$ct() {
        return ct;
    }

    @Override
    public String realmGet$cv() {
        return cv;
    }

    @Override
    public String realmGet$ea() {
        return ea;
    }

    @Override
    public String realmGet$ec() {
        return ec;
    }

    @Override
    public String realmGet$el() {
        return el;
    }

    @Override
    public Long realmGet$ev() {
        return ev;
    }

    @Override
    public String realmGet$oid() {
        return oid;
    }

    @Override
    public String realmGet$primaryKey() {
        return primaryKey;
    }

    @Override
    public Long realmGet$qt() {
        return qt;
    }

    @Override
    public String realmGet$sc() {
        return sc;
    }

    @Override
    public String realmGet$sid() {
        return sid;
    }

    @Override
    public String realmGet$sk() {
        return sk;
    }

    @Override
    public String realmGet$sr() {
        return sr;
    }

    @Override
    public String realmGet$stl() {
        return stl;
    }

    @Override
    public String realmGet$stp() {
        return stp;
    }

    @Override
    public String realmGet$t() {
        return t;
    }

    @Override
    public String realmGet$tid() {
        return tid;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$an(String an) {
        this.an = an;
    }

    @Override
    public void realmSet$av(String av) {
        this.av = av;
    }

    @Override
    public void realmSet$cid(String cid) {
        this.cid = cid;
    }

    @Override
    public void realmSet$cl(String cl) {
        this.cl = cl;
    }

    @Override
    public void realmSet$createTime(Long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$ct(String ct) {
        this.ct = ct;
    }

    @Override
    public void realmSet$cv(String cv) {
        this.cv = cv;
    }

    @Override
    public void realmSet$ea(String ea) {
        this.ea = ea;
    }

    @Override
    public void realmSet$ec(String ec) {
        this.ec = ec;
    }

    @Override
    public void realmSet$el(String el) {
        this.el = el;
    }

    @Override
    public void realmSet$ev(Long ev) {
        this.ev = ev;
    }

    @Override
    public void realmSet$oid(String oid) {
        this.oid = oid;
    }

    @Override
    public void realmSet$primaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    @Override
    public void realmSet$qt(Long qt) {
        this.qt = qt;
    }

    @Override
    public void realmSet$sc(String sc) {
        this.sc = sc;
    }

    @Override
    public void realmSet$sid(String sid) {
        this.sid = sid;
    }

    @Override
    public void realmSet$sk(String sk) {
        this.sk = sk;
    }

    @Override
    public void realmSet$sr(String sr) {
        this.sr = sr;
    }

    @Override
    public void realmSet$stl(String stl) {
        this.stl = stl;
    }

    @Override
    public void realmSet$stp(String stp) {
        this.stp = stp;
    }

    @Override
    public void realmSet$t(String t) {
        this.t = t;
    }

    @Override
    public void realmSet$tid(String tid) {
        this.tid = tid;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
