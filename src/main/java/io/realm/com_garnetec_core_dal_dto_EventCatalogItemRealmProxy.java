/*
 * Maps the EventCatalogItem model onto a Realm table of 25 nullable columns keyed by the string
 * compoundKey, and moves data between that table, JSON input and plain model objects.
 * EventCatalogItemColumnInfo resolves each property name to a column key once per schema. Each
 * proxy then reads and writes one row through its ProxyState using those keys. Static helpers
 * handle JSON objects and streams, copy, copyOrUpdate and update for managed copies, insert and
 * insertOrUpdate for writes that create no proxy, and createDetachedCopy for plain copies. Each
 * helper here that constructs a proxy sets BaseRealm.objectContext first and clears it afterwards.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garnetec.core.dal.dto.EventCatalogItem;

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

/**
 * Subclass of the model whose realmGet$ and realmSet$ overrides send property access to the
 * backing row rather than to Java fields. The static helpers cast both plain objects and proxies
 * to the implemented interface, so one code path reads either kind. Equality and hashing go by
 * Realm path, table and object key, not by field values.
 */
@SuppressWarnings("all")
public class com_garnetec_core_dal_dto_EventCatalogItemRealmProxy extends com.garnetec.core.dal.dto.EventCatalogItem
    implements RealmObjectProxy, com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface {

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and handed back unchanged by getExpectedObjectSchemaInfo. It
     * describes the table shape that this proxy's column lookups assume.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the column key of each of the 25 properties for one schema, so accessors pass a long
     * key to the row instead of looking up a name on every call. Instances come from
     * createColumnInfo or from copy. The static helpers fetch them through
     * realm.getSchema().getColumnInfo(EventCatalogItem.class) and cast them to this type.
     */
    static final class EventCatalogItemColumnInfo extends ColumnInfo {
        /**
         * Each field holds the key that addColumnDetails returned for the property of the matching
         * name. The field list, the constructor and the copy method must name the same 25
         * properties, or a copy would leave a key at its default of 0.
         */
        long compoundKeyColKey;
        long idColKey;
        long collectionNameColKey;
        long externParamsColKey;
        long createdAtColKey;
        long updatedAtColKey;
        long titleColKey;
        long beginAtColKey;
        long endAtColKey;
        long descriptionColKey;
        long areaIdColKey;
        long tagsIdsColKey;
        long orderIndexColKey;
        long viewParamsColKey;
        long groupIdsColKey;
        long titleNormalizedColKey;
        long descriptionNormalizedColKey;
        long isApproximateTimeColKey;
        long promoDescriptionColKey;
        long imageFileIdColKey;
        long registrationTypeColKey;
        long organizerEmailColKey;
        long isCanceledColKey;
        long isCommentsUnavailableColKey;
        long agendaSchemaIdColKey;

        /**
         * Looks up the EventCatalogItem table in the given schema and records the key of each of
         * the 25 properties, in declaration order.
         */
        EventCatalogItemColumnInfo(OsSchemaInfo schemaInfo) {
            // The 25 passed up equals the number of addColumnDetails calls below, one per field of
            // this class.
            super(25);
            // Resolved by the internal class name, the same string that getSimpleClassName and
            // ClassNameHelper expose.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EventCatalogItem");
            // addColumnDetails takes the Java field name and the stored column name, which are
            // identical here, and returns the column key the accessors use for this property.
            this.compoundKeyColKey = addColumnDetails("compoundKey", "compoundKey", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.collectionNameColKey = addColumnDetails("collectionName", "collectionName", objectSchemaInfo);
            this.externParamsColKey = addColumnDetails("externParams", "externParams", objectSchemaInfo);
            this.createdAtColKey = addColumnDetails("createdAt", "createdAt", objectSchemaInfo);
            this.updatedAtColKey = addColumnDetails("updatedAt", "updatedAt", objectSchemaInfo);
            this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
            this.beginAtColKey = addColumnDetails("beginAt", "beginAt", objectSchemaInfo);
            this.endAtColKey = addColumnDetails("endAt", "endAt", objectSchemaInfo);
            this.descriptionColKey = addColumnDetails("description", "description", objectSchemaInfo);
            this.areaIdColKey = addColumnDetails("areaId", "areaId", objectSchemaInfo);
            this.tagsIdsColKey = addColumnDetails("tagsIds", "tagsIds", objectSchemaInfo);
            this.orderIndexColKey = addColumnDetails("orderIndex", "orderIndex", objectSchemaInfo);
            this.viewParamsColKey = addColumnDetails("viewParams", "viewParams", objectSchemaInfo);
            this.groupIdsColKey = addColumnDetails("groupIds", "groupIds", objectSchemaInfo);
            this.titleNormalizedColKey = addColumnDetails("titleNormalized", "titleNormalized", objectSchemaInfo);
            this.descriptionNormalizedColKey = addColumnDetails("descriptionNormalized", "descriptionNormalized", objectSchemaInfo);
            this.isApproximateTimeColKey = addColumnDetails("isApproximateTime", "isApproximateTime", objectSchemaInfo);
            this.promoDescriptionColKey = addColumnDetails("promoDescription", "promoDescription", objectSchemaInfo);
            this.imageFileIdColKey = addColumnDetails("imageFileId", "imageFileId", objectSchemaInfo);
            this.registrationTypeColKey = addColumnDetails("registrationType", "registrationType", objectSchemaInfo);
            this.organizerEmailColKey = addColumnDetails("organizerEmail", "organizerEmail", objectSchemaInfo);
            this.isCanceledColKey = addColumnDetails("isCanceled", "isCanceled", objectSchemaInfo);
            this.isCommentsUnavailableColKey = addColumnDetails("isCommentsUnavailable", "isCommentsUnavailable", objectSchemaInfo);
            this.agendaSchemaIdColKey = addColumnDetails("agendaSchemaId", "agendaSchemaId", objectSchemaInfo);
        }

        /**
         * Copy constructor behind copy(boolean). The superclass records the mutability flag, and
         * copy(src, this) then carries over the 25 keys one field at a time.
         */
        EventCatalogItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the superclass duplicate this info with a chosen mutability, producing a new
         * instance through the copy constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new EventCatalogItemColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to EventCatalogItemColumnInfo, so passing any other ColumnInfo
         * subtype throws ClassCastException. The keys are longs assigned by value.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EventCatalogItemColumnInfo src = (EventCatalogItemColumnInfo) rawSrc;
            final EventCatalogItemColumnInfo dst = (EventCatalogItemColumnInfo) rawDst;
            dst.compoundKeyColKey = src.compoundKeyColKey;
            dst.idColKey = src.idColKey;
            dst.collectionNameColKey = src.collectionNameColKey;
            dst.externParamsColKey = src.externParamsColKey;
            dst.createdAtColKey = src.createdAtColKey;
            dst.updatedAtColKey = src.updatedAtColKey;
            dst.titleColKey = src.titleColKey;
            dst.beginAtColKey = src.beginAtColKey;
            dst.endAtColKey = src.endAtColKey;
            dst.descriptionColKey = src.descriptionColKey;
            dst.areaIdColKey = src.areaIdColKey;
            dst.tagsIdsColKey = src.tagsIdsColKey;
            dst.orderIndexColKey = src.orderIndexColKey;
            dst.viewParamsColKey = src.viewParamsColKey;
            dst.groupIdsColKey = src.groupIdsColKey;
            dst.titleNormalizedColKey = src.titleNormalizedColKey;
            dst.descriptionNormalizedColKey = src.descriptionNormalizedColKey;
            dst.isApproximateTimeColKey = src.isApproximateTimeColKey;
            dst.promoDescriptionColKey = src.promoDescriptionColKey;
            dst.imageFileIdColKey = src.imageFileIdColKey;
            dst.registrationTypeColKey = src.registrationTypeColKey;
            dst.organizerEmailColKey = src.organizerEmailColKey;
            dst.isCanceledColKey = src.isCanceledColKey;
            dst.isCommentsUnavailableColKey = src.isCommentsUnavailableColKey;
            dst.agendaSchemaIdColKey = src.agendaSchemaIdColKey;
        }
    }

    /**
     * Column keys for this proxy's row, taken from the object context when
     * realm$injectObjectContext runs. Every accessor indexes the row with them.
     */
    private EventCatalogItemColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. After that it carries the realm, row,
     * accept-default flag, excluded fields and construction state that the accessors consult.
     */
    private ProxyState<com.garnetec.core.dal.dto.EventCatalogItem> proxyState;

    /**
     * The body dereferences proxyState, which only realm$injectObjectContext assigns, so the
     * context must already have been injected when this runs. Marking construction finished
     * switches every setter from its construction branch to the managed-row branch.
     */
    com_garnetec_core_dal_dto_EventCatalogItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Fills columnInfo and proxyState from the current object context. The column info is cast to
     * this class's type, and the realm, row, accept-default flag and excluded-field list are
     * copied onto a new ProxyState.
     */
    @Override
    public void realm$injectObjectContext() {
        // A second call does nothing, so the state taken on the first call is never replaced by
        // whatever the context holds later.
        if (this.proxyState != null) {
            return;
        }
        // Reads the context that builders such as newProxyInstance set just before construction.
        // The cast on the next line throws ClassCastException if the context holds column info for
        // a different model.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (EventCatalogItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.garnetec.core.dal.dto.EventCatalogItem>(this);

        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides whether values set before construction finishes reach the row; the
        // setters' construction branch drops them when it is false.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key straight from the row. As in every getter here, checkIfValid runs
     * first, so a Realm that cannot be used fails before the native read.
     */
    @SuppressWarnings("cast")
    public String realmGet$compoundKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.compoundKeyColKey);
    }

    /**
     * The primary key can only be set when the row is created. While the proxy is under
     * construction the call has no effect. After construction, any call, even one passing the
     * current value, throws RealmException once checkIfValid passes.
     */
    public void realmSet$compoundKey(String value) {
        if (proxyState.isUnderConstruction()) {
            // We don't support change the primary key field 'compoundKey' once the object was added to the Realm.
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
            throw new io.realm.exceptions.RealmException("Primary key field 'compoundKey' cannot be changed after object was created.");
        }
    }

    /**
     * No isNull check precedes getString here. The date, integer and boolean getters do test
     * isNull first, because their cells are read as primitives.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * Writes in one of two branches. During construction, the value goes through the table with
     * the default marker, and only if the context allowed default values. After construction, the
     * realm is validated and the row is written directly. In both branches a null argument takes
     * setNull, so the column holds a real null.
     */
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            // When the context refused defaults, a value set before construction finishes leaves
            // the row untouched. The proxies that copyOrUpdate and createOrUpdateUsingJsonObject
            // build over existing rows rely on this.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.idColKey, row.getObjectKey(), true);
                return;
            }
            // The trailing true marks this table write as a default value.
            row.getTable().setString(columnInfo.idColKey, row.getObjectKey(), value, true);
            return;
        }

        // After construction, every write checks the realm first, so an unusable Realm throws
        // before the row changes.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.idColKey, value);
    }

    /**
     * Returns the stored collectionName text. Like the other string getters, it validates the
     * realm and reads without an isNull test.
     */
    @SuppressWarnings("cast")
    public String realmGet$collectionName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.collectionNameColKey);
    }

    /**
     * Same two-branch write as realmSet$id. During construction it obeys the accept-default flag
     * and writes through the table with the default marker. Afterwards it validates the realm and
     * writes the row, mapping null to setNull.
     */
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
     * externParams is held as one opaque string, and nothing in this class parses or checks its
     * contents.
     */
    @SuppressWarnings("cast")
    public String realmGet$externParams() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.externParamsColKey);
    }

    /**
     * Stores the text unchanged. A caller holding structured parameters must turn them into one
     * string before calling, because the column takes only a string or null.
     */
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
     * createdAt lives in a STRING column, so this returns the exact stored text with no conversion
     * to a date. beginAt and endAt, by contrast, are real DATE columns.
     */
    @SuppressWarnings("cast")
    public String realmGet$createdAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.createdAtColKey);
    }

    /**
     * Accepts any string, well formed or not. Nothing is parsed on write, so any time-based
     * comparison has to be done by the caller on the text.
     */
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
     * Returns updatedAt as stored text, null included, under the same rules as createdAt.
     */
    @SuppressWarnings("cast")
    public String realmGet$updatedAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.updatedAtColKey);
    }

    /**
     * Nothing in this class stamps updatedAt when other fields change. Callers that rely on it set
     * it themselves through this setter.
     */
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
     * Reads title only. titleNormalized is a separate column and is not derived from this value
     * anywhere in this class.
     */
    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }

    /**
     * Changing title leaves titleNormalized as it was. A caller that keeps the two in step must
     * set both.
     */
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
     * Tests isNull before getDate, so an empty cell comes back as null instead of being read as a
     * date value.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$beginAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.beginAtColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.beginAtColKey);
    }

    /**
     * Stores a java.util.Date in the DATE column. The construction branch uses Table.setDate with
     * the default marker and the managed branch uses Row.setDate. In either branch, null clears
     * the cell.
     */
    public void realmSet$beginAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.beginAtColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.beginAtColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.beginAtColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.beginAtColKey, value);
    }

    /**
     * Same null-first read as beginAt. No check relates endAt to beginAt, so an end before the
     * start is stored and returned as given.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$endAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.endAtColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.endAtColKey);
    }

    /**
     * Writes endAt on its own. This setter never touches beginAt, and neither setter compares the
     * two.
     */
    public void realmSet$endAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.endAtColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.endAtColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.endAtColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.endAtColKey, value);
    }

    /**
     * Returns the stored description. descriptionNormalized is kept in its own column and is not
     * computed from this one here.
     */
    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionColKey);
    }

    /**
     * Writes description only. Any normalized form in descriptionNormalized has to be written
     * separately by the caller.
     */
    public void realmSet$description(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.descriptionColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.descriptionColKey, value);
    }

    /**
     * areaId is one of the two indexed columns declared in the schema below. The read itself is a
     * plain string fetch.
     */
    @SuppressWarnings("cast")
    public String realmGet$areaId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.areaIdColKey);
    }

    /**
     * Writes to an indexed column, so the index follows each change. Null is stored as a real null
     * through setNull, not as an empty string.
     */
    public void realmSet$areaId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.areaIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.areaIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.areaIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.areaIdColKey, value);
    }

    /**
     * tagsIds comes back as one string. Any list it encodes is not split here, so callers parse it
     * themselves.
     */
    @SuppressWarnings("cast")
    public String realmGet$tagsIds() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tagsIdsColKey);
    }

    /**
     * Takes the whole tag value as a single string and replaces the previous one outright; there
     * is no per-tag add or remove.
     */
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
     * Checks isNull first because the cell is read with getLong, which yields a primitive. A null
     * cell therefore returns a null Integer instead of a number.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$orderIndex() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.orderIndexColKey)) {
            return null;
        }
        // Narrowing to int keeps only the low 32 bits of the stored long. Values written by these
        // setters come from an Integer and fit, but a stored 4294967297 would be returned as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.orderIndexColKey);
    }

    /**
     * Unboxes a non-null Integer and widens it to long for setLong, so 7 is stored as 7L. Null
     * clears the cell instead of storing 0.
     */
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
     * viewParams is returned as stored text, and this class gives its format no meaning.
     */
    @SuppressWarnings("cast")
    public String realmGet$viewParams() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.viewParamsColKey);
    }

    /**
     * Replaces the whole viewParams string. A partial change means reading, editing and writing
     * back the full value.
     */
    public void realmSet$viewParams(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.viewParamsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.viewParamsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.viewParamsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.viewParamsColKey, value);
    }

    /**
     * groupIds is the second indexed string column. Like tagsIds, it comes back as one unsplit
     * string.
     */
    @SuppressWarnings("cast")
    public String realmGet$groupIds() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupIdsColKey);
    }

    /**
     * Replaces the indexed groupIds string. The write keeps the index in step, and the index
     * covers the whole string as one value.
     */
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
     * Returns whatever was last written to titleNormalized. It may differ from title because
     * nothing here recomputes it.
     */
    @SuppressWarnings("cast")
    public String realmGet$titleNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleNormalizedColKey);
    }

    /**
     * Stores the given value as is. This setter applies no normalization, so the caller supplies
     * text that is already normalized.
     */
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
     * Like titleNormalized, the stored value is returned without any recomputation from
     * description.
     */
    @SuppressWarnings("cast")
    public String realmGet$descriptionNormalized() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionNormalizedColKey);
    }

    /**
     * Writes descriptionNormalized verbatim, independent of description, with null clearing the
     * cell.
     */
    public void realmSet$descriptionNormalized(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionNormalizedColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.descriptionNormalizedColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionNormalizedColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.descriptionNormalizedColKey, value);
    }

    /**
     * Returns one of three states: null when the cell is empty, otherwise the stored boolean,
     * boxed. The isNull check comes first because getBoolean yields only true or false.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isApproximateTime() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isApproximateTimeColKey)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.isApproximateTimeColKey);
    }

    /**
     * A null argument clears the cell, and the getter then reports null rather than false. Callers
     * must check for null before treating the value as false.
     */
    public void realmSet$isApproximateTime(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isApproximateTimeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.isApproximateTimeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isApproximateTimeColKey);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.isApproximateTimeColKey, value);
    }

    /**
     * Plain text read of promoDescription, null included.
     */
    @SuppressWarnings("cast")
    public String realmGet$promoDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.promoDescriptionColKey);
    }

    /**
     * Stores promoDescription apart from description; setting one never changes the other.
     */
    public void realmSet$promoDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.promoDescriptionColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.promoDescriptionColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.promoDescriptionColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.promoDescriptionColKey, value);
    }

    /**
     * Returns the stored imageFileId string. It is not resolved to a file or checked against any
     * other table here.
     */
    @SuppressWarnings("cast")
    public String realmGet$imageFileId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageFileIdColKey);
    }

    /**
     * Accepts any identifier string. Nothing checks that a matching file exists, and null simply
     * clears the value.
     */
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
     * registrationType is kept as free text, so this class enforces no set of allowed values.
     */
    @SuppressWarnings("cast")
    public String realmGet$registrationType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.registrationTypeColKey);
    }

    /**
     * Writes registrationType without validation; an unexpected value is stored as readily as a
     * known one.
     */
    public void realmSet$registrationType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.registrationTypeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.registrationTypeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.registrationTypeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.registrationTypeColKey, value);
    }

    /**
     * Returns organizerEmail exactly as stored, with no formatting applied.
     */
    @SuppressWarnings("cast")
    public String realmGet$organizerEmail() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.organizerEmailColKey);
    }

    /**
     * Stores organizerEmail unchecked. Any format validation of the address has to happen before
     * this call.
     */
    public void realmSet$organizerEmail(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.organizerEmailColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.organizerEmailColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.organizerEmailColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.organizerEmailColKey, value);
    }

    /**
     * Returns null, true or false. Null here means no value was stored, which is different from an
     * explicit false.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isCanceled() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isCanceledColKey)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCanceledColKey);
    }

    /**
     * The argument is boxed so that null can clear the cell; a non-null value is unboxed for
     * setBoolean.
     */
    public void realmSet$isCanceled(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isCanceledColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.isCanceledColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isCanceledColKey);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.isCanceledColKey, value);
    }

    /**
     * Null-first read like the other boolean getters, giving a three-state result.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isCommentsUnavailable() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isCommentsUnavailableColKey)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCommentsUnavailableColKey);
    }

    /**
     * Writes the boolean or clears it. The construction branch again honours the accept-default
     * flag before touching the table.
     */
    public void realmSet$isCommentsUnavailable(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isCommentsUnavailableColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.isCommentsUnavailableColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isCommentsUnavailableColKey);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.isCommentsUnavailableColKey, value);
    }

    /**
     * agendaSchemaId is a plain string column, not a link, so reading it loads no other object.
     */
    @SuppressWarnings("cast")
    public String realmGet$agendaSchemaId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.agendaSchemaIdColKey);
    }

    /**
     * Stores the id text only. No referenced object is looked up or created, so an id with no
     * matching object is stored as readily as any other.
     */
    public void realmSet$agendaSchemaId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.agendaSchemaIdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.agendaSchemaIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.agendaSchemaIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.agendaSchemaIdColKey, value);
    }

    /**
     * Builds the schema this proxy expects: 25 persisted properties in field order, with
     * compoundKey as the string primary key and areaId and groupIds indexed. No property is marked
     * required, which is why every setter can store null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The count of 25 must match the addPersistedProperty calls that follow. The internal name
        // matches the one EventCatalogItemColumnInfo looks up.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "EventCatalogItem", false, 25, 0);
        // Arguments after the type: isPrimaryKey, isIndexed, isRequired
        builder.addPersistedProperty("", "compoundKey", RealmFieldType.STRING, true, false, false);
        // id is an ordinary nullable string, neither key nor index. Uniqueness is enforced only on
        // compoundKey.
        builder.addPersistedProperty("", "id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "collectionName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "externParams", RealmFieldType.STRING, false, false, false);
        // createdAt, and updatedAt on the next line, are declared STRING. Changing them to DATE
        // would also mean changing their accessors and every builder and native call that passes
        // them as strings.
        builder.addPersistedProperty("", "createdAt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "updatedAt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, false);
        // beginAt and endAt are the only DATE columns. The builder paths pass them with addDate,
        // and the native insert paths pass them as millisecond timestamps.
        builder.addPersistedProperty("", "beginAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "endAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "description", RealmFieldType.STRING, false, false, false);
        // The fifth argument, true, indexes areaId, while the primary-key flag stays false.
        builder.addPersistedProperty("", "areaId", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "tagsIds", RealmFieldType.STRING, false, false, false);
        // orderIndex is a non-required INTEGER column, matching the Integer type and null handling
        // of its accessors.
        builder.addPersistedProperty("", "orderIndex", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "viewParams", RealmFieldType.STRING, false, false, false);
        // groupIds is the other indexed column, again with the fifth argument set to true.
        builder.addPersistedProperty("", "groupIds", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "titleNormalized", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "descriptionNormalized", RealmFieldType.STRING, false, false, false);
        // The BOOLEAN columns isApproximateTime, isCanceled and isCommentsUnavailable are all
        // nullable, which allows the three-state values their getters return.
        builder.addPersistedProperty("", "isApproximateTime", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("", "promoDescription", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "imageFileId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "registrationType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "organizerEmail", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "isCanceled", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("", "isCommentsUnavailable", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("", "agendaSchemaId", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the schema built once at class load, so repeated calls hand back the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates column info for the given schema by resolving all 25 property names to column keys.
     */
    public static EventCatalogItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EventCatalogItemColumnInfo(schemaInfo);
    }

    /**
     * This name is the same internal table name used by the schema builder and by the column
     * lookup, so all three must change together.
     */
    public static String getSimpleClassName() {
        return "EventCatalogItem";
    }

    /**
     * Exposes the internal table name as a compile-time constant, for code that needs it without a
     * method call.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "EventCatalogItem";
    }

    /**
     * Builds or updates a managed EventCatalogItem from a JSONObject. With update true, it first
     * looks for a row whose compoundKey equals the JSON value and wraps that row in a proxy if
     * found; otherwise it creates a new row keyed by that value. Every other property is written
     * only when its key is present in the JSON. Absent keys therefore leave existing values alone,
     * and explicit JSON nulls clear them.
     */
    @SuppressWarnings("cast")
    public static com.garnetec.core.dal.dto.EventCatalogItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // No field is excluded on creation; this empty list is what createObjectInternal receives
        // below.
        final List<String> excludeFields = Collections.<String> emptyList();
        com.garnetec.core.dal.dto.EventCatalogItem obj = null;
        // With update false the lookup is skipped, and a new row is always created with the JSON
        // key.
        if (update) {
            Table table = realm.getTable(com.garnetec.core.dal.dto.EventCatalogItem.class);
            EventCatalogItemColumnInfo columnInfo = (EventCatalogItemColumnInfo) realm.getSchema().getColumnInfo(com.garnetec.core.dal.dto.EventCatalogItem.class);
            long pkColumnKey = columnInfo.compoundKeyColKey;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is absent. An update call without
            // compoundKey therefore searches for the row with a null key, and only if none exists
            // does the absent key reach the exception further down.
            if (json.isNull("compoundKey")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("compoundKey"));
            }
            // A found row is wrapped with the accept-default flag false, so setter calls made
            // before construction finishes leave its current data alone.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set right before the constructor so the new proxy picks up
                    // this realm, row and column info. Clearing it in finally keeps a thrown
                    // exception from leaving this row in the context for the next proxy.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.garnetec.core.dal.dto.EventCatalogItem.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_garnetec_core_dal_dto_EventCatalogItemRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no existing row matched. Both branches inside create a
        // new row keyed by the JSON value.
        if (obj == null) {
            // has() is used here instead of isNull(), so an absent key and an explicit null are
            // told apart: null creates a row with a null key, and absence throws.
            if (json.has("compoundKey")) {
                if (json.isNull("compoundKey")) {
                    // The third argument, true, lets construction-time default values reach the
                    // new row, unlike the lookup path above, which passes false.
                    obj = (io.realm.com_garnetec_core_dal_dto_EventCatalogItemRealmProxy) realm.createObjectInternal(com.garnetec.core.dal.dto.EventCatalogItem.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_garnetec_core_dal_dto_EventCatalogItemRealmProxy) realm.createObjectInternal(com.garnetec.core.dal.dto.EventCatalogItem.class, json.getString("compoundKey"), true, excludeFields);
                }
            } else {
                // Thrown before any row is created or changed.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
            }
        }
        // From here on, obj is either the found row's proxy or the newly created object. Both are
        // written through the same interface setters, and since construction is finished, those
        // setters take the managed-row branch.
        final com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface objProxy = (com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) obj;
        // Pattern for each optional property: has() gates the write so that absent keys change
        // nothing, and isNull() then chooses between clearing the cell and writing the converted
        // value.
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
        if (json.has("beginAt")) {
            if (json.isNull("beginAt")) {
                objProxy.realmSet$beginAt(null);
            } else {
                // beginAt accepts two JSON forms. A string goes through JsonUtils.stringToDate,
                // and anything else is read as milliseconds since the epoch, so 1000 becomes new
                // Date(1000), one second after it.
                Object timestamp = json.get("beginAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$beginAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    // getLong throws JSONException for a value it cannot read as a number. The
                    // exception propagates out of this method, and the fields written before it
                    // keep their new values.
                    objProxy.realmSet$beginAt(new Date(json.getLong("beginAt")));
                }
            }
        }
        if (json.has("endAt")) {
            if (json.isNull("endAt")) {
                objProxy.realmSet$endAt(null);
            } else {
                Object timestamp = json.get("endAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$endAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    // Unlike the stream reader, this path takes negative millisecond values too
                    // and stores them as dates before the epoch.
                    objProxy.realmSet$endAt(new Date(json.getLong("endAt")));
                }
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                objProxy.realmSet$description(null);
            } else {
                objProxy.realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("areaId")) {
            if (json.isNull("areaId")) {
                objProxy.realmSet$areaId(null);
            } else {
                objProxy.realmSet$areaId((String) json.getString("areaId"));
            }
        }
        if (json.has("tagsIds")) {
            if (json.isNull("tagsIds")) {
                objProxy.realmSet$tagsIds(null);
            } else {
                objProxy.realmSet$tagsIds((String) json.getString("tagsIds"));
            }
        }
        if (json.has("orderIndex")) {
            if (json.isNull("orderIndex")) {
                objProxy.realmSet$orderIndex(null);
            } else {
                // getInt narrows the JSON number to int before it is boxed for the Integer setter.
                // A value that cannot be read as an int throws JSONException.
                objProxy.realmSet$orderIndex((int) json.getInt("orderIndex"));
            }
        }
        if (json.has("viewParams")) {
            if (json.isNull("viewParams")) {
                objProxy.realmSet$viewParams(null);
            } else {
                objProxy.realmSet$viewParams((String) json.getString("viewParams"));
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
        if (json.has("descriptionNormalized")) {
            if (json.isNull("descriptionNormalized")) {
                objProxy.realmSet$descriptionNormalized(null);
            } else {
                objProxy.realmSet$descriptionNormalized((String) json.getString("descriptionNormalized"));
            }
        }
        if (json.has("isApproximateTime")) {
            if (json.isNull("isApproximateTime")) {
                objProxy.realmSet$isApproximateTime(null);
            } else {
                // getBoolean yields a primitive that is boxed for the setter; a value it cannot
                // read as a boolean throws JSONException.
                objProxy.realmSet$isApproximateTime((boolean) json.getBoolean("isApproximateTime"));
            }
        }
        if (json.has("promoDescription")) {
            if (json.isNull("promoDescription")) {
                objProxy.realmSet$promoDescription(null);
            } else {
                objProxy.realmSet$promoDescription((String) json.getString("promoDescription"));
            }
        }
        if (json.has("imageFileId")) {
            if (json.isNull("imageFileId")) {
                objProxy.realmSet$imageFileId(null);
            } else {
                objProxy.realmSet$imageFileId((String) json.getString("imageFileId"));
            }
        }
        if (json.has("registrationType")) {
            if (json.isNull("registrationType")) {
                objProxy.realmSet$registrationType(null);
            } else {
                objProxy.realmSet$registrationType((String) json.getString("registrationType"));
            }
        }
        if (json.has("organizerEmail")) {
            if (json.isNull("organizerEmail")) {
                objProxy.realmSet$organizerEmail(null);
            } else {
                objProxy.realmSet$organizerEmail((String) json.getString("organizerEmail"));
            }
        }
        if (json.has("isCanceled")) {
            if (json.isNull("isCanceled")) {
                objProxy.realmSet$isCanceled(null);
            } else {
                objProxy.realmSet$isCanceled((boolean) json.getBoolean("isCanceled"));
            }
        }
        if (json.has("isCommentsUnavailable")) {
            if (json.isNull("isCommentsUnavailable")) {
                objProxy.realmSet$isCommentsUnavailable(null);
            } else {
                objProxy.realmSet$isCommentsUnavailable((boolean) json.getBoolean("isCommentsUnavailable"));
            }
        }
        if (json.has("agendaSchemaId")) {
            if (json.isNull("agendaSchemaId")) {
                objProxy.realmSet$agendaSchemaId(null);
            } else {
                objProxy.realmSet$agendaSchemaId((String) json.getString("agendaSchemaId"));
            }
        }
        // Returns the managed object: the proxy over the found row, or the one
        // createObjectInternal produced.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new standalone EventCatalogItem, then hands it
     * to copyToRealmOrUpdate. The stream path therefore always inserts or replaces by compoundKey,
     * and takes no update flag. Values are collected as names appear, in any order, and unknown
     * names are skipped. The object must name compoundKey, even with a null value, or nothing is
     * written.
     */
    @SuppressWarnings("cast")
    public static com.garnetec.core.dal.dto.EventCatalogItem createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Set when the compoundKey name is seen, even with a null value, so the check after the
        // loop tests presence, not a non-null key.
        boolean jsonHasPrimaryKey = false;
        // A plain model instance, not a proxy. Its realmSet$ methods are the model's own, so
        // setting compoundKey here does not reach the proxy setter that rejects key changes.
        final com.garnetec.core.dal.dto.EventCatalogItem obj = new com.garnetec.core.dal.dto.EventCatalogItem();
        final com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface objProxy = (com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) obj;
        // Consumes the opening brace; if the stream is not at an object, JsonReader throws before
        // any field is read.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Each recognized name reads its value with the reader's typed methods. String fields
            // use nextString, which also accepts a numeric token and returns its text.
            if (name.equals("compoundKey")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$compoundKey((String) reader.nextString());
                } else {
                    // skipValue consumes the null token. Without it the reader would stay on the
                    // value, and the next nextName call would fail.
                    reader.skipValue();
                    objProxy.realmSet$compoundKey(null);
                }
                // Recorded for both branches above, so a null key still counts as present.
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
            } else if (name.equals("title")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$title((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$title(null);
                }
            } else if (name.equals("beginAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$beginAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // A numeric beginAt is read as milliseconds with nextLong.
                    long timestamp = reader.nextLong();
                    // Only 0 and above are stored. A -1, or any other negative number, leaves
                    // beginAt at whatever the new object already holds.
                    if (timestamp > -1) {
                        objProxy.realmSet$beginAt(new Date(timestamp));
                    }
                } else {
                    // Any token other than null or a number is read as a string and parsed by
                    // JsonUtils.stringToDate. A token such as a boolean makes nextString throw.
                    objProxy.realmSet$beginAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("endAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$endAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Same rule as beginAt: a negative number leaves endAt unset.
                    if (timestamp > -1) {
                        objProxy.realmSet$endAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$endAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("description")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$description((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$description(null);
                }
            } else if (name.equals("areaId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$areaId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$areaId(null);
                }
            } else if (name.equals("tagsIds")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tagsIds((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tagsIds(null);
                }
            } else if (name.equals("orderIndex")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt reads the number as an int. A value with a fractional part, or one
                    // beyond int range, makes the reader throw instead of rounding.
                    objProxy.realmSet$orderIndex((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$orderIndex(null);
                }
            } else if (name.equals("viewParams")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$viewParams((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$viewParams(null);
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
            } else if (name.equals("descriptionNormalized")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$descriptionNormalized((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$descriptionNormalized(null);
                }
            } else if (name.equals("isApproximateTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextBoolean needs a literal true or false token; a quoted string here
                    // throws.
                    objProxy.realmSet$isApproximateTime((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$isApproximateTime(null);
                }
            } else if (name.equals("promoDescription")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$promoDescription((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$promoDescription(null);
                }
            } else if (name.equals("imageFileId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$imageFileId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$imageFileId(null);
                }
            } else if (name.equals("registrationType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$registrationType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$registrationType(null);
                }
            } else if (name.equals("organizerEmail")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$organizerEmail((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$organizerEmail(null);
                }
            } else if (name.equals("isCanceled")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isCanceled((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$isCanceled(null);
                }
            } else if (name.equals("isCommentsUnavailable")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isCommentsUnavailable((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$isCommentsUnavailable(null);
                }
            } else if (name.equals("agendaSchemaId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$agendaSchemaId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$agendaSchemaId(null);
                }
            } else {
                // Names that match no property are skipped together with their whole value, nested
                // objects or arrays included, so extra JSON keys are tolerated.
                reader.skipValue();
            }
        }
        // Consumes the closing brace before the primary-key check, leaving the reader past this
        // object even when the check then throws.
        reader.endObject();
        // Only presence is checked. A compoundKey of null passes and goes on to
        // copyToRealmOrUpdate as a null key.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'compoundKey'.");
        }
        // Always an upsert. When a row with the same compoundKey exists, the update path writes
        // all 25 columns from obj, so properties the JSON never named take the new object's
        // initial values.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy. The object context is filled for the constructor, with
     * the accept-default flag false and no excluded fields, and then cleared. The proxy keeps what
     * realm$injectObjectContext copied into its proxyState, so clearing does not detach it.
     */
    static com_garnetec_core_dal_dto_EventCatalogItemRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.garnetec.core.dal.dto.EventCatalogItem.class), false, Collections.emptyList());
        io.realm.com_garnetec_core_dal_dto_EventCatalogItemRealmProxy obj = new io.realm.com_garnetec_core_dal_dto_EventCatalogItemRealmProxy();
        // Cleared right after construction, so the next proxy built does not pick up this row or
        // column info.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed EventCatalogItem for object in realm. A live proxy already in this Realm
     * is returned as is, and one from another thread is rejected. Otherwise the cache is consulted
     * before any row is touched. With update true, an existing row with the same compoundKey is
     * wrapped and overwritten by update; otherwise copy creates a new row. Example: with update
     * true and key "k1" present, the result is that row's proxy with all 25 columns rewritten from
     * object. With "k1" absent, the result is a new row keyed "k1".
     */
    public static com.garnetec.core.dal.dto.EventCatalogItem copyOrUpdate(Realm realm, EventCatalogItemColumnInfo columnInfo, com.garnetec.core.dal.dto.EventCatalogItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only unfrozen proxies are examined here. A frozen proxy, like a plain object, goes on to
        // the cache and the copy or update steps.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy whose realm is null is treated like a plain object and copied.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Compares the owning thread ids; a mismatch throws IllegalArgumentException
                // before anything is written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A matching file path means the object already is a row of this Realm, so it is
                // returned unchanged even when update is true. A proxy from another Realm file
                // falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already produced in this operation. A
        // source that reaches this method twice therefore yields one managed object, not two rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.garnetec.core.dal.dto.EventCatalogItem) cachedRealmObject;
        }

        com.garnetec.core.dal.dto.EventCatalogItem realmObject = null;
        // The primary key is read through the interface, which works for plain objects and proxies
        // alike.
        if (update) {
            Table table = realm.getTable(com.garnetec.core.dal.dto.EventCatalogItem.class);
            long pkColumnKey = columnInfo.compoundKeyColKey;
            long rowIndex = Table.NO_MATCH;
            String value = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
            // A null key is looked up with findFirstNull, because the key column is nullable.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                // No row has this key, so the method switches to the copy path, which creates one.
                update = false;
            } else {
                try {
                    // Wraps the matched row with defaults off, so only the values that update
                    // writes reach it.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new io.realm.com_garnetec_core_dal_dto_EventCatalogItemRealmProxy();
                    // Cached before update runs, so a later lookup of this source within the same
                    // operation returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update writes object's values onto the wrapped row; copy builds a new row and caches its
        // proxy.
        return (update) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row filled with all 25 values of newObject, wraps it with newProxyInstance and
     * records it in the cache. The row is created by a single builder call, with the primary key
     * among the values, so every column is set together.
     */
    public static com.garnetec.core.dal.dto.EventCatalogItem copy(Realm realm, EventCatalogItemColumnInfo columnInfo, com.garnetec.core.dal.dto.EventCatalogItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source already copied in this operation returns its earlier proxy instead of producing
        // a second row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.garnetec.core.dal.dto.EventCatalogItem) cachedRealmObject;
        }

        // Reading through the interface lets newObject be either a plain model object or a proxy
        // from another Realm.
        com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) newObject;

        Table table = realm.getTable(com.garnetec.core.dal.dto.EventCatalogItem.class);
        // The import flags go to the builder, which applies them when it writes the collected
        // values.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.compoundKeyColKey, realmObjectSource.realmGet$compoundKey());
        // Each add call records a column key and a value for the builder. Values, null included,
        // are passed straight from the source getters.
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.collectionNameColKey, realmObjectSource.realmGet$collectionName());
        builder.addString(columnInfo.externParamsColKey, realmObjectSource.realmGet$externParams());
        builder.addString(columnInfo.createdAtColKey, realmObjectSource.realmGet$createdAt());
        builder.addString(columnInfo.updatedAtColKey, realmObjectSource.realmGet$updatedAt());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        // beginAt and endAt go through addDate with the Date objects exactly as the getters return
        // them.
        builder.addDate(columnInfo.beginAtColKey, realmObjectSource.realmGet$beginAt());
        builder.addDate(columnInfo.endAtColKey, realmObjectSource.realmGet$endAt());
        builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());
        builder.addString(columnInfo.areaIdColKey, realmObjectSource.realmGet$areaId());
        builder.addString(columnInfo.tagsIdsColKey, realmObjectSource.realmGet$tagsIds());
        // orderIndex is passed as the boxed Integer, so a null reaches the builder as null rather
        // than 0.
        builder.addInteger(columnInfo.orderIndexColKey, realmObjectSource.realmGet$orderIndex());
        builder.addString(columnInfo.viewParamsColKey, realmObjectSource.realmGet$viewParams());
        builder.addString(columnInfo.groupIdsColKey, realmObjectSource.realmGet$groupIds());
        builder.addString(columnInfo.titleNormalizedColKey, realmObjectSource.realmGet$titleNormalized());
        builder.addString(columnInfo.descriptionNormalizedColKey, realmObjectSource.realmGet$descriptionNormalized());
        // The three Boolean columns are passed boxed, so null stays distinct from false.
        builder.addBoolean(columnInfo.isApproximateTimeColKey, realmObjectSource.realmGet$isApproximateTime());
        builder.addString(columnInfo.promoDescriptionColKey, realmObjectSource.realmGet$promoDescription());
        builder.addString(columnInfo.imageFileIdColKey, realmObjectSource.realmGet$imageFileId());
        builder.addString(columnInfo.registrationTypeColKey, realmObjectSource.realmGet$registrationType());
        builder.addString(columnInfo.organizerEmailColKey, realmObjectSource.realmGet$organizerEmail());
        builder.addBoolean(columnInfo.isCanceledColKey, realmObjectSource.realmGet$isCanceled());
        builder.addBoolean(columnInfo.isCommentsUnavailableColKey, realmObjectSource.realmGet$isCommentsUnavailable());
        builder.addString(columnInfo.agendaSchemaIdColKey, realmObjectSource.realmGet$agendaSchemaId());

        // createNewObject writes the row and returns it, and newProxyInstance then wraps that row
        // in a proxy for the caller.
        com_garnetec_core_dal_dto_EventCatalogItemRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached so that later references to the same source within this operation resolve to this
        // proxy.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes one object straight into the table without building a proxy, and returns the value
     * the caller's cache also receives. It creates the row from compoundKey and fails on a key
     * that already exists. After that only non-null properties are written, so null fields leave
     * the new row's cells as creation left them. Example: an object with key "k1" and only title
     * set yields a new row "k1" with title filled and the other 23 columns untouched.
     */
    public static long insert(Realm realm, com.garnetec.core.dal.dto.EventCatalogItem object, Map<RealmModel,Long> cache) {
        // A live proxy already in this Realm's file is not written again; its existing object key
        // is returned, and in this single-object form it is not put in the cache.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.garnetec.core.dal.dto.EventCatalogItem.class);
        // The native table pointer lets each field write call the static Table.native methods
        // directly instead of going through Row objects.
        long tableNativePtr = table.getNativePtr();
        EventCatalogItemColumnInfo columnInfo = (EventCatalogItemColumnInfo) realm.getSchema().getColumnInfo(com.garnetec.core.dal.dto.EventCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        String primaryKeyValue = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
        long rowIndex = Table.NO_MATCH;
        // A null key is matched with nativeFindFirstNull, since the primary-key column is
        // nullable.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // createRowWithPrimaryKey creates the row and fills the key column in one step, which
            // is why the field writes below never set compoundKey.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // An existing key makes this call throw, so insert never overwrites a row;
            // insertOrUpdate is the form that reuses it.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The source object is mapped to its row before the fields are written.
        cache.put(object, rowIndex);
        String realmGet$id = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$id();
        // Each field is written only when non-null, and the final false marks the write as not a
        // default value.
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        }
        String realmGet$collectionName = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$collectionName();
        if (realmGet$collectionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
        }
        String realmGet$externParams = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$externParams();
        if (realmGet$externParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
        }
        String realmGet$createdAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
        }
        String realmGet$updatedAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
        }
        String realmGet$title = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        }
        java.util.Date realmGet$beginAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$beginAt();
        if (realmGet$beginAt != null) {
            // Dates are stored as getTime() milliseconds through nativeSetTimestamp, so new
            // Date(1000) is written as 1000.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.beginAtColKey, rowIndex, realmGet$beginAt.getTime(), false);
        }
        java.util.Date realmGet$endAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$endAt();
        if (realmGet$endAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.endAtColKey, rowIndex, realmGet$endAt.getTime(), false);
        }
        String realmGet$description = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
        }
        String realmGet$areaId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$areaId();
        if (realmGet$areaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.areaIdColKey, rowIndex, realmGet$areaId, false);
        }
        String realmGet$tagsIds = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$tagsIds();
        if (realmGet$tagsIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
        }
        Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$orderIndex();
        if (realmGet$orderIndex != null) {
            // The Integer unboxes to int and widens to long for nativeSetLong.
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
        }
        String realmGet$viewParams = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$viewParams();
        if (realmGet$viewParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.viewParamsColKey, rowIndex, realmGet$viewParams, false);
        }
        String realmGet$groupIds = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$groupIds();
        if (realmGet$groupIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
        }
        String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$titleNormalized();
        if (realmGet$titleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
        }
        String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$descriptionNormalized();
        if (realmGet$descriptionNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
        }
        Boolean realmGet$isApproximateTime = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isApproximateTime();
        if (realmGet$isApproximateTime != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isApproximateTimeColKey, rowIndex, realmGet$isApproximateTime, false);
        }
        String realmGet$promoDescription = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$promoDescription();
        if (realmGet$promoDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.promoDescriptionColKey, rowIndex, realmGet$promoDescription, false);
        }
        String realmGet$imageFileId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$imageFileId();
        if (realmGet$imageFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
        }
        String realmGet$registrationType = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$registrationType();
        if (realmGet$registrationType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.registrationTypeColKey, rowIndex, realmGet$registrationType, false);
        }
        String realmGet$organizerEmail = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$organizerEmail();
        if (realmGet$organizerEmail != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.organizerEmailColKey, rowIndex, realmGet$organizerEmail, false);
        }
        Boolean realmGet$isCanceled = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isCanceled();
        if (realmGet$isCanceled != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCanceledColKey, rowIndex, realmGet$isCanceled, false);
        }
        Boolean realmGet$isCommentsUnavailable = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isCommentsUnavailable();
        if (realmGet$isCommentsUnavailable != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, realmGet$isCommentsUnavailable, false);
        }
        String realmGet$agendaSchemaId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$agendaSchemaId();
        if (realmGet$agendaSchemaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.agendaSchemaIdColKey, rowIndex, realmGet$agendaSchemaId, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. It resolves the table, native pointer and column info once, then
     * applies the single-object rules to each element. Cached objects are skipped, and live
     * proxies from this Realm's file are cached with their own keys. Any other object gets a new
     * row, or an exception on a duplicate key. Two different objects with the same compoundKey in
     * one batch therefore fail at the second, after the first has been written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.garnetec.core.dal.dto.EventCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        EventCatalogItemColumnInfo columnInfo = (EventCatalogItemColumnInfo) realm.getSchema().getColumnInfo(com.garnetec.core.dal.dto.EventCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        // Declared outside the loop and reassigned for each element. Elements are cast to
        // EventCatalogItem, so an iterator carrying another model type throws ClassCastException.
        com.garnetec.core.dal.dto.EventCatalogItem object = null;
        while (objects.hasNext()) {
            object = (com.garnetec.core.dal.dto.EventCatalogItem) objects.next();
            // Skipping cached objects means a source repeated in the iterator, or handled by an
            // earlier call sharing this cache, is written at most once.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy)object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object from the same file is recorded with its existing key, so
                    // later lookups find it without a new row.
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }

            }
            String primaryKeyValue = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                // Throws on a duplicate key, which stops the rest of the batch; rows written for
                // earlier elements stay as written within this method.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$id = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$id();
            if (realmGet$id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
            }
            String realmGet$collectionName = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$collectionName();
            if (realmGet$collectionName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
            }
            String realmGet$externParams = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$externParams();
            if (realmGet$externParams != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
            }
            String realmGet$createdAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$createdAt();
            if (realmGet$createdAt != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
            }
            String realmGet$updatedAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$updatedAt();
            if (realmGet$updatedAt != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
            }
            String realmGet$title = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$title();
            if (realmGet$title != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
            }
            java.util.Date realmGet$beginAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$beginAt();
            if (realmGet$beginAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.beginAtColKey, rowIndex, realmGet$beginAt.getTime(), false);
            }
            java.util.Date realmGet$endAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$endAt();
            if (realmGet$endAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.endAtColKey, rowIndex, realmGet$endAt.getTime(), false);
            }
            String realmGet$description = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$description();
            if (realmGet$description != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
            }
            String realmGet$areaId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$areaId();
            if (realmGet$areaId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.areaIdColKey, rowIndex, realmGet$areaId, false);
            }
            String realmGet$tagsIds = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$tagsIds();
            if (realmGet$tagsIds != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
            }
            Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$orderIndex();
            if (realmGet$orderIndex != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
            }
            String realmGet$viewParams = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$viewParams();
            if (realmGet$viewParams != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.viewParamsColKey, rowIndex, realmGet$viewParams, false);
            }
            String realmGet$groupIds = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$groupIds();
            if (realmGet$groupIds != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
            }
            String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$titleNormalized();
            if (realmGet$titleNormalized != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
            }
            String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$descriptionNormalized();
            if (realmGet$descriptionNormalized != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
            }
            Boolean realmGet$isApproximateTime = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isApproximateTime();
            if (realmGet$isApproximateTime != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isApproximateTimeColKey, rowIndex, realmGet$isApproximateTime, false);
            }
            String realmGet$promoDescription = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$promoDescription();
            if (realmGet$promoDescription != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.promoDescriptionColKey, rowIndex, realmGet$promoDescription, false);
            }
            String realmGet$imageFileId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$imageFileId();
            if (realmGet$imageFileId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
            }
            String realmGet$registrationType = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$registrationType();
            if (realmGet$registrationType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.registrationTypeColKey, rowIndex, realmGet$registrationType, false);
            }
            String realmGet$organizerEmail = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$organizerEmail();
            if (realmGet$organizerEmail != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.organizerEmailColKey, rowIndex, realmGet$organizerEmail, false);
            }
            Boolean realmGet$isCanceled = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isCanceled();
            if (realmGet$isCanceled != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCanceledColKey, rowIndex, realmGet$isCanceled, false);
            }
            Boolean realmGet$isCommentsUnavailable = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isCommentsUnavailable();
            if (realmGet$isCommentsUnavailable != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, realmGet$isCommentsUnavailable, false);
            }
            String realmGet$agendaSchemaId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$agendaSchemaId();
            if (realmGet$agendaSchemaId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.agendaSchemaIdColKey, rowIndex, realmGet$agendaSchemaId, false);
            }
        }
    }

    /**
     * Writes one object by compoundKey, reusing an existing row or creating one, and returns its
     * row value. Unlike insert, it writes all 24 non-key properties, with nulls written as nulls,
     * so the row ends up matching the object exactly. Example: an existing row "k1" with title
     * "A", given an object "k1" whose title is null, is left with a null title.
     */
    public static long insertOrUpdate(Realm realm, com.garnetec.core.dal.dto.EventCatalogItem object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            // A live proxy already in this Realm's file is returned by key without any writes.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.garnetec.core.dal.dto.EventCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        EventCatalogItemColumnInfo columnInfo = (EventCatalogItemColumnInfo) realm.getSchema().getColumnInfo(com.garnetec.core.dal.dto.EventCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        String primaryKeyValue = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // A row is created only when none has the key; a found row is reused, and this method
        // raises no duplicate-key exception.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // Cached before the field writes, as in insert.
        cache.put(object, rowIndex);
        String realmGet$id = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        } else {
            // nativeSetNull replaces the previous value, which makes this an overwrite rather than
            // a merge.
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
        }
        String realmGet$collectionName = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$collectionName();
        if (realmGet$collectionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, false);
        }
        String realmGet$externParams = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$externParams();
        if (realmGet$externParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.externParamsColKey, rowIndex, false);
        }
        String realmGet$createdAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
        }
        String realmGet$updatedAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
        }
        String realmGet$title = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
        }
        java.util.Date realmGet$beginAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$beginAt();
        if (realmGet$beginAt != null) {
            // beginAt is written as milliseconds when present and cleared otherwise, the same
            // pattern as every other column here.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.beginAtColKey, rowIndex, realmGet$beginAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.beginAtColKey, rowIndex, false);
        }
        java.util.Date realmGet$endAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$endAt();
        if (realmGet$endAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.endAtColKey, rowIndex, realmGet$endAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endAtColKey, rowIndex, false);
        }
        String realmGet$description = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
        }
        String realmGet$areaId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$areaId();
        if (realmGet$areaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.areaIdColKey, rowIndex, realmGet$areaId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.areaIdColKey, rowIndex, false);
        }
        String realmGet$tagsIds = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$tagsIds();
        if (realmGet$tagsIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, false);
        }
        Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$orderIndex();
        if (realmGet$orderIndex != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, false);
        }
        String realmGet$viewParams = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$viewParams();
        if (realmGet$viewParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.viewParamsColKey, rowIndex, realmGet$viewParams, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.viewParamsColKey, rowIndex, false);
        }
        String realmGet$groupIds = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$groupIds();
        if (realmGet$groupIds != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, false);
        }
        String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$titleNormalized();
        if (realmGet$titleNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, false);
        }
        String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$descriptionNormalized();
        if (realmGet$descriptionNormalized != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, false);
        }
        Boolean realmGet$isApproximateTime = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isApproximateTime();
        if (realmGet$isApproximateTime != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isApproximateTimeColKey, rowIndex, realmGet$isApproximateTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isApproximateTimeColKey, rowIndex, false);
        }
        String realmGet$promoDescription = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$promoDescription();
        if (realmGet$promoDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.promoDescriptionColKey, rowIndex, realmGet$promoDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.promoDescriptionColKey, rowIndex, false);
        }
        String realmGet$imageFileId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$imageFileId();
        if (realmGet$imageFileId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, false);
        }
        String realmGet$registrationType = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$registrationType();
        if (realmGet$registrationType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.registrationTypeColKey, rowIndex, realmGet$registrationType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.registrationTypeColKey, rowIndex, false);
        }
        String realmGet$organizerEmail = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$organizerEmail();
        if (realmGet$organizerEmail != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.organizerEmailColKey, rowIndex, realmGet$organizerEmail, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.organizerEmailColKey, rowIndex, false);
        }
        Boolean realmGet$isCanceled = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isCanceled();
        if (realmGet$isCanceled != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCanceledColKey, rowIndex, realmGet$isCanceled, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isCanceledColKey, rowIndex, false);
        }
        Boolean realmGet$isCommentsUnavailable = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isCommentsUnavailable();
        if (realmGet$isCommentsUnavailable != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, realmGet$isCommentsUnavailable, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, false);
        }
        String realmGet$agendaSchemaId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$agendaSchemaId();
        if (realmGet$agendaSchemaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.agendaSchemaIdColKey, rowIndex, realmGet$agendaSchemaId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.agendaSchemaIdColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. Each element gets the same lookup, create-if-absent and full
     * overwrite, with cached objects skipped and same-file proxies only recorded. When two objects
     * in one batch share a compoundKey, the second finds the row the first created and overwrites
     * every column with its own values, so the later element wins.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.garnetec.core.dal.dto.EventCatalogItem.class);
        long tableNativePtr = table.getNativePtr();
        EventCatalogItemColumnInfo columnInfo = (EventCatalogItemColumnInfo) realm.getSchema().getColumnInfo(com.garnetec.core.dal.dto.EventCatalogItem.class);
        long pkColumnKey = columnInfo.compoundKeyColKey;
        com.garnetec.core.dal.dto.EventCatalogItem object = null;
        while (objects.hasNext()) {
            object = (com.garnetec.core.dal.dto.EventCatalogItem) objects.next();
            // Objects already in the cache are skipped, so a repeat in the iterator is written
            // only once, with the values of its first occurrence.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy)object;
                // A live proxy from this file is cached with its own key and not rewritten.
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }

            }
            String primaryKeyValue = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) object).realmGet$compoundKey();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            // A row is created only when absent. An existing row, possibly one created earlier in
            // this same batch, is overwritten below.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$id = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$id();
            if (realmGet$id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
            } else {
                // Clearing on null keeps an old value from surviving when the incoming object has
                // none.
                Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
            }
            String realmGet$collectionName = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$collectionName();
            if (realmGet$collectionName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, realmGet$collectionName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.collectionNameColKey, rowIndex, false);
            }
            String realmGet$externParams = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$externParams();
            if (realmGet$externParams != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.externParamsColKey, rowIndex, realmGet$externParams, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.externParamsColKey, rowIndex, false);
            }
            String realmGet$createdAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$createdAt();
            if (realmGet$createdAt != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
            }
            String realmGet$updatedAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$updatedAt();
            if (realmGet$updatedAt != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
            }
            String realmGet$title = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$title();
            if (realmGet$title != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
            }
            java.util.Date realmGet$beginAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$beginAt();
            if (realmGet$beginAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.beginAtColKey, rowIndex, realmGet$beginAt.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.beginAtColKey, rowIndex, false);
            }
            java.util.Date realmGet$endAt = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$endAt();
            if (realmGet$endAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.endAtColKey, rowIndex, realmGet$endAt.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.endAtColKey, rowIndex, false);
            }
            String realmGet$description = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$description();
            if (realmGet$description != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
            }
            String realmGet$areaId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$areaId();
            if (realmGet$areaId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.areaIdColKey, rowIndex, realmGet$areaId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.areaIdColKey, rowIndex, false);
            }
            String realmGet$tagsIds = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$tagsIds();
            if (realmGet$tagsIds != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, realmGet$tagsIds, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.tagsIdsColKey, rowIndex, false);
            }
            Integer realmGet$orderIndex = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$orderIndex();
            if (realmGet$orderIndex != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, realmGet$orderIndex, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.orderIndexColKey, rowIndex, false);
            }
            String realmGet$viewParams = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$viewParams();
            if (realmGet$viewParams != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.viewParamsColKey, rowIndex, realmGet$viewParams, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.viewParamsColKey, rowIndex, false);
            }
            String realmGet$groupIds = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$groupIds();
            if (realmGet$groupIds != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, realmGet$groupIds, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.groupIdsColKey, rowIndex, false);
            }
            String realmGet$titleNormalized = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$titleNormalized();
            if (realmGet$titleNormalized != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, realmGet$titleNormalized, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.titleNormalizedColKey, rowIndex, false);
            }
            String realmGet$descriptionNormalized = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$descriptionNormalized();
            if (realmGet$descriptionNormalized != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, realmGet$descriptionNormalized, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.descriptionNormalizedColKey, rowIndex, false);
            }
            Boolean realmGet$isApproximateTime = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isApproximateTime();
            if (realmGet$isApproximateTime != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isApproximateTimeColKey, rowIndex, realmGet$isApproximateTime, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.isApproximateTimeColKey, rowIndex, false);
            }
            String realmGet$promoDescription = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$promoDescription();
            if (realmGet$promoDescription != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.promoDescriptionColKey, rowIndex, realmGet$promoDescription, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.promoDescriptionColKey, rowIndex, false);
            }
            String realmGet$imageFileId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$imageFileId();
            if (realmGet$imageFileId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, realmGet$imageFileId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.imageFileIdColKey, rowIndex, false);
            }
            String realmGet$registrationType = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$registrationType();
            if (realmGet$registrationType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.registrationTypeColKey, rowIndex, realmGet$registrationType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.registrationTypeColKey, rowIndex, false);
            }
            String realmGet$organizerEmail = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$organizerEmail();
            if (realmGet$organizerEmail != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.organizerEmailColKey, rowIndex, realmGet$organizerEmail, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.organizerEmailColKey, rowIndex, false);
            }
            Boolean realmGet$isCanceled = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isCanceled();
            if (realmGet$isCanceled != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCanceledColKey, rowIndex, realmGet$isCanceled, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.isCanceledColKey, rowIndex, false);
            }
            Boolean realmGet$isCommentsUnavailable = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$isCommentsUnavailable();
            if (realmGet$isCommentsUnavailable != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, realmGet$isCommentsUnavailable, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.isCommentsUnavailableColKey, rowIndex, false);
            }
            String realmGet$agendaSchemaId = ((com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface)object).realmGet$agendaSchemaId();
            if (realmGet$agendaSchemaId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.agendaSchemaIdColKey, rowIndex, realmGet$agendaSchemaId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.agendaSchemaIdColKey, rowIndex, false);
            }
        }
    }

    /**
     * Copies a managed object into a plain EventCatalogItem, field by field. currentDepth and
     * maxDepth bound how deep a copy may go, and the cache records each source with the shallowest
     * depth it was met at, so the same source returns one shared copy. Example: with maxDepth 2, a
     * call at depth 3 returns null. A source first copied at depth 2 and met again at depth 0 has
     * its copy refilled and its minDepth lowered to 0.
     */
    public static com.garnetec.core.dal.dto.EventCatalogItem createDetachedCopy(com.garnetec.core.dal.dto.EventCatalogItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A null source, or a call beyond the depth limit, yields null rather than an empty
        // object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.garnetec.core.dal.dto.EventCatalogItem unmanagedObject;
        // First encounter: a new plain object is cached with the current depth before its fields
        // are filled.
        if (cachedObject == null) {
            unmanagedObject = new com.garnetec.core.dal.dto.EventCatalogItem();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Met again at the same or a greater depth: the earlier copy is returned as it is,
                // without rereading the row.
                return (com.garnetec.core.dal.dto.EventCatalogItem)cachedObject.object;
            }
            // Met at a shallower depth: the same copy object is reused and refilled, so references
            // to it already handed out still point at it.
            unmanagedObject = (com.garnetec.core.dal.dto.EventCatalogItem)cachedObject.object;
            // Lowering minDepth records that this source has now been reached at the shallower
            // depth.
            cachedObject.minDepth = currentDepth;
        }
        com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface unmanagedCopy = (com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) unmanagedObject;
        com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface realmSource = (com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) realmObject;
        // unmanagedCopy is a plain EventCatalogItem, so realmSet$compoundKey here is the model's
        // own setter, not the proxy setter that rejects key changes.
        unmanagedCopy.realmSet$compoundKey(realmSource.realmGet$compoundKey());
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$collectionName(realmSource.realmGet$collectionName());
        unmanagedCopy.realmSet$externParams(realmSource.realmGet$externParams());
        unmanagedCopy.realmSet$createdAt(realmSource.realmGet$createdAt());
        unmanagedCopy.realmSet$updatedAt(realmSource.realmGet$updatedAt());
        unmanagedCopy.realmSet$title(realmSource.realmGet$title());
        unmanagedCopy.realmSet$beginAt(realmSource.realmGet$beginAt());
        unmanagedCopy.realmSet$endAt(realmSource.realmGet$endAt());
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());
        unmanagedCopy.realmSet$areaId(realmSource.realmGet$areaId());
        unmanagedCopy.realmSet$tagsIds(realmSource.realmGet$tagsIds());
        unmanagedCopy.realmSet$orderIndex(realmSource.realmGet$orderIndex());
        unmanagedCopy.realmSet$viewParams(realmSource.realmGet$viewParams());
        unmanagedCopy.realmSet$groupIds(realmSource.realmGet$groupIds());
        unmanagedCopy.realmSet$titleNormalized(realmSource.realmGet$titleNormalized());
        unmanagedCopy.realmSet$descriptionNormalized(realmSource.realmGet$descriptionNormalized());
        unmanagedCopy.realmSet$isApproximateTime(realmSource.realmGet$isApproximateTime());
        unmanagedCopy.realmSet$promoDescription(realmSource.realmGet$promoDescription());
        unmanagedCopy.realmSet$imageFileId(realmSource.realmGet$imageFileId());
        unmanagedCopy.realmSet$registrationType(realmSource.realmGet$registrationType());
        unmanagedCopy.realmSet$organizerEmail(realmSource.realmGet$organizerEmail());
        unmanagedCopy.realmSet$isCanceled(realmSource.realmGet$isCanceled());
        unmanagedCopy.realmSet$isCommentsUnavailable(realmSource.realmGet$isCommentsUnavailable());
        unmanagedCopy.realmSet$agendaSchemaId(realmSource.realmGet$agendaSchemaId());

        return unmanagedObject;
    }

    /**
     * Overwrites the row behind realmObject with all 25 values of newObject and returns
     * realmObject. The values are collected in an OsObjectBuilder and written by
     * updateExistingTopLevelObject, so the builder, not the proxy setters, performs the write and
     * applies the import flags.
     */
    static com.garnetec.core.dal.dto.EventCatalogItem update(Realm realm, EventCatalogItemColumnInfo columnInfo, com.garnetec.core.dal.dto.EventCatalogItem realmObject, com.garnetec.core.dal.dto.EventCatalogItem newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface realmObjectTarget = (com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) realmObject;
        com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_EventCatalogItemRealmProxyInterface) newObject;
        Table table = realm.getTable(com.garnetec.core.dal.dto.EventCatalogItem.class);
        // A new builder is made for each call, bound to this table and the given import flags.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.compoundKeyColKey, realmObjectSource.realmGet$compoundKey());
        // Every column is supplied, so the row is rewritten in full from newObject, not merged.
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.collectionNameColKey, realmObjectSource.realmGet$collectionName());
        builder.addString(columnInfo.externParamsColKey, realmObjectSource.realmGet$externParams());
        builder.addString(columnInfo.createdAtColKey, realmObjectSource.realmGet$createdAt());
        builder.addString(columnInfo.updatedAtColKey, realmObjectSource.realmGet$updatedAt());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addDate(columnInfo.beginAtColKey, realmObjectSource.realmGet$beginAt());
        builder.addDate(columnInfo.endAtColKey, realmObjectSource.realmGet$endAt());
        builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());
        builder.addString(columnInfo.areaIdColKey, realmObjectSource.realmGet$areaId());
        builder.addString(columnInfo.tagsIdsColKey, realmObjectSource.realmGet$tagsIds());
        builder.addInteger(columnInfo.orderIndexColKey, realmObjectSource.realmGet$orderIndex());
        builder.addString(columnInfo.viewParamsColKey, realmObjectSource.realmGet$viewParams());
        builder.addString(columnInfo.groupIdsColKey, realmObjectSource.realmGet$groupIds());
        builder.addString(columnInfo.titleNormalizedColKey, realmObjectSource.realmGet$titleNormalized());
        builder.addString(columnInfo.descriptionNormalizedColKey, realmObjectSource.realmGet$descriptionNormalized());
        builder.addBoolean(columnInfo.isApproximateTimeColKey, realmObjectSource.realmGet$isApproximateTime());
        builder.addString(columnInfo.promoDescriptionColKey, realmObjectSource.realmGet$promoDescription());
        builder.addString(columnInfo.imageFileIdColKey, realmObjectSource.realmGet$imageFileId());
        builder.addString(columnInfo.registrationTypeColKey, realmObjectSource.realmGet$registrationType());
        builder.addString(columnInfo.organizerEmailColKey, realmObjectSource.realmGet$organizerEmail());
        builder.addBoolean(columnInfo.isCanceledColKey, realmObjectSource.realmGet$isCanceled());
        builder.addBoolean(columnInfo.isCommentsUnavailableColKey, realmObjectSource.realmGet$isCommentsUnavailable());
        builder.addString(columnInfo.agendaSchemaIdColKey, realmObjectSource.realmGet$agendaSchemaId());

        // Writes the collected values onto the existing object. compoundKey is among them, with
        // the same value that copyOrUpdate used to find the row.
        builder.updateExistingTopLevelObject();
        // The caller gets the same proxy that copyOrUpdate created and cached, which now reads the
        // new values.
        return realmObject;
    }

    /**
     * Lists all 25 properties as {name:value} pairs inside "EventCatalogItem = proxy[...]",
     * writing a null value as the text null. Each getter is called twice, once for the null test
     * and once for the value.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object gets this fixed text, so the getters below are only called on a valid
        // object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example for key "k1" with only title "T" set: EventCatalogItem =
        // proxy[{compoundKey:k1},{id:null},{collectionName:null},...,{title:T},...,{agendaSchemaId:null}].
        StringBuilder stringBuilder = new StringBuilder("EventCatalogItem = proxy[");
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
        stringBuilder.append("{beginAt:");
        // Dates are appended through Date.toString, so the text depends on the default time zone.
        stringBuilder.append(realmGet$beginAt() != null ? realmGet$beginAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endAt:");
        stringBuilder.append(realmGet$endAt() != null ? realmGet$endAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{areaId:");
        stringBuilder.append(realmGet$areaId() != null ? realmGet$areaId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tagsIds:");
        stringBuilder.append(realmGet$tagsIds() != null ? realmGet$tagsIds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderIndex:");
        stringBuilder.append(realmGet$orderIndex() != null ? realmGet$orderIndex() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{viewParams:");
        stringBuilder.append(realmGet$viewParams() != null ? realmGet$viewParams() : "null");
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
        stringBuilder.append("{descriptionNormalized:");
        stringBuilder.append(realmGet$descriptionNormalized() != null ? realmGet$descriptionNormalized() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isApproximateTime:");
        stringBuilder.append(realmGet$isApproximateTime() != null ? realmGet$isApproximateTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{promoDescription:");
        stringBuilder.append(realmGet$promoDescription() != null ? realmGet$promoDescription() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageFileId:");
        stringBuilder.append(realmGet$imageFileId() != null ? realmGet$imageFileId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{registrationType:");
        stringBuilder.append(realmGet$registrationType() != null ? realmGet$registrationType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{organizerEmail:");
        stringBuilder.append(realmGet$organizerEmail() != null ? realmGet$organizerEmail() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCanceled:");
        stringBuilder.append(realmGet$isCanceled() != null ? realmGet$isCanceled() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCommentsUnavailable:");
        stringBuilder.append(realmGet$isCommentsUnavailable() != null ? realmGet$isCommentsUnavailable() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{agendaSchemaId:");
        stringBuilder.append(realmGet$agendaSchemaId() != null ? realmGet$agendaSchemaId() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy state to helpers such as copyOrUpdate and insert, which use it to find
     * this object's realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes identity, not content: the Realm path, the table name and the object key, combined
     * from 17 with the multiplier 31. Two proxies of one row in the same file hash alike even when
     * their versions or frozen states differ, and equals then tells them apart. Example, with both
     * name hashes taken as 0 and key 5: 31*17 is 527, 31*527 is 16337, 31*16337 is 506447, and
     * adding 5 gives 506452.
     */
    @Override
    public int hashCode() {
        // The realm and row come straight from proxyState, so this needs an injected state.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR of its halves. Key 4294967297 gives 4294967297
        // ^ 1 = 4294967296, whose low 32 bits are 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are the same class and refer to the same object key in
     * the same table of the same Realm file, seen through realms that agree on frozen state and
     * version. Field values are never compared, so two rows with identical contents are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a plain EventCatalogItem never equals a proxy, even when
        // both hold the same data.
        if (o == null || getClass() != o.getClass()) return false;

        io.realm.com_garnetec_core_dal_dto_EventCatalogItemRealmProxy aEventCatalogItem = (io.realm.com_garnetec_core_dal_dto_EventCatalogItemRealmProxy)o;

        BaseRealm otherRealm = aEventCatalogItem.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        //noinspection RedundantIfStatement
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        // A frozen view and a live view of the same row are unequal.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Different version ids also make two objects unequal, even for the same row; two frozen
        // snapshots taken at different versions are an example.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEventCatalogItem.proxyState.getRow$realm().getTable().getName();
        // Table names are compared with null treated as a value of its own, as the path check
        // does.
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        //noinspection RedundantIfStatement
        if (proxyState.getRow$realm().getObjectKey() != aEventCatalogItem.proxyState.getRow$realm().getObjectKey()) return false;

        // Reached only when file, frozen state, version, table and object key all agree.
        return true;
    }

}
