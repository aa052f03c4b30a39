/*
 * Maps the AnalyticsEvent model onto a Realm table. Proxy instances read and write each of the 23
 * persisted properties directly from one table row, and static helpers create, copy, update,
 * bulk-insert and detach objects of that type. A managed proxy takes its realm, row and column
 * keys from the thread-local BaseRealm.objectContext; the construction paths here set that context
 * just before calling the constructor and clear it afterwards, and realm$injectObjectContext moves
 * it into proxyState and columnInfo. Column keys live in AnalyticsEventColumnInfo, which is
 * resolved against the schema whose expected shape createExpectedObjectSchemaInfo declares.
 * Setters branch on whether the proxy is still under construction, and the primaryKey column
 * cannot change after that phase. JSON objects, JSON streams and plain AnalyticsEvent instances
 * all reach the table through a lookup on primaryKey followed by per-column writes.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garnetec.core.utilities.analytics.dto.AnalyticsEvent;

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
 * Subclass of AnalyticsEvent whose accessors go to proxyState's row instead of Java fields.
 * Equality and hashing use the realm path, table name and object key, so two proxy instances for
 * the same row compare equal and hash alike.
 */
public class com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy extends AnalyticsEvent
        implements RealmObjectProxy, com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface {
    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Holds the resolved column keys. It is set only by realm$injectObjectContext, and every
     * getter and setter reads its keys from here, so nothing works until injection has run.
     */
    private AnalyticsEventColumnInfo columnInfo;
    /**
     * Carries the realm, row, acceptDefaultValue flag and excluded fields for this object. The
     * null check in realm$injectObjectContext uses it to make injection run at most once.
     */
    private ProxyState<AnalyticsEvent> proxyState;

    /**
     * Expects proxyState to be filled already from the thread-local context; every construction
     * site in this class sets that context immediately before calling new. Marking construction
     * finished switches the setters to their managed branch and makes primaryKey immutable from
     * then on.
     */
    com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info and construction flags from the per-thread object context
     * into this proxy. The context must have been set on the same thread by objectContext.set, as
     * createOrUpdateUsingJsonObject, newProxyInstance and copyOrUpdate do.
     */
    public void realm$injectObjectContext() {
        // The first injection wins; later calls keep the existing state rather than rebinding the
        // proxy to whatever row the context now holds.
        if (this.proxyState != null) {
            return;
        }
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast relies on the context having been set with this model's column info, which the
        // callers obtain through getColumnInfo(AnalyticsEvent.class).
        this.columnInfo = (AnalyticsEventColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        this.proxyState.setRealm$realm(context.getRealm());
        this.proxyState.setRow$realm(context.getRow());
        // This flag decides whether setters called during construction write at all. Contexts set
        // in this class pass false, while createObjectInternal receives true for JSON creation.
        this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks the realm first so that a read on an unusable realm fails there and not inside the
     * row. It then returns the string from the primary key column, which may be null because the
     * lookups below treat a null key as a valid key.
     */
    public String realmGet$primaryKey() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.primaryKeyColKey);
    }

    /**
     * Ignores its argument on both branches. During construction the call does nothing, because
     * the key was already fixed when the row was created by createObjectInternal,
     * createRowWithPrimaryKey or the object builder. After construction it always throws.
     */
    public void realmSet$primaryKey(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            // Validity is checked before throwing, so a call on a realm that can no longer be used
            // reports that condition rather than the immutability error.
            this.proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'primaryKey' cannot be changed after object was created.");
        }
    }

    /**
     * Returns null when the cv cell is null. The schema leaves every non-key property not
     * required, so null is a legal stored value here.
     */
    public String realmGet$cv() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.cvColKey);
    }

    /**
     * Uses two write paths. During construction it writes through the Table with the default-value
     * flag; afterwards it writes through the Row after a validity check. A null argument goes to
     * setNull on both paths, so null never becomes an empty string.
     */
    public void realmSet$cv(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // When the construction context disallows default values, a write made while the
            // object is being built is dropped silently. newProxyInstance and the update lookups
            // build contexts this way, so the row keeps what its creator wrote.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The Row supplies only its table and object key on this path. The final true passed
            // to setNull or setString marks the write as a default value for the object being
            // filled in.
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.cvColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.cvColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Managed path: writing to an object whose realm is no longer usable fails here before
            // any cell is touched.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.cvColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.cvColKey, value);
            }
        }
    }

    /**
     * Follows the same read pattern as cv, returning the tidColKey string or null for an empty
     * cell.
     */
    public String realmGet$tid() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.tidColKey);
    }

    /**
     * Mirrors realmSet$cv for the tid column. For example, createOrUpdateUsingJsonObject calls it
     * with null for {"tid":null} and with "abc" for {"tid":"abc"}. Both calls take the managed
     * branch, because the proxy finished construction before the JSON fields are applied.
     */
    public void realmSet$tid(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Returning here drops the value without any signal to the caller.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // An explicit null is stored as a null cell; the setter never substitutes a
                // placeholder string.
                row.getTable().setNull(this.columnInfo.tidColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.tidColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Outside construction every write first confirms the realm is still usable.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.tidColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.tidColKey, value);
            }
        }
    }

    /**
     * Reads the uid column through the row held in proxyState; the column key comes from
     * columnInfo, so both must have been injected.
     */
    public String realmGet$uid() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.uidColKey);
    }

    /**
     * Writes uid with the same construction-aware branching as the other string setters. A bulk
     * insert never comes through here, because insert and insertOrUpdate write cells with
     * Table.nativeSetString directly.
     */
    public void realmSet$uid(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // The skip applies only during construction; once constructed, a proxy always writes.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // The object key is passed explicitly, because the Table-level setter addresses
                // the cell by column key and object key rather than through the Row.
                row.getTable().setNull(this.columnInfo.uidColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.uidColKey, row.getObjectKey(), value, true);
            }
        } else {
            // A validity check guards the managed write, as in every setter here.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.uidColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.uidColKey, value);
            }
        }
    }

    /**
     * Returns the cid cell as stored; the only conversion is that a null cell comes back as a null
     * String.
     */
    public String realmGet$cid() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.cidColKey);
    }

    /**
     * Sets cid during construction or afterwards; the three outcomes are a dropped write, a
     * default-flagged table write, or a validated row write.
     */
    public void realmSet$cid(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, the cell keeps whatever value row creation gave it.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // The true flag records this as a default-value write on the row being built.
                row.getTable().setNull(this.columnInfo.cidColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.cidColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Managed writes happen only after the realm check passes.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.cidColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.cidColKey, value);
            }
        }
    }

    /**
     * Reads the sr string column; there is no caching, so each call goes to the row again.
     */
    public String realmGet$sr() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.srColKey);
    }

    /**
     * Handles sr writes; a null argument produces a null cell on either path.
     */
    public void realmSet$sr(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Dropping the write here keeps construction from overriding the creator's values when
            // defaults are not accepted.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Table-level null write with the default flag, used only before construction
                // finishes.
                row.getTable().setNull(this.columnInfo.srColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.srColKey, row.getObjectKey(), value, true);
            }
        } else {
            // After construction, the realm must still be valid before the row is modified.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.srColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.srColKey, value);
            }
        }
    }

    /**
     * Reads the an column for the bound row, or returns null when the cell is empty.
     */
    public String realmGet$an() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.anColKey);
    }

    /**
     * Sets an. The same setter serves createDetachedCopy when the target is a plain
     * AnalyticsEvent, but there the plain class's implementation runs, not this one.
     */
    public void realmSet$an(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // A construction-time write is ignored unless the context accepts default values.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Nulls are written explicitly so that a later read through realmGet$an returns
                // null.
                row.getTable().setNull(this.columnInfo.anColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.anColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Confirms the realm before the managed write.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.anColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.anColKey, value);
            }
        }
    }

    /**
     * Returns the av column text for this row.
     */
    public String realmGet$av() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.avColKey);
    }

    /**
     * Writes av; the branching is identical to the other string setters and depends only on
     * proxyState's construction flag.
     */
    public void realmSet$av(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Skipped writes leave the cell as row creation set it.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Table-level path used only while the object is under construction.
                row.getTable().setNull(this.columnInfo.avColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.avColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Validity check for the managed branch.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.avColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.avColKey, value);
            }
        }
    }

    /**
     * Reads the cl column; a closed or invalid realm makes checkIfValid fail before the read.
     */
    public String realmGet$cl() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.clColKey);
    }

    /**
     * Writes cl. createOrUpdateUsingJsonObject reaches this with null when the JSON holds
     * "cl":null, and does not call it at all when the key is absent.
     */
    public void realmSet$cl(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Construction-time writes are dropped when defaults are not accepted.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Null goes to setNull so the column stays nullable as declared in the schema.
                row.getTable().setNull(this.columnInfo.clColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.clColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Managed write preceded by the realm check.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.clColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.clColKey, value);
            }
        }
    }

    /**
     * Reads the t column string for this row.
     */
    public String realmGet$t() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.tColKey);
    }

    /**
     * Writes the t column, following the same two-phase rule as every string setter here.
     */
    public void realmSet$t(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Returning early preserves the creator-supplied value during construction.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Writes with the default flag set, addressed by column key and object key.
                row.getTable().setNull(this.columnInfo.tColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.tColKey, row.getObjectKey(), value, true);
            }
        } else {
            // After construction, the realm is checked before each write.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.tColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.tColKey, value);
            }
        }
    }

    /**
     * Reads ct from the row, returning null for an empty cell.
     */
    public String realmGet$ct() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.ctColKey);
    }

    /**
     * Writes ct; a null argument clears the cell, and any non-null string is stored as given.
     */
    public void realmSet$ct(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Dropped when the construction context disallows default values.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Table-level writes run only during construction.
                row.getTable().setNull(this.columnInfo.ctColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.ctColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Managed writes are validated first.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.ctColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.ctColKey, value);
            }
        }
    }

    /**
     * Returns a boxed Long for the nullable INTEGER column qt.
     */
    public Long realmGet$qt() {
        this.proxyState.getRealm$realm().checkIfValid();
        // isNull is checked first, so an empty cell returns null while a stored 0 returns 0L; the
        // two stay distinct.
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.qtColKey)) {
            return null;
        }
        // Long.valueOf boxes the primitive value, and small values may share cached instances, so
        // callers should compare results with equals.
        return Long.valueOf(this.proxyState.getRow$realm().getLong(this.columnInfo.qtColKey));
    }

    /**
     * Writes qt; null clears the cell, and any other value is unboxed and stored as a 64-bit
     * integer.
     */
    public void realmSet$qt(Long value) {
        if (this.proxyState.isUnderConstruction()) {
            // Construction-time writes are ignored unless default values are accepted.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.qtColKey, row.getObjectKey(), true);
            } else {
                // Unboxing with longValue() is safe here because the branch above already handled
                // null.
                row.getTable().setLong(this.columnInfo.qtColKey, row.getObjectKey(), value.longValue(), true);
            }
        } else {
            // Managed branch: validate the realm, then write through the row.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.qtColKey);
            } else {
                // setLong on the row, reached only after the realm check and with a non-null
                // value.
                this.proxyState.getRow$realm().setLong(this.columnInfo.qtColKey, value.longValue());
            }
        }
    }

    /**
     * Reads createTime as a nullable Long using the same isNull-then-getLong sequence as qt.
     */
    public Long realmGet$createTime() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Without this check an empty cell could not be told apart from a stored number.
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.createTimeColKey)) {
            return null;
        }
        return Long.valueOf(this.proxyState.getRow$realm().getLong(this.columnInfo.createTimeColKey));
    }

    /**
     * Writes createTime. For example, JSON {"createTime":1000} reaches here with 1000L and stores
     * 1000, while {"createTime":null} clears the cell.
     */
    public void realmSet$createTime(Long value) {
        if (this.proxyState.isUnderConstruction()) {
            // The value is discarded during construction when defaults are not accepted.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.createTimeColKey, row.getObjectKey(), true);
            } else {
                // Stores the unboxed value with the default flag during construction.
                row.getTable().setLong(this.columnInfo.createTimeColKey, row.getObjectKey(), value.longValue(), true);
            }
        } else {
            // Checks the realm before a managed write.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.createTimeColKey);
            } else {
                this.proxyState.getRow$realm().setLong(this.columnInfo.createTimeColKey, value.longValue());
            }
        }
    }

    /**
     * Reads the sk string column for this row.
     */
    public String realmGet$sk() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.skColKey);
    }

    /**
     * Writes sk under the same construction rules; a null argument always yields a null cell.
     */
    public void realmSet$sk(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Returns without writing when the construction context rejects default values.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Null is written with the default flag during construction.
                row.getTable().setNull(this.columnInfo.skColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.skColKey, row.getObjectKey(), value, true);
            }
        } else {
            // After construction, writes require a valid realm.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.skColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.skColKey, value);
            }
        }
    }

    /**
     * Returns the sid cell, or null if the cell is empty.
     */
    public String realmGet$sid() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.sidColKey);
    }

    /**
     * Sets sid; the row and column key both come from state injected at construction time.
     */
    public void realmSet$sid(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Construction-time write suppressed when acceptDefaultValue is false.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Table-level null write, addressed by object key.
                row.getTable().setNull(this.columnInfo.sidColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.sidColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Realm validity check before the managed write.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.sidColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.sidColKey, value);
            }
        }
    }

    /**
     * Reads the oid string for this row.
     */
    public String realmGet$oid() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.oidColKey);
    }

    /**
     * Writes oid, branching on the construction state held in proxyState.
     */
    public void realmSet$oid(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Skip path for construction without default values.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Clears the cell during construction when null is given.
                row.getTable().setNull(this.columnInfo.oidColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.oidColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Managed writes fail fast on an unusable realm.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.oidColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.oidColKey, value);
            }
        }
    }

    /**
     * Reads the stl column text or returns null.
     */
    public String realmGet$stl() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.stlColKey);
    }

    /**
     * Writes stl; the behaviour matches the other string setters.
     */
    public void realmSet$stl(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Dropped write during construction when defaults are disallowed.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Null goes to setNull with the default flag set.
                row.getTable().setNull(this.columnInfo.stlColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.stlColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Realm check on the managed branch.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.stlColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.stlColKey, value);
            }
        }
    }

    /**
     * Returns the stp string stored in this row.
     */
    public String realmGet$stp() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.stpColKey);
    }

    /**
     * Writes stp, choosing between the table path during construction and the row path after it.
     */
    public void realmSet$stp(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // A skipped write leaves the creator's value in place.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Table-level null write during construction.
                row.getTable().setNull(this.columnInfo.stpColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.stpColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Realm validated before the managed write.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.stpColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.stpColKey, value);
            }
        }
    }

    /**
     * Reads the ec column of the bound row.
     */
    public String realmGet$ec() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.ecColKey);
    }

    /**
     * Writes ec; null clears the cell in both phases.
     */
    public void realmSet$ec(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Suppressed during construction when default values are not accepted.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Writes addressed by column key and object key, with the default flag.
                row.getTable().setNull(this.columnInfo.ecColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.ecColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Managed branch checks the realm first.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.ecColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.ecColKey, value);
            }
        }
    }

    /**
     * Reads ea as a nullable string.
     */
    public String realmGet$ea() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.eaColKey);
    }

    /**
     * Writes ea under the same two-phase rule.
     */
    public void realmSet$ea(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Construction-time skip when acceptDefaultValue is false.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Null handling on the table path.
                row.getTable().setNull(this.columnInfo.eaColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.eaColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Realm check precedes the row write.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.eaColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.eaColKey, value);
            }
        }
    }

    /**
     * Returns the el cell for this row.
     */
    public String realmGet$el() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.elColKey);
    }

    /**
     * Writes el; a non-null string is stored unchanged and null clears the cell.
     */
    public void realmSet$el(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Dropped during construction unless default values are accepted.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Table-level null write with the default flag.
                row.getTable().setNull(this.columnInfo.elColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.elColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Managed write after the validity check.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.elColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.elColKey, value);
            }
        }
    }

    /**
     * Reads the nullable INTEGER column ev as a Long, following the same sequence as qt and
     * createTime.
     */
    public Long realmGet$ev() {
        this.proxyState.getRealm$realm().checkIfValid();
        // An empty cell gives null; a stored value such as 42 gives 42L.
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.evColKey)) {
            return null;
        }
        return Long.valueOf(this.proxyState.getRow$realm().getLong(this.columnInfo.evColKey));
    }

    /**
     * Writes ev; null clears the cell, and anything else is unboxed to a long.
     */
    public void realmSet$ev(Long value) {
        if (this.proxyState.isUnderConstruction()) {
            // Construction-time write ignored when defaults are not accepted.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.evColKey, row.getObjectKey(), true);
            } else {
                // Unboxing is safe because null was handled just above.
                row.getTable().setLong(this.columnInfo.evColKey, row.getObjectKey(), value.longValue(), true);
            }
        } else {
            // Managed path: check the realm, then setNull or setLong on the row.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.evColKey);
            } else {
                this.proxyState.getRow$realm().setLong(this.columnInfo.evColKey, value.longValue());
            }
        }
    }

    /**
     * Reads the sc column, the last property in the schema.
     */
    public String realmGet$sc() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.scColKey);
    }

    /**
     * Writes sc under the same construction rules as every other string column.
     */
    public void realmSet$sc(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Skip during construction when default values are not accepted.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Null written through the table during construction.
                row.getTable().setNull(this.columnInfo.scColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.scColKey, row.getObjectKey(), value, true);
            }
        } else {
            // Realm validity check on the managed branch.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.scColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.scColKey, value);
            }
        }
    }

    /**
     * Declares the shape this model expects in the file's schema: 23 persisted properties, 20 of
     * type STRING and 3 of type INTEGER (qt, createTime and ev). It is called once to initialise
     * expectedObjectSchemaInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 23 persisted and 0 computed properties given here must agree with the calls that
        // follow and with the super(23) call in AnalyticsEventColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "AnalyticsEvent", false, 23, 0);
        // This is the only call whose first boolean flag is true, marking primaryKey as the
        // primary key; the remaining flags are false for every property.
        builder.addPersistedProperty("", "primaryKey", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "cv", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "tid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "uid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "cid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "sr", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "an", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "av", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "cl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "t", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "ct", RealmFieldType.STRING, false, false, false);
        // The Long-typed fields map to INTEGER columns, which is why their accessors use getLong,
        // setLong and isNull.
        builder.addPersistedProperty("", "qt", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "createTime", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "sk", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "sid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "oid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "stl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "stp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "ec", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "ea", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "el", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "ev", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "sc", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load rather than building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column keys for AnalyticsEvent against the supplied schema; the constructor
     * fails if that schema lacks the AnalyticsEvent object.
     */
    public static AnalyticsEventColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new AnalyticsEventColumnInfo(osSchemaInfo);
    }

    /**
     * Creates or updates a managed AnalyticsEvent from a JSONObject. With update true it first
     * looks for a row whose primaryKey matches the JSON and, if one exists, applies the JSON to
     * it. Otherwise it creates a row keyed by the JSON's primaryKey. Only keys present in the JSON
     * are written, so missing keys leave existing values untouched.
     */
    public static AnalyticsEvent createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // An empty list means no field is excluded when the row is created through
        // createObjectInternal.
        List<String> excludeFields = Collections.emptyList();
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(AnalyticsEvent.class);
            long pkColumnKey = ((AnalyticsEventColumnInfo) realm.getSchema().getColumnInfo(AnalyticsEvent.class)).primaryKeyColKey;
            long rowIndex = -1;
            // org.json's isNull is true both for an explicit null and for a missing key. With
            // update true and no "primaryKey" key, the lookup therefore searches for a row whose
            // key is null.
            if (json.isNull("primaryKey")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                // getString converts non-string JSON values to their string form, so
                // {"primaryKey":5} looks up the key "5".
                rowIndex = table.findFirstString(pkColumnKey, json.getString("primaryKey"));
            }
            // findFirst returns -1 when no row matches; only a real match builds a proxy here.
            if (rowIndex != -1) {
                BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context passes false for acceptDefaultValue, which has no effect on the
                    // JSON writes below, because construction has finished by the time they run.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(AnalyticsEvent.class), false, Collections.emptyList());
                    obj = new com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy();
                } finally {
                    // Clearing in finally keeps a failed constructor from leaving this row in the
                    // thread's context for the next object built on this thread.
                    objectContext.clear();
                }
            }
        }
        // obj is still null when update is false or when no row matched, and in both cases a new
        // row is created.
        if (obj == null) {
            // has distinguishes a missing key from one explicitly set to null; only the missing
            // case is rejected.
            if (!json.has("primaryKey")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKey'.");
            } else if (json.isNull("primaryKey")) {
                // A null key is allowed; createObjectInternal receives true for acceptDefaultValue
                // together with the empty exclusion list.
                obj = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy) realm.createObjectInternal(AnalyticsEvent.class, null, true, excludeFields);
            } else {
                obj = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy) realm.createObjectInternal(AnalyticsEvent.class, json.getString("primaryKey"), true, excludeFields);
            }
        }
        // From here each field follows the same rule: an absent key is left alone, an explicit
        // null clears the column, and any other value is converted and written.
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface objProxy = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) obj;
        // For example, on an existing row {"cv":null} clears cv, while {} leaves cv as it was.
        if (json.has("cv")) {
            if (json.isNull("cv")) {
                objProxy.realmSet$cv(null);
            } else {
                objProxy.realmSet$cv(json.getString("cv"));
            }
        }
        if (json.has("tid")) {
            if (json.isNull("tid")) {
                objProxy.realmSet$tid(null);
            } else {
                objProxy.realmSet$tid(json.getString("tid"));
            }
        }
        if (json.has("uid")) {
            if (json.isNull("uid")) {
                objProxy.realmSet$uid(null);
            } else {
                objProxy.realmSet$uid(json.getString("uid"));
            }
        }
        if (json.has("cid")) {
            if (json.isNull("cid")) {
                objProxy.realmSet$cid(null);
            } else {
                objProxy.realmSet$cid(json.getString("cid"));
            }
        }
        if (json.has("sr")) {
            if (json.isNull("sr")) {
                objProxy.realmSet$sr(null);
            } else {
                objProxy.realmSet$sr(json.getString("sr"));
            }
        }
        if (json.has("an")) {
            if (json.isNull("an")) {
                objProxy.realmSet$an(null);
            } else {
                objProxy.realmSet$an(json.getString("an"));
            }
        }
        if (json.has("av")) {
            if (json.isNull("av")) {
                objProxy.realmSet$av(null);
            } else {
                objProxy.realmSet$av(json.getString("av"));
            }
        }
        if (json.has("cl")) {
            if (json.isNull("cl")) {
                objProxy.realmSet$cl(null);
            } else {
                objProxy.realmSet$cl(json.getString("cl"));
            }
        }
        if (json.has("t")) {
            if (json.isNull("t")) {
                objProxy.realmSet$t(null);
            } else {
                objProxy.realmSet$t(json.getString("t"));
            }
        }
        if (json.has("ct")) {
            if (json.isNull("ct")) {
                objProxy.realmSet$ct(null);
            } else {
                objProxy.realmSet$ct(json.getString("ct"));
            }
        }
        // getLong throws JSONException if the value cannot be read as a number, so a malformed qt
        // aborts the method after the earlier columns were already written.
        if (json.has("qt")) {
            if (json.isNull("qt")) {
                objProxy.realmSet$qt(null);
            } else {
                objProxy.realmSet$qt(json.getLong("qt"));
            }
        }
        // createTime is handled like qt: null clears the cell, and a number is stored as a long.
        if (json.has("createTime")) {
            if (json.isNull("createTime")) {
                objProxy.realmSet$createTime(null);
            } else {
                objProxy.realmSet$createTime(json.getLong("createTime"));
            }
        }
        if (json.has("sk")) {
            if (json.isNull("sk")) {
                objProxy.realmSet$sk(null);
            } else {
                objProxy.realmSet$sk(json.getString("sk"));
            }
        }
        if (json.has("sid")) {
            if (json.isNull("sid")) {
                objProxy.realmSet$sid(null);
            } else {
                objProxy.realmSet$sid(json.getString("sid"));
            }
        }
        if (json.has("oid")) {
            if (json.isNull("oid")) {
                objProxy.realmSet$oid(null);
            } else {
                objProxy.realmSet$oid(json.getString("oid"));
            }
        }
        if (json.has("stl")) {
            if (json.isNull("stl")) {
                objProxy.realmSet$stl(null);
            } else {
                objProxy.realmSet$stl(json.getString("stl"));
            }
        }
        if (json.has("stp")) {
            if (json.isNull("stp")) {
                objProxy.realmSet$stp(null);
            } else {
                objProxy.realmSet$stp(json.getString("stp"));
            }
        }
        if (json.has("ec")) {
            if (json.isNull("ec")) {
                objProxy.realmSet$ec(null);
            } else {
                objProxy.realmSet$ec(json.getString("ec"));
            }
        }
        if (json.has("ea")) {
            if (json.isNull("ea")) {
                objProxy.realmSet$ea(null);
            } else {
                objProxy.realmSet$ea(json.getString("ea"));
            }
        }
        if (json.has("el")) {
            if (json.isNull("el")) {
                objProxy.realmSet$el(null);
            } else {
                objProxy.realmSet$el(json.getString("el"));
            }
        }
        // ev uses the same numeric path as qt and createTime.
        if (json.has("ev")) {
            if (json.isNull("ev")) {
                objProxy.realmSet$ev(null);
            } else {
                objProxy.realmSet$ev(json.getLong("ev"));
            }
        }
        if (json.has("sc")) {
            if (json.isNull("sc")) {
                objProxy.realmSet$sc(null);
            } else {
                objProxy.realmSet$sc(json.getString("sc"));
            }
        }
        // The returned object is the managed proxy, whether it was found or newly created.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a standalone AnalyticsEvent, then persists it with
     * copyToRealmOrUpdate, so an existing row with the same key is overwritten. The primary key
     * check happens only after the whole object has been consumed from the reader.
     */
    public static AnalyticsEvent createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Values are collected on an object with no realm attached; nothing reaches the table
        // until copyToRealmOrUpdate runs.
        AnalyticsEvent obj = new AnalyticsEvent();
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface objProxy = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) obj;
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        // Loops over every name in the object, in any order; when a name repeats, the later value
        // replaces the earlier one on the standalone object.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("primaryKey")) {
                // peek guards against JSON null, because nextString would fail on a null token;
                // skipValue consumes the null before the setter stores null.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$primaryKey(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$primaryKey(null);
                }
                // The flag is set even for a null key, so {"primaryKey":null} passes the check at
                // the end.
                jsonHasPrimaryKey = true;
            } else if (name.equals("cv")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$cv(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$cv(null);
                }
            } else if (name.equals("tid")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tid(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tid(null);
                }
            } else if (name.equals("uid")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$uid(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$uid(null);
                }
            } else if (name.equals("cid")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$cid(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$cid(null);
                }
            } else if (name.equals("sr")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sr(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sr(null);
                }
            } else if (name.equals("an")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$an(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$an(null);
                }
            } else if (name.equals("av")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$av(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$av(null);
                }
            } else if (name.equals("cl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$cl(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$cl(null);
                }
            } else if (name.equals("t")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$t(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$t(null);
                }
            } else if (name.equals("ct")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ct(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ct(null);
                }
            } else if (name.equals("qt")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextLong fails if the token is not a number that fits a long, for example
                    // 1.5 or a value beyond the long range.
                    objProxy.realmSet$qt(reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$qt(null);
                }
            } else if (name.equals("createTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$createTime(reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$createTime(null);
                }
            } else if (name.equals("sk")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sk(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sk(null);
                }
            } else if (name.equals("sid")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sid(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sid(null);
                }
            } else if (name.equals("oid")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$oid(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$oid(null);
                }
            } else if (name.equals("stl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$stl(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$stl(null);
                }
            } else if (name.equals("stp")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$stp(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$stp(null);
                }
            } else if (name.equals("ec")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ec(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ec(null);
                }
            } else if (name.equals("ea")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ea(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ea(null);
                }
            } else if (name.equals("el")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$el(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$el(null);
                }
            } else if (name.equals("ev")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ev(reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ev(null);
                }
            } else if (name.equals("sc")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sc(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sc(null);
                }
            } else {
                // Unknown names are skipped together with their values, including nested objects
                // or arrays.
                reader.skipValue();
            }
        }
        // endObject must follow the loop so the reader is positioned after this object for the
        // caller.
        reader.endObject();
        // The key check happens only now, so a stream without primaryKey is fully read and then
        // rejected.
        if (jsonHasPrimaryKey) {
            return realm.copyToRealmOrUpdate(obj);
        }
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKey'.");
    }

    /**
     * Wraps an existing row in a new proxy by setting the thread-local context, constructing, and
     * clearing. acceptDefaultValue is false and no fields are excluded.
     */
    static com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must be set before new, because the constructor relies on the injected
        // proxyState.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(AnalyticsEvent.class), false, Collections.emptyList());
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy obj = new com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed AnalyticsEvent for the given object. It hands back the object itself when
     * it is already a live proxy of this realm, returns a cached result when the object was
     * already processed in this operation, updates the row with the same primary key when update
     * is true and such a row exists, and creates a new row in every other case.
     */
    public static AnalyticsEvent copyOrUpdate(Realm realm, AnalyticsEventColumnInfo columnInfo, AnalyticsEvent object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects never take this shortcut, so they are copied like unmanaged objects.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if ((objectProxy.realmGet$proxyState().getRealm$realm() != null) && objectProxy.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                // A live proxy from a realm opened on another thread is rejected outright.
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            } else if ((objectProxy.realmGet$proxyState().getRealm$realm() != null) && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // Same path on the same thread means the object already lives in this realm, so it
                // is returned unchanged.
                return object;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy realmObject = null;
        // The cache maps source objects to their managed results for one copy operation, so an
        // object reached twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AnalyticsEvent) cachedRealmObject;
        }
        if (update) {
            Table table = realm.getTable(AnalyticsEvent.class);
            long pkColumnKey = columnInfo.primaryKeyColKey;
            // The primary key is read through the proxy interface, which works for both unmanaged
            // and managed sources.
            String value = ((com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) object).realmGet$primaryKey();
            long rowIndex = -1;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == -1) {
                // When no row matches, update is turned off, so the call falls through to copy and
                // creates the row.
                update = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy();
                    // The cache entry is added before update runs, so a repeat visit during the
                    // same operation returns this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // update writes into the matched row; copy builds a new one. The flags are passed on in
        // both cases.
        return update ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from all 23 source values in one builder call and wraps it with
     * newProxyInstance. The cache is consulted first and filled last, so repeated sources map to
     * the same managed copy.
     */
    public static AnalyticsEvent copy(Realm realm, AnalyticsEventColumnInfo columnInfo, AnalyticsEvent newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AnalyticsEvent) cachedRealmObject;
        }
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface realmObjectSource = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) newObject;
        Table table = realm.getTable(AnalyticsEvent.class);
        // The builder collects column values and applies the import flags when createNewObject
        // runs.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The primary key is supplied together with the other columns; a key that already exists
        // is not looked up here, because copyOrUpdate only routes here when update is false or no
        // match was found.
        builder.addString(columnInfo.primaryKeyColKey, realmObjectSource.realmGet$primaryKey());
        builder.addString(columnInfo.cvColKey, realmObjectSource.realmGet$cv());
        builder.addString(columnInfo.tidColKey, realmObjectSource.realmGet$tid());
        builder.addString(columnInfo.uidColKey, realmObjectSource.realmGet$uid());
        builder.addString(columnInfo.cidColKey, realmObjectSource.realmGet$cid());
        builder.addString(columnInfo.srColKey, realmObjectSource.realmGet$sr());
        builder.addString(columnInfo.anColKey, realmObjectSource.realmGet$an());
        builder.addString(columnInfo.avColKey, realmObjectSource.realmGet$av());
        builder.addString(columnInfo.clColKey, realmObjectSource.realmGet$cl());
        builder.addString(columnInfo.tColKey, realmObjectSource.realmGet$t());
        builder.addString(columnInfo.ctColKey, realmObjectSource.realmGet$ct());
        builder.addInteger(columnInfo.qtColKey, realmObjectSource.realmGet$qt());
        builder.addInteger(columnInfo.createTimeColKey, realmObjectSource.realmGet$createTime());
        builder.addString(columnInfo.skColKey, realmObjectSource.realmGet$sk());
        builder.addString(columnInfo.sidColKey, realmObjectSource.realmGet$sid());
        builder.addString(columnInfo.oidColKey, realmObjectSource.realmGet$oid());
        builder.addString(columnInfo.stlColKey, realmObjectSource.realmGet$stl());
        builder.addString(columnInfo.stpColKey, realmObjectSource.realmGet$stp());
        builder.addString(columnInfo.ecColKey, realmObjectSource.realmGet$ec());
        builder.addString(columnInfo.eaColKey, realmObjectSource.realmGet$ea());
        builder.addString(columnInfo.elColKey, realmObjectSource.realmGet$el());
        builder.addInteger(columnInfo.evColKey, realmObjectSource.realmGet$ev());
        builder.addString(columnInfo.scColKey, realmObjectSource.realmGet$sc());
        // createNewObject returns the new row, and newProxyInstance binds a proxy to it.
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Inserts one object and returns its object key. A live proxy of this realm returns its key
     * without writing. Otherwise a row is created under the object's primary key, and an existing
     * row with that key goes to throwDuplicatePrimaryKeyException, unlike insertOrUpdate, which
     * reuses the row.
     */
    public static long insert(Realm realm, AnalyticsEvent object, Map<RealmModel, Long> cache) {
        // Frozen proxies and proxies of other realms are treated like unmanaged objects and
        // inserted.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if ((proxy.realmGet$proxyState().getRealm$realm() != null) && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AnalyticsEvent.class);
        // The native table pointer lets the column writes below bypass proxy objects entirely.
        long tableNativePtr = table.getNativePtr();
        AnalyticsEventColumnInfo columnInfo = (AnalyticsEventColumnInfo) realm.getSchema().getColumnInfo(AnalyticsEvent.class);
        long pkColumnKey = columnInfo.primaryKeyColKey;
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface analyticsEventRealmProxyInterface = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) object;
        String primaryKeyValue = analyticsEventRealmProxyInterface.realmGet$primaryKey();
        // A null key searches for a row with a null key; a result of -1 means no row has this key.
        long rowIndex =
                primaryKeyValue == null
                        ? Table.nativeFindFirstNull(tableNativePtr, pkColumnKey)
                        : Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        if (rowIndex == -1) {
            // The new row is created with its key already set, so the key column is not written
            // again below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The cache records the row key before the columns are filled.
        cache.put(object, rowIndex);
        String realmGet$cv = analyticsEventRealmProxyInterface.realmGet$cv();
        // Null values are skipped because the row is new. The final false marks these writes as
        // ordinary values rather than defaults.
        if (realmGet$cv != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cvColKey, rowIndex, realmGet$cv, false);
        }
        String realmGet$tid = analyticsEventRealmProxyInterface.realmGet$tid();
        if (realmGet$tid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tidColKey, rowIndex, realmGet$tid, false);
        }
        String realmGet$uid = analyticsEventRealmProxyInterface.realmGet$uid();
        if (realmGet$uid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uidColKey, rowIndex, realmGet$uid, false);
        }
        String realmGet$cid = analyticsEventRealmProxyInterface.realmGet$cid();
        if (realmGet$cid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cidColKey, rowIndex, realmGet$cid, false);
        }
        String realmGet$sr = analyticsEventRealmProxyInterface.realmGet$sr();
        if (realmGet$sr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.srColKey, rowIndex, realmGet$sr, false);
        }
        String realmGet$an = analyticsEventRealmProxyInterface.realmGet$an();
        if (realmGet$an != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.anColKey, rowIndex, realmGet$an, false);
        }
        String realmGet$av = analyticsEventRealmProxyInterface.realmGet$av();
        if (realmGet$av != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.avColKey, rowIndex, realmGet$av, false);
        }
        String realmGet$cl = analyticsEventRealmProxyInterface.realmGet$cl();
        if (realmGet$cl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.clColKey, rowIndex, realmGet$cl, false);
        }
        String realmGet$t = analyticsEventRealmProxyInterface.realmGet$t();
        if (realmGet$t != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tColKey, rowIndex, realmGet$t, false);
        }
        String realmGet$ct = analyticsEventRealmProxyInterface.realmGet$ct();
        if (realmGet$ct != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ctColKey, rowIndex, realmGet$ct, false);
        }
        // Long columns are unboxed only after the null check, so null values are never unboxed.
        Long realmGet$qt = analyticsEventRealmProxyInterface.realmGet$qt();
        if (realmGet$qt != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.qtColKey, rowIndex, realmGet$qt.longValue(), false);
        }
        Long realmGet$createTime = analyticsEventRealmProxyInterface.realmGet$createTime();
        if (realmGet$createTime != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.createTimeColKey, rowIndex, realmGet$createTime.longValue(), false);
        }
        String realmGet$sk = analyticsEventRealmProxyInterface.realmGet$sk();
        if (realmGet$sk != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.skColKey, rowIndex, realmGet$sk, false);
        }
        String realmGet$sid = analyticsEventRealmProxyInterface.realmGet$sid();
        if (realmGet$sid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sidColKey, rowIndex, realmGet$sid, false);
        }
        String realmGet$oid = analyticsEventRealmProxyInterface.realmGet$oid();
        if (realmGet$oid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.oidColKey, rowIndex, realmGet$oid, false);
        }
        String realmGet$stl = analyticsEventRealmProxyInterface.realmGet$stl();
        if (realmGet$stl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stlColKey, rowIndex, realmGet$stl, false);
        }
        String realmGet$stp = analyticsEventRealmProxyInterface.realmGet$stp();
        if (realmGet$stp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stpColKey, rowIndex, realmGet$stp, false);
        }
        String realmGet$ec = analyticsEventRealmProxyInterface.realmGet$ec();
        if (realmGet$ec != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ecColKey, rowIndex, realmGet$ec, false);
        }
        String realmGet$ea = analyticsEventRealmProxyInterface.realmGet$ea();
        if (realmGet$ea != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.eaColKey, rowIndex, realmGet$ea, false);
        }
        String realmGet$el = analyticsEventRealmProxyInterface.realmGet$el();
        if (realmGet$el != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.elColKey, rowIndex, realmGet$el, false);
        }
        Long realmGet$ev = analyticsEventRealmProxyInterface.realmGet$ev();
        if (realmGet$ev != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.evColKey, rowIndex, realmGet$ev.longValue(), false);
        }
        String realmGet$sc = analyticsEventRealmProxyInterface.realmGet$sc();
        if (realmGet$sc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.scColKey, rowIndex, realmGet$sc, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert over an iterator. The table pointer, column info and key column are
     * resolved once, outside the loop. The map acts as both output and visited set: an object
     * already in it is skipped, so a repeated reference is inserted once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(AnalyticsEvent.class);
        long tableNativePtr = table.getNativePtr();
        AnalyticsEventColumnInfo columnInfo = (AnalyticsEventColumnInfo) realm.getSchema().getColumnInfo(AnalyticsEvent.class);
        long pkColumnKey = columnInfo.primaryKeyColKey;
        while (it.hasNext()) {
            AnalyticsEvent object = (AnalyticsEvent) it.next();
            if (!map.containsKey(object)) {
                // Objects that are not live proxies of this realm are inserted; the else branch
                // handles live proxies of this realm.
                if (!(object instanceof RealmObjectProxy) || RealmObject.isFrozen(object) || ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface analyticsEventRealmProxyInterface = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) object;
                    String primaryKeyValue = analyticsEventRealmProxyInterface.realmGet$primaryKey();
                    long rowIndex =
                            primaryKeyValue == null
                                    ? Table.nativeFindFirstNull(tableNativePtr, pkColumnKey)
                                    : Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                    // Any existing row with the same key is passed to
                    // throwDuplicatePrimaryKeyException, so a clash aborts the batch midway, and
                    // rows inserted earlier in the batch remain.
                    if (rowIndex == -1) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                    } else {
                        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                    }
                    // The mapping is recorded before the column writes, as in the single-object
                    // insert.
                    map.put(object, rowIndex);
                    String realmGet$cv = analyticsEventRealmProxyInterface.realmGet$cv();
                    // As in the single insert, null values are not written because the row is
                    // fresh.
                    if (realmGet$cv != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.cvColKey, rowIndex, realmGet$cv, false);
                    }
                    String realmGet$tid = analyticsEventRealmProxyInterface.realmGet$tid();
                    if (realmGet$tid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.tidColKey, rowIndex, realmGet$tid, false);
                    }
                    String realmGet$uid = analyticsEventRealmProxyInterface.realmGet$uid();
                    if (realmGet$uid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.uidColKey, rowIndex, realmGet$uid, false);
                    }
                    String realmGet$cid = analyticsEventRealmProxyInterface.realmGet$cid();
                    if (realmGet$cid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.cidColKey, rowIndex, realmGet$cid, false);
                    }
                    String realmGet$sr = analyticsEventRealmProxyInterface.realmGet$sr();
                    if (realmGet$sr != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.srColKey, rowIndex, realmGet$sr, false);
                    }
                    String realmGet$an = analyticsEventRealmProxyInterface.realmGet$an();
                    if (realmGet$an != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.anColKey, rowIndex, realmGet$an, false);
                    }
                    String realmGet$av = analyticsEventRealmProxyInterface.realmGet$av();
                    if (realmGet$av != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.avColKey, rowIndex, realmGet$av, false);
                    }
                    String realmGet$cl = analyticsEventRealmProxyInterface.realmGet$cl();
                    if (realmGet$cl != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.clColKey, rowIndex, realmGet$cl, false);
                    }
                    String realmGet$t = analyticsEventRealmProxyInterface.realmGet$t();
                    if (realmGet$t != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.tColKey, rowIndex, realmGet$t, false);
                    }
                    String realmGet$ct = analyticsEventRealmProxyInterface.realmGet$ct();
                    if (realmGet$ct != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.ctColKey, rowIndex, realmGet$ct, false);
                    }
                    Long realmGet$qt = analyticsEventRealmProxyInterface.realmGet$qt();
                    if (realmGet$qt != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.qtColKey, rowIndex, realmGet$qt.longValue(), false);
                    }
                    Long realmGet$createTime = analyticsEventRealmProxyInterface.realmGet$createTime();
                    if (realmGet$createTime != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.createTimeColKey, rowIndex, realmGet$createTime.longValue(), false);
                    }
                    String realmGet$sk = analyticsEventRealmProxyInterface.realmGet$sk();
                    if (realmGet$sk != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.skColKey, rowIndex, realmGet$sk, false);
                    }
                    String realmGet$sid = analyticsEventRealmProxyInterface.realmGet$sid();
                    if (realmGet$sid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.sidColKey, rowIndex, realmGet$sid, false);
                    }
                    String realmGet$oid = analyticsEventRealmProxyInterface.realmGet$oid();
                    if (realmGet$oid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.oidColKey, rowIndex, realmGet$oid, false);
                    }
                    String realmGet$stl = analyticsEventRealmProxyInterface.realmGet$stl();
                    if (realmGet$stl != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.stlColKey, rowIndex, realmGet$stl, false);
                    }
                    String realmGet$stp = analyticsEventRealmProxyInterface.realmGet$stp();
                    if (realmGet$stp != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.stpColKey, rowIndex, realmGet$stp, false);
                    }
                    String realmGet$ec = analyticsEventRealmProxyInterface.realmGet$ec();
                    if (realmGet$ec != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.ecColKey, rowIndex, realmGet$ec, false);
                    }
                    String realmGet$ea = analyticsEventRealmProxyInterface.realmGet$ea();
                    if (realmGet$ea != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.eaColKey, rowIndex, realmGet$ea, false);
                    }
                    String realmGet$el = analyticsEventRealmProxyInterface.realmGet$el();
                    if (realmGet$el != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.elColKey, rowIndex, realmGet$el, false);
                    }
                    Long realmGet$ev = analyticsEventRealmProxyInterface.realmGet$ev();
                    if (realmGet$ev != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.evColKey, rowIndex, realmGet$ev.longValue(), false);
                    }
                    String realmGet$sc = analyticsEventRealmProxyInterface.realmGet$sc();
                    if (realmGet$sc != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.scColKey, rowIndex, realmGet$sc, false);
                    }
                } else {
                    // Live proxies of this realm only contribute their existing object key to the
                    // map.
                    map.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                }
            }
        }
    }

    /**
     * Inserts or overwrites one object by primary key and returns the row's object key. Unlike
     * insert, an existing row is reused, and every column is written, with nulls written
     * explicitly, so the row ends up exactly matching the object. For example, a row holding cv
     * "x" ends with cv null if the object's cv is null.
     */
    public static long insertOrUpdate(Realm realm, AnalyticsEvent object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Live proxies of this realm are returned by key without any writes.
            if ((proxy.realmGet$proxyState().getRealm$realm() != null) && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AnalyticsEvent.class);
        long tableNativePtr = table.getNativePtr();
        AnalyticsEventColumnInfo columnInfo = (AnalyticsEventColumnInfo) realm.getSchema().getColumnInfo(AnalyticsEvent.class);
        long pkColumnKey = columnInfo.primaryKeyColKey;
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface analyticsEventRealmProxyInterface = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) object;
        String primaryKeyValue = analyticsEventRealmProxyInterface.realmGet$primaryKey();
        long rowIndex =
                primaryKeyValue == null
                        ? Table.nativeFindFirstNull(tableNativePtr, pkColumnKey)
                        : Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        // Only a missing key creates a row; a found row is overwritten in place.
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // The cache records the row before any column write.
        cache.put(object, rowIndex);
        String realmGet$cv = analyticsEventRealmProxyInterface.realmGet$cv();
        if (realmGet$cv != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cvColKey, rowIndex, realmGet$cv, false);
        } else {
            // An explicit null clears any stale value left from an earlier write to this row.
            Table.nativeSetNull(tableNativePtr, columnInfo.cvColKey, rowIndex, false);
        }
        String realmGet$tid = analyticsEventRealmProxyInterface.realmGet$tid();
        if (realmGet$tid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tidColKey, rowIndex, realmGet$tid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tidColKey, rowIndex, false);
        }
        String realmGet$uid = analyticsEventRealmProxyInterface.realmGet$uid();
        if (realmGet$uid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uidColKey, rowIndex, realmGet$uid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uidColKey, rowIndex, false);
        }
        String realmGet$cid = analyticsEventRealmProxyInterface.realmGet$cid();
        if (realmGet$cid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cidColKey, rowIndex, realmGet$cid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cidColKey, rowIndex, false);
        }
        String realmGet$sr = analyticsEventRealmProxyInterface.realmGet$sr();
        if (realmGet$sr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.srColKey, rowIndex, realmGet$sr, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.srColKey, rowIndex, false);
        }
        String realmGet$an = analyticsEventRealmProxyInterface.realmGet$an();
        if (realmGet$an != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.anColKey, rowIndex, realmGet$an, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.anColKey, rowIndex, false);
        }
        String realmGet$av = analyticsEventRealmProxyInterface.realmGet$av();
        if (realmGet$av != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.avColKey, rowIndex, realmGet$av, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.avColKey, rowIndex, false);
        }
        String realmGet$cl = analyticsEventRealmProxyInterface.realmGet$cl();
        if (realmGet$cl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.clColKey, rowIndex, realmGet$cl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.clColKey, rowIndex, false);
        }
        String realmGet$t = analyticsEventRealmProxyInterface.realmGet$t();
        if (realmGet$t != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tColKey, rowIndex, realmGet$t, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tColKey, rowIndex, false);
        }
        String realmGet$ct = analyticsEventRealmProxyInterface.realmGet$ct();
        if (realmGet$ct != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ctColKey, rowIndex, realmGet$ct, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ctColKey, rowIndex, false);
        }
        Long realmGet$qt = analyticsEventRealmProxyInterface.realmGet$qt();
        if (realmGet$qt != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.qtColKey, rowIndex, realmGet$qt.longValue(), false);
        } else {
            // Numeric columns are cleared the same way when the object's value is null.
            Table.nativeSetNull(tableNativePtr, columnInfo.qtColKey, rowIndex, false);
        }
        Long realmGet$createTime = analyticsEventRealmProxyInterface.realmGet$createTime();
        if (realmGet$createTime != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.createTimeColKey, rowIndex, realmGet$createTime.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createTimeColKey, rowIndex, false);
        }
        String realmGet$sk = analyticsEventRealmProxyInterface.realmGet$sk();
        if (realmGet$sk != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.skColKey, rowIndex, realmGet$sk, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.skColKey, rowIndex, false);
        }
        String realmGet$sid = analyticsEventRealmProxyInterface.realmGet$sid();
        if (realmGet$sid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sidColKey, rowIndex, realmGet$sid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sidColKey, rowIndex, false);
        }
        String realmGet$oid = analyticsEventRealmProxyInterface.realmGet$oid();
        if (realmGet$oid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.oidColKey, rowIndex, realmGet$oid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.oidColKey, rowIndex, false);
        }
        String realmGet$stl = analyticsEventRealmProxyInterface.realmGet$stl();
        if (realmGet$stl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stlColKey, rowIndex, realmGet$stl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.stlColKey, rowIndex, false);
        }
        String realmGet$stp = analyticsEventRealmProxyInterface.realmGet$stp();
        if (realmGet$stp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stpColKey, rowIndex, realmGet$stp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.stpColKey, rowIndex, false);
        }
        String realmGet$ec = analyticsEventRealmProxyInterface.realmGet$ec();
        if (realmGet$ec != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ecColKey, rowIndex, realmGet$ec, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ecColKey, rowIndex, false);
        }
        String realmGet$ea = analyticsEventRealmProxyInterface.realmGet$ea();
        if (realmGet$ea != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.eaColKey, rowIndex, realmGet$ea, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.eaColKey, rowIndex, false);
        }
        String realmGet$el = analyticsEventRealmProxyInterface.realmGet$el();
        if (realmGet$el != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.elColKey, rowIndex, realmGet$el, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.elColKey, rowIndex, false);
        }
        Long realmGet$ev = analyticsEventRealmProxyInterface.realmGet$ev();
        if (realmGet$ev != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.evColKey, rowIndex, realmGet$ev.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.evColKey, rowIndex, false);
        }
        String realmGet$sc = analyticsEventRealmProxyInterface.realmGet$sc();
        if (realmGet$sc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.scColKey, rowIndex, realmGet$sc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.scColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk insertOrUpdate. It resolves the table and columns once, skips objects already in the
     * map, reuses rows whose key exists, and writes every column including nulls.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(AnalyticsEvent.class);
        long tableNativePtr = table.getNativePtr();
        AnalyticsEventColumnInfo columnInfo = (AnalyticsEventColumnInfo) realm.getSchema().getColumnInfo(AnalyticsEvent.class);
        long pkColumnKey = columnInfo.primaryKeyColKey;
        while (it.hasNext()) {
            AnalyticsEvent object = (AnalyticsEvent) it.next();
            if (!map.containsKey(object)) {
                // Only live proxies of this realm skip the write; all other objects go through the
                // upsert path.
                if (!(object instanceof RealmObjectProxy) || RealmObject.isFrozen(object) || ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface analyticsEventRealmProxyInterface = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) object;
                    String primaryKeyValue = analyticsEventRealmProxyInterface.realmGet$primaryKey();
                    long rowIndex =
                            primaryKeyValue == null
                                    ? Table.nativeFindFirstNull(tableNativePtr, pkColumnKey)
                                    : Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                    // No duplicate check here: a matching row is simply overwritten.
                    if (rowIndex == -1) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                    }
                    // The map entry is recorded first, so the same object met later in the
                    // iterator is skipped.
                    map.put(object, rowIndex);
                    String realmGet$cv = analyticsEventRealmProxyInterface.realmGet$cv();
                    if (realmGet$cv != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.cvColKey, rowIndex, realmGet$cv, false);
                    } else {
                        // Writing null explicitly keeps reused rows from keeping old values.
                        Table.nativeSetNull(tableNativePtr, columnInfo.cvColKey, rowIndex, false);
                    }
                    String realmGet$tid = analyticsEventRealmProxyInterface.realmGet$tid();
                    if (realmGet$tid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.tidColKey, rowIndex, realmGet$tid, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.tidColKey, rowIndex, false);
                    }
                    String realmGet$uid = analyticsEventRealmProxyInterface.realmGet$uid();
                    if (realmGet$uid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.uidColKey, rowIndex, realmGet$uid, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.uidColKey, rowIndex, false);
                    }
                    String realmGet$cid = analyticsEventRealmProxyInterface.realmGet$cid();
                    if (realmGet$cid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.cidColKey, rowIndex, realmGet$cid, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.cidColKey, rowIndex, false);
                    }
                    String realmGet$sr = analyticsEventRealmProxyInterface.realmGet$sr();
                    if (realmGet$sr != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.srColKey, rowIndex, realmGet$sr, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.srColKey, rowIndex, false);
                    }
                    String realmGet$an = analyticsEventRealmProxyInterface.realmGet$an();
                    if (realmGet$an != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.anColKey, rowIndex, realmGet$an, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.anColKey, rowIndex, false);
                    }
                    String realmGet$av = analyticsEventRealmProxyInterface.realmGet$av();
                    if (realmGet$av != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.avColKey, rowIndex, realmGet$av, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.avColKey, rowIndex, false);
                    }
                    String realmGet$cl = analyticsEventRealmProxyInterface.realmGet$cl();
                    if (realmGet$cl != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.clColKey, rowIndex, realmGet$cl, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.clColKey, rowIndex, false);
                    }
                    String realmGet$t = analyticsEventRealmProxyInterface.realmGet$t();
                    if (realmGet$t != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.tColKey, rowIndex, realmGet$t, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.tColKey, rowIndex, false);
                    }
                    String realmGet$ct = analyticsEventRealmProxyInterface.realmGet$ct();
                    if (realmGet$ct != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.ctColKey, rowIndex, realmGet$ct, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.ctColKey, rowIndex, false);
                    }
                    Long realmGet$qt = analyticsEventRealmProxyInterface.realmGet$qt();
                    if (realmGet$qt != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.qtColKey, rowIndex, realmGet$qt.longValue(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.qtColKey, rowIndex, false);
                    }
                    Long realmGet$createTime = analyticsEventRealmProxyInterface.realmGet$createTime();
                    if (realmGet$createTime != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.createTimeColKey, rowIndex, realmGet$createTime.longValue(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.createTimeColKey, rowIndex, false);
                    }
                    String realmGet$sk = analyticsEventRealmProxyInterface.realmGet$sk();
                    if (realmGet$sk != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.skColKey, rowIndex, realmGet$sk, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.skColKey, rowIndex, false);
                    }
                    String realmGet$sid = analyticsEventRealmProxyInterface.realmGet$sid();
                    if (realmGet$sid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.sidColKey, rowIndex, realmGet$sid, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.sidColKey, rowIndex, false);
                    }
                    String realmGet$oid = analyticsEventRealmProxyInterface.realmGet$oid();
                    if (realmGet$oid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.oidColKey, rowIndex, realmGet$oid, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.oidColKey, rowIndex, false);
                    }
                    String realmGet$stl = analyticsEventRealmProxyInterface.realmGet$stl();
                    if (realmGet$stl != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.stlColKey, rowIndex, realmGet$stl, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.stlColKey, rowIndex, false);
                    }
                    String realmGet$stp = analyticsEventRealmProxyInterface.realmGet$stp();
                    if (realmGet$stp != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.stpColKey, rowIndex, realmGet$stp, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.stpColKey, rowIndex, false);
                    }
                    String realmGet$ec = analyticsEventRealmProxyInterface.realmGet$ec();
                    if (realmGet$ec != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.ecColKey, rowIndex, realmGet$ec, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.ecColKey, rowIndex, false);
                    }
                    String realmGet$ea = analyticsEventRealmProxyInterface.realmGet$ea();
                    if (realmGet$ea != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.eaColKey, rowIndex, realmGet$ea, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.eaColKey, rowIndex, false);
                    }
                    String realmGet$el = analyticsEventRealmProxyInterface.realmGet$el();
                    if (realmGet$el != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.elColKey, rowIndex, realmGet$el, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.elColKey, rowIndex, false);
                    }
                    Long realmGet$ev = analyticsEventRealmProxyInterface.realmGet$ev();
                    if (realmGet$ev != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.evColKey, rowIndex, realmGet$ev.longValue(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.evColKey, rowIndex, false);
                    }
                    String realmGet$sc = analyticsEventRealmProxyInterface.realmGet$sc();
                    if (realmGet$sc != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.scColKey, rowIndex, realmGet$sc, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.scColKey, rowIndex, false);
                    }
                } else {
                    // A live proxy of this realm contributes only its current object key.
                    map.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                }
            }
        }
    }

    /**
     * Builds an unmanaged AnalyticsEvent holding the same 23 values as the source. The cache
     * stores, for each source, the copy and the shallowest depth at which it was reached, so
     * repeated visits reuse one copy.
     */
    public static AnalyticsEvent createDetachedCopy(AnalyticsEvent realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        RealmObjectProxy.CacheData<RealmModel> cachedObject;
        AnalyticsEvent standaloneObject;
        // A depth past maxDepth or a null source gives null. For example, maxDepth 0 copies at
        // depth 0 but returns null at depth 1.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        cachedObject = cache.get(realmObject);
        if (cachedObject == null) {
            standaloneObject = new AnalyticsEvent();
            // A fresh copy is cached before its fields are filled, with minDepth set to the
            // current depth.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (AnalyticsEvent) cachedObject.object;
        } else {
            // When the object is now reached at a shallower depth, the same copy is reused, its
            // recorded depth is lowered, and its fields are filled again below.
            standaloneObject = (AnalyticsEvent) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface unmanagedCopy = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) standaloneObject;
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface realmSource = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) realmObject;
        // Every property, including the key, is copied through the interface setters. This model
        // has no links, so depth only matters for the cache bookkeeping.
        unmanagedCopy.realmSet$primaryKey(realmSource.realmGet$primaryKey());
        unmanagedCopy.realmSet$cv(realmSource.realmGet$cv());
        unmanagedCopy.realmSet$tid(realmSource.realmGet$tid());
        unmanagedCopy.realmSet$uid(realmSource.realmGet$uid());
        unmanagedCopy.realmSet$cid(realmSource.realmGet$cid());
        unmanagedCopy.realmSet$sr(realmSource.realmGet$sr());
        unmanagedCopy.realmSet$an(realmSource.realmGet$an());
        unmanagedCopy.realmSet$av(realmSource.realmGet$av());
        unmanagedCopy.realmSet$cl(realmSource.realmGet$cl());
        unmanagedCopy.realmSet$t(realmSource.realmGet$t());
        unmanagedCopy.realmSet$ct(realmSource.realmGet$ct());
        unmanagedCopy.realmSet$qt(realmSource.realmGet$qt());
        unmanagedCopy.realmSet$createTime(realmSource.realmGet$createTime());
        unmanagedCopy.realmSet$sk(realmSource.realmGet$sk());
        unmanagedCopy.realmSet$sid(realmSource.realmGet$sid());
        unmanagedCopy.realmSet$oid(realmSource.realmGet$oid());
        unmanagedCopy.realmSet$stl(realmSource.realmGet$stl());
        unmanagedCopy.realmSet$stp(realmSource.realmGet$stp());
        unmanagedCopy.realmSet$ec(realmSource.realmGet$ec());
        unmanagedCopy.realmSet$ea(realmSource.realmGet$ea());
        unmanagedCopy.realmSet$el(realmSource.realmGet$el());
        unmanagedCopy.realmSet$ev(realmSource.realmGet$ev());
        unmanagedCopy.realmSet$sc(realmSource.realmGet$sc());
        return standaloneObject;
    }

    /**
     * Overwrites the row behind realmObject with every value from newObject, including nulls, and
     * returns realmObject. copyOrUpdate calls this only after finding a row with the same primary
     * key.
     */
    static AnalyticsEvent update(Realm realm, AnalyticsEventColumnInfo columnInfo, AnalyticsEvent realmObject, AnalyticsEvent newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface realmObjectTarget = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) realmObject;
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface realmObjectSource = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxyInterface) newObject;
        // The builder targets this model's table, and the import flags passed in are applied.
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(AnalyticsEvent.class), flags);
        // The key is included with the other values, and updateExistingTopLevelObject applies the
        // whole set to the existing row.
        builder.addString(columnInfo.primaryKeyColKey, realmObjectSource.realmGet$primaryKey());
        builder.addString(columnInfo.cvColKey, realmObjectSource.realmGet$cv());
        builder.addString(columnInfo.tidColKey, realmObjectSource.realmGet$tid());
        builder.addString(columnInfo.uidColKey, realmObjectSource.realmGet$uid());
        builder.addString(columnInfo.cidColKey, realmObjectSource.realmGet$cid());
        builder.addString(columnInfo.srColKey, realmObjectSource.realmGet$sr());
        builder.addString(columnInfo.anColKey, realmObjectSource.realmGet$an());
        builder.addString(columnInfo.avColKey, realmObjectSource.realmGet$av());
        builder.addString(columnInfo.clColKey, realmObjectSource.realmGet$cl());
        builder.addString(columnInfo.tColKey, realmObjectSource.realmGet$t());
        builder.addString(columnInfo.ctColKey, realmObjectSource.realmGet$ct());
        builder.addInteger(columnInfo.qtColKey, realmObjectSource.realmGet$qt());
        builder.addInteger(columnInfo.createTimeColKey, realmObjectSource.realmGet$createTime());
        builder.addString(columnInfo.skColKey, realmObjectSource.realmGet$sk());
        builder.addString(columnInfo.sidColKey, realmObjectSource.realmGet$sid());
        builder.addString(columnInfo.oidColKey, realmObjectSource.realmGet$oid());
        builder.addString(columnInfo.stlColKey, realmObjectSource.realmGet$stl());
        builder.addString(columnInfo.stpColKey, realmObjectSource.realmGet$stp());
        builder.addString(columnInfo.ecColKey, realmObjectSource.realmGet$ec());
        builder.addString(columnInfo.eaColKey, realmObjectSource.realmGet$ea());
        builder.addString(columnInfo.elColKey, realmObjectSource.realmGet$el());
        builder.addInteger(columnInfo.evColKey, realmObjectSource.realmGet$ev());
        builder.addString(columnInfo.scColKey, realmObjectSource.realmGet$sc());
        // Builder values take effect only here; nothing earlier in the method writes to the table.
        builder.updateExistingTopLevelObject();
        // The managed proxy is returned, not the source object, so callers get the row-backed
        // instance.
        return realmObject;
    }

    /**
     * Formats every property as {name:value} inside proxy[...], for example "AnalyticsEvent =
     * proxy[{primaryKey:abc},{cv:null},...]". An invalid object gives only the fixed text.
     */
    public String toString() {
        // This check comes first because every getter below would fail on an invalid realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder sb = new StringBuilder("AnalyticsEvent = proxy[");
        sb.append("{primaryKey:");
        sb.append(realmGet$primaryKey() != null ? realmGet$primaryKey() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{cv:");
        sb.append(realmGet$cv() != null ? realmGet$cv() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{tid:");
        sb.append(realmGet$tid() != null ? realmGet$tid() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{uid:");
        sb.append(realmGet$uid() != null ? realmGet$uid() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{cid:");
        sb.append(realmGet$cid() != null ? realmGet$cid() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{sr:");
        sb.append(realmGet$sr() != null ? realmGet$sr() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{an:");
        sb.append(realmGet$an() != null ? realmGet$an() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{av:");
        sb.append(realmGet$av() != null ? realmGet$av() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{cl:");
        sb.append(realmGet$cl() != null ? realmGet$cl() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{t:");
        sb.append(realmGet$t() != null ? realmGet$t() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{ct:");
        sb.append(realmGet$ct() != null ? realmGet$ct() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{qt:");
        // The single "null" object stands in for null in the three Long columns; the string
        // columns use the literal directly.
        Object obj = "null";
        // Each getter is called twice, once for the null test and once for the value, so each call
        // reads the row again.
        sb.append(realmGet$qt() != null ? realmGet$qt() : obj);
        sb.append("}");
        sb.append(",");
        sb.append("{createTime:");
        sb.append(realmGet$createTime() != null ? realmGet$createTime() : obj);
        sb.append("}");
        sb.append(",");
        sb.append("{sk:");
        sb.append(realmGet$sk() != null ? realmGet$sk() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{sid:");
        sb.append(realmGet$sid() != null ? realmGet$sid() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{oid:");
        sb.append(realmGet$oid() != null ? realmGet$oid() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{stl:");
        sb.append(realmGet$stl() != null ? realmGet$stl() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{stp:");
        sb.append(realmGet$stp() != null ? realmGet$stp() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{ec:");
        sb.append(realmGet$ec() != null ? realmGet$ec() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{ea:");
        sb.append(realmGet$ea() != null ? realmGet$ea() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{el:");
        sb.append(realmGet$el() != null ? realmGet$el() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{ev:");
        sb.append(realmGet$ev() != null ? realmGet$ev() : obj);
        sb.append("}");
        sb.append(",");
        sb.append("{sc:");
        sb.append(realmGet$sc() != null ? realmGet$sc() : "null");
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }

    /**
     * Exposes the proxy state so static helpers can reach the realm and row of any proxy.
     */
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Hashes the realm path, table name and object key, matching the fields equals compares, so
     * proxies for the same row hash alike.
     */
    public int hashCode() {
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long objectKey = this.proxyState.getRow$realm().getObjectKey();
        int result = 17;
        // Uses the usual 31-multiplier accumulation starting from 17; a null path or name
        // contributes 0.
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. For example, key 5 gives 5, and key 0x100000002 gives
        // 1 XOR 0x100000002 = 0x100000003, which casts to 3.
        result = 31 * result + (int) ((objectKey >>> 32) ^ objectKey);
        return result;
    }

    /**
     * Two proxies are equal only when they have the same class, realm path, frozen state, realm
     * version, table name and object key.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass equality means a plain AnalyticsEvent never equals a proxy, even with identical
        // values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy aAnalyticsEvent = (com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy) o;
        BaseRealm otherRealm = this.proxyState.getRealm$realm();
        BaseRealm thisRealm = aAnalyticsEvent.proxyState.getRealm$realm();
        String otherPath = otherRealm.getPath();
        String thisPath = thisRealm.getPath();
        // Treats two null paths as equal, and a null path as different from any non-null path.
        if (otherPath == null) {
            if (thisPath != null) {
                return false;
            }
        } else if (!otherPath.equals(thisPath)) {
            return false;
        }
        // A frozen snapshot and a live object for the same row differ, as do two snapshots at
        // different versions.
        if (otherRealm.isFrozen() != thisRealm.isFrozen() || !otherRealm.sharedRealm.getVersionID().equals(thisRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAnalyticsEvent.proxyState.getRow$realm().getTable().getName();
        // The table name comparison uses the same null-aware pattern as the path comparison.
        if (tableName == null) {
            if (otherTableName != null) {
                return false;
            }
        } else if (!tableName.equals(otherTableName)) {
            return false;
        }
        // Within the same realm, version and table, the object key identifies the row.
        if (this.proxyState.getRow$realm().getObjectKey() != aAnalyticsEvent.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the internal class name constant, "AnalyticsEvent".
     */
    public static String getSimpleClassName() {
        return ClassNameHelper.INTERNAL_CLASS_NAME;
    }

    /**
     * Holds the 23 column keys resolved from a concrete file schema. Every accessor and bulk
     * writer reads its keys from an instance of this class.
     */
    static final class AnalyticsEventColumnInfo extends ColumnInfo {
        long anColKey;
        long avColKey;
        long clColKey;
        long cidColKey;
        long ctColKey;
        long cvColKey;
        long ecColKey;
        long eaColKey;
        long elColKey;
        long evColKey;
        long oidColKey;
        long primaryKeyColKey;
        long qtColKey;
        long createTimeColKey;
        long scColKey;
        long skColKey;
        long sidColKey;
        long srColKey;
        long stlColKey;
        long stpColKey;
        long tColKey;
        long tidColKey;
        long uidColKey;

        /**
         * Looks up the AnalyticsEvent object schema by name and records each column.
         * addColumnDetails returns the key that the matching field stores.
         */
        AnalyticsEventColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 23 matches the number of addColumnDetails calls and the property
            // count in the expected schema.
            super(23);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AnalyticsEvent");
            this.primaryKeyColKey = addColumnDetails("primaryKey", "primaryKey", objectSchemaInfo);
            this.cvColKey = addColumnDetails("cv", "cv", objectSchemaInfo);
            this.tidColKey = addColumnDetails("tid", "tid", objectSchemaInfo);
            this.uidColKey = addColumnDetails("uid", "uid", objectSchemaInfo);
            this.cidColKey = addColumnDetails("cid", "cid", objectSchemaInfo);
            this.srColKey = addColumnDetails("sr", "sr", objectSchemaInfo);
            this.anColKey = addColumnDetails("an", "an", objectSchemaInfo);
            this.avColKey = addColumnDetails("av", "av", objectSchemaInfo);
            this.clColKey = addColumnDetails("cl", "cl", objectSchemaInfo);
            this.tColKey = addColumnDetails("t", "t", objectSchemaInfo);
            this.ctColKey = addColumnDetails("ct", "ct", objectSchemaInfo);
            this.qtColKey = addColumnDetails("qt", "qt", objectSchemaInfo);
            this.createTimeColKey = addColumnDetails("createTime", "createTime", objectSchemaInfo);
            this.skColKey = addColumnDetails("sk", "sk", objectSchemaInfo);
            this.sidColKey = addColumnDetails("sid", "sid", objectSchemaInfo);
            this.oidColKey = addColumnDetails("oid", "oid", objectSchemaInfo);
            this.stlColKey = addColumnDetails("stl", "stl", objectSchemaInfo);
            this.stpColKey = addColumnDetails("stp", "stp", objectSchemaInfo);
            this.ecColKey = addColumnDetails("ec", "ec", objectSchemaInfo);
            this.eaColKey = addColumnDetails("ea", "ea", objectSchemaInfo);
            this.elColKey = addColumnDetails("el", "el", objectSchemaInfo);
            this.evColKey = addColumnDetails("ev", "ev", objectSchemaInfo);
            this.scColKey = addColumnDetails("sc", "sc", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base class copies its own state, and copy then transfers the 23
         * key fields.
         */
        AnalyticsEventColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new copy with the requested mutability; the source keeps its own state.
         */
        protected final ColumnInfo copy(boolean mutable) {
            return new AnalyticsEventColumnInfo(this, mutable);
        }

        /**
         * Copies every key field. A property added to the model needs a line here, or copies would
         * keep that key at 0.
         */
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            AnalyticsEventColumnInfo src = (AnalyticsEventColumnInfo) rawSrc;
            AnalyticsEventColumnInfo dst = (AnalyticsEventColumnInfo) rawDst;
            dst.primaryKeyColKey = src.primaryKeyColKey;
            dst.cvColKey = src.cvColKey;
            dst.tidColKey = src.tidColKey;
            dst.uidColKey = src.uidColKey;
            dst.cidColKey = src.cidColKey;
            dst.srColKey = src.srColKey;
            dst.anColKey = src.anColKey;
            dst.avColKey = src.avColKey;
            dst.clColKey = src.clColKey;
            dst.tColKey = src.tColKey;
            dst.ctColKey = src.ctColKey;
            dst.qtColKey = src.qtColKey;
            dst.createTimeColKey = src.createTimeColKey;
            dst.skColKey = src.skColKey;
            dst.sidColKey = src.sidColKey;
            dst.oidColKey = src.oidColKey;
            dst.stlColKey = src.stlColKey;
            dst.stpColKey = src.stpColKey;
            dst.ecColKey = src.ecColKey;
            dst.eaColKey = src.eaColKey;
            dst.elColKey = src.elColKey;
            dst.evColKey = src.evColKey;
            dst.scColKey = src.scColKey;
        }
    }

    /**
     * Holds the internal name "AnalyticsEvent", returned by getSimpleClassName.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "AnalyticsEvent";
    }
}
