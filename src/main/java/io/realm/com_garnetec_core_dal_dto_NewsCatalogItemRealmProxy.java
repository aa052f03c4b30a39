/*
 * Maps NewsCatalogItem objects onto a Realm table of 21 nullable columns, keyed by the string
 * property compoundKey. The proxy subclass replaces field access with reads and writes on a bound
 * row, using column keys that are looked up once per Realm and held in NewsCatalogItemColumnInfo.
 * Static helpers cover the other routes into and out of the table: building the expected schema,
 * creating or updating rows from a JSONObject or a streaming JsonReader, copying unmanaged objects
 * in (copyOrUpdate, which then calls copy or update), writing rows directly through native Table
 * calls (insert, insertOrUpdate), and making detached unmanaged copies. Every proxy takes its
 * realm, row and column info from the thread-local BaseRealm.objectContext. Callers must set that
 * context before constructing a proxy and clear it afterwards.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garnetec.core.dal.dto.NewsCatalogItem;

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
 * Subclass of NewsCatalogItem whose realmGet$ and realmSet$ overrides work on the bound Realm row
 * instead of Java fields, so every access goes through proxyState and the keys in columnInfo.
 * Instances are made only while BaseRealm.objectContext holds a realm, a row and column info for
 * this type: see newProxyInstance and the lookup branches of createOrUpdateUsingJsonObject and
 * copyOrUpdate.
 */
