/*
 * Holds the stored settings of one data collection in Realm, keyed by collection name: the item
 * type it holds, a caching strategy, a cache validity period, update times, refs, and the allowed
 * and forbidden groups. Persisted fields stay plain strings and boxed values. Typed views such as
 * the caching strategy, the CollectionType, group lists and dates are derived from them on read,
 * and some are cached in fields Realm ignores. Every getter and setter goes through the
 * realmGet$/realmSet$ accessors rather than the fields.
 */
package com.garnetec.core.configuration.dto;

import com.garnetec.core.dal.dto.utils.ObjectStringDeserializer;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.annotation.Nonnull;

public class DataSettings extends RealmObject implements Serializable,
        com_garnetec_core_configuration_dto_DataSettingsRealmProxyInterface {

    private static final transient String TAG = DataSettings.class.getSimpleName();

    private static final int DEFAULT_CACHE_VALID_PERIOD = 15;

    /**
     * These equal the names of the persisted fields declared below, so renaming a field means
     * updating its constant too.
     */
    public static String REFS_FIELD = "refs";
    public static String COLLECTION_NAME_FIELD = "collectionName";
    public static String CACHING_STRATEGY_FIELD = "cachingStrategy";
    public static String TYPE_FIELD = "type";

    @Ignore
    private DataCachingStrategy dataCachingStrategy;
    @Ignore
    private CollectionType collectionType;

    /**
     * Primary key, so Realm keeps at most one settings record per collection name.
     */
    @PrimaryKey
    @Nonnull
    private String collectionName;
    @Nonnull
    private String cachingStrategy;
    @Nonnull
    private String type;

    /**
     * Dates are kept as text. The Date setters write them in the dateFormat pattern using the
     * device's default zone.
     */
    private String updateTime;
    private String updatedAt;
    private Integer cacheValidPeriod;

    /**
     * Indexed for queries on refs. When Gson fills this field, as with the group fields, it goes
     * through ObjectStringDeserializer.
     */
    @JsonAdapter(ObjectStringDeserializer.class)
    @Index
    private String refs;

    @JsonAdapter(ObjectStringDeserializer.class)
    private String allowedGroups;
    @JsonAdapter(ObjectStringDeserializer.class)
    private String forbiddenGroups;
    /**
     * Parsed from the persisted group text on first use and never stored by Realm.
     */
    @Ignore
    private List<String> allowedGroupsArray;
    @Ignore
    private List<String> forbiddenGroupsArray;

    private Boolean loadError;

    /**
     * SimpleDateFormat is not thread-safe, so each instance keeps its own. It is transient; the
     * constructors create it, and readObject again for an instance restored by serialization.
     */
    @Ignore
    private transient SimpleDateFormat dateFormat;

    public DataSettings(){
        super();
        // Realm proxies need their object context before any field is accessed
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$collectionName("");
        realmSet$cachingStrategy("onDemand");
        realmSet$type("");
        this.dataCachingStrategy=null;
        this.collectionType=null;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ");
    }

    /**
     * Applies the same defaults as the no-argument constructor, then sets name and type.
     * cachingStrategy stays onDemand until setCachingStrategy changes it.
     */
    public DataSettings(@Nonnull String collectionName, @Nonnull String type) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$collectionName("");
        realmSet$cachingStrategy("onDemand");
        realmSet$type("");
        this.dataCachingStrategy=null;
        this.collectionType=null;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ");
        realmSet$collectionName(collectionName);
        realmSet$type(type);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ");
    }

    public @Nonnull String getCollectionName() {
        return realmGet$collectionName();
    }


    /**
     * Null or negative values give 15, which is logged; zero is kept. Nothing is written back, so
     * a managed Realm object can be read outside a transaction.
     */
    public int getCacheValidPeriod() {
        if(realmGet$cacheValidPeriod()==null || realmGet$cacheValidPeriod()<0){
            GarnetecLogger.logError("Incorrect cache valid period", "Collection name:"+getCollectionName() + " CacheValidPeriod:" + realmGet$cacheValidPeriod());
            return DEFAULT_CACHE_VALID_PERIOD;
        }
        return realmGet$cacheValidPeriod();
    }

    public void setCacheValidPeriod(Integer cacheValidPeriod) {
        realmSet$cacheValidPeriod(cacheValidPeriod);
    }

    /**
     * Parsed from cachingStrategy on the first call and kept. Later calls return that first
     * result, even after setCachingStrategy.
     */
    public @Nonnull DataCachingStrategy getDataCachingStrategy() {
        if (dataCachingStrategy == null) {
            dataCachingStrategy = DataCachingStrategy.getFromString(realmGet$cachingStrategy());
        }
        return dataCachingStrategy;
    }

    /**
     * Null or empty type text gives null and is checked again on each call. Other text goes
     * through case-sensitive valueOf and is cached, and any unknown name becomes DEFAULT. For
     * example, "newsCatalogItem" gives newsCatalogItem, while "NewsCatalogItem" gives DEFAULT.
     */
    public CollectionType getCollectionType() {
        if (collectionType == null && realmGet$type()!=null && !realmGet$type().isEmpty()) {
            try {
                collectionType = CollectionType.valueOf(realmGet$type());
            } catch (Exception e){
                collectionType = CollectionType.DEFAULT;
            }
        }
        return collectionType;
    }

    /**
     * Missing, empty or unparseable text yields new Date(0), the epoch, so callers always get a
     * Date; parse failures are logged. The offset written in the text decides the instant that is
     * parsed.
     */
    public @Nonnull Date getUpdateTime() {
        dateFormat.setTimeZone(TimeZone.getDefault());
        Date updateTime = new Date(0);
        if (realmGet$updateTime() != null && !realmGet$updateTime().isEmpty()) {
            try {
                updateTime = dateFormat.parse(realmGet$updateTime());
            } catch (ParseException e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return updateTime;
    }

    /**
     * Writes the time in the default zone with its offset appended, in the same pattern that
     * getUpdateTime parses back.
     */
    public void setUpdateTime(@Nonnull Date updateTime) {
        dateFormat.setTimeZone(TimeZone.getDefault());
        realmSet$updateTime(dateFormat.format(updateTime));
    }

    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(String updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    /**
     * Uses the same format as setUpdateTime but stores into updatedAt, which is read back only as
     * raw text through getUpdatedAt.
     */
    public void setUpdatedAt(@Nonnull Date updateTime) {
        dateFormat.setTimeZone(TimeZone.getDefault());
        realmSet$updatedAt(dateFormat.format(updateTime));
    }

    public String getRefs() {
        return realmGet$refs();
    }

    public void setRefs(String refs) {
        realmSet$refs(refs);
    }

    public void setCachingStrategy(String cachingStrategy) {
        realmSet$cachingStrategy(cachingStrategy);
    }

    public String getAllowedGroups() {
        return realmGet$allowedGroups();
    }

    public void setAllowedGroups(String allowedGroups) {
        realmSet$allowedGroups(allowedGroups);
    }

    public String getForbiddenGroups() {
        return realmGet$forbiddenGroups();
    }

    public void setForbiddenGroups(String forbiddenGroups) {
        realmSet$forbiddenGroups(forbiddenGroups);
    }

    /**
     * Expects allowedGroups to hold a JSON array of strings; for example, ["a","b"] gives a
     * two-item list. Null text or a parse error (which is logged) leaves the cache null, so the
     * next call tries parsing again. Once parsed, the list is returned as is, even if
     * allowedGroups changes later.
     */
    public List<String> getAllowedGroupsArray() {
        if (allowedGroupsArray == null) {
            try {
                Type listType = new TypeToken<List<String>>(){}.getType();
                Gson gson = new Gson();
                allowedGroupsArray = gson.fromJson(getAllowedGroups(), listType);
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        return allowedGroupsArray;
    }

    /**
     * Same parsing, retry and caching rules as getAllowedGroupsArray, applied to forbiddenGroups.
     */
    public List<String> getForbiddenGroupsArray() {
        if (forbiddenGroupsArray == null) {
            try {
                Type listType = new TypeToken<List<String>>(){}.getType();
                Gson gson = new Gson();
                forbiddenGroupsArray = gson.fromJson(getForbiddenGroups(), listType);
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        return forbiddenGroupsArray;
    }

    public void setLoadError (boolean loadError) {
        realmSet$loadError(loadError);
    }

    /**
     * A null flag is treated as false. Nothing is written back, so a managed object can be read
     * outside a transaction.
     */
    public boolean getLoadError() {
        if(realmGet$loadError()==null){
            return false;
        }
        return realmGet$loadError();
    }

    //region Realm methods

    @Override
    public String realmGet$allowedGroups() {
        // Plain field access serves unmanaged instances. For managed objects, Realm's generated
        // proxy subclass overrides these accessors to read and write the database, which is why
        // the getters and setters above never touch the fields directly.
        return allowedGroups;
    }

    @Override
    public Integer realmGet$cacheValidPeriod() {
        return cacheValidPeriod;
    }

    @Override
    public String realmGet$cachingStrategy() {
        return cachingStrategy;
    }

    @Override
    public String realmGet$collectionName() {
        return collectionName;
    }

    @Override
    public String realmGet$forbiddenGroups() {
        return forbiddenGroups;
    }

    @Override
    public Boolean realmGet$loadError() {
        return loadError;
    }

    @Override
    public String realmGet$refs() {
        return refs;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$allowedGroups(String allowedGroups) {
        this.allowedGroups = allowedGroups;
    }

    @Override
    public void realmSet$cacheValidPeriod(Integer cacheValidPeriod) {
        this.cacheValidPeriod = cacheValidPeriod;
    }

    @Override
    public void realmSet$cachingStrategy(@Nonnull String cachingStrategy) {
        this.cachingStrategy = cachingStrategy;
    }

    @Override
    public void realmSet$collectionName(@Nonnull String collectionName) {
        this.collectionName = collectionName;
    }

    @Override
    public void realmSet$forbiddenGroups(String forbiddenGroups) {
        this.forbiddenGroups = forbiddenGroups;
    }

    @Override
    public void realmSet$loadError(Boolean loadError) {
        this.loadError = loadError;
    }

    @Override
    public void realmSet$refs(String refs) {
        this.refs = refs;
    }

    @Override
    public void realmSet$type(@Nonnull String type) {
        this.type = type;
    }

    @Override
    public void realmSet$updateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    //endregion
}
