/*
 * Persists GeneralCatalogItem values in a Realm table of 24 nullable columns: 23 string columns
 * and one integer column, keyed by the string primary key compoundKey. A managed instance gets its
 * ProxyState and column keys from the thread's object context while it is being constructed. After
 * that, every realmGet$/realmSet$ accessor reads or writes the bound row through those keys.
 * Static helpers create or upsert rows from a JSONObject or a JsonReader stream, copy or update
 * unmanaged objects through OsObjectBuilder, bulk-insert straight into the native table, and turn
 * managed rows back into unmanaged copies. The copy, insert and detach paths take a
 * caller-supplied identity cache so a source object is handled once per operation.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garnetec.core.dal.dto.GeneralCatalogItem;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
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
 * Managed view of one GeneralCatalogItem row. It overrides every persisted accessor so reads and
 * writes go to the Realm row instead of Java fields. It also carries the static helpers that Realm
 * calls to build, copy, insert and describe objects of this class. Instances are only meant to be
 * built while a RealmObjectContext is set on the current thread, because the constructor relies on
 * proxyState already existing.
 */
public class com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy extends GeneralCatalogItem
    implements RealmObjectProxy, com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface {

    /**
     * Holds the 24 column keys of the GeneralCatalogItem table, one long per persisted property.
     * They are resolved once from the live schema, so accessors can address cells without looking
     * names up on every call. Copies made through the copy methods carry the same key values.
     */
    static final class GeneralCatalogItemColumnInfo extends ColumnInfo {
        /**
         * Key of the primary-key column. The find-by-key lookups in the update, insert and upsert
         * paths all search this column.
         */
        long compoundKeyColKey;
        long idColKey;
        long collectionNameColKey;
        long externParamsColKey;
        long createdAtColKey;
        long updatedAtColKey;
        long parentIdColKey;
        long titleColKey;
        long subtitleColKey;
        long groupTitleColKey;
        long imageFileIdColKey;
        long iconFileIdColKey;
        /**
         * Key of the only integer column. Its accessors box the stored long to Integer, and insert
         * paths write it with nativeSetLong rather than nativeSetString.
         */
        long orderIndexColKey;
        long descriptionColKey;
        long childrenViewTypeColKey;
        long tagsIdsColKey;
        /**
         * groupIds and userProfileIds are the two columns declared INDEXED in the expected schema.
         * Their keys are resolved here the same way as the unindexed ones.
         */
        long groupIdsColKey;
        long userProfileIdsColKey;
        long deeplinkColKey;
        long widgetParamsColKey;
        long titleNormalizedColKey;
        long subtitleNormalizedColKey;
        long groupTitleNormalizedColKey;
        long descriptionNormalizedColKey;

        /**
         * Resolves each column key by name from the schema that the Realm file actually opened
         * with. If a property name below differed from the schema, the matching key would be wrong
         * or missing, so these names must stay in step with createExpectedObjectSchemaInfo.
         */
        GeneralCatalogItemColumnInfo(OsSchemaInfo schemaInfo) {
            // 24 is the number of columns registered below. It must match the count of
            // addColumnDetails calls.
            super(24);
            // Looks up the class under its internal name, the same string returned by
            // getSimpleClassName and ClassNameHelper.INTERNAL_CLASS_NAME.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("GeneralCatalogItem");
            // Each call passes the Java field name and the column name, which are identical here,
            // and returns the key stored in the matching field.
            this.compoundKeyColKey = addColumnDetails("compoundKey", "compoundKey", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.collectionNameColKey = addColumnDetails("collectionName", "collectionName", objectSchemaInfo);
            this.externParamsColKey = addColumnDetails("externParams", "externParams", objectSchemaInfo);
            this.createdAtColKey = addColumnDetails("createdAt", "createdAt", objectSchemaInfo);
            this.updatedAtColKey = addColumnDetails("updatedAt", "updatedAt", objectSchemaInfo);
            this.parentIdColKey = addColumnDetails("parentId", "parentId", objectSchemaInfo);
            this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
            this.subtitleColKey = addColumnDetails("subtitle", "subtitle", objectSchemaInfo);
            this.groupTitleColKey = addColumnDetails("groupTitle", "groupTitle", objectSchemaInfo);
            this.imageFileIdColKey = addColumnDetails("imageFileId", "imageFileId", objectSchemaInfo);
            this.iconFileIdColKey = addColumnDetails("iconFileId", "iconFileId", objectSchemaInfo);
            this.orderIndexColKey = addColumnDetails("orderIndex", "orderIndex", objectSchemaInfo);
            this.descriptionColKey = addColumnDetails("description", "description", objectSchemaInfo);
            this.childrenViewTypeColKey = addColumnDetails("childrenViewType", "childrenViewType", objectSchemaInfo);
            this.tagsIdsColKey = addColumnDetails("tagsIds", "tagsIds", objectSchemaInfo);
            this.groupIdsColKey = addColumnDetails("groupIds", "groupIds", objectSchemaInfo);
            this.userProfileIdsColKey = addColumnDetails("userProfileIds", "userProfileIds", objectSchemaInfo);
            this.deeplinkColKey = addColumnDetails("deeplink", "deeplink", objectSchemaInfo);
            this.widgetParamsColKey = addColumnDetails("widgetParams", "widgetParams", objectSchemaInfo);
            this.titleNormalizedColKey = addColumnDetails("titleNormalized", "titleNormalized", objectSchemaInfo);
            this.subtitleNormalizedColKey = addColumnDetails("subtitleNormalized", "subtitleNormalized", objectSchemaInfo);
            this.groupTitleNormalizedColKey = addColumnDetails("groupTitleNormalized", "groupTitleNormalized", objectSchemaInfo);
            this.descriptionNormalizedColKey = addColumnDetails("descriptionNormalized", "descriptionNormalized", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The superclass records the mutable flag, then
         * every key field is taken over from src.
         */
        GeneralCatalogItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call the 24 key fields would stay 0 in the new instance, because the
            // superclass constructor does not know this subclass's fields.
            copy(src, this);
        }

        /**
         * Produces a clone with the requested mutability by routing through the copy constructor
         * above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new GeneralCatalogItemColumnInfo(this, mutable);
        }

        /**
         * Copies all 24 keys field by field. Adding a property means adding a line here as well,
         * or clones would keep a stale or zero key for it.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // The casts throw ClassCastException if either argument is a ColumnInfo of some other
            // class.
            final GeneralCatalogItemColumnInfo src = (GeneralCatalogItemColumnInfo) rawSrc;
            final GeneralCatalogItemColumnInfo dst = (GeneralCatalogItemColumnInfo) rawDst;
            dst.compoundKeyColKey = src.compoundKeyColKey;
            dst.idColKey = src.idColKey;
            dst.collectionNameColKey = src.collectionNameColKey;
            dst.externParamsColKey = src.externParamsColKey;
            dst.createdAtColKey = src.createdAtColKey;
            dst.updatedAtColKey = src.updatedAtColKey;
            dst.parentIdColKey = src.parentIdColKey;
            dst.titleColKey = src.titleColKey;
            dst.subtitleColKey = src.subtitleColKey;
            dst.groupTitleColKey = src.groupTitleColKey;
            dst.imageFileIdColKey = src.imageFileIdColKey;
            dst.iconFileIdColKey = src.iconFileIdColKey;
            dst.orderIndexColKey = src.orderIndexColKey;
            dst.descriptionColKey = src.descriptionColKey;
            dst.childrenViewTypeColKey = src.childrenViewTypeColKey;
            dst.tagsIdsColKey = src.tagsIdsColKey;
            dst.groupIdsColKey = src.groupIdsColKey;
            dst.userProfileIdsColKey = src.userProfileIdsColKey;
            dst.deeplinkColKey = src.deeplinkColKey;
            dst.widgetParamsColKey = src.widgetParamsColKey;
            dst.titleNormalizedColKey = src.titleNormalizedColKey;
            dst.subtitleNormalizedColKey = src.subtitleNormalizedColKey;
            dst.groupTitleNormalizedColKey = src.groupTitleNormalizedColKey;
            dst.descriptionNormalizedColKey = src.descriptionNormalizedColKey;
        }
    }

    /**
     * Passed as the first argument of every addPersistedProperty call in
     * createExpectedObjectSchemaInfo.
     */
    private static final String NO_ALIAS = "";
    /**
     * Built once when the class is loaded and shared by all callers of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the table this row lives in. Assigned from the object context in
     * realm$injectObjectContext and read by every accessor.
     */
    private GeneralCatalogItemColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm, its row, the accept-default flag and the excluded fields. It
     * stays null until realm$injectObjectContext runs, and every accessor dereferences it.
     */
    private ProxyState<GeneralCatalogItem> proxyState;

    /**
     * Package-private, so instances come from the static helpers in this class. By the time this
     * body runs, proxyState must already have been filled in from the thread's object context;
     * otherwise the next line throws NullPointerException.
     */
    com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy() {
        // Ends the under-construction phase. From here on, the realmSet$ methods write straight to
        // the row instead of taking the default-value branch, and realmSet$compoundKey throws
        // instead of ignoring the value.
        proxyState.setConstructionFinished();
    }

    /**
     * Pulls the Realm, row, column info and flags out of the thread-local RealmObjectContext. That
     * is why the helpers call objectContext.set just before new and clear just after. Calling this
     * a second time does nothing because of the null check.
     */
    @Override
    public void realm$injectObjectContext() {
        // Makes the method idempotent, so a repeated call cannot rebind an existing proxy to
        // whatever row the context holds at that moment.
        if (this.proxyState != null) {
            return;
        }

        // BaseRealm.objectContext is per thread, so the context read here is the one set by the
        // helper currently constructing this proxy on the same thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast throws ClassCastException if the context was set up with column info of another
        // class.
        this.columnInfo = (GeneralCatalogItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<GeneralCatalogItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        // The row from the context is the one this proxy will read and write for its whole life.
        proxyState.setRow$realm(context.getRow());
        // Captures whether setter calls made during construction may write default values. The
        // realmSet$ methods read this flag only while isUnderConstruction is true.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Stored for later use through ProxyState. No method in this class reads the excluded
        // fields back.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key string from the bound row; a null cell yields null, since the column
     * is not REQUIRED. checkIfValid runs first, so a closed Realm or a call from another thread
     * fails before the row is touched.
     */
    @SuppressWarnings("cast")
    public String realmGet$compoundKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.compoundKeyColKey);
    }

    /**
     * The primary key can only be fixed when the row is created, by createObjectInternal or
     * OsObjectBuilder. Through this proxy it is silently dropped while the object is being
     * constructed and rejected once construction has finished.
     */
    public void realmSet$compoundKey(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary key fields are not allowed to be changed once set.
        proxyState.getRealm$realm().checkIfValid();
        // checkIfValid on the line above runs first. On a closed Realm, or from the wrong thread,
        // that check's exception surfaces instead of this RealmException.
        throw new RealmException("Primary key field 'compoundKey' cannot be changed after object was created.");
    }

    /**
     * Returns the id cell of the bound row, with null for a null cell. As with every getter here,
     * checkIfValid guards the read.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * Writes id along one of three paths. During construction with accept-default off, the value
     * is dropped. During construction with accept-default on, it goes through the Table with the
     * trailing default flag set to true. After construction, it goes through the Row after
     * checkIfValid. The other string setters in this class repeat this flow for their own column.
     */
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            // While constructing, a value is only written if the context allowed default values.
            // Otherwise the row keeps what it was created with.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The row is taken directly rather than after checkIfValid, because this branch runs
            // inside the proxy constructor before construction is marked finished.
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                // A null argument is stored as a null cell, which the nullable column permits,
                // rather than as an empty string.
                row$realm.getTable().setNull(columnInfo.idColKey, row$realm.getObjectKey(), true);
            } else {
                // Writes through the Table by object key with the final flag true, unlike the Row
                // setters used after construction.
                row$realm.getTable().setString(columnInfo.idColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        // Writes after construction need the Realm to be open and on this thread. The Row setter
        // itself is expected to run inside a write transaction opened by the caller.
        proxyState.getRealm$realm().checkIfValid();
        // null and non-null values take different Row calls because setString does not take null
        // here.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.idColKey, value);
        }
    }

    /**
     * Returns the collectionName cell of the bound row, or null when the nullable cell is empty of
     * a value.
     */
    @SuppressWarnings("cast")
    public String realmGet$collectionName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.collectionNameColKey);
    }

    /**
     * Same three-way flow as realmSet$id, aimed at the collectionName column. A null argument
     * writes a null cell in both the construction and the normal path.
     */
    public void realmSet$collectionName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.collectionNameColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.collectionNameColKey, row$realm.getObjectKey(), value, true);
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
     * Returns the externParams string stored in the bound row, with no parsing applied, or null
     * for a null cell.
     */
    @SuppressWarnings("cast")
    public String realmGet$externParams() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.externParamsColKey);
    }

    /**
     * Writes externParams verbatim as a string; no structure inside the value is checked. During
     * construction the write only happens when defaults are accepted.
     */
    public void realmSet$externParams(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.externParamsColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.externParamsColKey, row$realm.getObjectKey(), value, true);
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
     * createdAt is stored as a plain string column, so this getter returns exactly the text that
     * was written, with no date conversion.
     */
    @SuppressWarnings("cast")
    public String realmGet$createdAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.createdAtColKey);
    }

    /**
     * Sets the createdAt string. Because the column is a STRING, no format is enforced, and null
     * is stored as a null cell.
     */
    public void realmSet$createdAt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.createdAtColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.createdAtColKey, row$realm.getObjectKey(), value, true);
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
     * Returns the updatedAt string as stored; like createdAt, it is not interpreted as a date
     * here.
     */
    @SuppressWarnings("cast")
    public String realmGet$updatedAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.updatedAtColKey);
    }

    /**
     * Stores updatedAt as text along the construction and post-construction paths shared by all
     * string setters in this class.
     */
    public void realmSet$updatedAt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.updatedAtColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.updatedAtColKey, row$realm.getObjectKey(), value, true);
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
     * Returns parentId from the bound row. It is an ordinary string column, not a link, so no
     * related object is resolved.
     */
    @SuppressWarnings("cast")
    public String realmGet$parentId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.parentIdColKey);
    }

    /**
     * Writes parentId as plain text. Nothing here checks that another row with this value exists.
     */
    public void realmSet$parentId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.parentIdColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.parentIdColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.parentIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.parentIdColKey, value);
        }
    }

    /**
     * Returns the title cell, or null. The separate titleNormalized column is not consulted.
     */
    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }

    /**
     * Writes only the title column. titleNormalized is a separate column and is not derived or
     * updated by this setter.
     */
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.titleColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.titleColKey, row$realm.getObjectKey(), value, true);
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
     * Returns the subtitle cell of the bound row, null when the cell is null.
     */
    @SuppressWarnings("cast")
    public String realmGet$subtitle() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subtitleColKey);
    }

    /**
     * Writes subtitle only. subtitleNormalized keeps its old value unless it is set separately.
     */
    public void realmSet$subtitle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.subtitleColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.subtitleColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subtitleColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.subtitleColKey, value);
        }
    }

    /**
     * Returns the groupTitle cell, or null for a null cell.
     */
    @SuppressWarnings("cast")
    public String realmGet$groupTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupTitleColKey);
    }

    /**
     * Writes groupTitle alone; groupTitleNormalized is not touched.
     */
    public void realmSet$groupTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.groupTitleColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.groupTitleColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupTitleColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.groupTitleColKey, value);
        }
    }

    /**
     * Returns imageFileId from the row as a raw string.
     */
    @SuppressWarnings("cast")
    public String realmGet$imageFileId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageFileIdColKey);
    }

    /**
     * Stores imageFileId following the same default-value rules as the other string setters.
     */
    public void realmSet$imageFileId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.imageFileIdColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.imageFileIdColKey, row$realm.getObjectKey(), value, true);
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
     * Returns the iconFileId string of the bound row, or null.
     */
    @SuppressWarnings("cast")
    public String realmGet$iconFileId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.iconFileIdColKey);
    }

    /**
     * Stores iconFileId; null clears the cell instead of writing an empty string.
     */
    public void realmSet$iconFileId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.iconFileIdColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.iconFileIdColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.iconFileIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.iconFileIdColKey, value);
        }
    }

    /**
     * The column stores a long, so a null cell must be tested explicitly; getLong alone cannot
     * express null. For example, a cell holding 7 returns Integer 7 and a null cell returns null.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$orderIndex() {
        proxyState.getRealm$realm().checkIfValid();
        // Checked before getLong so that a null cell maps to a null Integer instead of some
        // numeric value.
        if (proxyState.getRow$realm().isNull(columnInfo.orderIndexColKey)) {
            return null;
        }
        // Narrows the stored long to int before autoboxing. Values written through this class come
        // from an Integer, so they fit in that range.
        return (int) proxyState.getRow$realm().getLong(columnInfo.orderIndexColKey);
    }

    /**
     * Integer counterpart of the string setters: null writes a null cell, anything else is widened
     * with longValue. For example, 3 is stored as 3L.
     */
    @Override
    public void realmSet$orderIndex(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.orderIndexColKey, row$realm.getObjectKey(), true);
            } else {
                // Uses Table.setLong with the default flag during construction, mirroring the
                // string setters' setString branch.
                row$realm.getTable().setLong(columnInfo.orderIndexColKey, row$realm.getObjectKey(), value.longValue(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderIndexColKey);
        } else {
            // Post-construction write through the Row after checkIfValid; the Integer is unboxed
            // to a long here.
            proxyState.getRow$realm().setLong(columnInfo.orderIndexColKey, value.longValue());
        }
    }

    /**
     * Returns the description cell; descriptionNormalized is held in its own column.
     */
    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionColKey);
    }

    /**
     * Writes description only; the normalized copy in descriptionNormalized is not recomputed.
     */
    public void realmSet$description(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.descriptionColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.descriptionColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.descriptionColKey, value);
        }
    }

    /**
     * Returns childrenViewType as a raw string; this class applies no enumeration or validation to
     * it.
     */
    @SuppressWarnings("cast")
    public String realmGet$childrenViewType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.childrenViewTypeColKey);
    }

    /**
     * Stores childrenViewType as given, including arbitrary text, or a null cell for null.
     */
    public void realmSet$childrenViewType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.childrenViewTypeColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.childrenViewTypeColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.childrenViewTypeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.childrenViewTypeColKey, value);
        }
    }

    /**
     * Returns tagsIds as one string value; the class does not split it into separate ids.
     */
    @SuppressWarnings("cast")
    public String realmGet$tagsIds() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tagsIdsColKey);
    }

    /**
     * Stores tagsIds as a single string cell; any list structure inside it is up to callers.
     */
    public void realmSet$tagsIds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.tagsIdsColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.tagsIdsColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tagsIdsColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.tagsIdsColKey, value);
        }
    }

    /**
     * Returns groupIds, one of the two indexed columns, as a single string.
     */
    @SuppressWarnings("cast")
    public String realmGet$groupIds() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupIdsColKey);
    }

    /**
     * Writes groupIds. The column is INDEXED in the schema, so the index is kept in step by the
     * store on each write; callers need do nothing extra.
     */
    public void realmSet$groupIds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.groupIdsColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.groupIdsColKey, row$realm.getObjectKey(), value, true);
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
     * Returns userProfileIds, the second indexed column, as one string.
     */
    @SuppressWarnings("cast")
    public String realmGet$userProfileIds() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userProfileIdsColKey);
    }

    /**
     * Writes userProfileIds into its indexed column, with the same construction rules as the other
     * string setters.
     */
    public void realmSet$userProfileIds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.userProfileIdsColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.userProfileIdsColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userProfileIdsColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.userProfileIdsColKey, value);
        }
    }

    /**
     * Returns the deeplink string of the bound row without parsing it.
     */
    @SuppressWarnings("cast")
    public String realmGet$deeplink() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deeplinkColKey);
    }

    /**
     * Stores deeplink as given; no URI validation happens here.
     */
    public void realmSet$deeplink(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.deeplinkColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.deeplinkColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deeplinkColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.deeplinkColKey, value);
        }
    }

    /**
     * Returns widgetParams as stored text, or null.
     */
    @SuppressWarnings("cast")
    public String realmGet$widgetParams() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.widgetParamsColKey);
    }

    /**
     * Stores widgetParams verbatim, or a null cell.
     */
    public void realmSet$widgetParams(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.widgetParamsColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.widgetParamsColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.widgetParamsColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.widgetParamsColKey, value);
        }
    }

    /**
     * Returns titleNormalized, which is read independently of title.
     */
    @SuppressWarnings("cast")
    public String realmGet$titleNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleNormalizedColKey);
    }

    /**
     * Writes titleNormalized. It is not computed from title here, so callers keep the two in step
     * themselves.
     */
    public void realmSet$titleNormalized(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.titleNormalizedColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.titleNormalizedColKey, row$realm.getObjectKey(), value, true);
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
     * Returns subtitleNormalized from its own column.
     */
    @SuppressWarnings("cast")
    public String realmGet$subtitleNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subtitleNormalizedColKey);
    }

    /**
     * Writes subtitleNormalized without reference to subtitle.
     */
    public void realmSet$subtitleNormalized(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.subtitleNormalizedColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.subtitleNormalizedColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subtitleNormalizedColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.subtitleNormalizedColKey, value);
        }
    }

    /**
     * Returns groupTitleNormalized, or null.
     */
    @SuppressWarnings("cast")
    public String realmGet$groupTitleNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupTitleNormalizedColKey);
    }

    /**
     * Writes groupTitleNormalized on its own; groupTitle is unaffected.
     */
    public void realmSet$groupTitleNormalized(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.groupTitleNormalizedColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.groupTitleNormalizedColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupTitleNormalizedColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.groupTitleNormalizedColKey, value);
        }
    }

    /**
     * Returns descriptionNormalized, the last of the 24 columns.
     */
    @SuppressWarnings("cast")
    public String realmGet$descriptionNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionNormalizedColKey);
    }

    /**
     * Writes descriptionNormalized. Like the other normalized setters, it only touches its own
     * column.
     */
    public void realmSet$descriptionNormalized(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.descriptionNormalizedColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(columnInfo.descriptionNormalizedColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionNormalizedColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.descriptionNormalizedColKey, value);
        }
    }

    /**
     * Declares the schema this proxy expects: compoundKey as primary key, groupIds and
     * userProfileIds indexed, orderIndex as INTEGER, and every other property as STRING. None of
     * them is REQUIRED, so all 24 accept null. The names and order here must agree with the
     * GeneralCatalogItemColumnInfo constructor.
     */
    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 24 must equal the number of addPersistedProperty calls that follow.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "GeneralCatalogItem", false, 24, 0);
        // compoundKey is the only property flagged PRIMARY_KEY. It is still not REQUIRED, which is
        // why the lookups elsewhere handle a null key with findFirstNull.
        builder.addPersistedProperty(NO_ALIAS, "compoundKey", RealmFieldType.STRING, Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "id", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "collectionName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "externParams", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "createdAt", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "updatedAt", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "parentId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "title", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "subtitle", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "groupTitle", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "imageFileId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "iconFileId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // orderIndex is the single INTEGER column. Being non-required lets it map to a nullable
        // Integer field.
        builder.addPersistedProperty(NO_ALIAS, "orderIndex", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "description", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "childrenViewType", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "tagsIds", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // groupIds and userProfileIds are the two properties flagged INDEXED.
        builder.addPersistedProperty(NO_ALIAS, "groupIds", RealmFieldType.STRING, !Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "userProfileIds", RealmFieldType.STRING, !Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "deeplink", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "widgetParams", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "titleNormalized", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "subtitleNormalized", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "groupTitleNormalized", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "descriptionNormalized", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // Called once through the static initializer of expectedObjectSchemaInfo.
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load; every caller receives the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a fresh set of column keys resolved against the given schema.
     */
    public static GeneralCatalogItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GeneralCatalogItemColumnInfo(schemaInfo);
    }

    /**
     * Same string as the internal class name used for the schema and for column lookups.
     */
    public static String getSimpleClassName() {
        return "GeneralCatalogItem";
    }

    /**
     * Exposes the internal table class name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "GeneralCatalogItem";
    }

    /**
     * Turns a JSONObject into a managed row. With update true, it first tries to reuse the row
     * whose key equals json's compoundKey. Otherwise, or on no match, it creates a row with that
     * key. Every other property present in json is then written through the proxy setters; absent
     * properties are left untouched. For example, {"compoundKey":"a","title":null} on an existing
     * row "a" nulls title and keeps the rest.
     */
    @SuppressWarnings("cast")
    public static GeneralCatalogItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Empty exclusion list, passed to createObjectInternal when a new row is made.
        final List<String> excludeFields = Collections.<String> emptyList();
        com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy obj = null;
        // Only the update path searches for an existing row; with update false a row is always
        // created.
        if (update) {
            Table table = realm.getTable(GeneralCatalogItem.class);
            final GeneralCatalogItemColumnInfo columnInfo = (GeneralCatalogItemColumnInfo) realm.getSchema().getColumnInfo(GeneralCatalogItem.class);
            long pkColumnKey = columnInfo.compoundKeyColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is also true when the key is absent. With update true and no
            // compoundKey in json, the search therefore looks for a row with a null key and, if
            // one exists, updates it without reaching the missing-key check below.
            if (json.isNull("compoundKey")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("compoundKey"));
            }
            // NO_MATCH means no row has this key, so obj stays null and the create branch below
            // runs.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Prepares the thread-local context so the proxy constructed next binds to the
                    // found row, with default values refused.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(GeneralCatalogItem.class), false, Collections.<String> emptyList());
                    // The constructor reads the context just set. Construction finishes here, so
                    // later setter calls write directly to the row.
                    obj = new io.realm.com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy();
                } finally {
                    // Cleared in finally so that a failed construction cannot leave this row in
                    // the context for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no existing row matched.
        if (obj == null) {
            // has is false only when the key is absent; an explicit JSON null is allowed and
            // creates a row with a null key.
            if (!json.has("compoundKey")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
            }
            // A JSON null becomes a null primary key. Creating a second null-key row is left to
            // createObjectInternal to reject.
            if (json.isNull("compoundKey")) {
                obj = (io.realm.com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy) realm.createObjectInternal(GeneralCatalogItem.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy) realm.createObjectInternal(GeneralCatalogItem.class, json.getString("compoundKey"), true, excludeFields);
            }
        }
        // Setters below run on a proxy whose construction has finished, so each writes immediately
        // through the Row.
        final com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface objProxy = (com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) obj;
        // The has/isNull pair separates three cases: key absent leaves the cell alone, JSON null
        // writes null, and any other value is written. getString coerces a number such as 42 to
        // the text "42".
        if (json.has("id")) {
            if (json.isNull("id")) {
                objProxy.realmSet$id(null);
            } else {
                objProxy.realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("collectionName")) {
            if (json.isNull("collectionName")) {
                objProxy.realmSet$collectionName(null);
            } else {
                objProxy.realmSet$collectionName((String) json.getString("collectionName"));
            }
        }
        if (json.has("externParams")) {
            if (json.isNull("externParams")) {
                objProxy.realmSet$externParams(null);
            } else {
                objProxy.realmSet$externParams((String) json.getString("externParams"));
            }
        }
        if (json.has("createdAt")) {
            if (json.isNull("createdAt")) {
                objProxy.realmSet$createdAt(null);
            } else {
                objProxy.realmSet$createdAt((String) json.getString("createdAt"));
            }
        }
        if (json.has("updatedAt")) {
            if (json.isNull("updatedAt")) {
                objProxy.realmSet$updatedAt(null);
            } else {
                objProxy.realmSet$updatedAt((String) json.getString("updatedAt"));
            }
        }
        if (json.has("parentId")) {
            if (json.isNull("parentId")) {
                objProxy.realmSet$parentId(null);
            } else {
                objProxy.realmSet$parentId((String) json.getString("parentId"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                objProxy.realmSet$title(null);
            } else {
                objProxy.realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("subtitle")) {
            if (json.isNull("subtitle")) {
                objProxy.realmSet$subtitle(null);
            } else {
                objProxy.realmSet$subtitle((String) json.getString("subtitle"));
            }
        }
        if (json.has("groupTitle")) {
            if (json.isNull("groupTitle")) {
                objProxy.realmSet$groupTitle(null);
            } else {
                objProxy.realmSet$groupTitle((String) json.getString("groupTitle"));
            }
        }
        if (json.has("imageFileId")) {
            if (json.isNull("imageFileId")) {
                objProxy.realmSet$imageFileId(null);
            } else {
                objProxy.realmSet$imageFileId((String) json.getString("imageFileId"));
            }
        }
        if (json.has("iconFileId")) {
            if (json.isNull("iconFileId")) {
                objProxy.realmSet$iconFileId(null);
            } else {
                objProxy.realmSet$iconFileId((String) json.getString("iconFileId"));
            }
        }
        // getInt accepts an int or a value org.json can coerce to one, and throws JSONException
        // otherwise, for example for a non-numeric string.
        if (json.has("orderIndex")) {
            if (json.isNull("orderIndex")) {
                objProxy.realmSet$orderIndex(null);
            } else {
                // The int is autoboxed to Integer to fit realmSet$orderIndex.
                objProxy.realmSet$orderIndex((int) json.getInt("orderIndex"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                objProxy.realmSet$description(null);
            } else {
                objProxy.realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("childrenViewType")) {
            if (json.isNull("childrenViewType")) {
                objProxy.realmSet$childrenViewType(null);
            } else {
                objProxy.realmSet$childrenViewType((String) json.getString("childrenViewType"));
            }
        }
        if (json.has("tagsIds")) {
            if (json.isNull("tagsIds")) {
                objProxy.realmSet$tagsIds(null);
            } else {
                objProxy.realmSet$tagsIds((String) json.getString("tagsIds"));
            }
        }
        if (json.has("groupIds")) {
            if (json.isNull("groupIds")) {
                objProxy.realmSet$groupIds(null);
            } else {
                objProxy.realmSet$groupIds((String) json.getString("groupIds"));
            }
        }
        if (json.has("userProfileIds")) {
            if (json.isNull("userProfileIds")) {
                objProxy.realmSet$userProfileIds(null);
            } else {
                objProxy.realmSet$userProfileIds((String) json.getString("userProfileIds"));
            }
        }
        if (json.has("deeplink")) {
            if (json.isNull("deeplink")) {
                objProxy.realmSet$deeplink(null);
            } else {
                objProxy.realmSet$deeplink((String) json.getString("deeplink"));
            }
        }
        if (json.has("widgetParams")) {
            if (json.isNull("widgetParams")) {
                objProxy.realmSet$widgetParams(null);
            } else {
                objProxy.realmSet$widgetParams((String) json.getString("widgetParams"));
            }
        }
        if (json.has("titleNormalized")) {
            if (json.isNull("titleNormalized")) {
                objProxy.realmSet$titleNormalized(null);
            } else {
                objProxy.realmSet$titleNormalized((String) json.getString("titleNormalized"));
            }
        }
        if (json.has("subtitleNormalized")) {
            if (json.isNull("subtitleNormalized")) {
                objProxy.realmSet$subtitleNormalized(null);
            } else {
                objProxy.realmSet$subtitleNormalized((String) json.getString("subtitleNormalized"));
            }
        }
        if (json.has("groupTitleNormalized")) {
            if (json.isNull("groupTitleNormalized")) {
                objProxy.realmSet$groupTitleNormalized(null);
            } else {
                objProxy.realmSet$groupTitleNormalized((String) json.getString("groupTitleNormalized"));
            }
        }
        if (json.has("descriptionNormalized")) {
            if (json.isNull("descriptionNormalized")) {
                objProxy.realmSet$descriptionNormalized(null);
            } else {
                objProxy.realmSet$descriptionNormalized((String) json.getString("descriptionNormalized"));
            }
        }
        // Returns the managed proxy, either the reused row or the newly created one.
        return obj;
    }

    /**
     * Streams one JSON object into a fresh unmanaged GeneralCatalogItem, then hands it to
     * copyToRealmOrUpdate. The stream path therefore always upserts by compoundKey, whatever the
     * caller intended. Unknown names are skipped, and a missing compoundKey fails only after the
     * whole object has been consumed.
     */
    @SuppressWarnings("cast")
    public static GeneralCatalogItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // obj is a plain GeneralCatalogItem, not this proxy, so the realmSet$ calls below go to
        // the model class's own methods; the proxy rule that refuses primary-key changes does not
        // apply to them.
        final GeneralCatalogItem obj = new GeneralCatalogItem();
        final com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface objProxy = (com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) obj;
        // Tracks whether compoundKey appeared at all. A JSON null still counts as present.
        boolean hasCompoundKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are matched exactly and case-sensitively. A repeated name is read again, and
            // the later value overwrites the earlier one.
            if (name.equals("compoundKey")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$compoundKey((String) reader.nextString());
                } else {
                    // A JSON null token has to be consumed before moving on; skipValue does that,
                    // then the field is set to null explicitly.
                    reader.skipValue();
                    objProxy.realmSet$compoundKey(null);
                }
                // Set in both branches, so {"compoundKey":null} passes the presence check and
                // leads to an upsert on the null key.
                hasCompoundKey = true;
            } else if (name.equals("id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
            } else if (name.equals("collectionName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$collectionName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$collectionName(null);
                }
            } else if (name.equals("externParams")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$externParams((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$externParams(null);
                }
            } else if (name.equals("createdAt")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$createdAt((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$createdAt(null);
                }
            } else if (name.equals("updatedAt")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$updatedAt((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$updatedAt(null);
                }
            } else if (name.equals("parentId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$parentId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$parentId(null);
                }
            } else if (name.equals("title")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$title((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$title(null);
                }
            } else if (name.equals("subtitle")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$subtitle((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$subtitle(null);
                }
            } else if (name.equals("groupTitle")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$groupTitle((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$groupTitle(null);
                }
            } else if (name.equals("imageFileId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$imageFileId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$imageFileId(null);
                }
            } else if (name.equals("iconFileId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$iconFileId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$iconFileId(null);
                }
            } else if (name.equals("orderIndex")) {
                // nextInt throws NumberFormatException if the literal cannot be represented
                // exactly as an int, for example 1.5.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$orderIndex((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$orderIndex(null);
                }
            } else if (name.equals("description")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$description((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$description(null);
                }
            } else if (name.equals("childrenViewType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$childrenViewType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$childrenViewType(null);
                }
            } else if (name.equals("tagsIds")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tagsIds((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tagsIds(null);
                }
            } else if (name.equals("groupIds")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$groupIds((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$groupIds(null);
                }
            } else if (name.equals("userProfileIds")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userProfileIds((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$userProfileIds(null);
                }
            } else if (name.equals("deeplink")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$deeplink((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$deeplink(null);
                }
            } else if (name.equals("widgetParams")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$widgetParams((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$widgetParams(null);
                }
            } else if (name.equals("titleNormalized")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$titleNormalized((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$titleNormalized(null);
                }
            } else if (name.equals("subtitleNormalized")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$subtitleNormalized((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$subtitleNormalized(null);
                }
            } else if (name.equals("groupTitleNormalized")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$groupTitleNormalized((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$groupTitleNormalized(null);
                }
            } else if (name.equals("descriptionNormalized")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$descriptionNormalized((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$descriptionNormalized(null);
                }
            } else {
                // Properties not in the schema are skipped, including nested objects or arrays
                // under unknown names.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so the reader sits after this object even when an exception
        // follows.
        reader.endObject();
        // Checked only after parsing, so a missing key is reported only once the whole object has
        // been read.
        if (!hasCompoundKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
        }
        // Realm copies the unmanaged object in, reusing any row with the same compoundKey, and
        // returns the managed instance.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy by setting the thread-local context around the
     * constructor call. Default values are refused and no fields are excluded.
     */
    static com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Column info comes from the Realm's schema, so the proxy uses the keys of the file that
        // row belongs to.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(GeneralCatalogItem.class), false, Collections.<String> emptyList());
        io.realm.com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy obj = new io.realm.com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy();
        // Cleared right after construction so the context does not outlive this one proxy.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed GeneralCatalogItem for object. A live managed object already in this Realm
     * file is returned as is; an object seen earlier in the same operation returns its cached
     * copy. Otherwise, with update true, a row with the same compoundKey is overwritten; if there
     * is none, or update is false, a new row is built by copy.
     */
    @SuppressWarnings("cast")
    public static GeneralCatalogItem copyOrUpdate(Realm realm, GeneralCatalogItemColumnInfo columnInfo, GeneralCatalogItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are always copied, even when they come from the
        // same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedProxy = (RealmObjectProxy)object;
            if (cachedProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedProxy.realmGet$proxyState().getRealm$realm();
                // A live object from a Realm instance on another thread cannot be read here, so
                // copying is refused outright.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file and same thread: the object already lives in this Realm, so no copy is
                // made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed counterpart within one copy operation,
        // so a source met twice yields the same managed proxy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GeneralCatalogItem) cachedRealmObject;
        }
        GeneralCatalogItem realmObject = null;
        // canUpdate drops to false when no matching row exists, which sends control to copy
        // instead of update.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(GeneralCatalogItem.class);
            long pkColumnKey = columnInfo.compoundKeyColKey;
            long rowIndex = Table.NO_MATCH;
            String value = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
            // A null key is looked up with findFirstNull, so an object with a null compoundKey can
            // match, and update, the row whose key is null.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            // No matching row: fall back to creating a new object.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Binds a new proxy to the matched row using the columnInfo the caller passed,
                    // not a fresh schema lookup.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy();
                    // Cached before update runs, so a repeat lookup of the same source during this
                    // operation returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // update overwrites the existing row's cells; copy inserts a new row. Both receive the
        // same cache and flags.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's 24 values in one OsObjectBuilder call and wraps it in a
     * proxy. A source already in the cache returns its earlier copy instead of a second row. Any
     * rule about duplicate keys is applied by the builder, not here.
     */
    public static GeneralCatalogItem copy(Realm realm, GeneralCatalogItemColumnInfo columnInfo, GeneralCatalogItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Guards against inserting the same source twice within one operation.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (GeneralCatalogItem) cachedRealmObject;
        }
        com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface unmanagedSource = (com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) newObject;
        Table table = realm.getTable(GeneralCatalogItem.class);
        // The flags are passed through to the builder unchanged; this method does not read them.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // All 24 columns, including the primary key, are staged before the row exists, so the row
        // is created with its key already in place.
        builder.addString(columnInfo.compoundKeyColKey, unmanagedSource.realmGet$compoundKey());
        builder.addString(columnInfo.idColKey, unmanagedSource.realmGet$id());
        builder.addString(columnInfo.collectionNameColKey, unmanagedSource.realmGet$collectionName());
        builder.addString(columnInfo.externParamsColKey, unmanagedSource.realmGet$externParams());
        builder.addString(columnInfo.createdAtColKey, unmanagedSource.realmGet$createdAt());
        builder.addString(columnInfo.updatedAtColKey, unmanagedSource.realmGet$updatedAt());
        builder.addString(columnInfo.parentIdColKey, unmanagedSource.realmGet$parentId());
        builder.addString(columnInfo.titleColKey, unmanagedSource.realmGet$title());
        builder.addString(columnInfo.subtitleColKey, unmanagedSource.realmGet$subtitle());
        builder.addString(columnInfo.groupTitleColKey, unmanagedSource.realmGet$groupTitle());
        builder.addString(columnInfo.imageFileIdColKey, unmanagedSource.realmGet$imageFileId());
        builder.addString(columnInfo.iconFileIdColKey, unmanagedSource.realmGet$iconFileId());
        // The only integer column; it gets addInteger with the nullable Integer instead of
        // addString.
        builder.addInteger(columnInfo.orderIndexColKey, unmanagedSource.realmGet$orderIndex());
        builder.addString(columnInfo.descriptionColKey, unmanagedSource.realmGet$description());
        builder.addString(columnInfo.childrenViewTypeColKey, unmanagedSource.realmGet$childrenViewType());
        builder.addString(columnInfo.tagsIdsColKey, unmanagedSource.realmGet$tagsIds());
        builder.addString(columnInfo.groupIdsColKey, unmanagedSource.realmGet$groupIds());
        builder.addString(columnInfo.userProfileIdsColKey, unmanagedSource.realmGet$userProfileIds());
        builder.addString(columnInfo.deeplinkColKey, unmanagedSource.realmGet$deeplink());
        builder.addString(columnInfo.widgetParamsColKey, unmanagedSource.realmGet$widgetParams());
        builder.addString(columnInfo.titleNormalizedColKey, unmanagedSource.realmGet$titleNormalized());
        builder.addString(columnInfo.subtitleNormalizedColKey, unmanagedSource.realmGet$subtitleNormalized());
        builder.addString(columnInfo.groupTitleNormalizedColKey, unmanagedSource.realmGet$groupTitleNormalized());
        builder.addString(columnInfo.descriptionNormalizedColKey, unmanagedSource.realmGet$descriptionNormalized());

        // The row comes into existence only here, after every value has been staged.
        UncheckedRow row = builder.createNewObject();
        io.realm.com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Records the mapping so later references to newObject in the same operation reuse this
        // proxy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Inserts one object straight through native table calls and returns the new row's object key.
     * A live managed object from this same file is not re-inserted; its existing key is returned.
     * Any existing row with the same compoundKey, a null key included, aborts via
     * throwDuplicatePrimaryKeyException. Only non-null properties are written after the row is
     * created.
     */
    public static long insert(Realm realm, GeneralCatalogItem object, Map<RealmModel,Long> cache) {
        // Frozen objects and objects from other files fall through and are inserted as new rows.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        // The native pointer is fetched once and used for every lookup and write below.
        Table table = realm.getTable(GeneralCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        GeneralCatalogItemColumnInfo columnInfo = (GeneralCatalogItemColumnInfo) realm.getSchema().getColumnInfo(GeneralCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
        // A null key is searched with nativeFindFirstNull, so at most one row can hold the null
        // key before duplicates are reported.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Creates the row with its key set; only rows with a fresh key reach the field writes.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // Throws, so nothing below runs for a duplicate and the existing row keeps all its
            // values.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The cache records object to row key; the value stored is the object key, despite the
        // variable being named rowIndex.
        cache.put(object, rowIndex);
        String realmGet$id = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$id();
        // Null values are skipped, not written, so the new row keeps whatever
        // createRowWithPrimaryKey gave that cell.
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        }
        String realmGet$collectionName = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$collectionName();
        if (realmGet$collectionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
        }
        String realmGet$externParams = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$externParams();
        if (realmGet$externParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
        }
        String realmGet$createdAt = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
        }
        String realmGet$updatedAt = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
        }
        String realmGet$parentId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$parentId();
        if (realmGet$parentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentIdColKey, rowIndex, realmGet$parentId, false);
        }
        String realmGet$title = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        }
        String realmGet$subtitle = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$subtitle();
        if (realmGet$subtitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
        }
        String realmGet$groupTitle = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupTitle();
        if (realmGet$groupTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupTitleColKey, rowIndex, realmGet$groupTitle, false);
        }
        String realmGet$imageFileId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$imageFileId();
        if (realmGet$imageFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
        }
        String realmGet$iconFileId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$iconFileId();
        if (realmGet$iconFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconFileIdColKey, rowIndex, realmGet$iconFileId, false);
        }
        Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$orderIndex();
        // Integer is unboxed to a long for nativeSetLong; the null check above keeps that unboxing
        // from throwing.
        if (realmGet$orderIndex != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
        }
        String realmGet$description = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
        }
        String realmGet$childrenViewType = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$childrenViewType();
        if (realmGet$childrenViewType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.childrenViewTypeColKey, rowIndex, realmGet$childrenViewType, false);
        }
        String realmGet$tagsIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$tagsIds();
        if (realmGet$tagsIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
        }
        String realmGet$groupIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupIds();
        if (realmGet$groupIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
        }
        String realmGet$userProfileIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$userProfileIds();
        if (realmGet$userProfileIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userProfileIdsColKey, rowIndex, realmGet$userProfileIds, false);
        }
        String realmGet$deeplink = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$deeplink();
        if (realmGet$deeplink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deeplinkColKey, rowIndex, realmGet$deeplink, false);
        }
        String realmGet$widgetParams = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$widgetParams();
        if (realmGet$widgetParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.widgetParamsColKey, rowIndex, realmGet$widgetParams, false);
        }
        String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$titleNormalized();
        if (realmGet$titleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
        }
        String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$subtitleNormalized();
        if (realmGet$subtitleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
        }
        String realmGet$groupTitleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupTitleNormalized();
        if (realmGet$groupTitleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupTitleNormalizedColKey, rowIndex, realmGet$groupTitleNormalized, false);
        }
        String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$descriptionNormalized();
        if (realmGet$descriptionNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert. Table, pointer and column keys are looked up once for the whole batch.
     * An object already present in the cache is skipped entirely, so the same instance listed
     * twice is inserted once. A managed object from this file only has its existing key recorded.
     * A duplicate key among the new ones still throws and stops the loop part-way.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Resolved outside the loop; every element is assumed to be a GeneralCatalogItem, and the
        // cast in the loop throws ClassCastException otherwise.
        Table table = realm.getTable(GeneralCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        GeneralCatalogItemColumnInfo columnInfo = (GeneralCatalogItemColumnInfo) realm.getSchema().getColumnInfo(GeneralCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        GeneralCatalogItem object = null;
        while (objects.hasNext()) {
            object = (GeneralCatalogItem) objects.next();
            // Only the cache membership test prevents a repeated instance from reaching the
            // duplicate-key throw.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    // Objects already managed in this file are cached with their current key and
                    // skipped.
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // Same create-or-throw rule as the single-object insert: a key already in the
                // table aborts with throwDuplicatePrimaryKeyException.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before the field writes; rows written earlier in the batch stay in place
                // if a later object throws.
                cache.put(object, rowIndex);
                String realmGet$id = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
                }
                String realmGet$collectionName = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$collectionName();
                if (realmGet$collectionName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
                }
                String realmGet$externParams = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$externParams();
                if (realmGet$externParams != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
                }
                String realmGet$createdAt = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
                }
                String realmGet$updatedAt = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
                }
                String realmGet$parentId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$parentId();
                if (realmGet$parentId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentIdColKey, rowIndex, realmGet$parentId, false);
                }
                String realmGet$title = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
                }
                String realmGet$subtitle = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$subtitle();
                if (realmGet$subtitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
                }
                String realmGet$groupTitle = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupTitle();
                if (realmGet$groupTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupTitleColKey, rowIndex, realmGet$groupTitle, false);
                }
                String realmGet$imageFileId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$imageFileId();
                if (realmGet$imageFileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
                }
                String realmGet$iconFileId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$iconFileId();
                if (realmGet$iconFileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.iconFileIdColKey, rowIndex, realmGet$iconFileId, false);
                }
                Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$orderIndex();
                if (realmGet$orderIndex != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
                }
                String realmGet$description = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
                }
                String realmGet$childrenViewType = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$childrenViewType();
                if (realmGet$childrenViewType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.childrenViewTypeColKey, rowIndex, realmGet$childrenViewType, false);
                }
                String realmGet$tagsIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$tagsIds();
                if (realmGet$tagsIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
                }
                String realmGet$groupIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupIds();
                if (realmGet$groupIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
                }
                String realmGet$userProfileIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$userProfileIds();
                if (realmGet$userProfileIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userProfileIdsColKey, rowIndex, realmGet$userProfileIds, false);
                }
                String realmGet$deeplink = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$deeplink();
                if (realmGet$deeplink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deeplinkColKey, rowIndex, realmGet$deeplink, false);
                }
                String realmGet$widgetParams = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$widgetParams();
                if (realmGet$widgetParams != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.widgetParamsColKey, rowIndex, realmGet$widgetParams, false);
                }
                String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$titleNormalized();
                if (realmGet$titleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
                }
                String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$subtitleNormalized();
                if (realmGet$subtitleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
                }
                String realmGet$groupTitleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupTitleNormalized();
                if (realmGet$groupTitleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupTitleNormalizedColKey, rowIndex, realmGet$groupTitleNormalized, false);
                }
                String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$descriptionNormalized();
                if (realmGet$descriptionNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
                }
            }
        }
    }

    /**
     * Upsert counterpart of insert. It reuses the row with the same compoundKey, or creates one,
     * and then writes all 23 non-key columns. Unlike insert, a null value is written as an
     * explicit null, so upserting an object with title null over a row whose title is "A" clears
     * it.
     */
    public static long insertOrUpdate(Realm realm, GeneralCatalogItem object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // A live managed object from the same file is returned by key without rewriting its
            // cells.
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(GeneralCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        GeneralCatalogItemColumnInfo columnInfo = (GeneralCatalogItemColumnInfo) realm.getSchema().getColumnInfo(GeneralCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // No error for an existing key: the found row is simply reused.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // Cached before the writes, mapping the source object to the reused or new row key.
        cache.put(object, rowIndex);
        // Either branch writes the cell, so after this method the row mirrors the object exactly.
        String realmGet$id = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
        }
        String realmGet$collectionName = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$collectionName();
        if (realmGet$collectionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, false);
        }
        String realmGet$externParams = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$externParams();
        if (realmGet$externParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.externParamsColKey, rowIndex, false);
        }
        String realmGet$createdAt = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
        }
        String realmGet$updatedAt = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
        }
        String realmGet$parentId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$parentId();
        if (realmGet$parentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentIdColKey, rowIndex, realmGet$parentId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.parentIdColKey, rowIndex, false);
        }
        String realmGet$title = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
        }
        String realmGet$subtitle = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$subtitle();
        if (realmGet$subtitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subtitleColKey, rowIndex, false);
        }
        String realmGet$groupTitle = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupTitle();
        if (realmGet$groupTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupTitleColKey, rowIndex, realmGet$groupTitle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupTitleColKey, rowIndex, false);
        }
        String realmGet$imageFileId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$imageFileId();
        if (realmGet$imageFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, false);
        }
        String realmGet$iconFileId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$iconFileId();
        if (realmGet$iconFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconFileIdColKey, rowIndex, realmGet$iconFileId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.iconFileIdColKey, rowIndex, false);
        }
        Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$orderIndex();
        if (realmGet$orderIndex != null) {
            // orderIndex is cleared with nativeSetNull when the Integer is null, in the same way
            // as the string columns.
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, false);
        }
        String realmGet$description = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
        }
        String realmGet$childrenViewType = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$childrenViewType();
        if (realmGet$childrenViewType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.childrenViewTypeColKey, rowIndex, realmGet$childrenViewType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.childrenViewTypeColKey, rowIndex, false);
        }
        String realmGet$tagsIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$tagsIds();
        if (realmGet$tagsIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, false);
        }
        String realmGet$groupIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupIds();
        if (realmGet$groupIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, false);
        }
        String realmGet$userProfileIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$userProfileIds();
        if (realmGet$userProfileIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userProfileIdsColKey, rowIndex, realmGet$userProfileIds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userProfileIdsColKey, rowIndex, false);
        }
        String realmGet$deeplink = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$deeplink();
        if (realmGet$deeplink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deeplinkColKey, rowIndex, realmGet$deeplink, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deeplinkColKey, rowIndex, false);
        }
        String realmGet$widgetParams = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$widgetParams();
        if (realmGet$widgetParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.widgetParamsColKey, rowIndex, realmGet$widgetParams, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.widgetParamsColKey, rowIndex, false);
        }
        String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$titleNormalized();
        if (realmGet$titleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, false);
        }
        String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$subtitleNormalized();
        if (realmGet$subtitleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, false);
        }
        String realmGet$groupTitleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupTitleNormalized();
        if (realmGet$groupTitleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupTitleNormalizedColKey, rowIndex, realmGet$groupTitleNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupTitleNormalizedColKey, rowIndex, false);
        }
        String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$descriptionNormalized();
        if (realmGet$descriptionNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk upsert. Column lookup happens once, objects already in the cache are skipped, managed
     * objects from this file are only cached, and every other object overwrites or creates the row
     * for its compoundKey. If the batch holds two different instances with the same key, the later
     * one's values win.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(GeneralCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        GeneralCatalogItemColumnInfo columnInfo = (GeneralCatalogItemColumnInfo) realm.getSchema().getColumnInfo(GeneralCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        GeneralCatalogItem object = null;
        while (objects.hasNext()) {
            object = (GeneralCatalogItem) objects.next();
            // Skipping cached instances keeps the same object from being written twice in one
            // batch.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // Reuses the found row instead of throwing, which is the only control-flow
                // difference from the bulk insert.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                // Each processed object maps to its row key for callers that resolve references
                // afterwards.
                cache.put(object, rowIndex);
                String realmGet$id = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
                }
                String realmGet$collectionName = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$collectionName();
                if (realmGet$collectionName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, false);
                }
                String realmGet$externParams = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$externParams();
                if (realmGet$externParams != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.externParamsColKey, rowIndex, false);
                }
                String realmGet$createdAt = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
                }
                String realmGet$updatedAt = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
                }
                String realmGet$parentId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$parentId();
                if (realmGet$parentId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentIdColKey, rowIndex, realmGet$parentId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.parentIdColKey, rowIndex, false);
                }
                String realmGet$title = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
                }
                String realmGet$subtitle = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$subtitle();
                if (realmGet$subtitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.subtitleColKey, rowIndex, false);
                }
                String realmGet$groupTitle = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupTitle();
                if (realmGet$groupTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupTitleColKey, rowIndex, realmGet$groupTitle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupTitleColKey, rowIndex, false);
                }
                String realmGet$imageFileId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$imageFileId();
                if (realmGet$imageFileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, false);
                }
                String realmGet$iconFileId = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$iconFileId();
                if (realmGet$iconFileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.iconFileIdColKey, rowIndex, realmGet$iconFileId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.iconFileIdColKey, rowIndex, false);
                }
                Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$orderIndex();
                if (realmGet$orderIndex != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, false);
                }
                String realmGet$description = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
                }
                String realmGet$childrenViewType = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$childrenViewType();
                if (realmGet$childrenViewType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.childrenViewTypeColKey, rowIndex, realmGet$childrenViewType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.childrenViewTypeColKey, rowIndex, false);
                }
                String realmGet$tagsIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$tagsIds();
                if (realmGet$tagsIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, false);
                }
                String realmGet$groupIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupIds();
                if (realmGet$groupIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, false);
                }
                String realmGet$userProfileIds = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$userProfileIds();
                if (realmGet$userProfileIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userProfileIdsColKey, rowIndex, realmGet$userProfileIds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userProfileIdsColKey, rowIndex, false);
                }
                String realmGet$deeplink = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$deeplink();
                if (realmGet$deeplink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deeplinkColKey, rowIndex, realmGet$deeplink, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deeplinkColKey, rowIndex, false);
                }
                String realmGet$widgetParams = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$widgetParams();
                if (realmGet$widgetParams != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.widgetParamsColKey, rowIndex, realmGet$widgetParams, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.widgetParamsColKey, rowIndex, false);
                }
                String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$titleNormalized();
                if (realmGet$titleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, false);
                }
                String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$subtitleNormalized();
                if (realmGet$subtitleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, false);
                }
                String realmGet$groupTitleNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$groupTitleNormalized();
                if (realmGet$groupTitleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupTitleNormalizedColKey, rowIndex, realmGet$groupTitleNormalized, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupTitleNormalizedColKey, rowIndex, false);
                }
                String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface)object).realmGet$descriptionNormalized();
                if (realmGet$descriptionNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged GeneralCatalogItem holding the same 24 values as realmObject. Returns
     * null when realmObject is null or currentDepth is past maxDepth. The cache holds each copy
     * with the shallowest depth it was reached at, so a source revisited deeper gets the existing
     * copy, while one revisited shallower has its copy filled again.
     */
    public static GeneralCatalogItem createDetachedCopy(GeneralCatalogItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // For example, currentDepth 3 with maxDepth 2 returns null without touching the cache.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Keyed by the managed source, so one source maps to one unmanaged copy per detach
        // operation.
        final CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final GeneralCatalogItem unmanagedObject;
        // First visit: a new unmanaged object is cached together with the depth at which it was
        // reached.
        if (cachedObject == null) {
            unmanagedObject = new GeneralCatalogItem();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (GeneralCatalogItem) cachedObject.object;
            }
            // For example, an entry cached at minDepth 2 and reached again at depth 1 keeps the
            // same instance and lowers minDepth to 1. A visit at depth 2 or deeper returns early
            // at the check above.
            unmanagedObject = (GeneralCatalogItem) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface unmanagedCopy = (com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) unmanagedObject;
        com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface realmSource = (com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) realmObject;
        // Reads go through the managed source's getters, so a closed Realm fails here. The
        // unmanaged target's own setters receive the values.
        unmanagedCopy.realmSet$compoundKey(realmSource.realmGet$compoundKey());
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$collectionName(realmSource.realmGet$collectionName());
        unmanagedCopy.realmSet$externParams(realmSource.realmGet$externParams());
        unmanagedCopy.realmSet$createdAt(realmSource.realmGet$createdAt());
        unmanagedCopy.realmSet$updatedAt(realmSource.realmGet$updatedAt());
        unmanagedCopy.realmSet$parentId(realmSource.realmGet$parentId());
        unmanagedCopy.realmSet$title(realmSource.realmGet$title());
        unmanagedCopy.realmSet$subtitle(realmSource.realmGet$subtitle());
        unmanagedCopy.realmSet$groupTitle(realmSource.realmGet$groupTitle());
        unmanagedCopy.realmSet$imageFileId(realmSource.realmGet$imageFileId());
        unmanagedCopy.realmSet$iconFileId(realmSource.realmGet$iconFileId());
        unmanagedCopy.realmSet$orderIndex(realmSource.realmGet$orderIndex());
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());
        unmanagedCopy.realmSet$childrenViewType(realmSource.realmGet$childrenViewType());
        unmanagedCopy.realmSet$tagsIds(realmSource.realmGet$tagsIds());
        unmanagedCopy.realmSet$groupIds(realmSource.realmGet$groupIds());
        unmanagedCopy.realmSet$userProfileIds(realmSource.realmGet$userProfileIds());
        unmanagedCopy.realmSet$deeplink(realmSource.realmGet$deeplink());
        unmanagedCopy.realmSet$widgetParams(realmSource.realmGet$widgetParams());
        unmanagedCopy.realmSet$titleNormalized(realmSource.realmGet$titleNormalized());
        unmanagedCopy.realmSet$subtitleNormalized(realmSource.realmGet$subtitleNormalized());
        unmanagedCopy.realmSet$groupTitleNormalized(realmSource.realmGet$groupTitleNormalized());
        unmanagedCopy.realmSet$descriptionNormalized(realmSource.realmGet$descriptionNormalized());

        return unmanagedObject;
    }

    /**
     * Overwrites every column of the existing row behind realmObject with newObject's values in
     * one builder call and returns realmObject itself. The row was matched by compoundKey in
     * copyOrUpdate, so staging compoundKey again writes the same key. Null values are staged as
     * nulls, clearing those cells.
     */
    static GeneralCatalogItem update(Realm realm, GeneralCatalogItemColumnInfo columnInfo, GeneralCatalogItem realmObject, GeneralCatalogItem newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface realmObjectTarget = (com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) realmObject;
        com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxyInterface) newObject;
        Table table = realm.getTable(GeneralCatalogItem.class);
        // The flags from copyOrUpdate are passed through to the builder.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The key is staged along with the other 23 columns because the builder works from a full
        // set of values for the row.
        builder.addString(columnInfo.compoundKeyColKey, realmObjectSource.realmGet$compoundKey());
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.collectionNameColKey, realmObjectSource.realmGet$collectionName());
        builder.addString(columnInfo.externParamsColKey, realmObjectSource.realmGet$externParams());
        builder.addString(columnInfo.createdAtColKey, realmObjectSource.realmGet$createdAt());
        builder.addString(columnInfo.updatedAtColKey, realmObjectSource.realmGet$updatedAt());
        builder.addString(columnInfo.parentIdColKey, realmObjectSource.realmGet$parentId());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.subtitleColKey, realmObjectSource.realmGet$subtitle());
        builder.addString(columnInfo.groupTitleColKey, realmObjectSource.realmGet$groupTitle());
        builder.addString(columnInfo.imageFileIdColKey, realmObjectSource.realmGet$imageFileId());
        builder.addString(columnInfo.iconFileIdColKey, realmObjectSource.realmGet$iconFileId());
        builder.addInteger(columnInfo.orderIndexColKey, realmObjectSource.realmGet$orderIndex());
        builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());
        builder.addString(columnInfo.childrenViewTypeColKey, realmObjectSource.realmGet$childrenViewType());
        builder.addString(columnInfo.tagsIdsColKey, realmObjectSource.realmGet$tagsIds());
        builder.addString(columnInfo.groupIdsColKey, realmObjectSource.realmGet$groupIds());
        builder.addString(columnInfo.userProfileIdsColKey, realmObjectSource.realmGet$userProfileIds());
        builder.addString(columnInfo.deeplinkColKey, realmObjectSource.realmGet$deeplink());
        builder.addString(columnInfo.widgetParamsColKey, realmObjectSource.realmGet$widgetParams());
        builder.addString(columnInfo.titleNormalizedColKey, realmObjectSource.realmGet$titleNormalized());
        builder.addString(columnInfo.subtitleNormalizedColKey, realmObjectSource.realmGet$subtitleNormalized());
        builder.addString(columnInfo.groupTitleNormalizedColKey, realmObjectSource.realmGet$groupTitleNormalized());
        builder.addString(columnInfo.descriptionNormalizedColKey, realmObjectSource.realmGet$descriptionNormalized());
        // Applies the staged values to the existing row rather than creating a new one.
        builder.updateExistingTopLevelObject();
        // The caller receives the proxy created in copyOrUpdate, not newObject.
        return realmObject;
    }

    /**
     * Renders every property in schema order as {name:value} pairs inside "GeneralCatalogItem =
     * proxy[...]", with the text null for null cells. An invalid object, for example one whose
     * Realm is closed or whose row was deleted, prints as "Invalid object" instead of failing in a
     * getter.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // This check comes first because every getter below calls checkIfValid and would otherwise
        // throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For example, a row with key k1 and only title set renders as GeneralCatalogItem =
        // proxy[{compoundKey:k1},{id:null},...,{title:...},...].
        StringBuilder stringBuilder = new StringBuilder("GeneralCatalogItem = proxy[");
        stringBuilder.append("{compoundKey:");
        // Each non-null getter runs twice, once for the test and once for the value.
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
        stringBuilder.append("{parentId:");
        stringBuilder.append(realmGet$parentId() != null ? realmGet$parentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subtitle:");
        stringBuilder.append(realmGet$subtitle() != null ? realmGet$subtitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupTitle:");
        stringBuilder.append(realmGet$groupTitle() != null ? realmGet$groupTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageFileId:");
        stringBuilder.append(realmGet$imageFileId() != null ? realmGet$imageFileId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iconFileId:");
        stringBuilder.append(realmGet$iconFileId() != null ? realmGet$iconFileId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderIndex:");
        // StringBuilder.append receives the Integer object here, which prints its decimal form.
        stringBuilder.append(realmGet$orderIndex() != null ? realmGet$orderIndex() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{childrenViewType:");
        stringBuilder.append(realmGet$childrenViewType() != null ? realmGet$childrenViewType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tagsIds:");
        stringBuilder.append(realmGet$tagsIds() != null ? realmGet$tagsIds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupIds:");
        stringBuilder.append(realmGet$groupIds() != null ? realmGet$groupIds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userProfileIds:");
        stringBuilder.append(realmGet$userProfileIds() != null ? realmGet$userProfileIds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deeplink:");
        stringBuilder.append(realmGet$deeplink() != null ? realmGet$deeplink() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{widgetParams:");
        stringBuilder.append(realmGet$widgetParams() != null ? realmGet$widgetParams() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{titleNormalized:");
        stringBuilder.append(realmGet$titleNormalized() != null ? realmGet$titleNormalized() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subtitleNormalized:");
        stringBuilder.append(realmGet$subtitleNormalized() != null ? realmGet$subtitleNormalized() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupTitleNormalized:");
        stringBuilder.append(realmGet$groupTitleNormalized() != null ? realmGet$groupTitleNormalized() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{descriptionNormalized:");
        stringBuilder.append(realmGet$descriptionNormalized() != null ? realmGet$descriptionNormalized() : "null");
        stringBuilder.append("}");
        // The closing bracket follows the last pair directly; pairs are separated by commas only.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives Realm internals access to the bound state; it is null until realm$injectObjectContext
     * has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes Realm path, table name and row key with the usual 17 and 31 scheme. Two proxies for
     * the same row in the same file therefore hash alike; the Realm version is not part of the
     * hash. Cell values are not read, so the hash stays stable while properties change.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Starting value 17 with multiplier 31 mixes the three parts so that swapping them changes
        // the result.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits. Key 5 contributes 5, while key 4294967297, which is
        // 2^32+1, XORs to 2^32 and narrows to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they are the same class, from the same file path, equally
     * frozen or live, at the same Realm version, on the same table and on the same row key.
     * Property values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check keeps a plain unmanaged GeneralCatalogItem from ever equaling a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy aGeneralCatalogItem = (com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy)o;

        final BaseRealm otherRealm = aGeneralCatalogItem.proxyState.getRealm$realm();
        final BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        // The null-safe path comparison treats two null paths as equal and one null path as
        // unequal.
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        // A frozen and a live proxy of the same row are unequal even at the same version.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies read at different versions of the shared Realm are unequal, even for the same
        // row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aGeneralCatalogItem.proxyState.getRow$realm().getTable().getName();
        // The table name guards against equal row keys in different tables of the same file.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row's object key is the final discriminator once file, state, version and table all
        // match.
        if (proxyState.getRow$realm().getObjectKey() != aGeneralCatalogItem.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