public class com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy extends NewsCatalogItem
    implements RealmObjectProxy, com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface {

    /**
     * Holds the native column key of each of the 21 NewsCatalogItem properties, resolved by name
     * from the schema of an open Realm. The accessors and the copy and insert helpers pass these
     * keys to Row, Table and OsObjectBuilder calls. Adding a property to the model needs a field
     * here, a line in the schema constructor, a line in copy(ColumnInfo, ColumnInfo) and a
     * matching entry in createExpectedObjectSchemaInfo.
     */
    static final class NewsCatalogItemColumnInfo extends ColumnInfo {
        /**
         * Key of the primary key column. Every lookup that decides between creating a row and
         * reusing one searches this column, by string value or, for a null key, with a null
         * search.
         */
        long compoundKeyColKey;
        long idColKey;
        long collectionNameColKey;
        long externParamsColKey;
        long createdAtColKey;
        long updatedAtColKey;
        long titleColKey;
        long subtitleColKey;
        long descriptionColKey;
        long imageFileIdColKey;
        long publishedAtColKey;
        /**
         * The orderIndex column is declared INTEGER; values are written as long and read back
         * narrowed to int.
         */
        long orderIndexColKey;
        long attachmentsColKey;
        long isPublishedColKey;
        long isDeletedColKey;
        long tagsIdsColKey;
        /**
         * groupIds is the only property whose indexed flag is set in
         * createExpectedObjectSchemaInfo.
         */
        long groupIdsColKey;
        long titleNormalizedColKey;
        long subtitleNormalizedColKey;
        long descriptionNormalizedColKey;
        long isCommentsUnavailableColKey;

        /**
         * Resolves each key from the schema of the open Realm. addColumnDetails looks the column
         * up by name in objectSchemaInfo, records it, and returns the key stored in the matching
         * field.
         */
        NewsCatalogItemColumnInfo(OsSchemaInfo schemaInfo) {
            // 21 is the number of addColumnDetails calls below and must stay equal to the property
            // count declared in createExpectedObjectSchemaInfo.
            super(21);
            // The table is found under the internal name "NewsCatalogItem", the same string that
            // getSimpleClassName returns and ClassNameHelper.INTERNAL_CLASS_NAME holds.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("NewsCatalogItem");
            // For every property here the Java field name and the column name are the same string,
            // so renaming a column means changing both arguments.
            this.compoundKeyColKey = this.addColumnDetails("compoundKey", "compoundKey", objectSchemaInfo);
            this.idColKey = this.addColumnDetails("id", "id", objectSchemaInfo);
            this.collectionNameColKey = this.addColumnDetails("collectionName", "collectionName", objectSchemaInfo);
            this.externParamsColKey = this.addColumnDetails("externParams", "externParams", objectSchemaInfo);
            this.createdAtColKey = this.addColumnDetails("createdAt", "createdAt", objectSchemaInfo);
            this.updatedAtColKey = this.addColumnDetails("updatedAt", "updatedAt", objectSchemaInfo);
            this.titleColKey = this.addColumnDetails("title", "title", objectSchemaInfo);
            this.subtitleColKey = this.addColumnDetails("subtitle", "subtitle", objectSchemaInfo);
            this.descriptionColKey = this.addColumnDetails("description", "description", objectSchemaInfo);
            this.imageFileIdColKey = this.addColumnDetails("imageFileId", "imageFileId", objectSchemaInfo);
            this.publishedAtColKey = this.addColumnDetails("publishedAt", "publishedAt", objectSchemaInfo);
            this.orderIndexColKey = this.addColumnDetails("orderIndex", "orderIndex", objectSchemaInfo);
            this.attachmentsColKey = this.addColumnDetails("attachments", "attachments", objectSchemaInfo);
            this.isPublishedColKey = this.addColumnDetails("isPublished", "isPublished", objectSchemaInfo);
            this.isDeletedColKey = this.addColumnDetails("isDeleted", "isDeleted", objectSchemaInfo);
            this.tagsIdsColKey = this.addColumnDetails("tagsIds", "tagsIds", objectSchemaInfo);
            this.groupIdsColKey = this.addColumnDetails("groupIds", "groupIds", objectSchemaInfo);
            this.titleNormalizedColKey = this.addColumnDetails("titleNormalized", "titleNormalized", objectSchemaInfo);
            this.subtitleNormalizedColKey = this.addColumnDetails("subtitleNormalized", "subtitleNormalized", objectSchemaInfo);
            this.descriptionNormalizedColKey = this.addColumnDetails("descriptionNormalized", "descriptionNormalized", objectSchemaInfo);
            this.isCommentsUnavailableColKey = this.addColumnDetails("isCommentsUnavailable", "isCommentsUnavailable", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base class copies its own details with the
         * mutability flag, then copy(src, this) transfers the 21 key fields.
         */
        NewsCatalogItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a fresh instance carrying the same keys, mutable or immutable as requested.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new NewsCatalogItemColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast, so passing column info that belongs to another model throws
         * ClassCastException. Any key field left out of this list would stay at the long default 0
         * in the copy, because nothing else assigns it on this path.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final NewsCatalogItemColumnInfo src = (NewsCatalogItemColumnInfo) rawSrc;
            final NewsCatalogItemColumnInfo dst = (NewsCatalogItemColumnInfo) rawDst;
            dst.compoundKeyColKey = src.compoundKeyColKey;
            dst.idColKey = src.idColKey;
            dst.collectionNameColKey = src.collectionNameColKey;
            dst.externParamsColKey = src.externParamsColKey;
            dst.createdAtColKey = src.createdAtColKey;
            dst.updatedAtColKey = src.updatedAtColKey;
            dst.titleColKey = src.titleColKey;
            dst.subtitleColKey = src.subtitleColKey;
            dst.descriptionColKey = src.descriptionColKey;
            dst.imageFileIdColKey = src.imageFileIdColKey;
            dst.publishedAtColKey = src.publishedAtColKey;
            dst.orderIndexColKey = src.orderIndexColKey;
            dst.attachmentsColKey = src.attachmentsColKey;
            dst.isPublishedColKey = src.isPublishedColKey;
            dst.isDeletedColKey = src.isDeletedColKey;
            dst.tagsIdsColKey = src.tagsIdsColKey;
            dst.groupIdsColKey = src.groupIdsColKey;
            dst.titleNormalizedColKey = src.titleNormalizedColKey;
            dst.subtitleNormalizedColKey = src.subtitleNormalizedColKey;
            dst.descriptionNormalizedColKey = src.descriptionNormalizedColKey;
            dst.isCommentsUnavailableColKey = src.isCommentsUnavailableColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once during class initialisation and shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the Realm this proxy belongs to. They are taken from the object context
     * during injection, and every accessor reads its key from here.
     */
    private NewsCatalogItemColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. After that it holds the realm, the row, the
     * construction flag and the default-value setting that the setters check.
     */
    private ProxyState<NewsCatalogItem> proxyState;

    /**
     * The call below dereferences proxyState, which only realm$injectObjectContext assigns. The
     * context must therefore already be injected when this body runs, or it throws
     * NullPointerException. Once construction is marked finished, setters stop taking their
     * construction branch and write through the row.
     */
    com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds the proxy to the realm and row that the caller placed in the thread-local
     * BaseRealm.objectContext. It returns at once when proxyState is already set, so a second call
     * cannot rebind the proxy to another row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context belongs to the current thread and holds values only between a caller's
        // objectContext.set and clear, as newProxyInstance shows.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was set with NewsCatalogItemColumnInfo; column info for any
        // other type fails here with ClassCastException.
        this.columnInfo = (NewsCatalogItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<NewsCatalogItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setters called during construction write to the row.
        // excludeFields is stored on the state and is not read anywhere else in this class.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key straight from the row. checkIfValid runs first, so a closed Realm, or
     * access from a thread that does not own it, fails before the row is touched.
     */
    @SuppressWarnings("cast")
    public String realmGet$compoundKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.compoundKeyColKey);
    }

    /**
     * The primary key is fixed once the row exists. During construction the call is dropped,
     * because createObjectInternal in createOrUpdateUsingJsonObject has already received the key.
     * After construction it checks validity and then always throws RealmException, even when value
     * equals the stored key.
     */
    public void realmSet$compoundKey(String value) {
        if (proxyState.isUnderConstruction()) {
            // Ignored while the object is being built.
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'compoundKey' cannot be changed after object was created.");
    }

    /**
     * Like the other string getters, this returns the row value as is without an isNull check,
     * unlike the Integer and Boolean getters further down.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * All non-key setters follow this pattern. During construction, the value is dropped when the
     * context disallowed default values (newProxyInstance and the lookup branches pass false), so
     * an existing row keeps its content. Otherwise it is written through the Table by object key,
     * with the trailing true flagging a default value. After construction the setter checks
     * validity and writes through the Row. Null becomes setNull because every column is nullable.
     */
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            // The lookup branches in createOrUpdateUsingJsonObject and copyOrUpdate set this flag
            // to false; createObjectInternal in the create branch passes true.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.idColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.idColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        // Every write after construction first confirms that the Realm can still be used from this
        // thread.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.idColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$collectionName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.collectionNameColKey);
    }

    /**
     * Writes collectionName with the same construction and null handling as realmSet$id.
     */
    public void realmSet$collectionName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    @SuppressWarnings("cast")
    public String realmGet$externParams() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.externParamsColKey);
    }

    /**
     * Writes externParams; a null value clears the cell instead of storing an empty string.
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

    @SuppressWarnings("cast")
    public String realmGet$createdAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.createdAtColKey);
    }

    /**
     * Writes createdAt. The column is STRING, so any date format is whatever text the caller
     * supplies; nothing here parses or checks it.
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

    @SuppressWarnings("cast")
    public String realmGet$updatedAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.updatedAtColKey);
    }

    /**
     * Writes updatedAt as plain text, with the same null and construction rules as the other
     * string setters.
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

    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }

    /**
     * Writes title. The titleNormalized column is not derived from it here, so callers must set
     * both.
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

    @SuppressWarnings("cast")
    public String realmGet$subtitle() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subtitleColKey);
    }

    /**
     * Writes subtitle; subtitleNormalized is stored separately and is not updated by this setter.
     */
    public void realmSet$subtitle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.subtitleColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.subtitleColKey, row.getObjectKey(), value, true);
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

    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionColKey);
    }

    /**
     * Writes description; descriptionNormalized is stored separately and is not updated by this
     * setter.
     */
    public void realmSet$description(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.descriptionColKey, row.getObjectKey(), value, true);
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

    @SuppressWarnings("cast")
    public String realmGet$imageFileId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageFileIdColKey);
    }

    /**
     * Writes imageFileId as a nullable string.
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

    @SuppressWarnings("cast")
    public String realmGet$publishedAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.publishedAtColKey);
    }

    /**
     * Writes publishedAt as text, with the same handling as createdAt.
     */
    public void realmSet$publishedAt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.publishedAtColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.publishedAtColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.publishedAtColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.publishedAtColKey, value);
        }
    }

    /**
     * isNull is checked first because a primitive long cannot express null. A stored value is then
     * narrowed to int, keeping only its low 32 bits: a stored 4294967301 reads back as 5.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$orderIndex() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.orderIndexColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.orderIndexColKey);
    }

    /**
     * The Integer is unboxed and widened to long for setLong, so any int written here reads back
     * unchanged through realmGet$orderIndex. Null clears the cell.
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
     * Returns attachments as stored text, with no parsing of its content.
     */
    @SuppressWarnings("cast")
    public String realmGet$attachments() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.attachmentsColKey);
    }

    /**
     * Writes attachments as one string; any structure inside it is up to the caller.
     */
    public void realmSet$attachments(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.attachmentsColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.attachmentsColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.attachmentsColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.attachmentsColKey, value);
        }
    }

    /**
     * A null cell returns null rather than false, so callers have three states to handle: true,
     * false and unset.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isPublished() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isPublishedColKey)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isPublishedColKey);
    }

    /**
     * A non-null value is unboxed for setBoolean; null clears the cell instead of storing false.
     */
    public void realmSet$isPublished(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isPublishedColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isPublishedColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isPublishedColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isPublishedColKey, value);
        }
    }

    /**
     * Same three-state read as realmGet$isPublished: an unset cell returns null, not false.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isDeleted() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isDeletedColKey)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isDeletedColKey);
    }

    /**
     * Writes isDeleted as a nullable boolean. Nothing here removes the row; only the flag changes.
     */
    public void realmSet$isDeleted(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isDeletedColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isDeletedColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isDeletedColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isDeletedColKey, value);
        }
    }

    /**
     * Returns tagsIds as one stored string, not as a list.
     */
    @SuppressWarnings("cast")
    public String realmGet$tagsIds() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tagsIdsColKey);
    }

    /**
     * Writes tagsIds as a single string column; no split or check of separate ids happens here.
     */
    public void realmSet$tagsIds(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tagsIdsColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.tagsIdsColKey, row.getObjectKey(), value, true);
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
     * Returns groupIds, which is the one indexed property, so queries on it can use the index.
     */
    @SuppressWarnings("cast")
    public String realmGet$groupIds() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupIdsColKey);
    }

    /**
     * Writes groupIds. The indexed column is maintained by the store on each write, and nothing
     * extra happens here.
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

    @SuppressWarnings("cast")
    public String realmGet$titleNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleNormalizedColKey);
    }

    /**
     * Writes titleNormalized exactly as given; no normalization is applied in this class.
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

    @SuppressWarnings("cast")
    public String realmGet$subtitleNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subtitleNormalizedColKey);
    }

    /**
     * Writes subtitleNormalized exactly as given, with no transformation here.
     */
    public void realmSet$subtitleNormalized(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.subtitleNormalizedColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.subtitleNormalizedColKey, row.getObjectKey(), value, true);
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

    @SuppressWarnings("cast")
    public String realmGet$descriptionNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionNormalizedColKey);
    }

    /**
     * Writes descriptionNormalized exactly as given, with no transformation here.
     */
    public void realmSet$descriptionNormalized(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionNormalizedColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.descriptionNormalizedColKey, row.getObjectKey(), value, true);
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
     * Returns null for an unset cell, otherwise the stored flag.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isCommentsUnavailable() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isCommentsUnavailableColKey)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCommentsUnavailableColKey);
    }

    /**
     * Writes isCommentsUnavailable; null clears the cell rather than meaning false.
     */
    public void realmSet$isCommentsUnavailable(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isCommentsUnavailableColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isCommentsUnavailableColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isCommentsUnavailableColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isCommentsUnavailableColKey, value);
        }
    }

    /**
     * Describes the table this class expects: 21 persisted properties in the same order as the
     * column info fields. This description is served by getExpectedObjectSchemaInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The capacities 21 and 0 must match the number of addPersistedProperty calls below and
        // the absence of computed properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(
                "", "NewsCatalogItem", false, 21, 0);
        // The flags after the type are primary key, indexed and required. compoundKey is the
        // primary key and, like every property here, not required, which is why the lookups
        // elsewhere handle a null key with findFirstNull.
        builder.addPersistedProperty(
                "", "compoundKey", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty(
                "", "id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "collectionName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "externParams", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "createdAt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "updatedAt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "subtitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "imageFileId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "publishedAt", RealmFieldType.STRING, false, false, false);
        // orderIndex is the only INTEGER column; the Java side exposes it as Integer.
        builder.addPersistedProperty(
                "", "orderIndex", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty(
                "", "attachments", RealmFieldType.STRING, false, false, false);
        // isPublished, isDeleted and isCommentsUnavailable are the BOOLEAN columns, each nullable.
        builder.addPersistedProperty(
                "", "isPublished", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty(
                "", "isDeleted", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty(
                "", "tagsIds", RealmFieldType.STRING, false, false, false);
        // The indexed flag is set here and on no other property.
        builder.addPersistedProperty(
                "", "groupIds", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty(
                "", "titleNormalized", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "subtitleNormalized", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "descriptionNormalized", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(
                "", "isCommentsUnavailable", RealmFieldType.BOOLEAN, false, false, false);
        // The built description is kept in expectedObjectSchemaInfo during class initialisation.
        return builder.build();
    }

    /**
     * Returns the shared instance built at class initialisation rather than building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column keys against a given schema; each open schema gets its own
     * NewsCatalogItemColumnInfo.
     */
    public static NewsCatalogItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new NewsCatalogItemColumnInfo(schemaInfo);
    }

    /**
     * Internal table name, kept equal to ClassNameHelper.INTERNAL_CLASS_NAME and to the name used
     * in both the schema builder and the column lookup.
     */
    public static String getSimpleClassName() {
        return "NewsCatalogItem";
    }

    /**
     * Exposes the internal table name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "NewsCatalogItem";
    }

    /**
     * Turns a JSONObject into a managed NewsCatalogItem. With update true, an existing row with
     * the same compoundKey is reused; otherwise a new row is created with that key. Only keys
     * present in the JSON are written afterwards, so absent fields keep their current values. The
     * caller is expected to be inside a write transaction, since the setters write to the Realm.
     */
    @SuppressWarnings("cast")
    public static NewsCatalogItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
                                                                boolean update)
        throws JSONException {
        // An empty exclusion list, so no field is skipped when the new object is created.
        final List<String> excludeFields = Collections.<String> emptyList();
        NewsCatalogItem obj = null;
        // Lookup by primary key, done only when updating, to find a row to reuse.
        if (update) {
            Table table = realm.getTable(NewsCatalogItem.class);
            NewsCatalogItemColumnInfo columnInfo = (NewsCatalogItemColumnInfo) realm.getSchema().getColumnInfo(NewsCatalogItem.class);
            long pkColumnKey = columnInfo.compoundKeyColKey;
            long objKey = Table.NO_MATCH;
            // org.json isNull returns true both for a JSON null and for a missing key. A JSON
            // object without "compoundKey" therefore searches for a row whose key is null; if no
            // such row exists, it reaches the has check below and throws.
            if (json.isNull("compoundKey")) {
                objKey = table.findFirstNull(pkColumnKey);
            } else {
                objKey = table.findFirstString(pkColumnKey, json.getString("compoundKey"));
            }
            // A matching row is wrapped in a proxy built under the context with acceptDefaultValue
            // false. Values set during construction therefore do not overwrite the stored row.
            if (objKey != Table.NO_MATCH) {
                BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(objKey), realm.getSchema().getColumnInfo(NewsCatalogItem.class), false, Collections.<String>emptyList());
                    obj = new com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // obj is still null when update was false or no row matched, so a new row is needed.
        if (obj == null) {
            // A missing key is rejected, while an explicit JSON null is accepted as a null primary
            // key.
            if (!json.has("compoundKey")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
            }
            if (json.isNull("compoundKey")) {
                // createObjectInternal receives the key and true for accepting default values, so
                // values assigned during construction are written to the new row.
                obj = (com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy) realm.createObjectInternal(NewsCatalogItem.class, null, true, excludeFields);
            } else {
                obj = (com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy) realm.createObjectInternal(NewsCatalogItem.class, json.getString("compoundKey"), true, excludeFields);
            }
        }
        // In both branches obj is a finished proxy, so each setter below writes straight to the
        // row.
        final com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface objProxy = (com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) obj;
        // Each property follows the same has-then-isNull test. An absent key leaves the column
        // untouched, and a JSON null clears it. For example, {"compoundKey":"a","title":null} with
        // update true and an existing row "a" clears title and keeps every other column.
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
        if (json.has("description")) {
            if (json.isNull("description")) {
                objProxy.realmSet$description(null);
            } else {
                objProxy.realmSet$description((String) json.getString("description"));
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
        if (json.has("orderIndex")) {
            if (json.isNull("orderIndex")) {
                objProxy.realmSet$orderIndex(null);
            } else {
                // getInt throws JSONException when the value cannot be read as an int, which
                // aborts the import after the earlier columns were already written.
                objProxy.realmSet$orderIndex((int) json.getInt("orderIndex"));
            }
        }
        if (json.has("attachments")) {
            if (json.isNull("attachments")) {
                objProxy.realmSet$attachments(null);
            } else {
                objProxy.realmSet$attachments((String) json.getString("attachments"));
            }
        }
        if (json.has("isPublished")) {
            if (json.isNull("isPublished")) {
                objProxy.realmSet$isPublished(null);
            } else {
                // getBoolean throws JSONException when the value cannot be read as a boolean.
                objProxy.realmSet$isPublished((boolean) json.getBoolean("isPublished"));
            }
        }
        if (json.has("isDeleted")) {
            if (json.isNull("isDeleted")) {
                objProxy.realmSet$isDeleted(null);
            } else {
                objProxy.realmSet$isDeleted((boolean) json.getBoolean("isDeleted"));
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
        if (json.has("descriptionNormalized")) {
            if (json.isNull("descriptionNormalized")) {
                objProxy.realmSet$descriptionNormalized(null);
            } else {
                objProxy.realmSet$descriptionNormalized((String) json.getString("descriptionNormalized"));
            }
        }
        if (json.has("isCommentsUnavailable")) {
            if (json.isNull("isCommentsUnavailable")) {
                objProxy.realmSet$isCommentsUnavailable(null);
            } else {
                objProxy.realmSet$isCommentsUnavailable((boolean) json.getBoolean("isCommentsUnavailable"));
            }
        }
        // The returned object is managed and bound to the created or reused row.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged NewsCatalogItem, then hands it to
     * copyToRealmOrUpdate. Nothing reaches the Realm until the whole object has been read and its
     * key confirmed.
     */
    @SuppressWarnings("cast")
    public static NewsCatalogItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // obj is a plain NewsCatalogItem, not this proxy. The calls below therefore go to
        // NewsCatalogItem's own realmSet$ methods instead of the row-backed ones, and the
        // compoundKey setter does not throw here.
        final NewsCatalogItem obj = new NewsCatalogItem();
        final com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface objProxy = (com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) obj;
        // The reader must be positioned before the start of an object; otherwise beginObject
        // fails.
        reader.beginObject();
        // Set whenever the name "compoundKey" appears, even with a null value, because a null key
        // is allowed and only a missing name is rejected.
        boolean hasCompoundKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("compoundKey")) {
                // peek runs before nextString because nextString cannot consume a null token. Each
                // property uses the same branch.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$compoundKey((String) reader.nextString());
                    hasCompoundKey = true;
                } else {
                    // skipValue consumes the null token so the next nextName call reads the
                    // following name.
                    reader.skipValue();
                    objProxy.realmSet$compoundKey(null);
                    hasCompoundKey = true;
                }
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
            } else if (name.equals("description")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$description((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$description(null);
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
                    // nextInt fails when the number cannot be represented as an int, for example
                    // 1.5 or a value beyond the int range.
                    objProxy.realmSet$orderIndex((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$orderIndex(null);
                }
            } else if (name.equals("attachments")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$attachments((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$attachments(null);
                }
            } else if (name.equals("isPublished")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextBoolean accepts only true or false tokens, and fails on anything else.
                    objProxy.realmSet$isPublished((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$isPublished(null);
                }
            } else if (name.equals("isDeleted")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isDeleted((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$isDeleted(null);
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
            } else if (name.equals("descriptionNormalized")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$descriptionNormalized((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$descriptionNormalized(null);
                }
            } else if (name.equals("isCommentsUnavailable")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isCommentsUnavailable((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$isCommentsUnavailable(null);
                }
            } else {
                // Unknown names are skipped together with their values, nested objects included,
                // so extra fields in the payload are ignored.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is left just past this object.
        reader.endObject();
        // The check comes after the whole object has been read, so a payload without the key is
        // fully consumed before the exception.
        if (!hasCompoundKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
        }
        // The copy updates an existing row with the same key instead of adding a duplicate. Unlike
        // createOrUpdateUsingJsonObject, fields whose names were absent from the stream keep
        // whatever value NewsCatalogItem's constructor gave them on obj, and that value is what
        // the copy sees.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a proxy. The context is set with acceptDefaultValue false so
     * construction leaves the row unchanged, and it is cleared right after, so the next proxy
     * created on this thread does not pick up this row.
     */
    static com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(NewsCatalogItem.class), false, Collections.<String>emptyList());
        com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy obj = new com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed object for the given one. A live proxy of this Realm is returned
     * unchanged, a proxy of a Realm on another thread is rejected, and a source already handled in
     * this operation comes from the cache. Otherwise, with update true and a row holding the same
     * key, update() is used; in every other case copy() creates a new row.
     */
    public static NewsCatalogItem copyOrUpdate(Realm realm, NewsCatalogItemColumnInfo columnInfo, NewsCatalogItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are copied by value, even when they came from the
        // same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Objects from a Realm on another thread throw IllegalArgumentException before
                // anything is read from them.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives in this Realm, so it is returned as is.
                // A different file on the same thread falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source to its managed result within one operation, so a source
        // reached twice yields the same managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (NewsCatalogItem) cachedRealmObject;
        }
        NewsCatalogItem realmObject = null;
        // canUpdate becomes false when no row has the key, which routes the object to copy() and a
        // new row.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(NewsCatalogItem.class);
            long pkColumnKey = columnInfo.compoundKeyColKey;
            // The key is read through the interface, so this works for both managed and unmanaged
            // sources.
            String value = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
            long objKey = Table.NO_MATCH;
            if (value == null) {
                objKey = table.findFirstNull(pkColumnKey);
            } else {
                objKey = table.findFirstString(pkColumnKey, value);
            }
            if (objKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // acceptDefaultValue is false, so the proxy's construction leaves the matched
                    // row untouched until update() overwrites it.
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy();
                    // Cached before update() runs, so repeated references to the same source
                    // resolve to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // update() overwrites the matched row. copy() still receives the update flag, though the
        // code shown here does not read it.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding all 21 values of newObject and returns a proxy bound to it. A
     * cached source returns its earlier copy instead.
     */
    public static NewsCatalogItem copy(Realm realm, NewsCatalogItemColumnInfo columnInfo, NewsCatalogItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (NewsCatalogItem) cachedRealmObject;
        }
        com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) newObject;
        Table table = realm.getTable(NewsCatalogItem.class);
        // The flags are passed to the builder, which applies them when it writes the row.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.compoundKeyColKey, realmObjectSource.realmGet$compoundKey());
        // Each value is read through the source's getters, and nulls are handed to the builder as
        // they are. The key is included, so the row is created with its primary key already set.
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.collectionNameColKey, realmObjectSource.realmGet$collectionName());
        builder.addString(columnInfo.externParamsColKey, realmObjectSource.realmGet$externParams());
        builder.addString(columnInfo.createdAtColKey, realmObjectSource.realmGet$createdAt());
        builder.addString(columnInfo.updatedAtColKey, realmObjectSource.realmGet$updatedAt());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.subtitleColKey, realmObjectSource.realmGet$subtitle());
        builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());
        builder.addString(columnInfo.imageFileIdColKey, realmObjectSource.realmGet$imageFileId());
        builder.addString(columnInfo.publishedAtColKey, realmObjectSource.realmGet$publishedAt());
        // orderIndex goes in through addInteger and the three flags through addBoolean; every
        // other property is a string.
        builder.addInteger(columnInfo.orderIndexColKey, realmObjectSource.realmGet$orderIndex());
        builder.addString(columnInfo.attachmentsColKey, realmObjectSource.realmGet$attachments());
        builder.addBoolean(columnInfo.isPublishedColKey, realmObjectSource.realmGet$isPublished());
        builder.addBoolean(columnInfo.isDeletedColKey, realmObjectSource.realmGet$isDeleted());
        builder.addString(columnInfo.tagsIdsColKey, realmObjectSource.realmGet$tagsIds());
        builder.addString(columnInfo.groupIdsColKey, realmObjectSource.realmGet$groupIds());
        builder.addString(columnInfo.titleNormalizedColKey, realmObjectSource.realmGet$titleNormalized());
        builder.addString(columnInfo.subtitleNormalizedColKey, realmObjectSource.realmGet$subtitleNormalized());
        builder.addString(columnInfo.descriptionNormalizedColKey, realmObjectSource.realmGet$descriptionNormalized());
        builder.addBoolean(columnInfo.isCommentsUnavailableColKey, realmObjectSource.realmGet$isCommentsUnavailable());

        // The new row is created in one step with every collected value.
        Row row = builder.createNewObject();
        // newProxyInstance wraps the row without writing to it, since its context disallows
        // default values.
        io.realm.com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Recording the copy lets later references to newObject in the same operation reuse it.
        cache.put(newObject, realmObjectCopy);

        // Returns the proxy bound to the new row.
        return realmObjectCopy;
    }

    /**
     * Writes one object straight into the table through native setters without creating a proxy,
     * and returns the key of its row. A new row is always required: a matching primary key throws.
     * Null fields are not written, so they keep the new row's initial cell state.
     */
    public static long insert(Realm realm, NewsCatalogItem object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // An object already managed by this Realm returns its existing key. It is not written
            // again, and it is not added to cache.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(NewsCatalogItem.class);
        // The native table pointer is used by every direct setter below.
        long tableNativePtr = table.getNativePtr();
        NewsCatalogItemColumnInfo columnInfo = (NewsCatalogItemColumnInfo) realm.getSchema().getColumnInfo(NewsCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
        // A null key is searched with the null lookup, because the key column is nullable.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
        }
        // The row is created with its primary key in one call; rowIndex then holds the key that
        // every following setter addresses.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // A second object with a key already in the table throws, so insert never overwrites
            // an existing row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the fields are written, so the cache already maps the object to its row
        // key.
        cache.put(object, rowIndex);
        // Only non-null values are written. The trailing false means these writes are not flagged
        // as default values.
        String realmGet$id = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        }
        String realmGet$collectionName = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$collectionName();
        if (realmGet$collectionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
        }
        String realmGet$externParams = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$externParams();
        if (realmGet$externParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
        }
        String realmGet$createdAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
        }
        String realmGet$updatedAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
        }
        String realmGet$title = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        }
        String realmGet$subtitle = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$subtitle();
        if (realmGet$subtitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
        }
        String realmGet$description = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
        }
        String realmGet$imageFileId = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$imageFileId();
        if (realmGet$imageFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
        }
        String realmGet$publishedAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$publishedAt();
        if (realmGet$publishedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, realmGet$publishedAt, false);
        }
        Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$orderIndex();
        if (realmGet$orderIndex != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
        }
        String realmGet$attachments = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$attachments();
        if (realmGet$attachments != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.attachmentsColKey, rowIndex, realmGet$attachments, false);
        }
        Boolean realmGet$isPublished = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isPublished();
        if (realmGet$isPublished != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isPublishedColKey, rowIndex, realmGet$isPublished, false);
        }
        Boolean realmGet$isDeleted = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isDeleted();
        if (realmGet$isDeleted != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedColKey, rowIndex, realmGet$isDeleted, false);
        }
        String realmGet$tagsIds = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$tagsIds();
        if (realmGet$tagsIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
        }
        String realmGet$groupIds = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$groupIds();
        if (realmGet$groupIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
        }
        String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$titleNormalized();
        if (realmGet$titleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
        }
        String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$subtitleNormalized();
        if (realmGet$subtitleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
        }
        String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$descriptionNormalized();
        if (realmGet$descriptionNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
        }
        Boolean realmGet$isCommentsUnavailable = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isCommentsUnavailable();
        if (realmGet$isCommentsUnavailable != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, realmGet$isCommentsUnavailable, false);
        }
        // Returns the key of the row created for the object.
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, pointer and column info are resolved once, then each object
     * from the iterator is handled with the same rules as the single version.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(NewsCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        NewsCatalogItemColumnInfo columnInfo = (NewsCatalogItemColumnInfo) realm.getSchema().getColumnInfo(NewsCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        NewsCatalogItem object = null;
        while (objects.hasNext()) {
            object = (NewsCatalogItem) objects.next();
            // Objects already in cache are skipped, so the same instance appearing twice in the
            // iterator is written once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // An object already managed by this Realm gets its existing key cached and
                        // nothing written.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // Two different instances with the same key throw on the second one. Rows
                    // written for earlier objects stay unless the enclosing transaction is
                    // cancelled.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before the fields are written, as in the single version.
                cache.put(object, rowIndex);
                // As in the single version, null fields are left unwritten.
                String realmGet$id = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
                }
                String realmGet$collectionName = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$collectionName();
                if (realmGet$collectionName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
                }
                String realmGet$externParams = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$externParams();
                if (realmGet$externParams != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
                }
                String realmGet$createdAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
                }
                String realmGet$updatedAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
                }
                String realmGet$title = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
                }
                String realmGet$subtitle = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$subtitle();
                if (realmGet$subtitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
                }
                String realmGet$description = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
                }
                String realmGet$imageFileId = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$imageFileId();
                if (realmGet$imageFileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
                }
                String realmGet$publishedAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$publishedAt();
                if (realmGet$publishedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, realmGet$publishedAt, false);
                }
                Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$orderIndex();
                if (realmGet$orderIndex != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
                }
                String realmGet$attachments = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$attachments();
                if (realmGet$attachments != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.attachmentsColKey, rowIndex, realmGet$attachments, false);
                }
                Boolean realmGet$isPublished = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isPublished();
                if (realmGet$isPublished != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isPublishedColKey, rowIndex, realmGet$isPublished, false);
                }
                Boolean realmGet$isDeleted = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isDeleted();
                if (realmGet$isDeleted != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedColKey, rowIndex, realmGet$isDeleted, false);
                }
                String realmGet$tagsIds = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$tagsIds();
                if (realmGet$tagsIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
                }
                String realmGet$groupIds = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$groupIds();
                if (realmGet$groupIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
                }
                String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$titleNormalized();
                if (realmGet$titleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
                }
                String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$subtitleNormalized();
                if (realmGet$subtitleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
                }
                String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$descriptionNormalized();
                if (realmGet$descriptionNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
                }
                Boolean realmGet$isCommentsUnavailable = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isCommentsUnavailable();
                if (realmGet$isCommentsUnavailable != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, realmGet$isCommentsUnavailable, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row whose primary key matches is reused instead of triggering an error.
     * Every non-key column is then written, with nulls stored explicitly, so the row ends up
     * matching the object in all 20 non-key columns.
     */
    public static long insertOrUpdate(Realm realm, NewsCatalogItem object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // An object already managed by this Realm returns its existing key without being
            // rewritten.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(NewsCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        NewsCatalogItemColumnInfo columnInfo = (NewsCatalogItemColumnInfo) realm.getSchema().getColumnInfo(NewsCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
        }
        // A row is created only when the key is missing, and an existing key is not an error here.
        // The key column itself is never rewritten.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // The cache maps the object to the row key, whether the row was found or created.
        cache.put(object, rowIndex);
        // The else branches matter when a row is reused: a field null on the object clears a
        // stored value. For example, an existing row with title "x" and an object whose title is
        // null ends with a null title.
        String realmGet$id = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
        }
        String realmGet$collectionName = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$collectionName();
        if (realmGet$collectionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, false);
        }
        String realmGet$externParams = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$externParams();
        if (realmGet$externParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.externParamsColKey, rowIndex, false);
        }
        String realmGet$createdAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
        }
        String realmGet$updatedAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
        }
        String realmGet$title = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
        }
        String realmGet$subtitle = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$subtitle();
        if (realmGet$subtitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subtitleColKey, rowIndex, false);
        }
        String realmGet$description = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
        }
        String realmGet$imageFileId = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$imageFileId();
        if (realmGet$imageFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, false);
        }
        String realmGet$publishedAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$publishedAt();
        if (realmGet$publishedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, realmGet$publishedAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, false);
        }
        Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$orderIndex();
        if (realmGet$orderIndex != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, false);
        }
        String realmGet$attachments = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$attachments();
        if (realmGet$attachments != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.attachmentsColKey, rowIndex, realmGet$attachments, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.attachmentsColKey, rowIndex, false);
        }
        Boolean realmGet$isPublished = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isPublished();
        if (realmGet$isPublished != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isPublishedColKey, rowIndex, realmGet$isPublished, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isPublishedColKey, rowIndex, false);
        }
        Boolean realmGet$isDeleted = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isDeleted();
        if (realmGet$isDeleted != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedColKey, rowIndex, realmGet$isDeleted, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isDeletedColKey, rowIndex, false);
        }
        String realmGet$tagsIds = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$tagsIds();
        if (realmGet$tagsIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, false);
        }
        String realmGet$groupIds = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$groupIds();
        if (realmGet$groupIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, false);
        }
        String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$titleNormalized();
        if (realmGet$titleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, false);
        }
        String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$subtitleNormalized();
        if (realmGet$subtitleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, false);
        }
        String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$descriptionNormalized();
        if (realmGet$descriptionNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, false);
        }
        Boolean realmGet$isCommentsUnavailable = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isCommentsUnavailable();
        if (realmGet$isCommentsUnavailable != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, realmGet$isCommentsUnavailable, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, false);
        }
        // Returns the key of the found or created row.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the table and column info resolved once for all objects.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(NewsCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        NewsCatalogItemColumnInfo columnInfo = (NewsCatalogItemColumnInfo) realm.getSchema().getColumnInfo(NewsCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        NewsCatalogItem object = null;
        while (objects.hasNext()) {
            object = (NewsCatalogItem) objects.next();
            // Instances already in cache are skipped, so an object repeated in the iterator is
            // written once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // Objects already in this Realm are only recorded with their existing key.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
                }
                // A missing key gets a new row; a present one is reused and fully overwritten
                // below. With two different instances sharing one key, the later one's values win.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                // Recorded before the column writes, as in the single version.
                cache.put(object, rowIndex);
                // Each column is written, or explicitly cleared, from the current object.
                String realmGet$id = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
                }
                String realmGet$collectionName = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$collectionName();
                if (realmGet$collectionName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, false);
                }
                String realmGet$externParams = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$externParams();
                if (realmGet$externParams != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.externParamsColKey, rowIndex, false);
                }
                String realmGet$createdAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
                }
                String realmGet$updatedAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
                }
                String realmGet$title = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
                }
                String realmGet$subtitle = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$subtitle();
                if (realmGet$subtitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleColKey, rowIndex, realmGet$subtitle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.subtitleColKey, rowIndex, false);
                }
                String realmGet$description = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
                }
                String realmGet$imageFileId = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$imageFileId();
                if (realmGet$imageFileId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, false);
                }
                String realmGet$publishedAt = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$publishedAt();
                if (realmGet$publishedAt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, realmGet$publishedAt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.publishedAtColKey, rowIndex, false);
                }
                Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$orderIndex();
                if (realmGet$orderIndex != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, false);
                }
                String realmGet$attachments = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$attachments();
                if (realmGet$attachments != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.attachmentsColKey, rowIndex, realmGet$attachments, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.attachmentsColKey, rowIndex, false);
                }
                Boolean realmGet$isPublished = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isPublished();
                if (realmGet$isPublished != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isPublishedColKey, rowIndex, realmGet$isPublished, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isPublishedColKey, rowIndex, false);
                }
                Boolean realmGet$isDeleted = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isDeleted();
                if (realmGet$isDeleted != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedColKey, rowIndex, realmGet$isDeleted, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isDeletedColKey, rowIndex, false);
                }
                String realmGet$tagsIds = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$tagsIds();
                if (realmGet$tagsIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, false);
                }
                String realmGet$groupIds = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$groupIds();
                if (realmGet$groupIds != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, false);
                }
                String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$titleNormalized();
                if (realmGet$titleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, false);
                }
                String realmGet$subtitleNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$subtitleNormalized();
                if (realmGet$subtitleNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, realmGet$subtitleNormalized, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.subtitleNormalizedColKey, rowIndex, false);
                }
                String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$descriptionNormalized();
                if (realmGet$descriptionNormalized != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, false);
                }
                Boolean realmGet$isCommentsUnavailable = ((com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) object).realmGet$isCommentsUnavailable();
                if (realmGet$isCommentsUnavailable != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, realmGet$isCommentsUnavailable, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged NewsCatalogItem holding the values of a managed one. It returns null
     * when realmObject is null or currentDepth exceeds maxDepth; for example depth 1 with maxDepth
     * 0 gives null, while depth 0 with maxDepth 0 copies. This type has no links, so the depth
     * only decides whether this object itself is copied.
     */
    public static NewsCatalogItem createDetachedCopy(NewsCatalogItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache keeps one unmanaged copy per source, along with the smallest depth at which it
        // was reached.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        NewsCatalogItem unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new NewsCatalogItem();
            // First visit: a new copy is registered at the current depth before its fields are
            // filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A copy first made at depth 1 is reused as is when the source is met again at
                // depth 1 or deeper.
                return (NewsCatalogItem) cachedObject.object;
            }
            // Reached at a shallower depth than before, for example 1 after 2: the same instance
            // is reused, its depth lowered and its fields refilled.
            unmanagedObject = (NewsCatalogItem) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface unmanagedCopy = (com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) unmanagedObject;
        com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface realmSource = (com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) realmObject;
        // All 21 values, the key included, are copied through NewsCatalogItem's own setters on the
        // unmanaged copy. The throwing key setter of this proxy is not involved.
        unmanagedCopy.realmSet$compoundKey(realmSource.realmGet$compoundKey());
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$collectionName(realmSource.realmGet$collectionName());
        unmanagedCopy.realmSet$externParams(realmSource.realmGet$externParams());
        unmanagedCopy.realmSet$createdAt(realmSource.realmGet$createdAt());
        unmanagedCopy.realmSet$updatedAt(realmSource.realmGet$updatedAt());
        unmanagedCopy.realmSet$title(realmSource.realmGet$title());
        unmanagedCopy.realmSet$subtitle(realmSource.realmGet$subtitle());
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());
        unmanagedCopy.realmSet$imageFileId(realmSource.realmGet$imageFileId());
        unmanagedCopy.realmSet$publishedAt(realmSource.realmGet$publishedAt());
        unmanagedCopy.realmSet$orderIndex(realmSource.realmGet$orderIndex());
        unmanagedCopy.realmSet$attachments(realmSource.realmGet$attachments());
        unmanagedCopy.realmSet$isPublished(realmSource.realmGet$isPublished());
        unmanagedCopy.realmSet$isDeleted(realmSource.realmGet$isDeleted());
        unmanagedCopy.realmSet$tagsIds(realmSource.realmGet$tagsIds());
        unmanagedCopy.realmSet$groupIds(realmSource.realmGet$groupIds());
        unmanagedCopy.realmSet$titleNormalized(realmSource.realmGet$titleNormalized());
        unmanagedCopy.realmSet$subtitleNormalized(realmSource.realmGet$subtitleNormalized());
        unmanagedCopy.realmSet$descriptionNormalized(realmSource.realmGet$descriptionNormalized());
        unmanagedCopy.realmSet$isCommentsUnavailable(realmSource.realmGet$isCommentsUnavailable());
        // Returns the unmanaged copy, now independent of the Realm and the row.
        return unmanagedObject;
    }

    /**
     * Overwrites the row behind realmObject with every value of newObject and returns realmObject.
     * copyOrUpdate calls it only after finding a row whose key equals newObject's key.
     */
    static NewsCatalogItem update(Realm realm, NewsCatalogItemColumnInfo columnInfo, NewsCatalogItem realmObject, NewsCatalogItem newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface realmObjectTarget = (com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) realmObject;
        com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_NewsCatalogItemRealmProxyInterface) newObject;
        Table table = realm.getTable(NewsCatalogItem.class);
        // The import flags passed to copyOrUpdate reach the builder here.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The key is included as well; it is the same value that was used to find the row, so the
        // row keeps its identity.
        builder.addString(columnInfo.compoundKeyColKey, realmObjectSource.realmGet$compoundKey());
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.collectionNameColKey, realmObjectSource.realmGet$collectionName());
        builder.addString(columnInfo.externParamsColKey, realmObjectSource.realmGet$externParams());
        builder.addString(columnInfo.createdAtColKey, realmObjectSource.realmGet$createdAt());
        builder.addString(columnInfo.updatedAtColKey, realmObjectSource.realmGet$updatedAt());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.subtitleColKey, realmObjectSource.realmGet$subtitle());
        builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());
        builder.addString(columnInfo.imageFileIdColKey, realmObjectSource.realmGet$imageFileId());
        builder.addString(columnInfo.publishedAtColKey, realmObjectSource.realmGet$publishedAt());
        // Nulls from newObject are passed through, so a field that is null on the source also
        // becomes null in the stored row.
        builder.addInteger(columnInfo.orderIndexColKey, realmObjectSource.realmGet$orderIndex());
        builder.addString(columnInfo.attachmentsColKey, realmObjectSource.realmGet$attachments());
        builder.addBoolean(columnInfo.isPublishedColKey, realmObjectSource.realmGet$isPublished());
        builder.addBoolean(columnInfo.isDeletedColKey, realmObjectSource.realmGet$isDeleted());
        builder.addString(columnInfo.tagsIdsColKey, realmObjectSource.realmGet$tagsIds());
        builder.addString(columnInfo.groupIdsColKey, realmObjectSource.realmGet$groupIds());
        builder.addString(columnInfo.titleNormalizedColKey, realmObjectSource.realmGet$titleNormalized());
        builder.addString(columnInfo.subtitleNormalizedColKey, realmObjectSource.realmGet$subtitleNormalized());
        builder.addString(columnInfo.descriptionNormalizedColKey, realmObjectSource.realmGet$descriptionNormalized());
        builder.addBoolean(columnInfo.isCommentsUnavailableColKey, realmObjectSource.realmGet$isCommentsUnavailable());
        // Writes the collected values into the existing row that has this primary key, instead of
        // creating a new one.
        builder.updateExistingTopLevelObject();
        // The proxy passed in is returned; it is bound to the updated row and reads the new
        // values.
        return realmObject;
    }

    /**
     * Lists every property of the bound row. A proxy whose object is no longer valid prints
     * "Invalid object" instead of reading the row.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like NewsCatalogItem =
        // proxy[{compoundKey:a},{id:null},…,{isCommentsUnavailable:true}], with "null" for each
        // unset cell and properties in schema order.
        StringBuilder stringBuilder = new StringBuilder("NewsCatalogItem = proxy[");
        stringBuilder.append("{compoundKey:");
        // Each non-null value is read twice, once for the test and once to append, and both reads
        // go to the row.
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
        stringBuilder.append("{subtitle:");
        stringBuilder.append(realmGet$subtitle() != null ? realmGet$subtitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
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
        // orderIndex prints as a decimal number and the boolean properties print as true or false.
        stringBuilder.append(realmGet$orderIndex() != null ? realmGet$orderIndex() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attachments:");
        stringBuilder.append(realmGet$attachments() != null ? realmGet$attachments() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPublished:");
        stringBuilder.append(realmGet$isPublished() != null ? realmGet$isPublished() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDeleted:");
        stringBuilder.append(realmGet$isDeleted() != null ? realmGet$isDeleted() : "null");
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
        stringBuilder.append(",");
        stringBuilder.append("{descriptionNormalized:");
        stringBuilder.append(realmGet$descriptionNormalized() != null ? realmGet$descriptionNormalized() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCommentsUnavailable:");
        stringBuilder.append(realmGet$isCommentsUnavailable() != null ? realmGet$isCommentsUnavailable() : "null");
        stringBuilder.append("}");
        // Closes the list opened by the prefix.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null if called before realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash depends only on the Realm path, table name and row key, not on field values.
     * Changing a property therefore leaves it unchanged, and two proxies for the same row hash
     * alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // The usual 17 and 31 scheme. The row key is folded into an int by XOR of its two halves;
        // for key 5 the high half is 0, so 5 is added.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same file,
     * with the same frozen state and the same Realm version. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass equality means a plain NewsCatalogItem never equals a proxy, even with
        // identical values.
        if (o == null || getClass() != o.getClass()) return false;

        @SuppressWarnings("unchecked")
        com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy aNewsCatalogItem = (com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy)o;

        final BaseRealm realm = proxyState.getRealm$realm();
        final BaseRealm otherRealm = aNewsCatalogItem.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe path comparison: two null paths count as equal, and one null against a value
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen and a live view of the same row are not equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Views at different Realm versions are not equal even for the same row. hashCode ignores
        // the version, so equal objects still hash alike.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aNewsCatalogItem.proxyState.getRow$realm().getTable().getName();
        // The same null-safe comparison, applied to table names.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // The final test is the row key; everything before it only confirms that both keys refer
        // to the same table and file.
        if (proxyState.getRow$realm().getObjectKey() != aNewsCatalogItem.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
