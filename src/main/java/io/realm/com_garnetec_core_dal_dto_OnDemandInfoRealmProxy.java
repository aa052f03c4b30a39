/*
 * Maps the OnDemandInfo model onto a Realm table keyed by the requestUrl string and provides every
 * route by which such objects enter or leave the database. A managed instance reads and writes its
 * row through proxyState, using the column keys held in OnDemandInfoColumnInfo, and caches its two
 * link lists of OnDemandItemInfo. Static helpers turn JSON objects, JSON streams, unmanaged
 * instances or iterators of them into rows. Each list element goes to the matching
 * OnDemandItemInfo proxy helper, and all of them share one identity cache so an object reached
 * twice maps to a single row. createDetachedCopy works the other way, building unmanaged copies
 * down to a depth limit. Every proxy construction in this file sets BaseRealm.objectContext with
 * the realm, row and column info first and clears it afterwards.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garnetec.core.dal.dto.OnDemandInfo;
import com.garnetec.core.dal.dto.OnDemandItemInfo;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of OnDemandInfo whose accessors go to the database row instead of Java fields;
 * the realmGet$/realmSet$ methods are reached through the proxy interface it implements, and the
 * static helpers below are the only code here that creates instances.
 */
@SuppressWarnings("all")
public class com_garnetec_core_dal_dto_OnDemandInfoRealmProxy extends OnDemandInfo
    implements RealmObjectProxy, com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface {

    /**
     * Holds the column key of each of the five persisted properties, resolved by name against the
     * "OnDemandInfo" object schema, so accessors can address columns without looking them up by
     * name each time.
     */
    static final class OnDemandInfoColumnInfo extends ColumnInfo {
        /**
         * Column keys are opaque values handed out by the schema; they are only passed back to
         * Row, Table and OsList calls and are never interpreted here.
         */
        long requestUrlColKey;
        long itemsColKey;
        long deleteItemsColKey;
        long updateTimeColKey;
        long networkErrorColKey;

        /**
         * The 5 passed to super is the number of columns registered below; adding a property means
         * raising this count and adding a matching addColumnDetails call.
         */
        OnDemandInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("OnDemandInfo");
            this.requestUrlColKey = addColumnDetails("requestUrl", "requestUrl", objectSchemaInfo);
            this.itemsColKey = addColumnDetails("items", "items", objectSchemaInfo);
            this.deleteItemsColKey = addColumnDetails("deleteItems", "deleteItems", objectSchemaInfo);
            this.updateTimeColKey = addColumnDetails("updateTime", "updateTime", objectSchemaInfo);
            this.networkErrorColKey = addColumnDetails("networkError", "networkError", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column-info object; the superclass handles the mutable flag and
         * the shared bookkeeping, and copy(src, this) then moves over the five keys it knows
         * nothing about.
         */
        OnDemandInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Factory used by the ColumnInfo base class when it needs a snapshot of this info; it goes
         * through the copy constructor so the key fields are carried over.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new OnDemandInfoColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to OnDemandInfoColumnInfo, so this must only be called with
         * infos for this same model, or a ClassCastException results.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final OnDemandInfoColumnInfo src = (OnDemandInfoColumnInfo) rawSrc;
            final OnDemandInfoColumnInfo dst = (OnDemandInfoColumnInfo) rawDst;
            dst.requestUrlColKey = src.requestUrlColKey;
            dst.itemsColKey = src.itemsColKey;
            dst.deleteItemsColKey = src.deleteItemsColKey;
            dst.updateTimeColKey = src.updateTimeColKey;
            dst.networkErrorColKey = src.networkErrorColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once during class initialisation and handed out by getExpectedObjectSchemaInfo, so
     * every caller gets the same schema description object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the realm this proxy belongs to, taken from the object context when the
     * proxy is injected.
     */
    private OnDemandInfoColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded-field list for this proxy; it is null
     * until realm$injectObjectContext runs.
     */
    private ProxyState<OnDemandInfo> proxyState;
    /**
     * Lazily created wrapper around the native items list; reused on later reads so callers see
     * one RealmList instance per proxy.
     */
    private RealmList<OnDemandItemInfo> itemsRealmList;
    /**
     * Same lazy wrapper for the deleteItems link list.
     */
    private RealmList<OnDemandItemInfo> deleteItemsRealmList;

    /**
     * proxyState has no field initializer, so a value assigned while the superclass is being
     * constructed survives to this line; the object context must therefore be set before
     * construction. Marking construction finished ends the phase in which setters apply defaults
     * instead of normal writes.
     */
    com_garnetec_core_dal_dto_OnDemandInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the current object context into a fresh ProxyState; the early return keeps a second
     * call from replacing a state that is already set up.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context carries the realm, row, column info, whether defaults are accepted and which
        // fields to exclude; callers set it just before constructing and clear it just after, so
        // it must be read here before the constructor returns.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (OnDemandInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<OnDemandInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Validity is checked on every read so a closed or invalid realm fails here instead of
     * touching a stale row.
     */
    @SuppressWarnings("cast")
    public String realmGet$requestUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.requestUrlColKey);
    }

    /**
     * requestUrl is the primary key: during construction the value is ignored because the row was
     * created with its key already, and after construction any assignment throws, even one that
     * repeats the current value.
     */
    public void realmSet$requestUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            return;
        } else {
            // The realm is validated before throwing so an invalid realm reports that error rather
            // than the primary-key one.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'requestUrl' cannot be changed after object was created.");
        }
    }

    /**
     * The first read wraps the native list in a RealmList and stores it in itemsRealmList; every
     * later read returns that same wrapper, which reflects the row's list directly.
     */
    @SuppressWarnings("cast")
    public RealmList<OnDemandItemInfo> realmGet$items() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (itemsRealmList != null) {
            return itemsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.itemsColKey);
            itemsRealmList = new RealmList<OnDemandItemInfo>(OnDemandItemInfo.class, osList, proxyState.getRealm$realm());
            return itemsRealmList;
        }
    }

    /**
     * Replaces the contents of the items link list with value; during construction it may first
     * copy unmanaged elements into the realm, and a null value leaves the stored list empty.
     */
    public void realmSet$items(RealmList<OnDemandItemInfo> value) {
        if (proxyState.isUnderConstruction()) {
            // When the construction context does not accept default values, assigning a field
            // default during construction is skipped entirely.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Fields named in the exclude list are left untouched during construction because the
            // caller fills them itself, as createOrUpdateUsingJsonObject does for lists present in
            // its JSON.
            if (proxyState.getExcludeFields$realm().contains("items")) {
                return;
            }
            // An unmanaged list may hold unmanaged elements, which cannot be linked; each one is
            // copied in with copyToRealmOrUpdate, while null and already managed elements are kept
            // as they are, in the same order.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<OnDemandItemInfo> original = value;
                value = new RealmList<OnDemandItemInfo>();
                for (OnDemandItemInfo item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        // Below this point both construction and normal writes share one path that stores object
        // keys into the native list.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.itemsColKey);
        // Example: stored list holds 3 links and value holds 3 elements, so positions 0 to 2 are
        // overwritten in place; if value had 2 or 4 elements, or were null, the else branch clears
        // and rebuilds instead.
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are updated element by element
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                OnDemandItemInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // Each element must be a valid managed object of this realm (checkValidObject),
                // because only its row's object key is stored in the list.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Clearing happens before the null check, so assigning null empties the list rather
            // than leaving old links behind.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                OnDemandItemInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same lazy caching as realmGet$items, for the deleteItems column.
     */
    @SuppressWarnings("cast")
    public RealmList<OnDemandItemInfo> realmGet$deleteItems() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (deleteItemsRealmList != null) {
            return deleteItemsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.deleteItemsColKey);
            deleteItemsRealmList = new RealmList<OnDemandItemInfo>(OnDemandItemInfo.class, osList, proxyState.getRealm$realm());
            return deleteItemsRealmList;
        }
    }

    /**
     * Works exactly like realmSet$items but on the deleteItems column: construction-time defaults
     * honour the accept flag and exclude list, unmanaged elements are copied in, equal sizes
     * overwrite by position, and anything else clears and re-adds.
     */
    public void realmSet$deleteItems(RealmList<OnDemandItemInfo> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("deleteItems")) {
                return;
            }
            // Unmanaged elements are copied into the realm first so that each one has an object
            // key to link to.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<OnDemandItemInfo> original = value;
                value = new RealmList<OnDemandItemInfo>();
                for (OnDemandItemInfo item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.deleteItemsColKey);
        // Equal sizes keep the native list length and overwrite each slot; a null value or
        // different size falls through to clear-and-append.
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are updated element by element
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                OnDemandItemInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                OnDemandItemInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Returns the stored string, or null when the column holds null, since the column is nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$updateTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.updateTimeColKey);
    }

    /**
     * During construction the value is written straight to the table with the default flag set to
     * true, marking it as a default rather than an ordinary assignment; after construction it goes
     * through the row with a validity check.
     */
    public void realmSet$updateTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.updateTimeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.updateTimeColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        // Normal path after construction: a null value is stored as a null cell, not as an empty
        // string.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.updateTimeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.updateTimeColKey, value);
        }
    }

    /**
     * The null check comes first because the column is nullable and a null cell has no boolean
     * value to read.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$networkError() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.networkErrorColKey)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.networkErrorColKey);
    }

    /**
     * Mirrors realmSet$updateTime for the nullable boolean column: a table write marked as default
     * during construction, a row write otherwise, with null stored as a null cell.
     */
    public void realmSet$networkError(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.networkErrorColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.networkErrorColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.networkErrorColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.networkErrorColKey, value);
        }
    }

    /**
     * Describes the table this proxy expects: named "OnDemandInfo", 5 persisted properties and 0
     * computed ones, two of them lists linking to "OnDemandItemInfo". requestUrl is the only
     * property given true as its first flag, matching its use as the primary key throughout this
     * class.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "OnDemandInfo", false, 5, 0);
        builder.addPersistedProperty("", "requestUrl", RealmFieldType.STRING, true, false, false);
        builder.addPersistedLinkProperty("", "items", RealmFieldType.LIST, "OnDemandItemInfo");
        builder.addPersistedLinkProperty("", "deleteItems", RealmFieldType.LIST, "OnDemandItemInfo");
        builder.addPersistedProperty("", "updateTime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "networkError", RealmFieldType.BOOLEAN, false, false, false);
        return builder.build();
    }

    /**
     * Returns the schema description built once in the static initializer.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys for this model from a realm's actual schema; the result is what the
     * static helpers later cast and use as OnDemandInfoColumnInfo.
     */
    public static OnDemandInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new OnDemandInfoColumnInfo(schemaInfo);
    }

    /**
     * Name under which this model's table and schema entries are looked up.
     */
    public static String getSimpleClassName() {
        return "OnDemandInfo";
    }

    /**
     * Exposes the same internal class name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "OnDemandInfo";
    }

    /**
     * Creates or updates one object from a JSONObject. With update true an existing row with the
     * same requestUrl is reused; otherwise, or when no row matches, a new row is created with that
     * key. Each field present in the JSON is then assigned, list elements being built by the
     * OnDemandItemInfo proxy with the same update flag. Absent keys leave fields as they are.
     */
    @SuppressWarnings("cast")
    public static OnDemandInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 2 matches the two list fields that may be excluded from default-value handling.
        final List<String> excludeFields = new ArrayList<String>(2);
        com_garnetec_core_dal_dto_OnDemandInfoRealmProxy obj = null;
        // The lookup runs only in update mode; in plain create mode a duplicate key is left for
        // createObjectInternal to deal with.
        if (update) {
            Table table = realm.getTable(OnDemandInfo.class);
            OnDemandInfoColumnInfo columnInfo = (OnDemandInfoColumnInfo) realm.getSchema().getColumnInfo(OnDemandInfo.class);
            long pkColumnKey = columnInfo.requestUrlColKey;
            long rowIndex = Table.NO_MATCH;
            // A JSON null key matches the first row whose key cell is null, since the primary-key
            // column is nullable.
            if (json.isNull("requestUrl")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("requestUrl"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The existing row is wrapped with acceptDefaultValue false, so constructing
                    // the proxy does not overwrite any stored field with defaults.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(OnDemandInfo.class), false, Collections.<String> emptyList());
                    obj = new com_garnetec_core_dal_dto_OnDemandInfoRealmProxy();
                } finally {
                    // Clearing in finally keeps a failed construction from leaving this row in the
                    // shared context for the next proxy built.
                    objectContext.clear();
                }
            }
        }
        // Reached when not updating or when no row matched; list fields present in the JSON are
        // excluded so their defaults are not applied before the JSON values are written.
        if (obj == null) {
            if (json.has("items")) {
                excludeFields.add("items");
            }
            if (json.has("deleteItems")) {
                excludeFields.add("deleteItems");
            }
            if (json.has("requestUrl")) {
                if (json.isNull("requestUrl")) {
                    obj = (io.realm.com_garnetec_core_dal_dto_OnDemandInfoRealmProxy) realm.createObjectInternal(OnDemandInfo.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_garnetec_core_dal_dto_OnDemandInfoRealmProxy) realm.createObjectInternal(OnDemandInfo.class, json.getString("requestUrl"), true, excludeFields);
                }
            } else {
                // A JSON object without the requestUrl key cannot be stored, because the row must
                // be created with its primary key.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'requestUrl'.");
            }
        }
        final com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface objProxy = (com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) obj;
        // A JSON null empties the list through realmSet$items; an array clears the list and
        // appends each element in order. Example: stored list [a, b] and JSON items [c] end as
        // [c].
        if (json.has("items")) {
            if (json.isNull("items")) {
                objProxy.realmSet$items(null);
            } else {
                objProxy.realmGet$items().clear();
                JSONArray array = json.getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    OnDemandItemInfo item = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$items().add(item);
                }
            }
        }
        // Same handling as items, for deleteItems.
        if (json.has("deleteItems")) {
            if (json.isNull("deleteItems")) {
                objProxy.realmSet$deleteItems(null);
            } else {
                objProxy.realmGet$deleteItems().clear();
                JSONArray array = json.getJSONArray("deleteItems");
                for (int i = 0; i < array.length(); i++) {
                    OnDemandItemInfo item = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$deleteItems().add(item);
                }
            }
        }
        // updateTime is only touched when the key exists; JSON null stores a null cell.
        if (json.has("updateTime")) {
            if (json.isNull("updateTime")) {
                objProxy.realmSet$updateTime(null);
            } else {
                objProxy.realmSet$updateTime((String) json.getString("updateTime"));
            }
        }
        if (json.has("networkError")) {
            if (json.isNull("networkError")) {
                objProxy.realmSet$networkError(null);
            } else {
                // getBoolean follows org.json rules, so a value it cannot read as a boolean raises
                // JSONException.
                objProxy.realmSet$networkError((Boolean) json.getBoolean("networkError"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged OnDemandInfo, then copies it into the
     * realm with copyToRealmOrUpdate, so a matching requestUrl updates the existing row. The
     * reader must be positioned at the start of an object and is left just after its end.
     */
    @SuppressWarnings("cast")
    public static OnDemandInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is built unmanaged first because the primary key may appear anywhere in the
        // stream, after the fields that need it.
        OnDemandInfo obj = new OnDemandInfo();
        final com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface objProxy = (com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) obj;
        reader.beginObject();
        boolean foundPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("requestUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$requestUrl(null);
                } else {
                    objProxy.realmSet$requestUrl((String) reader.nextString());
                }
                // A null requestUrl still counts as a found key, so a null key passes the check
                // below.
                if (!foundPrimaryKey) {
                    foundPrimaryKey = true;
                }
            } else if (name.equals("items")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$items(null);
                } else {
                    // A fresh list is installed before reading so each element can be appended
                    // through the getter; a later duplicate "items" key replaces the earlier one.
                    objProxy.realmSet$items(new RealmList<OnDemandItemInfo>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        OnDemandItemInfo item = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$items().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("deleteItems")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$deleteItems(null);
                } else {
                    // Same pattern as items: the list is replaced, then filled one element at a
                    // time from the array.
                    objProxy.realmSet$deleteItems(new RealmList<OnDemandItemInfo>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        OnDemandItemInfo item = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$deleteItems().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("updateTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$updateTime(null);
                } else {
                    objProxy.realmSet$updateTime((String) reader.nextString());
                }
            } else if (name.equals("networkError")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$networkError(null);
                } else {
                    objProxy.realmSet$networkError((Boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped with their whole value, nested objects and arrays
                // included, so extra JSON properties do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is consumed, so a missing key fails after reading
        // rather than mid-stream.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'requestUrl'.");
        }
        // Because the copy uses the update variant, an existing row with the same requestUrl is
        // overwritten rather than reported as a duplicate.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy for otherRealm; the context is set just for this
     * construction and cleared afterwards.
     */
    static com_garnetec_core_dal_dto_OnDemandInfoRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        // Default values are not accepted here, so list fields stay untouched on creation
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(OnDemandInfo.class), false, Collections.<String>emptyList());
        com_garnetec_core_dal_dto_OnDemandInfoRealmProxy obj = new com_garnetec_core_dal_dto_OnDemandInfoRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed OnDemandInfo for object in realm. An object already managed by this realm
     * file is returned unchanged; one managed on another thread is rejected. Objects already
     * handled in this run come from the cache. With update true and a row matching requestUrl,
     * that row is overwritten through update; otherwise copy creates a new row.
     */
    public static OnDemandInfo copyOrUpdate(Realm realm, OnDemandInfoColumnInfo columnInfo, OnDemandInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip the shortcut and are copied like unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // Live objects are bound to the thread of their realm, so an object from another
                // thread's realm instance cannot be read here.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object already lives in this database, so no copy is
                // made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies created earlier in the same operation, so
        // repeated or circular references resolve to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (OnDemandInfo) cachedRealmObject;
        }

        OnDemandInfo realmObject = null;
        boolean canUpdate = update;
        // canUpdate starts as the caller's flag and drops to false when no row has the key,
        // turning the call into a plain copy.
        if (canUpdate) {
            Table table = realm.getTable(OnDemandInfo.class);
            long pkColumnKey = columnInfo.requestUrlColKey;
            String value = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$requestUrl();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The row is wrapped with acceptDefaultValue false so its stored fields are
                    // not reset while the proxy is built; update then writes every field.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new io.realm.com_garnetec_core_dal_dto_OnDemandInfoRealmProxy();
                    // The proxy is cached before update runs, so list elements that point back to
                    // this object reuse it instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update returns the existing proxy after overwriting its row; copy builds a new row.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject: scalar fields go through an OsObjectBuilder, the proxy is
     * created and cached, then both lists are filled, each element via the cache or
     * OnDemandItemInfo copyOrUpdate.
     */
    public static OnDemandInfo copy(Realm realm, OnDemandInfoColumnInfo columnInfo, OnDemandInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (OnDemandInfo) cachedRealmObject;
        }

        com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) newObject;

        Table table = realm.getTable(OnDemandInfo.class);
        // The import flags given by the caller are passed to the builder, which applies them when
        // the row is written.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.requestUrlColKey, realmObjectSource.realmGet$requestUrl());
        builder.addString(columnInfo.updateTimeColKey, realmObjectSource.realmGet$updateTime());
        builder.addBoolean(columnInfo.networkErrorColKey, realmObjectSource.realmGet$networkError());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // newProxyInstance wraps the new row without applying defaults, so the scalar values just
        // written are kept.
        com_garnetec_core_dal_dto_OnDemandInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<OnDemandItemInfo> itemsList = realmObjectSource.realmGet$items();
        // Only an unmanaged source can have a null list; in that case the new row keeps an empty
        // list.
        if (itemsList != null) {
            RealmList<OnDemandItemInfo> itemsRealmList = realmObjectCopy.realmGet$items();
            // Cleared first so the copy holds exactly the source's elements, in source order.
            itemsRealmList.clear();
            for (int i = 0; i < itemsList.size(); i++) {
                OnDemandItemInfo itemsItem = itemsList.get(i);
                OnDemandItemInfo cacheitems = (OnDemandItemInfo) cache.get(itemsItem);
                if (cacheitems != null) {
                    itemsRealmList.add(cacheitems);
                } else {
                    // Elements not yet seen are copied or updated with the caller's update flag,
                    // and those calls add them to the shared cache.
                    itemsRealmList.add(com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.copyOrUpdate(realm, (com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.OnDemandItemInfoColumnInfo) realm.getSchema().getColumnInfo(OnDemandItemInfo.class), itemsItem, update, cache, flags));
                }
            }
        }

        // deleteItems is copied the same way as items, using the same cache, so an element present
        // in both lists maps to one row.
        RealmList<OnDemandItemInfo> deleteItemsList = realmObjectSource.realmGet$deleteItems();
        if (deleteItemsList != null) {
            RealmList<OnDemandItemInfo> deleteItemsRealmList = realmObjectCopy.realmGet$deleteItems();
            deleteItemsRealmList.clear();
            for (int i = 0; i < deleteItemsList.size(); i++) {
                OnDemandItemInfo deleteItemsItem = deleteItemsList.get(i);
                OnDemandItemInfo cachedeleteItems = (OnDemandItemInfo) cache.get(deleteItemsItem);
                if (cachedeleteItems != null) {
                    deleteItemsRealmList.add(cachedeleteItems);
                } else {
                    deleteItemsRealmList.add(com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.copyOrUpdate(realm, (com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.OnDemandItemInfoColumnInfo) realm.getSchema().getColumnInfo(OnDemandItemInfo.class), deleteItemsItem, update, cache, flags));
                }
            }
        }

        // The returned proxy is the one stored in the cache for newObject.
        return realmObjectCopy;
    }

    /**
     * Inserts one object and returns its row's object key, skipping proxy creation. An object
     * already managed by this realm just returns its key. A requestUrl already present in the
     * table raises the duplicate-primary-key exception. List elements are inserted recursively,
     * and null scalar fields are not written.
     */
    public static long insert(Realm realm, OnDemandInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(OnDemandInfo.class);
        long tableNativePtr = table.getNativePtr();
        OnDemandInfoColumnInfo columnInfo = (OnDemandInfoColumnInfo) realm.getSchema().getColumnInfo(OnDemandInfo.class);
        long pkColumnKey = columnInfo.requestUrlColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$requestUrl();
        // Null keys are looked up with findFirstNull, since the primary-key column accepts null.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
        }
        // The row is created with its key in one step; a match means a duplicate and throws
        // instead of updating.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before lists are written, so list elements referring back to this object reuse
        // its key.
        cache.put(object, rowIndex);
        RealmList<OnDemandItemInfo> itemsList = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$items();
        if (itemsList != null) {
            // The row is new, so its lists start empty and elements are only appended.
            OsList itemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.itemsColKey);
            for (OnDemandItemInfo itemsItem : itemsList) {
                Long cacheItemIndexitems = cache.get(itemsItem);
                if (cacheItemIndexitems == null) {
                    // Each child not yet in the cache is inserted and its key cached, so a shared
                    // child yields one row.
                    cacheItemIndexitems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insert(realm, itemsItem, cache);
                }
                itemsOsList.addRow(cacheItemIndexitems);
            }
        }

        RealmList<OnDemandItemInfo> deleteItemsList = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$deleteItems();
        if (deleteItemsList != null) {
            OsList deleteItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.deleteItemsColKey);
            for (OnDemandItemInfo deleteItemsItem : deleteItemsList) {
                Long cacheItemIndexdeleteItems = cache.get(deleteItemsItem);
                if (cacheItemIndexdeleteItems == null) {
                    cacheItemIndexdeleteItems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insert(realm, deleteItemsItem, cache);
                }
                deleteItemsOsList.addRow(cacheItemIndexdeleteItems);
            }
        }

        // A null value is skipped; the new row keeps the column's initial value.
        String realmGet$updateTime = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface)object).realmGet$updateTime();
        if (realmGet$updateTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, realmGet$updateTime, false);
        }

        Boolean realmGet$networkError = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface)object).realmGet$networkError();
        if (realmGet$networkError != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.networkErrorColKey, rowIndex, realmGet$networkError.booleanValue(), false);
        }

        return rowIndex;
    }

    /**
     * Inserts each object from the iterator with the same rules as the single-object insert,
     * resolving the table, native pointer and column info once for the whole run.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(OnDemandInfo.class);
        long tableNativePtr = table.getNativePtr();
        OnDemandInfoColumnInfo columnInfo = (OnDemandInfoColumnInfo) realm.getSchema().getColumnInfo(OnDemandInfo.class);
        long pkColumnKey = columnInfo.requestUrlColKey;
        OnDemandInfo object = null;
        while (objects.hasNext()) {
            object = (OnDemandInfo) objects.next();
            // Objects already in the cache, whether repeated in the iterator or inserted as list
            // elements of an earlier object, are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object of this realm is only recorded with its existing key;
                        // nothing is written for it.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$requestUrl();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // Any existing row with the key aborts the run with the duplicate-key
                    // exception; objects inserted before it stay inserted.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                RealmList<OnDemandItemInfo> itemsList = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$items();
                if (itemsList != null) {
                    OsList itemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.itemsColKey);
                    for (OnDemandItemInfo itemsItem : itemsList) {
                        Long cacheItemIndexitems = cache.get(itemsItem);
                        if (cacheItemIndexitems == null) {
                            cacheItemIndexitems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insert(realm, itemsItem, cache);
                        }
                        itemsOsList.addRow(cacheItemIndexitems);
                    }
                }

                RealmList<OnDemandItemInfo> deleteItemsList = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$deleteItems();
                if (deleteItemsList != null) {
                    OsList deleteItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.deleteItemsColKey);
                    for (OnDemandItemInfo deleteItemsItem : deleteItemsList) {
                        Long cacheItemIndexdeleteItems = cache.get(deleteItemsItem);
                        if (cacheItemIndexdeleteItems == null) {
                            cacheItemIndexdeleteItems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insert(realm, deleteItemsItem, cache);
                        }
                        deleteItemsOsList.addRow(cacheItemIndexdeleteItems);
                    }
                }

                String realmGet$updateTime = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface)object).realmGet$updateTime();
                if (realmGet$updateTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, realmGet$updateTime, false);
                }

                Boolean realmGet$networkError = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface)object).realmGet$networkError();
                if (realmGet$networkError != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.networkErrorColKey, rowIndex, realmGet$networkError.booleanValue(), false);
                }
            }
        }
    }

    /**
     * Like insert but never fails on a duplicate key: the row with the same requestUrl is reused
     * and overwritten, and a new one is created only when none exists. Every field is written, so
     * null scalars become null cells and null lists become empty lists.
     */
    public static long insertOrUpdate(Realm realm, OnDemandInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(OnDemandInfo.class);
        long tableNativePtr = table.getNativePtr();
        OnDemandInfoColumnInfo columnInfo = (OnDemandInfoColumnInfo) realm.getSchema().getColumnInfo(OnDemandInfo.class);
        long pkColumnKey = columnInfo.requestUrlColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$requestUrl();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        // The list of a reused row may already hold links, so its current size decides between
        // overwriting in place and rebuilding.
        OsList itemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.itemsColKey);
        RealmList<OnDemandItemInfo> itemsList = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$items();
        // Example: stored list of 2 and source list of 2 gives setRow at positions 0 and 1; a
        // source list of 3, 1 or null clears the stored list and appends whatever the source
        // holds.
        if (itemsList != null && itemsList.size() == itemsOsList.size()) {
            // Lists of equal length are updated element by element
            int objectCount = itemsList.size();
            for (int i = 0; i < objectCount; i++) {
                OnDemandItemInfo itemsItem = itemsList.get(i);
                Long cacheItemIndexitems = cache.get(itemsItem);
                if (cacheItemIndexitems == null) {
                    // Children use insertOrUpdate as well, so a child whose key already exists is
                    // updated rather than rejected.
                    cacheItemIndexitems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insertOrUpdate(realm, itemsItem, cache);
                }
                itemsOsList.setRow(i, cacheItemIndexitems);
            }
        } else {
            itemsOsList.removeAll();
            if (itemsList != null) {
                for (OnDemandItemInfo itemsItem : itemsList) {
                    Long cacheItemIndexitems = cache.get(itemsItem);
                    if (cacheItemIndexitems == null) {
                        cacheItemIndexitems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insertOrUpdate(realm, itemsItem, cache);
                    }
                    itemsOsList.addRow(cacheItemIndexitems);
                }
            }
        }

        // deleteItems follows the same size rule as items on its own native list.
        OsList deleteItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.deleteItemsColKey);
        RealmList<OnDemandItemInfo> deleteItemsList = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$deleteItems();
        if (deleteItemsList != null && deleteItemsList.size() == deleteItemsOsList.size()) {
            // Lists of equal length are updated element by element
            int objectCount = deleteItemsList.size();
            for (int i = 0; i < objectCount; i++) {
                OnDemandItemInfo deleteItemsItem = deleteItemsList.get(i);
                Long cacheItemIndexdeleteItems = cache.get(deleteItemsItem);
                if (cacheItemIndexdeleteItems == null) {
                    cacheItemIndexdeleteItems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insertOrUpdate(realm, deleteItemsItem, cache);
                }
                deleteItemsOsList.setRow(i, cacheItemIndexdeleteItems);
            }
        } else {
            deleteItemsOsList.removeAll();
            if (deleteItemsList != null) {
                for (OnDemandItemInfo deleteItemsItem : deleteItemsList) {
                    Long cacheItemIndexdeleteItems = cache.get(deleteItemsItem);
                    if (cacheItemIndexdeleteItems == null) {
                        cacheItemIndexdeleteItems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insertOrUpdate(realm, deleteItemsItem, cache);
                    }
                    deleteItemsOsList.addRow(cacheItemIndexdeleteItems);
                }
            }
        }

        // Unlike insert, nulls are written explicitly, because a reused row may still hold an
        // older value that must be cleared.
        String realmGet$updateTime = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface)object).realmGet$updateTime();
        if (realmGet$updateTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, realmGet$updateTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, false);
        }

        Boolean realmGet$networkError = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface)object).realmGet$networkError();
        if (realmGet$networkError != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.networkErrorColKey, rowIndex, realmGet$networkError.booleanValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.networkErrorColKey, rowIndex, false);
        }

        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: each object not already cached is matched or created by
     * requestUrl and all its fields overwritten, with the table and column info resolved once.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(OnDemandInfo.class);
        long tableNativePtr = table.getNativePtr();
        OnDemandInfoColumnInfo columnInfo = (OnDemandInfoColumnInfo) realm.getSchema().getColumnInfo(OnDemandInfo.class);
        long pkColumnKey = columnInfo.requestUrlColKey;
        OnDemandInfo object = null;
        while (objects.hasNext()) {
            object = (OnDemandInfo) objects.next();
            // Objects already cached in this run, or earlier by a list element, are processed only
            // once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$requestUrl();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
                }
                // No exception on a match; the existing row is simply overwritten below.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                OsList itemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.itemsColKey);
                RealmList<OnDemandItemInfo> itemsList = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$items();
                if (itemsList != null && itemsList.size() == itemsOsList.size()) {
                    // Lists of equal length are updated element by element
                    int objectCount = itemsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        OnDemandItemInfo itemsItem = itemsList.get(i);
                        Long cacheItemIndexitems = cache.get(itemsItem);
                        if (cacheItemIndexitems == null) {
                            cacheItemIndexitems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insertOrUpdate(realm, itemsItem, cache);
                        }
                        itemsOsList.setRow(i, cacheItemIndexitems);
                    }
                } else {
                    itemsOsList.removeAll();
                    if (itemsList != null) {
                        for (OnDemandItemInfo itemsItem : itemsList) {
                            Long cacheItemIndexitems = cache.get(itemsItem);
                            if (cacheItemIndexitems == null) {
                                cacheItemIndexitems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insertOrUpdate(realm, itemsItem, cache);
                            }
                            itemsOsList.addRow(cacheItemIndexitems);
                        }
                    }
                }

                OsList deleteItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.deleteItemsColKey);
                RealmList<OnDemandItemInfo> deleteItemsList = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) object).realmGet$deleteItems();
                if (deleteItemsList != null && deleteItemsList.size() == deleteItemsOsList.size()) {
                    // Lists of equal length are updated element by element
                    int objectCount = deleteItemsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        OnDemandItemInfo deleteItemsItem = deleteItemsList.get(i);
                        Long cacheItemIndexdeleteItems = cache.get(deleteItemsItem);
                        if (cacheItemIndexdeleteItems == null) {
                            cacheItemIndexdeleteItems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insertOrUpdate(realm, deleteItemsItem, cache);
                        }
                        deleteItemsOsList.setRow(i, cacheItemIndexdeleteItems);
                    }
                } else {
                    deleteItemsOsList.removeAll();
                    if (deleteItemsList != null) {
                        for (OnDemandItemInfo deleteItemsItem : deleteItemsList) {
                            Long cacheItemIndexdeleteItems = cache.get(deleteItemsItem);
                            if (cacheItemIndexdeleteItems == null) {
                                cacheItemIndexdeleteItems = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insertOrUpdate(realm, deleteItemsItem, cache);
                            }
                            deleteItemsOsList.addRow(cacheItemIndexdeleteItems);
                        }
                    }
                }

                String realmGet$updateTime = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface)object).realmGet$updateTime();
                if (realmGet$updateTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, realmGet$updateTime, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updateTimeColKey, rowIndex, false);
                }

                Boolean realmGet$networkError = ((com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface)object).realmGet$networkError();
                if (realmGet$networkError != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.networkErrorColKey, rowIndex, realmGet$networkError.booleanValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.networkErrorColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following list links until maxDepth. The cache
     * keeps one copy per source object and records the lowest depth at which it was filled, so
     * shared or circular references map to the same unmanaged instance.
     */
    public static OnDemandInfo createDetachedCopy(OnDemandInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Returns null past the depth limit; list elements at that depth are therefore null
        // entries.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        OnDemandInfo unmanagedObject;
        // First visit: a new unmanaged object is cached with the current depth before its fields
        // are filled, so cycles back to it stop at the cache.
        if (cachedObject == null) {
            unmanagedObject = new OnDemandInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A copy filled at this depth or shallower already has at least as many levels as
                // this visit allows, so it is reused unchanged.
                return (OnDemandInfo)cachedObject.object;
            }
            // Seen before only at a deeper level: the same instance is refilled with more levels.
            // Example: with maxDepth 2, first met at depth 2 its lists were null; met again at
            // depth 1 they are now copied.
            unmanagedObject = (OnDemandInfo)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface unmanagedCopy = (com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) unmanagedObject;
        com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface realmSource = (com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) realmObject;

        // Deep copy of requestUrl
        unmanagedCopy.realmSet$requestUrl(realmSource.realmGet$requestUrl());

        // Deep copy of items
        if (currentDepth == maxDepth) {
            // At the depth limit the lists are set to null rather than copied.
            unmanagedCopy.realmSet$items(null);
        } else {
            RealmList<OnDemandItemInfo> manageditemsList = realmSource.realmGet$items();
            RealmList<OnDemandItemInfo> unmanageditemsList = new RealmList<OnDemandItemInfo>();
            unmanagedCopy.realmSet$items(unmanageditemsList);
            // Elements are copied one level deeper, so they reach the limit and get null lists of
            // their own.
            int nextDepth = currentDepth + 1;
            int size = manageditemsList.size();
            for (int i = 0; i < size; i++) {
                OnDemandItemInfo item = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.createDetachedCopy(manageditemsList.get(i), nextDepth, maxDepth, cache);
                unmanageditemsList.add(item);
            }
        }

        // Deep copy of deleteItems
        if (currentDepth == maxDepth) {
            // Same depth cutoff for deleteItems.
            unmanagedCopy.realmSet$deleteItems(null);
        } else {
            RealmList<OnDemandItemInfo> manageddeleteItemsList = realmSource.realmGet$deleteItems();
            RealmList<OnDemandItemInfo> unmanageddeleteItemsList = new RealmList<OnDemandItemInfo>();
            unmanagedCopy.realmSet$deleteItems(unmanageddeleteItemsList);
            // The next depth here is computed independently of items, both one below the current
            // level.
            int nextDepth = currentDepth + 1;
            int size = manageddeleteItemsList.size();
            for (int i = 0; i < size; i++) {
                OnDemandItemInfo item = com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.createDetachedCopy(manageddeleteItemsList.get(i), nextDepth, maxDepth, cache);
                unmanageddeleteItemsList.add(item);
            }
        }

        // Deep copy of updateTime
        unmanagedCopy.realmSet$updateTime(realmSource.realmGet$updateTime());

        // Deep copy of networkError
        unmanagedCopy.realmSet$networkError(realmSource.realmGet$networkError());

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row of realmObject with every field of newObject through one builder
     * call, then returns realmObject. List elements are resolved through the cache or copyOrUpdate
     * with update true, and a null source list is written as an empty list.
     */
    static OnDemandInfo update(Realm realm, OnDemandInfoColumnInfo columnInfo, OnDemandInfo realmObject, OnDemandInfo newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface realmObjectTarget = (com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) realmObject;
        com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface) newObject;
        Table table = realm.getTable(OnDemandInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.requestUrlColKey, realmObjectSource.realmGet$requestUrl());

        // Add all ArrayList fields
        RealmList<OnDemandItemInfo> itemsList = realmObjectSource.realmGet$items();
        // The elements are collected into a new list of managed objects, because the builder
        // stores links to managed rows.
        if (itemsList != null) {
            RealmList<OnDemandItemInfo> itemsManagedCopy = new RealmList<OnDemandItemInfo>();
            for (int i = 0; i < itemsList.size(); i++) {
                OnDemandItemInfo itemsItem = itemsList.get(i);
                OnDemandItemInfo cacheitems = (OnDemandItemInfo) cache.get(itemsItem);
                if (cacheitems != null) {
                    itemsManagedCopy.add(cacheitems);
                } else {
                    // Update is forced to true for children, so existing child rows with matching
                    // keys are overwritten too.
                    itemsManagedCopy.add(com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.copyOrUpdate(realm, (com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.OnDemandItemInfoColumnInfo) realm.getSchema().getColumnInfo(OnDemandItemInfo.class), itemsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.itemsColKey, itemsManagedCopy);
        } else {
            // Passing an empty list clears any links the row held before.
            builder.addObjectList(columnInfo.itemsColKey, new RealmList<OnDemandItemInfo>());
        }

        // Add all ArrayList fields
        RealmList<OnDemandItemInfo> deleteItemsList = realmObjectSource.realmGet$deleteItems();
        if (deleteItemsList != null) {
            RealmList<OnDemandItemInfo> deleteItemsManagedCopy = new RealmList<OnDemandItemInfo>();
            for (int i = 0; i < deleteItemsList.size(); i++) {
                OnDemandItemInfo deleteItemsItem = deleteItemsList.get(i);
                OnDemandItemInfo cachedeleteItems = (OnDemandItemInfo) cache.get(deleteItemsItem);
                if (cachedeleteItems != null) {
                    deleteItemsManagedCopy.add(cachedeleteItems);
                } else {
                    deleteItemsManagedCopy.add(com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.copyOrUpdate(realm, (com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.OnDemandItemInfoColumnInfo) realm.getSchema().getColumnInfo(OnDemandItemInfo.class), deleteItemsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.deleteItemsColKey, deleteItemsManagedCopy);
        } else {
            // Same clearing for deleteItems when the source list is null.
            builder.addObjectList(columnInfo.deleteItemsColKey, new RealmList<OnDemandItemInfo>());
        }
        builder.addString(columnInfo.updateTimeColKey, realmObjectSource.realmGet$updateTime());
        builder.addBoolean(columnInfo.networkErrorColKey, realmObjectSource.realmGet$networkError());

        // Writes every added column into the row already identified by the primary key.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * An invalid object returns a fixed text; otherwise scalar fields are printed with null shown
     * as "null" and lists only by their sizes, so linked objects are not traversed.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("OnDemandInfo = proxy[");

        stringBuilder.append("{requestUrl:");
        stringBuilder.append(realmGet$requestUrl() != null ? realmGet$requestUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{items:");
        stringBuilder.append("RealmList<OnDemandItemInfo>[").append(realmGet$items().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{deleteItems:");
        stringBuilder.append("RealmList<OnDemandItemInfo>[").append(realmGet$deleteItems().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{updateTime:");
        stringBuilder.append(realmGet$updateTime() != null ? realmGet$updateTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{networkError:");
        stringBuilder.append(realmGet$networkError() != null ? realmGet$networkError() : "null");
        stringBuilder.append("}");

        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives other Realm code access to this proxy's realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and object key, the same identity that equals compares,
     * with the 17/31 scheme. The key is folded as (int)(key ^ (key >>> 32)), so key 5 contributes
     * 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they share class, realm path, frozen state, realm version,
     * table name and object key; field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_garnetec_core_dal_dto_OnDemandInfoRealmProxy aOnDemandInfo = (com_garnetec_core_dal_dto_OnDemandInfoRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aOnDemandInfo.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Views of the same file at different versions compare unequal, even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aOnDemandInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // The object key is compared last, after path, version and table show both keys belong to
        // the same table.
        if (proxyState.getRow$realm().getObjectKey() != aOnDemandInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
