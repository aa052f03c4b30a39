/*
 * Keeps one Realm-stored view-tracking record, keyed by a compound key built from the schema id,
 * display type and object id. Each setter for those three parts rebuilds the key, so it always
 * reflects the parts set so far. The count getters store 0 in place of null and report 1 when the
 * stored count is zero but the record is viewed. The object-level count is routed to the total or
 * the plain count, based on the display type that the ObjectViewsManager singleton sets up for the
 * schema.
 */
package com.garnetec.core.utilities.viewtracking.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("PMD.UnusedPrivateField")
public class ObjectViewInfo extends RealmObject
        implements com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface {
    @Ignore
    public static final transient String COMPOUND_KEY_TITLE = "compoundKey";

    /**
     * Derived value, rebuilt by generateCompoundKey whenever schemaId, objectId or displayType
     * changes.
     */
    @PrimaryKey private String compoundKey;
    private String schemaId;
    private String objectId;
    private Integer viewsCount;
    private Integer totalViewsCount;
    /**
     * Gson maps the JSON name viewedByCurrentUser onto this field.
     */
    @SerializedName("viewedByCurrentUser")
    private Boolean isViewed;
    private Date updateTime;
    private Date markAsViewedTime;
    private String displayType;

    public ObjectViewInfo() {
        // A proxy instance gets its Realm context attached before the setters below run, because
        // the proxy overrides the realmSet$ methods they call.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setViewsCount(0);
        setTotalViewsCount(0);
        // With viewed true and both counts at 0, a new record reports 1 from getViewsCount and
        // getTotalViewsCount.
        setViewed(true);
    }

    public void generateCompoundKey() {
        // Nests the parts as schemaId around (displayType, objectId), so the same object id under
        // another display type or schema gets its own record.
        setCompoundKey(DataBaseItemsUtils.getCompoundKeyValue(
                getSchemaId(),
                DataBaseItemsUtils.getCompoundKeyValue(
                        getDisplayType(),
                        getObjectId())));
    }

    public String getCompoundKey() {
        return realmGet$compoundKey();
    }

    public void setCompoundKey(String compoundKey) {
        realmSet$compoundKey(compoundKey);
    }

    public String getSchemaId() {
        return realmGet$schemaId();
    }

    public void setSchemaId(String schemaId) {
        realmSet$schemaId(schemaId);
        // The key is rebuilt after each part changes, so setting the three parts in any order ends
        // with a key built from all of them.
        generateCompoundKey();
    }

    public String getObjectId() {
        return realmGet$objectId();
    }

    public void setObjectId(String objectId) {
        realmSet$objectId(objectId);
        generateCompoundKey();
    }

    @Nonnull
    public Integer getObjectViewsCount() {
        // Only the nonUnique display type reads the total count; any other result, including other
        // enum values, falls back to viewsCount.
        if (ObjectViewsManager.getInstance().getDisplayTypeForCollection(getSchemaId())
                == ObjectViewsManager.ObjectViewsConfig.DisplayTypes.nonUnique) {
            return getTotalViewsCount();
        } else {
            return getViewsCount();
        }
    }

    /**
     * Routing depends on getSchemaId, so the schema id must be set before this call, or the value
     * may land in the other counter.
     */
    public void setObjectViewsCount(Integer objectViewsCount) {
        if (ObjectViewsManager.getInstance().getDisplayTypeForCollection(getSchemaId())
                == ObjectViewsManager.ObjectViewsConfig.DisplayTypes.nonUnique) {
            setTotalViewsCount(objectViewsCount);
        } else {
            setViewsCount(objectViewsCount);
        }
    }

    @Nonnull
    public Integer getViewsCount() {
        // The getter writes 0 back through realmSet$, so reading can change the stored object.
        if (realmGet$viewsCount() == null) {
            realmSet$viewsCount(0);
        }
        // Stored 0 and viewed gives 1; stored 0 and not viewed gives 0; stored 5 gives 5 whatever
        // the viewed flag is.
        if (realmGet$viewsCount() == 0 && isViewed()){
            return 1;
        }
        return realmGet$viewsCount();
    }
    public void setViewsCount(Integer viewsCount) {

        realmSet$viewsCount(viewsCount);
    }

    public Integer getTotalViewsCount() {
        if (realmGet$totalViewsCount() == null) {
            realmSet$totalViewsCount(0);
        }
        // Same rule as getViewsCount: a viewed record never reports a total below 1.
        if (realmGet$totalViewsCount() == 0 && isViewed()){
            return 1;
        }
        return realmGet$totalViewsCount();
    }

    public void setTotalViewsCount(Integer totalViewsCount) {
        realmSet$totalViewsCount(totalViewsCount);
    }

    @Nonnull
    public Boolean isViewed() {
        // A missing flag counts as viewed and is written back as true, in line with the
        // constructor's default.
        if (realmGet$isViewed() == null) {
            realmSet$isViewed(true);
        }
        return realmGet$isViewed();
    }

    public void setViewed(Boolean viewed) {
        realmSet$isViewed(viewed);
    }

    @Nullable
    public Date getUpdateTime() {
        return realmGet$updateTime();
    }

    public void setUpdateTime(Date updateTime) {
        realmSet$updateTime(updateTime);
    }

    public String getDisplayType() {
        return realmGet$displayType();
    }

    public void setDisplayType(String displayType) {
        realmSet$displayType(displayType);
        generateCompoundKey();
    }

    public Date getMarkAsViewedTime() {
        return realmGet$markAsViewedTime();
    }

    public void setMarkAsViewedTime(Date markAsViewedTime) {
        realmSet$markAsViewedTime(markAsViewedTime);
    }

    /**
     * Each realmGet$/realmSet$ pair below reads or writes the field directly. The public accessors
     * above call these methods rather than the fields, so a Realm proxy subclass can override
     * them.
     */
    @Override
    public String realmGet$compoundKey() {
        return compoundKey;
    }

    @Override
    public String realmGet$displayType() {
        return displayType;
    }

    @Override
    public Boolean realmGet$isViewed() {
        return isViewed;
    }

    @Override
    public Date realmGet$markAsViewedTime() {
        return markAsViewedTime;
    }

    @Override
    public String realmGet$objectId() {
        return objectId;
    }

    @Override
    public String realmGet$schemaId() {
        return schemaId;
    }

    @Override
    public Integer realmGet$totalViewsCount() {
        return totalViewsCount;
    }

    @Override
    public Date realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public Integer realmGet$viewsCount() {
        return viewsCount;
    }

    @Override
    public void realmSet$compoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
    }

    @Override
    public void realmSet$displayType(String displayType) {
        this.displayType = displayType;
    }

    @Override
    public void realmSet$isViewed(Boolean isViewed) {
        this.isViewed = isViewed;
    }

    @Override
    public void realmSet$markAsViewedTime(Date markAsViewedTime) {
        this.markAsViewedTime = markAsViewedTime;
    }

    @Override
    public void realmSet$objectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public void realmSet$schemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    @Override
    public void realmSet$totalViewsCount(Integer totalViewsCount) {
        this.totalViewsCount = totalViewsCount;
    }

    @Override
    public void realmSet$updateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void realmSet$viewsCount(Integer viewsCount) {
        this.viewsCount = viewsCount;
    }
}
