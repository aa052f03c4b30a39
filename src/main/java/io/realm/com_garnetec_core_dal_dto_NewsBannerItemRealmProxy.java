/*
 * Backs NewsBannerItem objects with rows of the "NewsBannerItem" Realm table, so that every field
 * read or write goes to the database instead of Java fields. A nested column-info class resolves
 * the column keys for the twelve persisted fields once per schema, and each proxy reads them
 * through its shared columnInfo. Static helpers move data in. JSON objects and streams become
 * rows. Unmanaged objects are copied, upserted by their compoundKey primary key, or written
 * straight to the native table. Managed rows can also be detached back into plain objects. Each
 * proxy must be bound to a realm and row through the per-thread object context before it is used.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garnetec.core.dal.dto.NewsBannerItem;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of NewsBannerItem whose realmGet$/realmSet$ accessors go through proxyState to
 * the bound row rather than to fields of the superclass, so a value set on one proxy is seen by
 * any other proxy on the same row after the realm refreshes.
 */
public class com_garnetec_core_dal_dto_NewsBannerItemRealmProxy extends NewsBannerItem
        implements RealmObjectProxy, com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface {

    /**
     * Holds the per-schema column keys for this table. Proxies share one instance per realm
     * schema, so a key is looked up by name once here, not on every field access.
     */
    static final class NewsBannerItemColumnInfo extends ColumnInfo {
        /**
         * Column key of the primary key column; the lookups in createOrUpdateUsingJsonObject,
         * copyOrUpdate, insert and insertOrUpdate all search this column.
         */
        long compoundKeyColKey;
        long idColKey;
        long collectionNameColKey;
        long externParamsColKey;
        long createdAtColKey;
        long updatedAtColKey;
        long titleColKey;
        long deepLinkColKey;
        long imageFileIdColKey;
        long orderIndexColKey;
        /**
         * Column key of groupIds, the only column the expected schema below declares as indexed.
         */
        long groupIdsColKey;
        long titleNormalizedColKey;

        /**
         * Resolves every key by its property name from the live schema. The count 12 given to
         * super sizes the info for the twelve addColumnDetails calls, so adding a field means
         * raising both.
         */
        NewsBannerItemColumnInfo(OsSchemaInfo schemaInfo) {
            super(12);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("NewsBannerItem");
            this.compoundKeyColKey = addColumnDetails("compoundKey", "compoundKey", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.collectionNameColKey = addColumnDetails("collectionName", "collectionName", objectSchemaInfo);
            this.externParamsColKey = addColumnDetails("externParams", "externParams", objectSchemaInfo);
            this.createdAtColKey = addColumnDetails("createdAt", "createdAt", objectSchemaInfo);
            this.updatedAtColKey = addColumnDetails("updatedAt", "updatedAt", objectSchemaInfo);
            this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
            this.deepLinkColKey = addColumnDetails("deepLink", "deepLink", objectSchemaInfo);
            this.imageFileIdColKey = addColumnDetails("imageFileId", "imageFileId", objectSchemaInfo);
            this.orderIndexColKey = addColumnDetails("orderIndex", "orderIndex", objectSchemaInfo);
            this.groupIdsColKey = addColumnDetails("groupIds", "groupIds", objectSchemaInfo);
            this.titleNormalizedColKey = addColumnDetails("titleNormalized", "titleNormalized", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column info, optionally mutable; copy(src, this) then moves the
         * twelve keys across, because the base constructor knows nothing of this subclass's
         * fields.
         */
        NewsBannerItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new NewsBannerItemColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            NewsBannerItemColumnInfo src = (NewsBannerItemColumnInfo) rawSrc;
            NewsBannerItemColumnInfo dst = (NewsBannerItemColumnInfo) rawDst;
            dst.compoundKeyColKey = src.compoundKeyColKey;
            dst.idColKey = src.idColKey;
            dst.collectionNameColKey = src.collectionNameColKey;
            dst.externParamsColKey = src.externParamsColKey;
            dst.createdAtColKey = src.createdAtColKey;
            dst.updatedAtColKey = src.updatedAtColKey;
            dst.titleColKey = src.titleColKey;
            dst.deepLinkColKey = src.deepLinkColKey;
            dst.imageFileIdColKey = src.imageFileIdColKey;
            dst.orderIndexColKey = src.orderIndexColKey;
            dst.groupIdsColKey = src.groupIdsColKey;
            dst.titleNormalizedColKey = src.titleNormalizedColKey;
        }
    }

    /**
     * Built once when the class loads and shared by all callers, so getExpectedObjectSchemaInfo
     * returns the same instance every time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    @SuppressWarnings("all")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the table with 12 persisted and 0 computed properties; the 12 must match the
        // number of addPersistedProperty calls that follow.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "NewsBannerItem", false, 12, 0);
        // The three trailing flags are primary key, indexed and required: compoundKey is the
        // primary key, and since no property is marked required, every column, the key included,
        // may hold null, which is why each setter and lookup below has a null branch.
        builder.addPersistedProperty("", "compoundKey", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "collectionName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "externParams", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "createdAt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "updatedAt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "deepLink", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "imageFileId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "orderIndex", RealmFieldType.INTEGER, false, false, false);
        // groupIds is the one indexed column, which makes equality queries on it cheaper than on
        // the other string columns.
        builder.addPersistedProperty("", "groupIds", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "titleNormalized", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Exposes the schema this class expects, for comparison against the schema actually present in
     * a realm file.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Set only by realm$injectObjectContext and never reassigned afterwards; every accessor reads
     * column keys through it.
     */
    private NewsBannerItemColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; it carries the realm, the row, the accept-default
     * flag and the construction state that each accessor consults.
     */
    private ProxyState<NewsBannerItem> proxyState;

    private static final String NO_ALIAS = "";
    /**
     * Relies on proxyState having been set by realm$injectObjectContext before this body runs;
     * each construction site in this class first fills the thread's object context with realm and
     * row, and marking construction finished here is what turns later setter calls into real
     * writes.
     */
    com_garnetec_core_dal_dto_NewsBannerItemRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info, accept-default flag and excluded fields
     * held in the current thread's object context; callers must call objectContext.set before
     * constructing a proxy, or the context is empty.
     */
    @Override
    public void realm$injectObjectContext() {
        // Makes the call idempotent: a second call returns here, so a proxy already bound to one
        // row is never rebound to whatever the thread context holds later.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (NewsBannerItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<NewsBannerItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the compoundKey string directly from the row; null is returned as null because the
     * column is nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$compoundKey() {
        // Fails before the read if the realm is closed or used from the wrong thread, instead of
        // touching a stale row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.compoundKeyColKey);
    }

    /**
     * The primary key cannot change once the row exists: during construction the row was already
     * created with its key, so the call is ignored, and afterwards any call throws RealmException,
     * even if value equals the current key.
     */
    public void realmSet$compoundKey(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        } else {
            // Validity is checked before throwing so that a closed or wrong-thread realm reports
            // that problem rather than the primary-key message.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'compoundKey' cannot be changed after object was created.");
        }
    }

    /**
     * Returns the current id value from the row, so two reads may differ if another write has
     * happened in between.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * Two-phase setter used by every non-key field: while the object is still under construction
     * it writes only when the context allowed default values, and then marks the write as a
     * default; once construction is finished it checks realm validity and writes directly to the
     * row.
     */
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            // When defaults are not accepted, field initializers running during construction must
            // not overwrite row values, such as those of a row found by primary key, so the call
            // is dropped.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Uses the table-level setters with the row's object key because the row accessor's
            // own setters are meant for finished objects; the trailing true flags the value as a
            // default.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.idColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.idColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // After construction every write first checks that the realm is open and on the owning
        // thread; Realm also needs an open write transaction for the setString or setNull below.
        proxyState.getRealm$realm().checkIfValid();
        // A null argument clears the column with setNull instead of writing a string, since the
        // column is nullable.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.idColKey, value);
        }
    }

    /**
     * Plain string read of collectionName from the bound row; null if the column is null.
     */
    @SuppressWarnings("cast")
    public String realmGet$collectionName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.collectionNameColKey);
    }

    /**
     * Same construction and default rules as realmSet$id, applied to the collectionName column.
     */
    public void realmSet$collectionName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null during construction becomes a default null cell, not a skipped write, so a row
            // reused from a lookup can have its value cleared here.
            if (value == null) {
                row.getTable().setNull(columnInfo.collectionNameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.collectionNameColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.collectionNameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.collectionNameColKey, value);
        }
    }

    /**
     * Returns externParams exactly as stored, with no parsing of its contents.
     */
    @SuppressWarnings("cast")
    public String realmGet$externParams() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.externParamsColKey);
    }

    /**
     * Writes externParams under the same two-phase rules as realmSet$id; the stored text is not
     * checked or transformed.
     */
    public void realmSet$externParams(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.externParamsColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.externParamsColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.externParamsColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.externParamsColKey, value);
        }
    }

    /**
     * createdAt is stored and returned as a plain string, so any ordering over it is by text, not
     * by time.
     */
    @SuppressWarnings("cast")
    public String realmGet$createdAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.createdAtColKey);
    }

    /**
     * Setter for createdAt following the realmSet$id pattern; no format check is made on the
     * string.
     */
    public void realmSet$createdAt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.createdAtColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.createdAtColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.createdAtColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.createdAtColKey, value);
        }
    }

    /**
     * Reads updatedAt as a plain string column, like createdAt.
     */
    @SuppressWarnings("cast")
    public String realmGet$updatedAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.updatedAtColKey);
    }

    /**
     * Setter for updatedAt with the same construction-time default handling as the other string
     * fields.
     */
    public void realmSet$updatedAt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.updatedAtColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.updatedAtColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.updatedAtColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.updatedAtColKey, value);
        }
    }

    /**
     * Reads title from the row; titleNormalized is a separate column and is not derived here.
     */
    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }

    /**
     * Writes title only; titleNormalized is not updated by this setter, so callers that change one
     * must set the other themselves if they are meant to match.
     */
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.titleColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.titleColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.titleColKey, value);
        }
    }

    /**
     * Returns deepLink as stored, with no validation of its form.
     */
    @SuppressWarnings("cast")
    public String realmGet$deepLink() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deepLinkColKey);
    }

    /**
     * Two-phase setter for deepLink; after construction it fails fast through checkIfValid when
     * the realm is closed.
     */
    public void realmSet$deepLink(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deepLinkColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.deepLinkColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deepLinkColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.deepLinkColKey, value);
        }
    }

    /**
     * Reads imageFileId as a plain string value from the row.
     */
    @SuppressWarnings("cast")
    public String realmGet$imageFileId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageFileIdColKey);
    }

    /**
     * Setter for imageFileId under the same default-value rules as realmSet$id.
     */
    public void realmSet$imageFileId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.imageFileIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.imageFileIdColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageFileIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.imageFileIdColKey, value);
        }
    }

    /**
     * Returns null for a null cell, and otherwise narrows the stored long to int, keeping the low
     * 32 bits; values written by this class come from an Integer and so always fit.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$orderIndex() {
        proxyState.getRealm$realm().checkIfValid();
        // The null check must come first, because getLong on a null cell would not report the
        // absence that the Integer return type can express.
        if (proxyState.getRow$realm().isNull(columnInfo.orderIndexColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.orderIndexColKey);
    }

    /**
     * Takes a nullable Integer: null clears the column, while any other value is unboxed and
     * widened to long for storage, so 7 is stored as 7L.
     */
    public void realmSet$orderIndex(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderIndexColKey, row.getObjectKey(), true);
            } else {
                // The Integer value is unboxed here, which is safe only because the null case was
                // handled just above.
                row.getTable().setLong(columnInfo.orderIndexColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderIndexColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.orderIndexColKey, value);
        }
    }

    /**
     * groupIds is held as one string, not a list, so any grouping of identifiers inside it is left
     * to callers.
     */
    @SuppressWarnings("cast")
    public String realmGet$groupIds() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupIdsColKey);
    }

    /**
     * Setter for the indexed groupIds column; writes go through the same two-phase pattern as
     * realmSet$id.
     */
    public void realmSet$groupIds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.groupIdsColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.groupIdsColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupIdsColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.groupIdsColKey, value);
        }
    }

    /**
     * Reads titleNormalized from its own column; it is never computed from title in this class.
     */
    @SuppressWarnings("cast")
    public String realmGet$titleNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleNormalizedColKey);
    }

    /**
     * Writes titleNormalized on its own, under the same default-value rules as the other string
     * setters.
     */
    public void realmSet$titleNormalized(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.titleNormalizedColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.titleNormalizedColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleNormalizedColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.titleNormalizedColKey, value);
        }
    }

    /**
     * Returns the table and class name used in the schema, the same literal as
     * INTERNAL_CLASS_NAME.
     */
    public static String getSimpleClassName() {
        return "NewsBannerItem";
    }

    /**
     * Exposes the internal table name as a compile-time constant for code that needs it without
     * calling a method.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "NewsBannerItem";
    }

    @SuppressWarnings("cast")
    public static NewsBannerItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new NewsBannerItemColumnInfo(schemaInfo);
    }

    /**
     * Imports one JSON object as a managed item. With update it first looks for a row whose
     * compoundKey matches and binds a proxy to it. Otherwise it creates a row with the JSON key,
     * which must be present even if null. Then it copies each field the JSON contains, so absent
     * fields keep their current values and explicit JSON nulls clear them.
     */
    public static NewsBannerItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // No fields are excluded, so every field in the JSON is applied.
        final List<String> excludeFields = Collections.<String> emptyList();
        com_garnetec_core_dal_dto_NewsBannerItemRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(NewsBannerItem.class);
            NewsBannerItemColumnInfo columnInfo = (NewsBannerItemColumnInfo) realm.getSchema().getColumnInfo(NewsBannerItem.class);
            long pkColumnKey = columnInfo.compoundKeyColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json isNull is also true when the key is absent, so with update and no
            // compoundKey this searches for a row with a null key; if none exists, the has check
            // below then throws.
            if (json.isNull("compoundKey")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("compoundKey"));
            }
            // A match means the JSON updates an existing row instead of creating one with the same
            // key, which would be rejected as a duplicate.
            if (rowIndex != Table.NO_MATCH) {
                // The thread's object context hands the found row to the proxy constructor through
                // realm$injectObjectContext.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // false for acceptDefaultValue keeps construction from overwriting the stored
                    // row with default field values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(NewsBannerItem.class), false, Collections.<String> emptyList());
                    obj = new com_garnetec_core_dal_dto_NewsBannerItemRealmProxy();
                } finally {
                    // Cleared in finally so that, even if construction throws, a stale row is not
                    // left for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row had the key; a new row is created, and a
        // duplicate key when update is false is left to createObjectInternal to reject.
        if (obj == null) {
            // An explicit "compoundKey": null passes this check and creates a row with a null key;
            // only a missing key is rejected.
            if (!json.has("compoundKey")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
            }
            if (json.isNull("compoundKey")) {
                // The primary key is given at creation because realmSet$compoundKey cannot set it
                // afterwards; true lets default values be applied during construction.
                obj = (com_garnetec_core_dal_dto_NewsBannerItemRealmProxy) realm.createObjectInternal(NewsBannerItem.class, null, true, excludeFields);
            } else {
                obj = (com_garnetec_core_dal_dto_NewsBannerItemRealmProxy) realm.createObjectInternal(NewsBannerItem.class, json.getString("compoundKey"), true, excludeFields);
            }
        }
        // has and isNull together give three cases: key absent leaves the column unchanged, JSON
        // null writes null, and any other value is read with getString, which also turns numbers
        // into text, so 42 is stored as "42".
        if (json.has("id")) {
            if (json.isNull("id")) {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$id(null);
            } else {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$id((String) json.getString("id"));
            }
        }
        // Same present, null or value handling as id, for collectionName.
        if (json.has("collectionName")) {
            if (json.isNull("collectionName")) {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$collectionName(null);
            } else {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$collectionName((String) json.getString("collectionName"));
            }
        }
        // externParams is taken with getString, so a nested JSON object or array here is stored as
        // its text form.
        if (json.has("externParams")) {
            if (json.isNull("externParams")) {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$externParams(null);
            } else {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$externParams((String) json.getString("externParams"));
            }
        }
        // createdAt is copied as text; no date parsing happens on import.
        if (json.has("createdAt")) {
            if (json.isNull("createdAt")) {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$createdAt(null);
            } else {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$createdAt((String) json.getString("createdAt"));
            }
        }
        // updatedAt follows the same absent, null or string rule.
        if (json.has("updatedAt")) {
            if (json.isNull("updatedAt")) {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$updatedAt(null);
            } else {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$updatedAt((String) json.getString("updatedAt"));
            }
        }
        // title is copied on its own; titleNormalized is only changed if the JSON also carries it.
        if (json.has("title")) {
            if (json.isNull("title")) {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$title(null);
            } else {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$title((String) json.getString("title"));
            }
        }
        // deepLink is copied verbatim from the JSON.
        if (json.has("deepLink")) {
            if (json.isNull("deepLink")) {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$deepLink(null);
            } else {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$deepLink((String) json.getString("deepLink"));
            }
        }
        // imageFileId follows the same three-way rule as the other strings.
        if (json.has("imageFileId")) {
            if (json.isNull("imageFileId")) {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$imageFileId(null);
            } else {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$imageFileId((String) json.getString("imageFileId"));
            }
        }
        // getInt converts numbers and numeric strings and throws JSONException for other values,
        // which ends the import with the row already created and partly filled.
        if (json.has("orderIndex")) {
            if (json.isNull("orderIndex")) {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$orderIndex(null);
            } else {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$orderIndex((int) json.getInt("orderIndex"));
            }
        }
        // groupIds must be a single JSON value; an array is read by getString as its text form.
        if (json.has("groupIds")) {
            if (json.isNull("groupIds")) {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$groupIds(null);
            } else {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$groupIds((String) json.getString("groupIds"));
            }
        }
        // titleNormalized is applied last, and only when present in the JSON.
        if (json.has("titleNormalized")) {
            if (json.isNull("titleNormalized")) {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$titleNormalized(null);
            } else {
                ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$titleNormalized((String) json.getString("titleNormalized"));
            }
        }
        // The returned proxy is managed and bound to the row that was found or created.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a plain NewsBannerItem, then upserts it by
     * compoundKey through copyToRealmOrUpdate. Unknown names are skipped, null tokens become null
     * fields, and a name repeated in the object lets its last value win.
     */
    @SuppressWarnings("cast")
    public static NewsBannerItem createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // A plain instance, not a proxy, so the setters below only fill memory until the copy at
        // the end.
        NewsBannerItem obj = new NewsBannerItem();
        reader.beginObject();
        // Tracks whether the key was seen, since a key that is present but null is still accepted,
        // while a missing key is rejected.
        boolean hasCompoundKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("compoundKey")) {
                // peek lets a null token be handled without calling nextString, which would throw
                // on null.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$compoundKey((String) reader.nextString());
                } else {
                    // The null token has to be consumed before the next nextName, or the reader
                    // would be left on a value when it expects a name.
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$compoundKey(null);
                }
                // Set for both the null and non-null branches, so "compoundKey": null counts as
                // present.
                hasCompoundKey = true;
            } else if (name.equals("id")) {
                // Same peek, read or skip-null pattern for id.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$id(null);
                }
            } else if (name.equals("collectionName")) {
                // collectionName is read as a string token; nextString also accepts a number token
                // and returns its text.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$collectionName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$collectionName(null);
                }
            } else if (name.equals("externParams")) {
                // externParams must be a string, number or null token here; an object or array
                // would make nextString throw.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$externParams((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$externParams(null);
                }
            } else if (name.equals("createdAt")) {
                // createdAt is taken as raw text from the stream.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$createdAt((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$createdAt(null);
                }
            } else if (name.equals("updatedAt")) {
                // updatedAt uses the same null-token handling.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$updatedAt((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$updatedAt(null);
                }
            } else if (name.equals("title")) {
                // title is stored unchanged; no normalization is applied on import.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$title((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$title(null);
                }
            } else if (name.equals("deepLink")) {
                // deepLink is read as a plain string token.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$deepLink((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$deepLink(null);
                }
            } else if (name.equals("imageFileId")) {
                // imageFileId follows the shared pattern.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$imageFileId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$imageFileId(null);
                }
            } else if (name.equals("orderIndex")) {
                // nextInt throws NumberFormatException when the token cannot be exactly
                // represented as an int, so 2.5 fails while 2.0 and "3" are accepted.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$orderIndex((int) reader.nextInt());
                } else {
                    // A null orderIndex is stored as null, not 0.
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$orderIndex(null);
                }
            } else if (name.equals("groupIds")) {
                // groupIds is read as one string token.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$groupIds((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$groupIds(null);
                }
            } else if (name.equals("titleNormalized")) {
                // titleNormalized is read the same way as title.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$titleNormalized((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) obj).realmSet$titleNormalized(null);
                }
            } else {
                // Names that match no field are skipped along with their whole value, nested
                // objects included, so extra server fields do not break the import.
                reader.skipValue();
            }
        }
        // Consumes the closing brace; the reader must be positioned at an object start when this
        // method is called.
        reader.endObject();
        // Checked only after the whole object is read, so the stream is fully consumed even when
        // the object is rejected.
        if (!hasCompoundKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
        }
        // Always upserts: an existing row with the same compoundKey is overwritten with the stream
        // values, including nulls for names the stream lacked, since the plain object left them
        // null.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy by filling the thread's object context, constructing,
     * then clearing the context; default values are not accepted, so the row keeps its stored
     * data.
     */
    static com_garnetec_core_dal_dto_NewsBannerItemRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(NewsBannerItem.class), false, Collections.<String> emptyList());
        com_garnetec_core_dal_dto_NewsBannerItemRealmProxy obj = new com_garnetec_core_dal_dto_NewsBannerItemRealmProxy();
        // Clearing here keeps the row from leaking into the next proxy built on this thread.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed object for the given item. An object managed by the same realm file comes
     * back unchanged, one from another thread is rejected, and one already copied in this
     * operation comes from the cache. Otherwise, with update, a row with the same compoundKey is
     * overwritten; when no such row exists, or without update, a new row is created.
     */
    public static NewsBannerItem copyOrUpdate(Realm realm, NewsBannerItemColumnInfo columnInfo, NewsBannerItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            // Frozen objects and objects with no realm skip these checks and are copied like
            // unmanaged data.
            if (!RealmObject.isFrozen(object) && proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Live objects are confined to their thread, so copying from another thread's
                // realm is refused.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file and same thread means the object is already in this realm; a different
                // path falls through and is copied into this realm.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies made earlier in the same operation, so an
        // object reached twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (NewsBannerItem) cachedRealmObject;
        }

        com_garnetec_core_dal_dto_NewsBannerItemRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(NewsBannerItem.class);
            long pkColumnKey = columnInfo.compoundKeyColKey;
            long rowIndex = Table.NO_MATCH;
            // The source's key picks the target row; a null key is searched with findFirstNull
            // because the key column is nullable.
            Object primaryKeyValue = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$compoundKey();
            if (primaryKeyValue == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, (String) primaryKeyValue);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_garnetec_core_dal_dto_NewsBannerItemRealmProxy();
                    // Cached before update runs so that later references to the same source object
                    // reuse this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No existing row, so the item is inserted through copy even though update was
                // requested.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row holding all twelve source values in one builder call and caches the new
     * proxy against the source object. It does not look for an existing key, so a duplicate key is
     * left to the builder to reject.
     */
    public static NewsBannerItem copy(Realm realm, NewsBannerItemColumnInfo columnInfo, NewsBannerItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (NewsBannerItem) cachedRealmObject;
        }

        // The source may be plain or managed; values are read through the accessor interface
        // either way.
        com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) newObject;

        Table table = realm.getTable(NewsBannerItem.class);
        // The flags passed in go to the builder, which uses them when it creates the object.
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.compoundKeyColKey, realmObjectSource.realmGet$compoundKey());
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.collectionNameColKey, realmObjectSource.realmGet$collectionName());
        builder.addString(columnInfo.externParamsColKey, realmObjectSource.realmGet$externParams());
        builder.addString(columnInfo.createdAtColKey, realmObjectSource.realmGet$createdAt());
        builder.addString(columnInfo.updatedAtColKey, realmObjectSource.realmGet$updatedAt());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.deepLinkColKey, realmObjectSource.realmGet$deepLink());
        builder.addString(columnInfo.imageFileIdColKey, realmObjectSource.realmGet$imageFileId());
        builder.addInteger(columnInfo.orderIndexColKey, realmObjectSource.realmGet$orderIndex());
        builder.addString(columnInfo.groupIdsColKey, realmObjectSource.realmGet$groupIds());
        builder.addString(columnInfo.titleNormalizedColKey, realmObjectSource.realmGet$titleNormalized());

        // The row is created with every collected value at once, primary key included, instead of
        // field by field.
        Row row = builder.createNewObject();
        com_garnetec_core_dal_dto_NewsBannerItemRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Caching the result lets copyOrUpdate and later calls return this proxy for the same
        // source.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes the object straight to the native table without building a proxy and returns its
     * object key. A managed object from the same realm file returns its existing key, while a key
     * that is already taken throws through throwDuplicatePrimaryKeyException.
     */
    public static long insert(Realm realm, NewsBannerItem object, Map<RealmModel, Long> cache) {
        // Frozen objects, unmanaged objects and objects from another file all continue to the
        // insert path.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(NewsBannerItem.class);
        long tableNativePtr = table.getNativePtr();
        NewsBannerItemColumnInfo columnInfo = (NewsBannerItemColumnInfo) realm.getSchema().getColumnInfo(NewsBannerItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        long rowIndex = Table.NO_MATCH;
        // Search by key first so that a duplicate is detected before anything is written.
        Object primaryKeyValue = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$compoundKey();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // The row is created with its key filled in, since the key is set only at creation.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The mapping is recorded before the fields are written, so callers can resolve this
        // object's key straight away.
        cache.put(object, rowIndex);
        // Only non-null values are written, so null fields keep the new row's default;
        // insertOrUpdate instead writes nulls explicitly.
        String realmGet$id = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            // The final false marks the write as a real value, not a default.
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        }
        String realmGet$collectionName = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$collectionName();
        if (realmGet$collectionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
        }
        String realmGet$externParams = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$externParams();
        if (realmGet$externParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
        }
        String realmGet$createdAt = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
        }
        String realmGet$updatedAt = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
        }
        String realmGet$title = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        }
        String realmGet$deepLink = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$deepLink();
        if (realmGet$deepLink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deepLinkColKey, rowIndex, realmGet$deepLink, false);
        }
        String realmGet$imageFileId = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$imageFileId();
        if (realmGet$imageFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
        }
        Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$orderIndex();
        if (realmGet$orderIndex != null) {
            // orderIndex is unboxed and widened to long for the native call.
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
        }
        String realmGet$groupIds = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$groupIds();
        if (realmGet$groupIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
        }
        String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$titleNormalized();
        if (realmGet$titleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert: resolves the table, pointer and column info once, then inserts each
     * object in turn. Objects already in the cache are skipped, so an item repeated in the
     * iterator is written only once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(NewsBannerItem.class);
        long tableNativePtr = table.getNativePtr();
        NewsBannerItemColumnInfo columnInfo = (NewsBannerItemColumnInfo) realm.getSchema().getColumnInfo(NewsBannerItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        NewsBannerItem object = null;
        while (objects.hasNext()) {
            object = (NewsBannerItem) objects.next();
            // containsKey skips items handled earlier in this call or in an earlier call that
            // shared the cache.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A same-file managed object only needs its existing key recorded.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$compoundKey();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // A key already present in the table stops the whole batch; objects processed
                    // before it stay written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Recorded before field writes, the same order as the single-object insert.
                cache.put(object, rowIndex);
                String realmGet$id = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
                }
                String realmGet$collectionName = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$collectionName();
                if (realmGet$collectionName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
                }
                String realmGet$externParams = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$externParams();
                if (realmGet$externParams != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
                }
                String realmGet$createdAt = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
                }
                String realmGet$updatedAt = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
                }
                String realmGet$title = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
                }
                String realmGet$deepLink = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$deepLink();
                if (realmGet$deepLink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deepLinkColKey, rowIndex, realmGet$deepLink, false);
                }
                String realmGet$imageFileId = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$imageFileId();
                if (realmGet$imageFileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
                }
                Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$orderIndex();
                if (realmGet$orderIndex != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
                }
                String realmGet$groupIds = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$groupIds();
                if (realmGet$groupIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
                }
                String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$titleNormalized();
                if (realmGet$titleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
                }
            }
        }
    }

    /**
     * Upserts the object straight into the native table and returns its object key. An existing
     * row with the same compoundKey is reused instead of raising an error, and every field is
     * written, null included, so the row ends up equal to the object.
     */
    public static long insertOrUpdate(Realm realm, NewsBannerItem object, Map<RealmModel, Long> cache) {
        // As in insert, a live object already in this realm file is returned by key without
        // writing.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(NewsBannerItem.class);
        long tableNativePtr = table.getNativePtr();
        NewsBannerItemColumnInfo columnInfo = (NewsBannerItemColumnInfo) realm.getSchema().getColumnInfo(NewsBannerItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$compoundKey();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        // Only a missing key creates a row; a found row is overwritten in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // Cached so that batch callers can map the source object to the row key.
        cache.put(object, rowIndex);
        String realmGet$id = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        } else {
            // Writing null here clears stale data: if the stored id was "a1" and the object's id
            // is null, the row's id becomes null, whereas insert would have skipped it.
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
        }
        String realmGet$collectionName = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$collectionName();
        if (realmGet$collectionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, false);
        }
        String realmGet$externParams = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$externParams();
        if (realmGet$externParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.externParamsColKey, rowIndex, false);
        }
        String realmGet$createdAt = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
        }
        String realmGet$updatedAt = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
        }
        String realmGet$title = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
        }
        String realmGet$deepLink = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$deepLink();
        if (realmGet$deepLink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deepLinkColKey, rowIndex, realmGet$deepLink, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deepLinkColKey, rowIndex, false);
        }
        String realmGet$imageFileId = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$imageFileId();
        if (realmGet$imageFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, false);
        }
        Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$orderIndex();
        if (realmGet$orderIndex != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
        } else {
            // A null orderIndex clears the stored number instead of leaving the old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, false);
        }
        String realmGet$groupIds = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$groupIds();
        if (realmGet$groupIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, false);
        }
        String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$titleNormalized();
        if (realmGet$titleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: shared table lookups, per-object upsert by compoundKey,
     * explicit nulls, and cache-based skipping of repeated items.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(NewsBannerItem.class);
        long tableNativePtr = table.getNativePtr();
        NewsBannerItemColumnInfo columnInfo = (NewsBannerItemColumnInfo) realm.getSchema().getColumnInfo(NewsBannerItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        NewsBannerItem object = null;
        while (objects.hasNext()) {
            object = (NewsBannerItem) objects.next();
            // Items already in the cache are not written again, so the first occurrence in the
            // iterator decides the row's values.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Same-file managed objects are only mapped to their existing key.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$compoundKey();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
                }
                // Rows found by key are reused; there is no duplicate error in this method.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                // Recorded before the field writes, as in the single-object form.
                cache.put(object, rowIndex);
                String realmGet$id = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
                }
                String realmGet$collectionName = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$collectionName();
                if (realmGet$collectionName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, false);
                }
                String realmGet$externParams = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$externParams();
                if (realmGet$externParams != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.externParamsColKey, rowIndex, false);
                }
                String realmGet$createdAt = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
                }
                String realmGet$updatedAt = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
                }
                String realmGet$title = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
                }
                String realmGet$deepLink = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$deepLink();
                if (realmGet$deepLink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deepLinkColKey, rowIndex, realmGet$deepLink, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deepLinkColKey, rowIndex, false);
                }
                String realmGet$imageFileId = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$imageFileId();
                if (realmGet$imageFileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, false);
                }
                Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$orderIndex();
                if (realmGet$orderIndex != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, false);
                }
                String realmGet$groupIds = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$groupIds();
                if (realmGet$groupIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, false);
                }
                String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) object).realmGet$titleNormalized();
                if (realmGet$titleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Produces an unmanaged NewsBannerItem holding the current field values of realmObject, up to
     * maxDepth. The cache keeps one copy per source along with the smallest depth it was reached
     * at, and a copy is refilled only when the source is reached again at a shallower depth.
     */
    public static NewsBannerItem createDetachedCopy(NewsBannerItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth or for a null input the result is null; for example, depth 3 with maxDepth
        // 2 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        NewsBannerItem unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new NewsBannerItem();
            // The new copy is cached before its fields are filled, so a repeat visit during the
            // same detach finds it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, (RealmModel) unmanagedObject));
        } else {
            // Example: a copy first made at depth 2 is returned as is when reached at depth 2 or
            // 3, but when reached at depth 1 it is refilled and its minDepth drops to 1.
            if (currentDepth >= cachedObject.minDepth){
                return (NewsBannerItem)cachedObject.object;
            }
            unmanagedObject = (NewsBannerItem) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$compoundKey(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$compoundKey());
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$id(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$id());
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$collectionName(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$collectionName());
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$externParams(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$externParams());
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$createdAt(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$createdAt());
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$updatedAt(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$updatedAt());
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$title(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$title());
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$deepLink(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$deepLink());
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$imageFileId(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$imageFileId());
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$orderIndex(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$orderIndex());
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$groupIds(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$groupIds());
        ((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) unmanagedObject).realmSet$titleNormalized(((com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject).realmGet$titleNormalized());
        // The copy holds no realm reference, so it stays readable after the realm closes.
        return unmanagedObject;
    }

    /**
     * Overwrites the existing row of realmObject with every value from newObject, nulls included,
     * through one builder pass, and returns realmObject itself. The primary key is passed along as
     * well, and since newObject's key was used to find this row, the two keys agree.
     */
    static NewsBannerItem update(Realm realm, NewsBannerItemColumnInfo columnInfo, NewsBannerItem realmObject, NewsBannerItem newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface realmObjectTarget = (com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) realmObject;
        com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_NewsBannerItemRealmProxyInterface) newObject;
        Table table = realm.getTable(NewsBannerItem.class);
        // The caller's flags decide how the builder applies the update.
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.compoundKeyColKey, realmObjectSource.realmGet$compoundKey());
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.collectionNameColKey, realmObjectSource.realmGet$collectionName());
        builder.addString(columnInfo.externParamsColKey, realmObjectSource.realmGet$externParams());
        builder.addString(columnInfo.createdAtColKey, realmObjectSource.realmGet$createdAt());
        builder.addString(columnInfo.updatedAtColKey, realmObjectSource.realmGet$updatedAt());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.deepLinkColKey, realmObjectSource.realmGet$deepLink());
        builder.addString(columnInfo.imageFileIdColKey, realmObjectSource.realmGet$imageFileId());
        builder.addInteger(columnInfo.orderIndexColKey, realmObjectSource.realmGet$orderIndex());
        builder.addString(columnInfo.groupIdsColKey, realmObjectSource.realmGet$groupIds());
        builder.addString(columnInfo.titleNormalizedColKey, realmObjectSource.realmGet$titleNormalized());
        // Writes the collected values into the existing top-level row that has the same primary
        // key, rather than creating a new row.
        builder.updateExistingTopLevelObject();
        // The same managed proxy is returned, now showing the new values.
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted object or a closed realm gives "Invalid object" instead of throwing from the
        // getters below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as NewsBannerItem =
        // proxy[{compoundKey:k1},{id:null},...,{titleNormalized:abc}], with null fields shown as
        // the word null.
        StringBuilder stringBuilder = new StringBuilder("NewsBannerItem = proxy[");
        stringBuilder.append("{compoundKey:");
        stringBuilder.append(realmGet$compoundKey() != null ? realmGet$compoundKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{collectionName:");
        stringBuilder.append(realmGet$collectionName() != null ? realmGet$collectionName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{externParams:");
        stringBuilder.append(realmGet$externParams() != null ? realmGet$externParams() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdAt:");
        stringBuilder.append(realmGet$createdAt() != null ? realmGet$createdAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedAt:");
        stringBuilder.append(realmGet$updatedAt() != null ? realmGet$updatedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deepLink:");
        stringBuilder.append(realmGet$deepLink() != null ? realmGet$deepLink() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageFileId:");
        stringBuilder.append(realmGet$imageFileId() != null ? realmGet$imageFileId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderIndex:");
        // The Integer is appended through its own toString, so 5 prints as 5.
        stringBuilder.append(realmGet$orderIndex() != null ? realmGet$orderIndex() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupIds:");
        stringBuilder.append(realmGet$groupIds() != null ? realmGet$groupIds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{titleNormalized:");
        stringBuilder.append(realmGet$titleNormalized() != null ? realmGet$titleNormalized() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Exposes the binding state to Realm's helpers, which reach a proxy's realm and row
        // through this method.
        return proxyState;
    }

    /**
     * Hashes the realm file path, table name and object key, the identity of the row, so proxies
     * of the same row hash alike whatever their field values.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objectKey = proxyState.getRow$realm().getObjectKey();

        // Standard 17 and 31 accumulation; a null path or table name adds 0 instead of throwing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XORing its high and low halves; for key 5 the high
        // half is 0, so it adds 5.
        result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are the same class, in the same realm file, both frozen
     * or both live, at the same snapshot version, in the same table and on the same object key.
     * Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so a plain NewsBannerItem never equals a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;
        com_garnetec_core_dal_dto_NewsBannerItemRealmProxy aNewsBannerItem = (com_garnetec_core_dal_dto_NewsBannerItemRealmProxy)o;

        BaseRealm otherRealm = aNewsBannerItem.proxyState.getRealm$realm();

        String path1 = proxyState.getRealm$realm().getPath();
        String path2 = otherRealm.getPath();
        // Null-safe path comparison: two null paths count as the same, while a null and a non-null
        // path do not.
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        // A frozen proxy and a live proxy of the same row are not equal.
        if (otherRealm.isFrozen() != proxyState.getRealm$realm().isFrozen()) return false;
        // Proxies taken from different snapshot versions differ even for the same row, so equality
        // can change after a refresh.
        if (!otherRealm.sharedRealm.getVersionID().equals(proxyState.getRealm$realm().sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aNewsBannerItem.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Final identity check: the same table but different object keys means different rows.
        if (proxyState.getRow$realm().getObjectKey() != aNewsBannerItem.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
