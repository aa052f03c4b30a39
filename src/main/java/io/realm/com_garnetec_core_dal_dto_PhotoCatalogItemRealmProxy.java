/*
 * Maps PhotoCatalogItem objects onto rows of the Realm table PhotoCatalogItem, which has 16
 * nullable columns keyed by the string primary key compoundKey. A proxy is bound to one row
 * through a thread-local object context. The static helpers fill that context just before
 * constructing the proxy and clear it right after. realm$injectObjectContext copies the context
 * into a per-instance ProxyState and column-key table, and every getter and setter then reads or
 * writes the row through those keys. Static helpers bring data in from JSON objects, JSON streams
 * or plain objects: they create a row, reuse the row whose compoundKey matches, or fail on a
 * duplicate. createDetachedCopy copies a row back out into a plain object, and equals and hashCode
 * identify a proxy by Realm path, table name and row key.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garnetec.core.dal.dto.PhotoCatalogItem;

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
 * Subclass of PhotoCatalogItem whose accessors are overridden so that, once bound to a row, reads
 * and writes go to the database instead of Java fields. The static helpers also cast plain
 * PhotoCatalogItem objects to the same accessor interface, so one set of realmGet$/realmSet$ calls
 * reads both bound and plain objects.
 */
public class com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy extends PhotoCatalogItem
    implements RealmObjectProxy, com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface {

    /**
     * Holds the native column key of each of the 16 persisted properties, resolved by name from
     * the schema. Accessors index the row with these keys instead of looking columns up by name on
     * every call. An instance is obtained through realm.getSchema().getColumnInfo and handed to
     * each proxy through the object context.
     */
    static final class PhotoCatalogItemColumnInfo extends ColumnInfo {
        /**
         * Key of the primary-key column. The row lookups in createOrUpdateUsingJsonObject,
         * copyOrUpdate, insert and insertOrUpdate search this column to find an existing row.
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
        long imageFileIdColKey;
        long publishedAtColKey;
        long orderIndexColKey;
        long tagsIdsColKey;
        long groupIdsColKey;
        long titleNormalizedColKey;
        long subtitleNormalizedColKey;

        /**
         * super(16) sizes the base class for the 16 columns. Each addColumnDetails call registers
         * a property and returns its key from the PhotoCatalogItem object schema. The schema must
         * therefore contain a class of exactly that name.
         */
        PhotoCatalogItemColumnInfo(OsSchemaInfo schemaInfo) {
            super(16);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PhotoCatalogItem");
            // The Java name and the stored name are the same string for every property here, so a
            // field and its column always share one name.
            this.compoundKeyColKey = addColumnDetails("compoundKey", "compoundKey", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.collectionNameColKey = addColumnDetails("collectionName", "collectionName", objectSchemaInfo);
            this.externParamsColKey = addColumnDetails("externParams", "externParams", objectSchemaInfo);
            this.createdAtColKey = addColumnDetails("createdAt", "createdAt", objectSchemaInfo);
            this.updatedAtColKey = addColumnDetails("updatedAt", "updatedAt", objectSchemaInfo);
            this.parentIdColKey = addColumnDetails("parentId", "parentId", objectSchemaInfo);
            this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
            this.subtitleColKey = addColumnDetails("subtitle", "subtitle", objectSchemaInfo);
            this.imageFileIdColKey = addColumnDetails("imageFileId", "imageFileId", objectSchemaInfo);
            this.publishedAtColKey = addColumnDetails("publishedAt", "publishedAt", objectSchemaInfo);
            this.orderIndexColKey = addColumnDetails("orderIndex", "orderIndex", objectSchemaInfo);
            this.tagsIdsColKey = addColumnDetails("tagsIds", "tagsIds", objectSchemaInfo);
            this.groupIdsColKey = addColumnDetails("groupIds", "groupIds", objectSchemaInfo);
            this.titleNormalizedColKey = addColumnDetails("titleNormalized", "titleNormalized", objectSchemaInfo);
            this.subtitleNormalizedColKey = addColumnDetails("subtitleNormalized", "subtitleNormalized", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class copies its own state first, and
         * copy(src, this) then copies the 16 keys. src must be a PhotoCatalogItemColumnInfo, or
         * the cast in copy throws ClassCastException.
         */
        PhotoCatalogItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns an independent copy of these keys with the requested mutability, built through
         * the copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PhotoCatalogItemColumnInfo(this, mutable);
        }

        /**
         * Overwrites every column key of rawDst with the one from rawSrc; both arguments must be
         * this class. A column key field added to this class must also be copied here, or copies
         * would keep the field's default of zero.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PhotoCatalogItemColumnInfo src = (PhotoCatalogItemColumnInfo) rawSrc;
            final PhotoCatalogItemColumnInfo dst = (PhotoCatalogItemColumnInfo) rawDst;
            dst.compoundKeyColKey = src.compoundKeyColKey;
            dst.idColKey = src.idColKey;
            dst.collectionNameColKey = src.collectionNameColKey;
            dst.externParamsColKey = src.externParamsColKey;
            dst.createdAtColKey = src.createdAtColKey;
            dst.updatedAtColKey = src.updatedAtColKey;
            dst.parentIdColKey = src.parentIdColKey;
            dst.titleColKey = src.titleColKey;
            dst.subtitleColKey = src.subtitleColKey;
            dst.imageFileIdColKey = src.imageFileIdColKey;
            dst.publishedAtColKey = src.publishedAtColKey;
            dst.orderIndexColKey = src.orderIndexColKey;
            dst.tagsIdsColKey = src.tagsIdsColKey;
            dst.groupIdsColKey = src.groupIdsColKey;
            dst.titleNormalizedColKey = src.titleNormalizedColKey;
            dst.subtitleNormalizedColKey = src.subtitleNormalizedColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Schema this class expects, built once when the class initialises and then shared by every
     * caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table, taken from the object context in
     * realm$injectObjectContext. Every accessor reads or writes the row with them.
     */
    private PhotoCatalogItemColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm and row and tracks whether construction is still running. It
     * stays null until realm$injectObjectContext runs, and the constructor relies on it being set
     * by then.
     */
    private ProxyState<PhotoCatalogItem> proxyState;

    /**
     * Callers set BaseRealm.objectContext before constructing a proxy, and proxyState is
     * dereferenced here, so it must already have been filled from that context. Marking
     * construction finished switches every setter from the default-value path to the normal,
     * Realm-checked write path.
     */
    com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy() {
        // Will be injected by the Realm proxy object.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info, default-value flag and excluded fields from the
     * thread-local object context into this instance. The null check lets it run only once per
     * proxy, so a later call cannot rebind the proxy to another row. The context must be filled
     * beforehand, as newProxyInstance, copyOrUpdate and createOrUpdateUsingJsonObject do.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // objectContext is per thread, so only a context set on the calling thread is seen here.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PhotoCatalogItemColumnInfo) context.getColumnInfo();

        this.proxyState = new ProxyState<PhotoCatalogItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key straight from the row. checkIfValid runs first so that a Realm that
     * can no longer be used fails before any row access. Returns null when the key column holds
     * null, which the schema permits.
     */
    @Override
    public String realmGet$compoundKey() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.compoundKeyColKey);
    }

    /**
     * The primary key is fixed once the row exists. During construction the call is ignored
     * because the key was already supplied when the row was created, and afterwards it throws
     * RealmException. Giving an object another key means creating a new row with that key.
     */
    @Override
    public void realmSet$compoundKey(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field is read-only.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'compoundKey' cannot be changed after object was created.");
    }

    /**
     * Returns the id column as stored, null included. Like every getter here, it checks the Realm
     * before touching the row.
     */
    @Override
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * There are two paths. While the proxy is under construction, the write is dropped unless the
     * context accepted default values; if it did, the value goes through Table with a trailing
     * true that marks it as a default, and null becomes setNull. After construction the Realm is
     * checked and the value is written to the row, with null clearing the column. For example,
     * setting id to null on a bound proxy leaves the column null, and realmGet$id then returns
     * null. The other string setters follow this same pattern for their own column.
     */
    @Override
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            // newProxyInstance and the row lookups in this file pass false for this flag, so
            // values assigned while a proxy for an existing row is being built never overwrite
            // stored data.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.idColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.idColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.idColKey, value);
    }

    /**
     * Returns the collectionName column; it is null when the row has no value, since the column is
     * not required.
     */
    @Override
    public String realmGet$collectionName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.collectionNameColKey);
    }

    /**
     * Writes collectionName by the two paths described for id. The JSON readers feed it from the
     * collectionName key, and a JSON null reaches here as null.
     */
    @Override
    public void realmSet$collectionName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.collectionNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.collectionNameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.collectionNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.collectionNameColKey, value);
    }

    /**
     * Returns externParams exactly as stored; the column is a string, so any structure inside it
     * is left to the caller.
     */
    @Override
    public String realmGet$externParams() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.externParamsColKey);
    }

    /**
     * Same two-path write as id, for externParams. A null here clears the column on a bound proxy
     * rather than leaving the old value.
     */
    @Override
    public void realmSet$externParams(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.externParamsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.externParamsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.externParamsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.externParamsColKey, value);
    }

    /**
     * createdAt is stored as a string column, so the getter returns the text unchanged and does no
     * date parsing.
     */
    @Override
    public String realmGet$createdAt() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.createdAtColKey);
    }

    /**
     * Writes createdAt as plain text; nothing here checks its format, so whatever string arrives
     * is stored.
     */
    @Override
    public void realmSet$createdAt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.createdAtColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.createdAtColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.createdAtColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.createdAtColKey, value);
    }

    /**
     * Returns updatedAt as stored text, null if unset.
     */
    @Override
    public String realmGet$updatedAt() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.updatedAtColKey);
    }

    /**
     * Same two-path write for updatedAt. After construction it requires a valid Realm, and null
     * clears the value.
     */
    @Override
    public void realmSet$updatedAt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.updatedAtColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.updatedAtColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.updatedAtColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.updatedAtColKey, value);
    }

    /**
     * Returns parentId as a string; nothing here resolves it to another row.
     */
    @Override
    public String realmGet$parentId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.parentIdColKey);
    }

    /**
     * Writes parentId by the shared two-path pattern. The value is stored as text and is not
     * checked against other rows.
     */
    @Override
    public void realmSet$parentId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.parentIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.parentIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.parentIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.parentIdColKey, value);
    }

    /**
     * Returns the title column, which is null when unset.
     */
    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }

    /**
     * Writes title by the shared pattern. titleNormalized is a separate column and is not updated
     * here, so the caller sets the two independently.
     */
    @Override
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.titleColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.titleColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.titleColKey, value);
    }

    /**
     * Returns the subtitle column, which is null when unset.
     */
    @Override
    public String realmGet$subtitle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subtitleColKey);
    }

    /**
     * Writes subtitle by the shared pattern; subtitleNormalized is left unchanged by this call.
     */
    @Override
    public void realmSet$subtitle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.subtitleColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.subtitleColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subtitleColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.subtitleColKey, value);
    }

    /**
     * Returns imageFileId as stored text.
     */
    @Override
    public String realmGet$imageFileId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.imageFileIdColKey);
    }

    /**
     * Writes imageFileId by the shared pattern. No check is made that the identifier refers to
     * anything.
     */
    @Override
    public void realmSet$imageFileId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.imageFileIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.imageFileIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageFileIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.imageFileIdColKey, value);
    }

    /**
     * Returns publishedAt as stored text, with no date conversion.
     */
    @Override
    public String realmGet$publishedAt() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.publishedAtColKey);
    }

    /**
     * Writes publishedAt as plain text by the shared pattern.
     */
    @Override
    public void realmSet$publishedAt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.publishedAtColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.publishedAtColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.publishedAtColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.publishedAtColKey, value);
    }

    /**
     * This is an integer column, so null must be tested before reading: isNull is true for an
     * empty cell, and the method then returns null instead of a number. Otherwise the 64-bit
     * stored value is narrowed to int. Values written through realmSet$orderIndex come from an
     * Integer, so they come back unchanged; for example, 42 stays 42.
     */
    @Override
    public Integer realmGet$orderIndex() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.orderIndexColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.orderIndexColKey);
    }

    /**
     * Same two paths as the string setters, but the Integer is stored with setLong, auto-unboxed
     * and widened to long, so 3 is stored as 3L. The null check comes first because unboxing a
     * null Integer would throw NullPointerException.
     */
    @Override
    public void realmSet$orderIndex(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderIndexColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(columnInfo.orderIndexColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderIndexColKey);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.orderIndexColKey, value);
    }

    /**
     * Returns tagsIds as one string; nothing here splits it into separate ids.
     */
    @Override
    public String realmGet$tagsIds() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.tagsIdsColKey);
    }

    /**
     * Writes tagsIds as a single string value by the shared two-path pattern.
     */
    @Override
    public void realmSet$tagsIds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tagsIdsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.tagsIdsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tagsIdsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.tagsIdsColKey, value);
    }

    /**
     * Returns groupIds as one string, null if unset.
     */
    @Override
    public String realmGet$groupIds() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.groupIdsColKey);
    }

    /**
     * Writes groupIds by the shared pattern. This is the one indexed column, so each write also
     * keeps its index current.
     */
    @Override
    public void realmSet$groupIds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.groupIdsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.groupIdsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupIdsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.groupIdsColKey, value);
    }

    /**
     * Returns the titleNormalized column as stored; this getter performs no normalisation.
     */
    @Override
    public String realmGet$titleNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleNormalizedColKey);
    }

    /**
     * Stores titleNormalized exactly as given. Nothing here derives it from title, so the two can
     * differ if only one is set.
     */
    @Override
    public void realmSet$titleNormalized(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.titleNormalizedColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.titleNormalizedColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleNormalizedColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.titleNormalizedColKey, value);
    }

    /**
     * Returns the subtitleNormalized column as stored.
     */
    @Override
    public String realmGet$subtitleNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subtitleNormalizedColKey);
    }

    /**
     * Stores subtitleNormalized exactly as given, by the shared pattern, independent of subtitle.
     */
    @Override
    public void realmSet$subtitleNormalized(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.subtitleNormalizedColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.subtitleNormalizedColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subtitleNormalizedColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.subtitleNormalizedColKey, value);
    }

    /**
     * Declares the PhotoCatalogItem class with room for 16 persisted properties and no computed
     * ones, as a non-embedded class. In each addPersistedProperty call the three booleans are
     * primary key, indexed and required. compoundKey is the primary key, groupIds is the only
     * indexed column, and no property is required, which is why every setter accepts null. These
     * names must stay in step with the column info and accessors above.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PhotoCatalogItem", false, 16, 0);
        // compoundKey is the primary key, and its final false lets the key itself be null; the
        // lookups elsewhere handle that with findFirstNull.
        builder.addPersistedProperty("", "compoundKey", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "collectionName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "externParams", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "createdAt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "updatedAt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "parentId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "subtitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "imageFileId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "publishedAt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "orderIndex", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "tagsIds", RealmFieldType.STRING, false, false, false);
        // The fifth argument true makes groupIds indexed, the only column in this class with that
        // flag.
        builder.addPersistedProperty("", "groupIds", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "titleNormalized", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "subtitleNormalized", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the instance built at class initialisation, so every caller gets the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column keys from the given schema, which must contain the PhotoCatalogItem
     * class because the constructor looks it up by that name.
     */
    public static PhotoCatalogItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PhotoCatalogItemColumnInfo(schemaInfo);
    }

    /**
     * Name under which the class is stored; it is the same string used in the schema and in
     * ClassNameHelper.
     */
    public static String getSimpleClassName() {
        return "PhotoCatalogItem";
    }

    /**
     * Creates or updates one managed object from a JSONObject. With update set, it first looks for
     * a row whose compoundKey equals the JSON key and, if one exists, wraps it in a proxy.
     * Otherwise it creates a row with that key and throws IllegalArgumentException if the key is
     * absent. After that, only properties present in the JSON are written: absent keys keep their
     * values, while explicit nulls clear them. Example: with update true and stored row a whose
     * title is Old, the JSON {compoundKey: a, subtitle: null} keeps title Old and sets subtitle to
     * null.
     */
    public static PhotoCatalogItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // No properties are excluded when a new object is created below.
        final List<String> excludeFields = Collections.<String> emptyList();
        com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(PhotoCatalogItem.class);
            long pkColumnKey = ((PhotoCatalogItemColumnInfo) realm.getSchema().getColumnInfo(PhotoCatalogItem.class)).compoundKeyColKey;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is missing entirely. A JSON without
            // compoundKey therefore searches for the row whose key is null, and if there is none,
            // the has check further down still rejects it.
            if (json.isNull("compoundKey")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("compoundKey"));
            }
            // NO_MATCH means no row carries this key, so obj stays null and the create path below
            // runs.
            if (rowIndex != Table.NO_MATCH) {
                // The proxy constructor reads the thread-local context, so the context is filled
                // just before construction. It is cleared in finally, so even a failed
                // construction leaves nothing behind for the next proxy on this thread. Passing
                // false means construction-time defaults do not overwrite the stored row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(PhotoCatalogItem.class), false, Collections.<String> emptyList());
                    obj = new com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Reached when update is false or no row matched. A new row cannot be made without its
            // primary key.
            if (!json.has("compoundKey")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
            }
            // A JSON null key creates the row with a null primary key, which the schema allows.
            // The third argument true lets construction-time default values be written into the
            // new row.
            if (json.isNull("compoundKey")) {
                obj = (com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy) realm.createObjectInternal(PhotoCatalogItem.class, null, true, excludeFields);
            } else {
                obj = (com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy) realm.createObjectInternal(PhotoCatalogItem.class, json.getString("compoundKey"), true, excludeFields);
            }
        }

        // Every setter below goes through the proxy, so each write lands in the row immediately.
        // compoundKey is not set again here, because its setter throws on a fully built proxy.
        final com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface objProxy = (com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) obj;
        // Pattern for each property: skip it when the key is absent, clear it on JSON null,
        // otherwise store the value read from the JSON.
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
        if (json.has("imageFileId")) {
            if (json.isNull("imageFileId")) {
                objProxy.realmSet$imageFileId(null);
            } else {
                objProxy.realmSet$imageFileId((String) json.getString("imageFileId"));
            }
        }
        if (json.has("publishedAt")) {
            if (json.isNull("publishedAt")) {
                objProxy.realmSet$publishedAt(null);
            } else {
                objProxy.realmSet$publishedAt((String) json.getString("publishedAt"));
            }
        }
        // getInt throws JSONException when the value cannot be read as a number. Properties
        // written before this point stay written in the row.
        if (json.has("orderIndex")) {
            if (json.isNull("orderIndex")) {
                objProxy.realmSet$orderIndex(null);
            } else {
                objProxy.realmSet$orderIndex((int) json.getInt("orderIndex"));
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
        // The result is the managed proxy, not a plain PhotoCatalogItem.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a plain PhotoCatalogItem, then stores it with
     * copyToRealmOrUpdate, so an existing row with the same compoundKey is overwritten rather than
     * rejected. Unknown names are skipped. A JSON null is consumed with skipValue before the
     * property is set to null, and a name that appears twice is simply set again. The primary key
     * must appear, even as null, or IllegalArgumentException is thrown once the whole object has
     * been read.
     */
    @SuppressWarnings("cast")
    public static PhotoCatalogItem createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Values are collected on a plain object first, so the compoundKey setter used here is
        // PhotoCatalogItem's own and not this proxy's read-only override.
        final PhotoCatalogItem obj = new PhotoCatalogItem();
        final com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface objProxy = (com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) obj;
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("compoundKey")) {
                // peek tells a JSON null apart from a string. nextString cannot consume a null
                // token, so the null is skipped first and the property set to null afterwards.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$compoundKey((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$compoundKey(null);
                }
                // Set for a null key as well, since only the presence of the name is checked.
                jsonHasPrimaryKey = true;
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
            } else if (name.equals("imageFileId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$imageFileId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$imageFileId(null);
                }
            } else if (name.equals("publishedAt")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$publishedAt((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$publishedAt(null);
                }
            } else if (name.equals("orderIndex")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt reads the token as an int; a token that cannot be read as an int
                    // makes the reader throw, and the object is not stored.
                    objProxy.realmSet$orderIndex((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$orderIndex(null);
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
            } else {
                // Names outside the schema are consumed and ignored, which keeps the reader
                // positioned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so a missing key is reported after the whole object has
        // been consumed from the stream.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
        }
        // Persists the plain object; compoundKey decides between inserting and updating, and the
        // managed object is returned.
        return realm.copyToRealmOrUpdate(obj);
    }

    static com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Wrap the given row in a new proxy without accepting default values.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Column info comes from the schema on each call, and no fields are excluded.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(PhotoCatalogItem.class), false, Collections.<String> emptyList());
        com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy obj = new com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy();
        // Cleared right after construction, so the next proxy built on this thread is not bound to
        // this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Turns any PhotoCatalogItem into a managed object of this Realm. A live proxy from another
     * thread is rejected, and one already in this same Realm file is returned as is. Anything
     * else, including frozen objects and proxies from other Realm files, is copied. With update
     * set, an existing row with the same compoundKey is overwritten through update; if no such row
     * exists, the call falls back to copy, which inserts a new row. The cache maps each source
     * object to its managed copy, so a source met twice in one operation yields one row.
     */
    public static PhotoCatalogItem copyOrUpdate(Realm realm, PhotoCatalogItemColumnInfo columnInfo, PhotoCatalogItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Checked before the path comparison, so a cross-thread object is refused even
                // when it belongs to this same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        // A source already copied earlier in this operation gets its earlier copy back instead of
        // a second row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PhotoCatalogItem) cachedRealmObject;
        }

        com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy realmObjectCopy = null;
        if (update) {
            Table table = realm.getTable(PhotoCatalogItem.class);
            long pkColumnKey = columnInfo.compoundKeyColKey;
            String value = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
            long rowIndex = Table.NO_MATCH;
            // The schema allows a null key, so null is matched against the row whose key is null.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // Same set, construct and clear sequence as in newProxyInstance, with clear in
                    // finally so a failure leaves no context behind.
                    realmObjectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObjectCopy = new com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy();
                    // Cached before update runs, so the mapping is in place for the rest of the
                    // operation.
                    cache.put(object, (RealmObjectProxy) realmObjectCopy);
                } finally {
                    realmObjectContext.clear();
                }
            } else {
                // No row has this key, so the update turns into a plain insert. For example, key b
                // against a table with no row b creates a new row b.
                update = false;
            }
        }

        if (update) {
            return update(realm, columnInfo, realmObjectCopy, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Inserts a new row holding every property of newObject, primary key included, and returns a
     * proxy bound to it. The values are gathered in an OsObjectBuilder and the row is created in
     * one step by createNewObject, so no proxy setter, and no read-only key check, takes part.
     * flags are handed to the builder unchanged.
     */
    public static PhotoCatalogItem copy(Realm realm, PhotoCatalogItemColumnInfo columnInfo, PhotoCatalogItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Guards against copying the same source twice within one operation.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PhotoCatalogItem) cachedRealmObject;
        }

        com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface realmSource = (com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) newObject;

        Table table = realm.getTable(PhotoCatalogItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.compoundKeyColKey, realmSource.realmGet$compoundKey());
        builder.addString(columnInfo.idColKey, realmSource.realmGet$id());
        builder.addString(columnInfo.collectionNameColKey, realmSource.realmGet$collectionName());
        builder.addString(columnInfo.externParamsColKey, realmSource.realmGet$externParams());
        builder.addString(columnInfo.createdAtColKey, realmSource.realmGet$createdAt());
        builder.addString(columnInfo.updatedAtColKey, realmSource.realmGet$updatedAt());
        builder.addString(columnInfo.parentIdColKey, realmSource.realmGet$parentId());
        builder.addString(columnInfo.titleColKey, realmSource.realmGet$title());
        builder.addString(columnInfo.subtitleColKey, realmSource.realmGet$subtitle());
        builder.addString(columnInfo.imageFileIdColKey, realmSource.realmGet$imageFileId());
        builder.addString(columnInfo.publishedAtColKey, realmSource.realmGet$publishedAt());
        // orderIndex is the only non-string column, so it is added with addInteger.
        builder.addInteger(columnInfo.orderIndexColKey, realmSource.realmGet$orderIndex());
        builder.addString(columnInfo.tagsIdsColKey, realmSource.realmGet$tagsIds());
        builder.addString(columnInfo.groupIdsColKey, realmSource.realmGet$groupIds());
        builder.addString(columnInfo.titleNormalizedColKey, realmSource.realmGet$titleNormalized());
        builder.addString(columnInfo.subtitleNormalizedColKey, realmSource.realmGet$subtitleNormalized());

        // createNewObject returns the new row, which newProxyInstance then wraps in a proxy.
        com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy realmCopy = newProxyInstance(realm, builder.createNewObject());
        // Recorded so later references to newObject in the same operation reuse this copy.
        cache.put(newObject, realmCopy);
        return realmCopy;
    }

    /**
     * Inserts one object without building a managed proxy and returns the key of its row. A live
     * proxy already in this Realm file only reports its own key. Otherwise compoundKey must be
     * new: a row is created with that key, and an existing match raises a duplicate-key exception.
     * Only non-null properties are written afterwards, so nulls leave the new row's columns as
     * they were created. Example: inserting two objects whose compoundKey is k creates the row on
     * the first call and throws on the second.
     */
    public static long insert(Realm realm, PhotoCatalogItem object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A frozen proxy, or one from another Realm file, falls through and is inserted like a
            // plain object.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(PhotoCatalogItem.class);
        // The native pointer lets each property be written with static Table calls, without
        // creating a proxy for the row.
        long tableNativePtr = table.getNativePtr();
        PhotoCatalogItemColumnInfo columnInfo = (PhotoCatalogItemColumnInfo) realm.getSchema().getColumnInfo(PhotoCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        String primaryKeyValue = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            // A null key is searched for as null, so at most one row per table can carry a null
            // key without tripping the duplicate check.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // Throws, so the code after it only runs for a freshly created row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the property writes so the mapping for this source object is already in
        // place.
        cache.put(object, rowIndex);
        // Pattern for every property below: read through the accessor interface and write only
        // when the value is non-null. The final false marks an ordinary write rather than a
        // default value.
        String realmGet$id = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        }
        String realmGet$collectionName = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$collectionName();
        if (realmGet$collectionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
        }
        String realmGet$externParams = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$externParams();
        if (realmGet$externParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
        }
        String realmGet$createdAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
        }
        String realmGet$updatedAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
        }
        String realmGet$parentId = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$parentId();
        if (realmGet$parentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentIdColKey, rowIndex, realmGet$parentId, false);
        }
        String realmGet$title = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        }
        String realmGet$subtitle = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$subtitle();
        if (realmGet$subtitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
        }
        String realmGet$imageFileId = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$imageFileId();
        if (realmGet$imageFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
        }
        String realmGet$publishedAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$publishedAt();
        if (realmGet$publishedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, realmGet$publishedAt, false);
        }
        // Integer column: written with nativeSetLong, and unboxed only after the null check.
        Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$orderIndex();
        if (realmGet$orderIndex != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
        }
        String realmGet$tagsIds = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$tagsIds();
        if (realmGet$tagsIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
        }
        String realmGet$groupIds = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$groupIds();
        if (realmGet$groupIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
        }
        String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$titleNormalized();
        if (realmGet$titleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
        }
        String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$subtitleNormalized();
        if (realmGet$subtitleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert, with the table, native pointer and column keys fetched once before the
     * loop. Objects already in the cache are skipped, and live proxies of this Realm file only
     * record their key. Every other object gets a new row or the duplicate-key exception, as in
     * the single-object insert. The exception ends the loop, so objects after a duplicate are not
     * inserted.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(PhotoCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        PhotoCatalogItemColumnInfo columnInfo = (PhotoCatalogItemColumnInfo) realm.getSchema().getColumnInfo(PhotoCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        PhotoCatalogItem object = null;
        while (objects.hasNext()) {
            object = (PhotoCatalogItem) objects.next();
            // The cache check means a source object that appears twice in the iterator is inserted
            // only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // Records the existing row key so later references to this proxy resolve
                        // to it without a write.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$id = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
                }
                String realmGet$collectionName = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$collectionName();
                if (realmGet$collectionName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
                }
                String realmGet$externParams = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$externParams();
                if (realmGet$externParams != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
                }
                String realmGet$createdAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
                }
                String realmGet$updatedAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
                }
                String realmGet$parentId = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$parentId();
                if (realmGet$parentId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentIdColKey, rowIndex, realmGet$parentId, false);
                }
                String realmGet$title = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
                }
                String realmGet$subtitle = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$subtitle();
                if (realmGet$subtitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
                }
                String realmGet$imageFileId = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$imageFileId();
                if (realmGet$imageFileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
                }
                String realmGet$publishedAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$publishedAt();
                if (realmGet$publishedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, realmGet$publishedAt, false);
                }
                Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$orderIndex();
                if (realmGet$orderIndex != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
                }
                String realmGet$tagsIds = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$tagsIds();
                if (realmGet$tagsIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
                }
                String realmGet$groupIds = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$groupIds();
                if (realmGet$groupIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
                }
                String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$titleNormalized();
                if (realmGet$titleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
                }
                String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$subtitleNormalized();
                if (realmGet$subtitleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row with the same compoundKey is reused instead of rejected, and every
     * property is written, nulls included, so the row ends up matching the object exactly.
     * Example: with a stored row k whose title is Old, a new object k with a null title leaves
     * title null, where insert would have thrown.
     */
    public static long insertOrUpdate(Realm realm, PhotoCatalogItem object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(PhotoCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        PhotoCatalogItemColumnInfo columnInfo = (PhotoCatalogItemColumnInfo) realm.getSchema().getColumnInfo(PhotoCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        String primaryKeyValue = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // An existing key raises no error here; the row found is simply overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$id = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        } else {
            // Explicit null writes clear values left from the row's earlier contents. insert can
            // skip them because its rows are always new.
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
        }
        String realmGet$collectionName = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$collectionName();
        if (realmGet$collectionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, false);
        }
        String realmGet$externParams = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$externParams();
        if (realmGet$externParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.externParamsColKey, rowIndex, false);
        }
        String realmGet$createdAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
        }
        String realmGet$updatedAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
        }
        String realmGet$parentId = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$parentId();
        if (realmGet$parentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentIdColKey, rowIndex, realmGet$parentId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.parentIdColKey, rowIndex, false);
        }
        String realmGet$title = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
        }
        String realmGet$subtitle = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$subtitle();
        if (realmGet$subtitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subtitleColKey, rowIndex, false);
        }
        String realmGet$imageFileId = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$imageFileId();
        if (realmGet$imageFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, false);
        }
        String realmGet$publishedAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$publishedAt();
        if (realmGet$publishedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, realmGet$publishedAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, false);
        }
        Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$orderIndex();
        if (realmGet$orderIndex != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, false);
        }
        String realmGet$tagsIds = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$tagsIds();
        if (realmGet$tagsIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, false);
        }
        String realmGet$groupIds = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$groupIds();
        if (realmGet$groupIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, false);
        }
        String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$titleNormalized();
        if (realmGet$titleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, false);
        }
        String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$subtitleNormalized();
        if (realmGet$subtitleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: it shares the table lookups across the loop and skips objects
     * already in the cache. When two different objects carry the same compoundKey, the later one's
     * values overwrite the earlier one's in the same row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(PhotoCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        PhotoCatalogItemColumnInfo columnInfo = (PhotoCatalogItemColumnInfo) realm.getSchema().getColumnInfo(PhotoCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        PhotoCatalogItem object = null;
        while (objects.hasNext()) {
            object = (PhotoCatalogItem) objects.next();
            // Objects met before are skipped, whether this loop cached them or the caller did.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // Only a missing key creates a row; otherwise the loop writes into the row already
                // found.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$id = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
                }
                String realmGet$collectionName = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$collectionName();
                if (realmGet$collectionName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, false);
                }
                String realmGet$externParams = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$externParams();
                if (realmGet$externParams != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.externParamsColKey, rowIndex, false);
                }
                String realmGet$createdAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
                }
                String realmGet$updatedAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
                }
                String realmGet$parentId = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$parentId();
                if (realmGet$parentId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentIdColKey, rowIndex, realmGet$parentId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.parentIdColKey, rowIndex, false);
                }
                String realmGet$title = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
                }
                String realmGet$subtitle = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$subtitle();
                if (realmGet$subtitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.subtitleColKey, rowIndex, false);
                }
                String realmGet$imageFileId = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$imageFileId();
                if (realmGet$imageFileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, false);
                }
                String realmGet$publishedAt = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$publishedAt();
                if (realmGet$publishedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, realmGet$publishedAt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, false);
                }
                Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$orderIndex();
                if (realmGet$orderIndex != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, false);
                }
                String realmGet$tagsIds = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$tagsIds();
                if (realmGet$tagsIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, false);
                }
                String realmGet$groupIds = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$groupIds();
                if (realmGet$groupIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, false);
                }
                String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$titleNormalized();
                if (realmGet$titleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, false);
                }
                String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) object).realmGet$subtitleNormalized();
                if (realmGet$subtitleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed object into a new plain PhotoCatalogItem, within a depth limit. Returns
     * null beyond maxDepth or for a null input. The cache records each copy with the smallest
     * depth at which it was made. A copy met again at the same or greater depth is returned as is;
     * one met at a shallower depth has its fields copied again and its minDepth lowered. Example:
     * with maxDepth 0, depth 0 produces a copy and depth 1 returns null.
     */
    public static PhotoCatalogItem createDetachedCopy(PhotoCatalogItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PhotoCatalogItem unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PhotoCatalogItem();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Already copied at this depth or a shallower one, so copying again would add nothing.
            if (currentDepth >= cachedObject.minDepth) {
                return (PhotoCatalogItem)cachedObject.object;
            }
            unmanagedObject = (PhotoCatalogItem)cachedObject.object;
            // Lowering minDepth records that this object has now been reached at a shallower
            // depth.
            cachedObject.minDepth = currentDepth;
        }
        com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface unmanagedCopy = (com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) unmanagedObject;
        com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface realmSource = (com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) realmObject;
        // The target is a plain PhotoCatalogItem, not this proxy, so setting compoundKey does not
        // reach the read-only check in the proxy setter.
        unmanagedCopy.realmSet$compoundKey(realmSource.realmGet$compoundKey());
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$collectionName(realmSource.realmGet$collectionName());
        unmanagedCopy.realmSet$externParams(realmSource.realmGet$externParams());
        unmanagedCopy.realmSet$createdAt(realmSource.realmGet$createdAt());
        unmanagedCopy.realmSet$updatedAt(realmSource.realmGet$updatedAt());
        unmanagedCopy.realmSet$parentId(realmSource.realmGet$parentId());
        unmanagedCopy.realmSet$title(realmSource.realmGet$title());
        unmanagedCopy.realmSet$subtitle(realmSource.realmGet$subtitle());
        unmanagedCopy.realmSet$imageFileId(realmSource.realmGet$imageFileId());
        unmanagedCopy.realmSet$publishedAt(realmSource.realmGet$publishedAt());
        unmanagedCopy.realmSet$orderIndex(realmSource.realmGet$orderIndex());
        unmanagedCopy.realmSet$tagsIds(realmSource.realmGet$tagsIds());
        unmanagedCopy.realmSet$groupIds(realmSource.realmGet$groupIds());
        unmanagedCopy.realmSet$titleNormalized(realmSource.realmGet$titleNormalized());
        unmanagedCopy.realmSet$subtitleNormalized(realmSource.realmGet$subtitleNormalized());
        return unmanagedObject;
    }

    /**
     * Overwrites the row behind realmObject with every property of newObject, nulls included, and
     * returns realmObject itself. The values, key included, go through an OsObjectBuilder and
     * updateExistingTopLevelObject rather than through the proxy setters, so the read-only
     * compoundKey setter is never called. The key is the one copyOrUpdate used to find this row.
     */
    static PhotoCatalogItem update(Realm realm, PhotoCatalogItemColumnInfo columnInfo, PhotoCatalogItem realmObject, PhotoCatalogItem newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface realmObjectTarget = (com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) realmObject;
        com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface) newObject;
        Table table = realm.getTable(PhotoCatalogItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The key is passed along with the other values so the builder can address the existing
        // row by it.
        builder.addString(columnInfo.compoundKeyColKey, realmObjectSource.realmGet$compoundKey());
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.collectionNameColKey, realmObjectSource.realmGet$collectionName());
        builder.addString(columnInfo.externParamsColKey, realmObjectSource.realmGet$externParams());
        builder.addString(columnInfo.createdAtColKey, realmObjectSource.realmGet$createdAt());
        builder.addString(columnInfo.updatedAtColKey, realmObjectSource.realmGet$updatedAt());
        builder.addString(columnInfo.parentIdColKey, realmObjectSource.realmGet$parentId());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.subtitleColKey, realmObjectSource.realmGet$subtitle());
        builder.addString(columnInfo.imageFileIdColKey, realmObjectSource.realmGet$imageFileId());
        builder.addString(columnInfo.publishedAtColKey, realmObjectSource.realmGet$publishedAt());
        builder.addInteger(columnInfo.orderIndexColKey, realmObjectSource.realmGet$orderIndex());
        builder.addString(columnInfo.tagsIdsColKey, realmObjectSource.realmGet$tagsIds());
        builder.addString(columnInfo.groupIdsColKey, realmObjectSource.realmGet$groupIds());
        builder.addString(columnInfo.titleNormalizedColKey, realmObjectSource.realmGet$titleNormalized());
        builder.addString(columnInfo.subtitleNormalizedColKey, realmObjectSource.realmGet$subtitleNormalized());
        // A single call applies all collected values to the row at once.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Renders every property as name:value inside braces, joined by commas within PhotoCatalogItem
     * = proxy[...], with a null shown as the word null. A row keyed a, for example, starts with
     * PhotoCatalogItem = proxy[{compoundKey:a},{id:null},. An invalid object, such as one whose
     * row was deleted, returns Invalid object without touching the row.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PhotoCatalogItem = proxy[");
        stringBuilder.append("{compoundKey:");
        // Each getter runs twice per field, once for the null test and once for the value, so
        // every field costs two row reads.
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
        stringBuilder.append("{imageFileId:");
        stringBuilder.append(realmGet$imageFileId() != null ? realmGet$imageFileId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{publishedAt:");
        stringBuilder.append(realmGet$publishedAt() != null ? realmGet$publishedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderIndex:");
        stringBuilder.append(realmGet$orderIndex() != null ? realmGet$orderIndex() : "null");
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
        stringBuilder.append("{titleNormalized:");
        stringBuilder.append(realmGet$titleNormalized() != null ? realmGet$titleNormalized() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subtitleNormalized:");
        stringBuilder.append(realmGet$subtitleNormalized() != null ? realmGet$subtitleNormalized() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding state to the static helpers, which use it to find an object's Realm and
     * row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Built from the Realm path, the table name and the row key, which equals also compares, so
     * equal proxies hash alike. Property values play no part, so editing a field does not change
     * the hash. The 64-bit key is folded by XOR of its two halves: key 5 gives (int)(5 ^ 0) = 5.
     * The result starts at 17, becomes 31*17 plus the path hash, then 31 times that plus the table
     * hash, then 31 times that plus 5.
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
     * Two proxies are equal only when both are of this exact class and point at the same row key
     * in the same table of the same Realm file, with matching frozen state and version. A proxy
     * and a plain PhotoCatalogItem are never equal because getClass differs. Two views of the same
     * row at different versions are not equal either.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy aPhotoCatalogItem = (com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aPhotoCatalogItem.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen view and a live view of the same row stay unequal even when their versions
        // match.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Views read at different versions compare unequal even for the same row key.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPhotoCatalogItem.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row key is compared last, after the cheaper Realm and table checks have passed.
        if (proxyState.getRow$realm().getObjectKey() != aPhotoCatalogItem.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Holds the internal class name as a constant; it matches getSimpleClassName and the name used
     * in the schema.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "PhotoCatalogItem";
    }
}
