/*
 * Maps the ObjectViewInfo model onto a Realm table of nine nullable columns keyed by the string
 * compoundKey, so that reads and writes on a managed instance go straight to its database row. The
 * nested column-info type resolves each field's column key once from the schema, and the accessors
 * and the copy, update and insert helpers all address cells through those keys. A proxy is only
 * built while BaseRealm.objectContext holds the realm, row and column info;
 * realm$injectObjectContext moves these into proxyState, and the caller clears the context
 * afterwards. The JSON importers, copy/update helpers and native insert paths work through
 * compoundKey: they either look up an existing row by it or create a row carrying it, and they
 * differ in how they treat absent fields, null fields and duplicate keys.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy extends ObjectViewInfo
    implements RealmObjectProxy, com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface {

    /**
     * Holds the native column key of each of the nine persisted fields. Keys are resolved by field
     * name when the object is built, so getters and setters can address cells directly without a
     * name lookup on every access.
     */
    static final class ObjectViewInfoColumnInfo extends ColumnInfo {
        /**
         * Column key of the primary-key field. copyOrUpdate, both insert variants and the JSON
         * importer search this column to find an existing row.
         */
        long compoundKeyColKey;
        long schemaIdColKey;
        long objectIdColKey;
        long viewsCountColKey;
        long totalViewsCountColKey;
        long displayTypeColKey;
        long isViewedColKey;
        long updateTimeColKey;
        long markAsViewedTimeColKey;

        ObjectViewInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // Room for nine columns, matching the nine addColumnDetails calls below and the nine
            // persisted properties declared in createExpectedObjectSchemaInfo.
            super(9);
            // Reads the schema entry named ObjectViewInfo, the same name returned by
            // getSimpleClassName and ClassNameHelper. Each addColumnDetails call records a field
            // name against its column in that entry and returns the column key kept in the
            // matching field.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ObjectViewInfo");
            this.compoundKeyColKey = addColumnDetails("compoundKey", "compoundKey", objectSchemaInfo);
            this.schemaIdColKey = addColumnDetails("schemaId", "schemaId", objectSchemaInfo);
            this.objectIdColKey = addColumnDetails("objectId", "objectId", objectSchemaInfo);
            this.viewsCountColKey = addColumnDetails("viewsCount", "viewsCount", objectSchemaInfo);
            this.totalViewsCountColKey = addColumnDetails("totalViewsCount", "totalViewsCount", objectSchemaInfo);
            this.displayTypeColKey = addColumnDetails("displayType", "displayType", objectSchemaInfo);
            this.isViewedColKey = addColumnDetails("isViewed", "isViewed", objectSchemaInfo);
            this.updateTimeColKey = addColumnDetails("updateTime", "updateTime", objectSchemaInfo);
            this.markAsViewedTimeColKey = addColumnDetails("markAsViewedTime", "markAsViewedTime", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base constructor receives src and the
         * mutable flag, and copy(src, this) then transfers this subclass's nine key fields.
         */
        ObjectViewInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ObjectViewInfoColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this type, so passing any other ColumnInfo subclass throws
         * ClassCastException. A field added to this class must also be copied here, or copies will
         * leave it at 0.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ObjectViewInfoColumnInfo src = (ObjectViewInfoColumnInfo) rawSrc;
            final ObjectViewInfoColumnInfo dst = (ObjectViewInfoColumnInfo) rawDst;
            dst.compoundKeyColKey = src.compoundKeyColKey;
            dst.schemaIdColKey = src.schemaIdColKey;
            dst.objectIdColKey = src.objectIdColKey;
            dst.viewsCountColKey = src.viewsCountColKey;
            dst.totalViewsCountColKey = src.totalViewsCountColKey;
            dst.displayTypeColKey = src.displayTypeColKey;
            dst.isViewedColKey = src.isViewedColKey;
            dst.updateTimeColKey = src.updateTimeColKey;
            dst.markAsViewedTimeColKey = src.markAsViewedTimeColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this shared instance
     * rather than building a new one.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext. Both fields stay null until then, so any getter,
     * setter, hashCode or equals called before injection fails with NullPointerException.
     */
    private ObjectViewInfoColumnInfo columnInfo;
    private ProxyState<ObjectViewInfo> proxyState;

    /**
     * Relies on proxyState having been set before this body runs; realm$injectObjectContext is the
     * method that sets it, from the thread-local context that every shown construction site fills
     * first. Marking construction as finished moves the field setters from their default-value
     * branch to normal checked writes, and makes realmSet$compoundKey throw.
     */
    com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info, accept-default-value flag and excluded fields from the
     * thread's BaseRealm.objectContext into a new ProxyState. The null check turns any second call
     * into a no-op, so the state captured the first time is kept even if the thread-local context
     * changes later.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is only meaningful between a caller's set and clear calls. Every shown
        // caller builds the proxy inside that window, so the row and column info read here belong
        // to the object being created.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ObjectViewInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ObjectViewInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$compoundKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.compoundKeyColKey);
    }

    /**
     * The primary key is fixed. During construction the call is ignored because the row already
     * carries its key: createObjectInternal, OsObjectBuilder and createRowWithPrimaryKey all
     * receive it up front. After construction the call throws RealmException once the Realm has
     * been confirmed valid.
     */
    public void realmSet$compoundKey(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field, nothing needs to do here.
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'compoundKey' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$schemaId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.schemaIdColKey);
    }

    /**
     * Has two write paths. While the proxy is under construction, the value is written only if the
     * context accepted default values; the write goes through the table by object key and passes
     * true as the final flag. After construction the Realm is checked and the row is written
     * directly. In both paths a null value becomes a null cell rather than being rejected.
     */
    public void realmSet$schemaId(String value) {
        if (proxyState.isUnderConstruction()) {
            // When the context disallows defaults, the cell keeps the value the row was created
            // with, and the assignment is silently dropped.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.schemaIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.schemaIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.schemaIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.schemaIdColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$objectId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.objectIdColKey);
    }

    /**
     * Same two-path write as realmSet$schemaId, applied to the objectId column.
     */
    public void realmSet$objectId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.objectIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.objectIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.objectIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.objectIdColKey, value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$viewsCount() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.viewsCountColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.viewsCountColKey);
    }

    /**
     * Same two-path write as the string setters. The Integer unboxes to a long for setLong, so -3
     * is stored as -3L and reads back as -3.
     */
    public void realmSet$viewsCount(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.viewsCountColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(columnInfo.viewsCountColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.viewsCountColKey);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.viewsCountColKey, value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$totalViewsCount() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.totalViewsCountColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.totalViewsCountColKey);
    }

    /**
     * Same two-path write as realmSet$viewsCount, applied to the totalViewsCount column.
     */
    public void realmSet$totalViewsCount(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.totalViewsCountColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(columnInfo.totalViewsCountColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.totalViewsCountColKey);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.totalViewsCountColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$displayType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.displayTypeColKey);
    }

    /**
     * Same two-path write as realmSet$schemaId, applied to the displayType column.
     */
    public void realmSet$displayType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.displayTypeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.displayTypeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.displayTypeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.displayTypeColKey, value);
    }

    @SuppressWarnings("cast")
    public Boolean realmGet$isViewed() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isViewedColKey)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isViewedColKey);
    }

    /**
     * Same two-path write as the other setters; a Boolean unboxes for setBoolean, and null clears
     * the cell.
     */
    public void realmSet$isViewed(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isViewedColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.isViewedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isViewedColKey);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.isViewedColKey, value);
    }

    @SuppressWarnings("cast")
    public Date realmGet$updateTime() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.updateTimeColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.updateTimeColKey);
    }

    /**
     * Same two-path write; a non-null Date is stored as a timestamp and null clears the cell.
     */
    public void realmSet$updateTime(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.updateTimeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.updateTimeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.updateTimeColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.updateTimeColKey, value);
    }

    @SuppressWarnings("cast")
    public Date realmGet$markAsViewedTime() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.markAsViewedTimeColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.markAsViewedTimeColKey);
    }

    /**
     * Same two-path write as realmSet$updateTime, applied to the markAsViewedTime column.
     */
    public void realmSet$markAsViewedTime(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.markAsViewedTimeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.markAsViewedTimeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.markAsViewedTimeColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.markAsViewedTimeColKey, value);
    }

    /**
     * Describes the stored shape of ObjectViewInfo: nine persisted and zero computed properties.
     * compoundKey is the only property whose first boolean is true, which matches the primary-key
     * lookups elsewhere in this class. The remaining two booleans are false for every property,
     * consistent with every setter accepting null. The names must match those that
     * ObjectViewInfoColumnInfo looks up.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ObjectViewInfo", false, 9, 0);
        builder.addPersistedProperty("", "compoundKey", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "schemaId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "objectId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "viewsCount", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "totalViewsCount", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "displayType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "isViewed", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("", "updateTime", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "markAsViewedTime", RealmFieldType.DATE, false, false, false);
        return builder.build();
    }

    /**
     * Returns the instance built when the class loaded, so repeated calls share one object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call resolves the nine column keys afresh from the supplied schema.
     */
    public static ObjectViewInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ObjectViewInfoColumnInfo(schemaInfo);
    }

    /**
     * Name under which this model's table and schema entry are looked up, identical to
     * ClassNameHelper.INTERNAL_CLASS_NAME.
     */
    public static String getSimpleClassName() {
        return "ObjectViewInfo";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "ObjectViewInfo";
    }

    /**
     * Imports one JSON object. With update true, it first searches the compoundKey column and, on
     * a hit, wraps the existing row; otherwise, or on a miss, it creates a row with the key from
     * the JSON. Fields are then set only for names present in the JSON. Absent names keep the
     * row's current or initial values, while explicit JSON nulls clear them.
     */
    @SuppressWarnings("cast")
    public static ObjectViewInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Empty exclusion list: any field may be set on a newly created object.
        final List<String> excludeFields = Collections.<String> emptyList();
        ObjectViewInfo obj = null;
        if (update) {
            Table table = realm.getTable(ObjectViewInfo.class);
            ObjectViewInfoColumnInfo columnInfo = (ObjectViewInfoColumnInfo) realm.getSchema().getColumnInfo(ObjectViewInfo.class);
            long pkColumnKey = columnInfo.compoundKeyColKey;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for a JSON null and for a missing name. In update
            // mode, a missing compoundKey therefore searches for the row whose key is null instead
            // of failing at this point.
            if (json.isNull("compoundKey")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("compoundKey"));
            }
            // On a hit, the proxy is built inside a set/clear window of the thread-local context.
            // The finally clears the context even if construction throws, so a later proxy on this
            // thread never picks up this row.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The false argument is the accept-default-value flag that
                    // realm$injectObjectContext reads back. As a result, setters run during
                    // construction of this existing-row proxy write nothing.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ObjectViewInfo.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. The key must be present as a name; a
        // JSON null key is allowed and creates the row with a null key.
        if (obj == null) {
            if (!json.has("compoundKey")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
            }
            if (json.isNull("compoundKey")) {
                // The true argument lets default values be accepted while the new object is being
                // constructed, unlike the existing-row branch above.
                obj = (io.realm.com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy) realm.createObjectInternal(ObjectViewInfo.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy) realm.createObjectInternal(ObjectViewInfo.class, json.getString("compoundKey"), true, excludeFields);
            }
        }
        // Every setter below runs on a managed proxy that has finished construction, so each one
        // writes through to the row immediately and checks the Realm first.
        final com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface objProxy = (com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) obj;
        if (json.has("schemaId")) {
            if (json.isNull("schemaId")) {
                objProxy.realmSet$schemaId(null);
            } else {
                objProxy.realmSet$schemaId((String) json.getString("schemaId"));
            }
        }
        if (json.has("objectId")) {
            if (json.isNull("objectId")) {
                objProxy.realmSet$objectId(null);
            } else {
                objProxy.realmSet$objectId((String) json.getString("objectId"));
            }
        }
        if (json.has("viewsCount")) {
            if (json.isNull("viewsCount")) {
                objProxy.realmSet$viewsCount(null);
            } else {
                // getInt throws JSONException if the value cannot be read as an int; otherwise the
                // result is boxed for the setter.
                objProxy.realmSet$viewsCount((int) json.getInt("viewsCount"));
            }
        }
        if (json.has("totalViewsCount")) {
            if (json.isNull("totalViewsCount")) {
                objProxy.realmSet$totalViewsCount(null);
            } else {
                objProxy.realmSet$totalViewsCount((int) json.getInt("totalViewsCount"));
            }
        }
        if (json.has("displayType")) {
            if (json.isNull("displayType")) {
                objProxy.realmSet$displayType(null);
            } else {
                objProxy.realmSet$displayType((String) json.getString("displayType"));
            }
        }
        if (json.has("isViewed")) {
            if (json.isNull("isViewed")) {
                objProxy.realmSet$isViewed(null);
            } else {
                // getBoolean throws JSONException if the value cannot be read as a boolean.
                objProxy.realmSet$isViewed((boolean) json.getBoolean("isViewed"));
            }
        }
        if (json.has("updateTime")) {
            if (json.isNull("updateTime")) {
                objProxy.realmSet$updateTime(null);
            } else {
                // Dates accept two encodings. A string goes through JsonUtils.stringToDate; any
                // other value is read with getLong as milliseconds since the epoch, so 1500
                // becomes a Date 1.5 seconds after the epoch.
                Object timestamp = json.get("updateTime");
                if (timestamp instanceof String) {
                    objProxy.realmSet$updateTime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$updateTime(new Date(json.getLong("updateTime")));
                }
            }
        }
        if (json.has("markAsViewedTime")) {
            if (json.isNull("markAsViewedTime")) {
                objProxy.realmSet$markAsViewedTime(null);
            } else {
                // Accepts the same two date encodings as updateTime.
                Object timestamp = json.get("markAsViewedTime");
                if (timestamp instanceof String) {
                    objProxy.realmSet$markAsViewedTime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$markAsViewedTime(new Date(json.getLong("markAsViewedTime")));
                }
            }
        }
        // Returns the managed object, either the wrapped existing row or the newly created one.
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged ObjectViewInfo, then stores it with
     * copyToRealmOrUpdate, so an existing row with the same compoundKey is overwritten rather than
     * reported as a duplicate. The reader must be positioned at the start of an object. The whole
     * object, including unknown names, is consumed before the primary-key check runs.
     */
    @SuppressWarnings("cast")
    public static ObjectViewInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ObjectViewInfo obj = new ObjectViewInfo();
        final com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface objProxy = (com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) obj;
        reader.beginObject();
        // Presence is tracked separately because a JSON null key is legal and leaves the field
        // null, which looks the same as an absent key once parsing is done.
        boolean compoundKeyFound = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("compoundKey")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$compoundKey((String) reader.nextString());
                } else {
                    // A null token must still be consumed with skipValue; otherwise the next
                    // nextName call would land on this value instead of a name.
                    reader.skipValue();
                    objProxy.realmSet$compoundKey(null);
                }
                compoundKeyFound = true;
            }
            else if (name.equals("schemaId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$schemaId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$schemaId(null);
                }
            }
            else if (name.equals("objectId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$objectId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$objectId(null);
                }
            }
            else if (name.equals("viewsCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt fails if the token cannot be read as an int, for example a
                    // fractional or out-of-range number.
                    objProxy.realmSet$viewsCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$viewsCount(null);
                }
            }
            else if (name.equals("totalViewsCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$totalViewsCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$totalViewsCount(null);
                }
            }
            else if (name.equals("displayType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$displayType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$displayType(null);
                }
            }
            else if (name.equals("isViewed")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isViewed((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$isViewed(null);
                }
            }
            else if (name.equals("updateTime")) {
                // A timestamp may be null, a number or a string; peek decides which reader call
                // consumes the value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$updateTime(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Negative numbers are read but discarded. A value of -1 or lower leaves
                    // updateTime as the unmanaged object already holds it, while 0 is stored as
                    // the epoch.
                    if (timestamp > -1) {
                        objProxy.realmSet$updateTime(new Date(timestamp));
                    }
                } else {
                    // Any token that is neither null nor a number is read as a string and parsed
                    // by JsonUtils.stringToDate.
                    objProxy.realmSet$updateTime(JsonUtils.stringToDate(reader.nextString()));
                }
            }
            else if (name.equals("markAsViewedTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$markAsViewedTime(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Same rule as updateTime: a numeric value below 0 is consumed but leaves
                    // markAsViewedTime unset.
                    if (timestamp > -1) {
                        objProxy.realmSet$markAsViewedTime(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$markAsViewedTime(JsonUtils.stringToDate(reader.nextString()));
                }
            }
            else {
                // Skips unknown names together with their whole value, whether that value is
                // nested or not.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Without a compoundKey the object is rejected only after reader.endObject, so the reader
        // is left positioned after this object.
        if (!compoundKeyFound) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
        }
        // Returns the managed result of the copy, not obj; obj itself stays unmanaged.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row without copying any data. The context is filled before the proxy is
     * built and cleared right after, as at the other construction sites, so that later
     * constructions on this thread do not see this row.
     */
    static com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ObjectViewInfo.class), false, Collections.<String>emptyList());
        io.realm.com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy obj = new io.realm.com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed ObjectViewInfo for the source object. A live proxy already in a Realm at
     * the same path is returned as is. Otherwise the object is cached, updated in place when
     * update is true and its key exists, or else copied into a new row.
     */
    public static ObjectViewInfo copyOrUpdate(Realm realm, ObjectViewInfoColumnInfo columnInfo, ObjectViewInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and fall through to be copied like unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // A live object whose Realm runs on a different thread is rejected before any
                // lookup or write takes place.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed results for the duration of one
        // operation, so an object met twice is handled once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ObjectViewInfo) cachedRealmObject;
        } else {
            ObjectViewInfo realmObject = null;
            // canUpdate starts as the caller's request and falls to false when no row has the key,
            // which turns the request into a plain copy.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(ObjectViewInfo.class);
                long pkColumnKey = columnInfo.compoundKeyColKey;
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$compoundKey();
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnKey);
                } else {
                    rowIndex = table.findFirstString(pkColumnKey, (String) primaryKeyValue);
                }
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new io.realm.com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy();
                        // Cached before update runs, so repeated references to the same source
                        // resolve to this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                return update(realm, columnInfo, realmObject, object, cache, flags);
            } else {
                return copy(realm, columnInfo, object, update, cache, flags);
            }
        }
    }

    /**
     * Creates a new row from all nine fields of the source through an OsObjectBuilder, including
     * the key. No existence check is made here; copyOrUpdate sends existing keys to update instead
     * when update is requested.
     */
    public static ObjectViewInfo copy(Realm realm, ObjectViewInfoColumnInfo columnInfo, ObjectViewInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        // Returns the proxy already made for this source earlier in the same operation, so it is
        // not copied twice.
        if (cachedRealmObject != null) {
            return (ObjectViewInfo) cachedRealmObject;
        }

        com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface unmanagedSource = (com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(ObjectViewInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.compoundKeyColKey, unmanagedSource.realmGet$compoundKey());
        builder.addString(columnInfo.schemaIdColKey, unmanagedSource.realmGet$schemaId());
        builder.addString(columnInfo.objectIdColKey, unmanagedSource.realmGet$objectId());
        builder.addInteger(columnInfo.viewsCountColKey, unmanagedSource.realmGet$viewsCount());
        builder.addInteger(columnInfo.totalViewsCountColKey, unmanagedSource.realmGet$totalViewsCount());
        builder.addString(columnInfo.displayTypeColKey, unmanagedSource.realmGet$displayType());
        builder.addBoolean(columnInfo.isViewedColKey, unmanagedSource.realmGet$isViewed());
        builder.addDate(columnInfo.updateTimeColKey, unmanagedSource.realmGet$updateTime());
        builder.addDate(columnInfo.markAsViewedTimeColKey, unmanagedSource.realmGet$markAsViewedTime());

        // Create the underlying object and cache it
        io.realm.com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
        // Caches the result so the same source maps to this one managed proxy for the rest of the
        // operation.
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Writes the object with native table calls and returns the row's object key without creating
     * a proxy. A live object already managed by a Realm at this path just returns its existing
     * key. If the key is already in the table, throwDuplicatePrimaryKeyException is called;
     * otherwise a new row is created with the key.
     */
    public static long insert(Realm realm, ObjectViewInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ObjectViewInfo.class);
        long tableNativePtr = table.getNativePtr();
        ObjectViewInfoColumnInfo columnInfo = (ObjectViewInfoColumnInfo) realm.getSchema().getColumnInfo(ObjectViewInfo.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        String primaryKeyValue = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$compoundKey();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // NO_MATCH means no row carries this key, including a null key when primaryKeyValue is
        // null.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the fields are written; the map lets callers resolve this object to its
        // row key.
        cache.put(object, rowIndex);
        // Null fields are skipped rather than written, so they keep the value the new row was
        // created with. The trailing false is the same flag the setters pass as true during
        // construction.
        String realmGet$schemaId = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$schemaId();
        if (realmGet$schemaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.schemaIdColKey, rowIndex, realmGet$schemaId, false);
        }
        String realmGet$objectId = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$objectId();
        if (realmGet$objectId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.objectIdColKey, rowIndex, realmGet$objectId, false);
        }
        Integer realmGet$viewsCount = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$viewsCount();
        if (realmGet$viewsCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.viewsCountColKey, rowIndex, realmGet$viewsCount, false);
        }
        Integer realmGet$totalViewsCount = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$totalViewsCount();
        if (realmGet$totalViewsCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.totalViewsCountColKey, rowIndex, realmGet$totalViewsCount, false);
        }
        String realmGet$displayType = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$displayType();
        if (realmGet$displayType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, realmGet$displayType, false);
        }
        Boolean realmGet$isViewed = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$isViewed();
        if (realmGet$isViewed != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isViewedColKey, rowIndex, realmGet$isViewed, false);
        }
        Date realmGet$updateTime = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$updateTime();
        if (realmGet$updateTime != null) {
            // Dates are stored as their getTime() milliseconds.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, realmGet$updateTime.getTime(), false);
        }
        Date realmGet$markAsViewedTime = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$markAsViewedTime();
        if (realmGet$markAsViewedTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.markAsViewedTimeColKey, rowIndex, realmGet$markAsViewedTime.getTime(), false);
        }
        return rowIndex;
    }

    /**
     * Applies the single-object insert to each element, resolving the table, its native pointer
     * and the column info once for the whole batch. Objects already in the cache are skipped, so
     * the same reference appearing twice in the iterator is written only once. A different object
     * with an existing key still triggers the duplicate-key exception.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ObjectViewInfo.class);
        long tableNativePtr = table.getNativePtr();
        ObjectViewInfoColumnInfo columnInfo = (ObjectViewInfoColumnInfo) realm.getSchema().getColumnInfo(ObjectViewInfo.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        ObjectViewInfo object = null;
        while (objects.hasNext()) {
            // Each element must be an ObjectViewInfo; anything else throws ClassCastException at
            // this cast.
            object = (ObjectViewInfo) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A live object already managed at this path only records its existing key
                        // and writes nothing.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$compoundKey();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // A key already in the table, including one created earlier in this same batch
                    // by a different object, reaches the duplicate-key exception.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$schemaId = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$schemaId();
                if (realmGet$schemaId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.schemaIdColKey, rowIndex, realmGet$schemaId, false);
                }
                String realmGet$objectId = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$objectId();
                if (realmGet$objectId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.objectIdColKey, rowIndex, realmGet$objectId, false);
                }
                Integer realmGet$viewsCount = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$viewsCount();
                if (realmGet$viewsCount != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.viewsCountColKey, rowIndex, realmGet$viewsCount, false);
                }
                Integer realmGet$totalViewsCount = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$totalViewsCount();
                if (realmGet$totalViewsCount != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.totalViewsCountColKey, rowIndex, realmGet$totalViewsCount, false);
                }
                String realmGet$displayType = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$displayType();
                if (realmGet$displayType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, realmGet$displayType, false);
                }
                Boolean realmGet$isViewed = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$isViewed();
                if (realmGet$isViewed != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isViewedColKey, rowIndex, realmGet$isViewed, false);
                }
                Date realmGet$updateTime = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$updateTime();
                if (realmGet$updateTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, realmGet$updateTime.getTime(), false);
                }
                Date realmGet$markAsViewedTime = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$markAsViewedTime();
                if (realmGet$markAsViewedTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.markAsViewedTimeColKey, rowIndex, realmGet$markAsViewedTime.getTime(), false);
                }
            }
        }
    }

    /**
     * Upserts by compoundKey through native calls. A matching row is reused instead of raising a
     * duplicate error, and every field is written, with nulls stored explicitly so that old values
     * on a reused row do not survive. For example, if an existing row has viewsCount 5 and the
     * incoming object has viewsCount null, the cell ends up null.
     */
    public static long insertOrUpdate(Realm realm, ObjectViewInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ObjectViewInfo.class);
        long tableNativePtr = table.getNativePtr();
        ObjectViewInfoColumnInfo columnInfo = (ObjectViewInfoColumnInfo) realm.getSchema().getColumnInfo(ObjectViewInfo.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        String primaryKeyValue = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$compoundKey();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Only a missing key creates a row; a matching row is overwritten in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$schemaId = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$schemaId();
        if (realmGet$schemaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.schemaIdColKey, rowIndex, realmGet$schemaId, false);
        } else {
            // Stores an explicit null, unlike insert, because on a reused row skipping the write
            // would leave the previous value behind.
            Table.nativeSetNull(tableNativePtr, columnInfo.schemaIdColKey, rowIndex, false);
        }
        String realmGet$objectId = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$objectId();
        if (realmGet$objectId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.objectIdColKey, rowIndex, realmGet$objectId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.objectIdColKey, rowIndex, false);
        }
        Integer realmGet$viewsCount = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$viewsCount();
        if (realmGet$viewsCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.viewsCountColKey, rowIndex, realmGet$viewsCount, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.viewsCountColKey, rowIndex, false);
        }
        Integer realmGet$totalViewsCount = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$totalViewsCount();
        if (realmGet$totalViewsCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.totalViewsCountColKey, rowIndex, realmGet$totalViewsCount, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.totalViewsCountColKey, rowIndex, false);
        }
        String realmGet$displayType = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$displayType();
        if (realmGet$displayType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, realmGet$displayType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, false);
        }
        Boolean realmGet$isViewed = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$isViewed();
        if (realmGet$isViewed != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isViewedColKey, rowIndex, realmGet$isViewed, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isViewedColKey, rowIndex, false);
        }
        Date realmGet$updateTime = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$updateTime();
        if (realmGet$updateTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, realmGet$updateTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, false);
        }
        Date realmGet$markAsViewedTime = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$markAsViewedTime();
        if (realmGet$markAsViewedTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.markAsViewedTimeColKey, rowIndex, realmGet$markAsViewedTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.markAsViewedTimeColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Upsert counterpart of the batch insert, with the same per-element rules as the single-object
     * insertOrUpdate. The table, pointer and column info are resolved once, cached objects are
     * skipped, and live objects at this path only record their existing key.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ObjectViewInfo.class);
        long tableNativePtr = table.getNativePtr();
        ObjectViewInfoColumnInfo columnInfo = (ObjectViewInfoColumnInfo) realm.getSchema().getColumnInfo(ObjectViewInfo.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        ObjectViewInfo object = null;
        while (objects.hasNext()) {
            object = (ObjectViewInfo) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$compoundKey();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    // Creates a row only when no row has the key. An object in the batch that
                    // repeats an earlier object's key overwrites that row instead of failing.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$schemaId = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$schemaId();
                if (realmGet$schemaId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.schemaIdColKey, rowIndex, realmGet$schemaId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.schemaIdColKey, rowIndex, false);
                }
                String realmGet$objectId = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$objectId();
                if (realmGet$objectId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.objectIdColKey, rowIndex, realmGet$objectId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.objectIdColKey, rowIndex, false);
                }
                Integer realmGet$viewsCount = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$viewsCount();
                if (realmGet$viewsCount != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.viewsCountColKey, rowIndex, realmGet$viewsCount, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.viewsCountColKey, rowIndex, false);
                }
                Integer realmGet$totalViewsCount = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$totalViewsCount();
                if (realmGet$totalViewsCount != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.totalViewsCountColKey, rowIndex, realmGet$totalViewsCount, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.totalViewsCountColKey, rowIndex, false);
                }
                String realmGet$displayType = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$displayType();
                if (realmGet$displayType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, realmGet$displayType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, false);
                }
                Boolean realmGet$isViewed = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$isViewed();
                if (realmGet$isViewed != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isViewedColKey, rowIndex, realmGet$isViewed, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isViewedColKey, rowIndex, false);
                }
                Date realmGet$updateTime = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$updateTime();
                if (realmGet$updateTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, realmGet$updateTime.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, false);
                }
                Date realmGet$markAsViewedTime = ((com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) object).realmGet$markAsViewedTime();
                if (realmGet$markAsViewedTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.markAsViewedTimeColKey, rowIndex, realmGet$markAsViewedTime.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.markAsViewedTimeColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Makes an unmanaged copy of a managed object, limited by depth and shared through the cache
     * across one detach operation. currentDepth is the level at which this object is reached, and
     * maxDepth is the deepest level that is copied.
     */
    public static ObjectViewInfo createDetachedCopy(ObjectViewInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // With maxDepth 0, a call at depth 0 copies the object and a call at depth 1 returns null.
        // A null source also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ObjectViewInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ObjectViewInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made earlier at the same or a shallower depth is reused. One made deeper is
            // refilled and its recorded depth lowered, so a copy cached at depth 2 is refilled
            // when it is reached again at depth 1.
            if (currentDepth >= cachedObject.minDepth){
                return (ObjectViewInfo) cachedObject.object;
            }
            unmanagedObject = (ObjectViewInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface unmanagedCopy = (com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) unmanagedObject;
        com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface realmSource = (com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) realmObject;
        // Each getter reads the managed source row, so detaching needs its Realm to be usable on
        // the calling thread. Values are assigned to the plain object created or reused above.
        unmanagedCopy.realmSet$compoundKey(realmSource.realmGet$compoundKey());
        unmanagedCopy.realmSet$schemaId(realmSource.realmGet$schemaId());
        unmanagedCopy.realmSet$objectId(realmSource.realmGet$objectId());
        unmanagedCopy.realmSet$viewsCount(realmSource.realmGet$viewsCount());
        unmanagedCopy.realmSet$totalViewsCount(realmSource.realmGet$totalViewsCount());
        unmanagedCopy.realmSet$displayType(realmSource.realmGet$displayType());
        unmanagedCopy.realmSet$isViewed(realmSource.realmGet$isViewed());
        unmanagedCopy.realmSet$updateTime(realmSource.realmGet$updateTime());
        unmanagedCopy.realmSet$markAsViewedTime(realmSource.realmGet$markAsViewedTime());
        return unmanagedObject;
    }

    /**
     * Overwrites an existing row with every field of newObject in one builder pass. realmObject
     * must be the managed proxy for the row that copyOrUpdate found by key.
     */
    static ObjectViewInfo update(Realm realm, ObjectViewInfoColumnInfo columnInfo, ObjectViewInfo realmObject, ObjectViewInfo newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface realmObjectTarget = (com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) realmObject;
        com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface realmObjectSource = (com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxyInterface) newObject;
        Table table = realm.getTable(ObjectViewInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The key is written as well; it equals the key that located realmObject, so the row keeps
        // its identity.
        builder.addString(columnInfo.compoundKeyColKey, realmObjectSource.realmGet$compoundKey());
        builder.addString(columnInfo.schemaIdColKey, realmObjectSource.realmGet$schemaId());
        builder.addString(columnInfo.objectIdColKey, realmObjectSource.realmGet$objectId());
        builder.addInteger(columnInfo.viewsCountColKey, realmObjectSource.realmGet$viewsCount());
        builder.addInteger(columnInfo.totalViewsCountColKey, realmObjectSource.realmGet$totalViewsCount());
        builder.addString(columnInfo.displayTypeColKey, realmObjectSource.realmGet$displayType());
        builder.addBoolean(columnInfo.isViewedColKey, realmObjectSource.realmGet$isViewed());
        builder.addDate(columnInfo.updateTimeColKey, realmObjectSource.realmGet$updateTime());
        builder.addDate(columnInfo.markAsViewedTimeColKey, realmObjectSource.realmGet$markAsViewedTime());
        // Applies the values collected above to the existing row identified by the builder's key.
        builder.updateExistingTopLevelObject();
        // Returns the managed target rather than newObject.
        return realmObject;
    }

    /**
     * Renders all nine fields from the live row, with "null" for empty cells, for example
     * ObjectViewInfo = proxy[{compoundKey:k1},{schemaId:null},...]. An object that is no longer
     * valid yields "Invalid object" instead of throwing.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ObjectViewInfo = proxy[");
        stringBuilder.append("{compoundKey:");
        stringBuilder.append(realmGet$compoundKey() != null ? realmGet$compoundKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{schemaId:");
        stringBuilder.append(realmGet$schemaId() != null ? realmGet$schemaId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{objectId:");
        stringBuilder.append(realmGet$objectId() != null ? realmGet$objectId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{viewsCount:");
        stringBuilder.append(realmGet$viewsCount() != null ? realmGet$viewsCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalViewsCount:");
        stringBuilder.append(realmGet$totalViewsCount() != null ? realmGet$totalViewsCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayType:");
        stringBuilder.append(realmGet$displayType() != null ? realmGet$displayType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isViewed:");
        stringBuilder.append(realmGet$isViewed() != null ? realmGet$isViewed() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updateTime:");
        stringBuilder.append(realmGet$updateTime() != null ? realmGet$updateTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{markAsViewedTime:");
        stringBuilder.append(realmGet$markAsViewedTime() != null ? realmGet$markAsViewedTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, table name and row object key with the usual 17/31 scheme. Two
     * proxies for the same row at the same path therefore hash equally, which matches equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit object key into 32 bits. A key of 5 contributes 5, while key
        // 0x100000002 contributes 1 ^ 2 = 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when both are this exact class and share the Realm path, frozen
     * state, Realm version, table name and row object key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy otherObjectViewInfo = (com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = otherObjectViewInfo.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // A matching path and frozen state are not enough on their own: proxies read at different
        // Realm versions compare unequal even when they point at the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = otherObjectViewInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key identifies the row within its table, so this final check separates
        // different rows of the same table.
        if (proxyState.getRow$realm().getObjectKey() != otherObjectViewInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
