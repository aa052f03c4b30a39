/*
 * Keeps AppConfiguration objects in rows of a Realm table. Each instance reads and writes its
 * fields directly on a Row, using column keys held in AppConfigurationColumnInfo. Static methods
 * move data in from a JSONObject, a streaming JsonReader, an unmanaged object (copyOrUpdate, copy,
 * update) or the bulk insert and insertOrUpdate paths, and move it out through createDetachedCopy.
 * The string id is the primary key: each write path looks it up first, using a null search for a
 * null id, and then reuses the matching row, rejects it as a duplicate, or creates a new row. The
 * three link lists are filled through the Language, DataSettings and ServiceParams proxies, and
 * the cache passed along maps each source object to one result.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.configuration.dto.Language;
import com.garnetec.core.configuration.dto.ServiceParams;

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
 * Managed view of one AppConfiguration row. Every getter and setter dereferences proxyState and
 * columnInfo, so both must be in place before any accessor runs. The row, not the inherited
 * fields, is where values are stored and read.
 */
public class com_garnetec_core_configuration_dto_AppConfigurationRealmProxy extends AppConfiguration
        implements RealmObjectProxy, com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface {

    /**
     * Holds the native column key of each of the 11 persisted properties. Keys are resolved once
     * by name against the live schema, so accessors never look a column up by string. The count
     * passed to super, the addColumnDetails calls, the copy method and the schema builder below
     * all list the same eleven properties, so adding a property means changing all four together.
     */
    static final class AppConfigurationColumnInfo extends ColumnInfo {
        /**
         * Column key of the primary key. Besides the getter, the JSON, copy and insert paths use
         * it to search for an existing row with a given id.
         */
        long idColKey;
        long rootActorIdColKey;
        long isTestColKey;
        long titleColKey;
        long commonCssColKey;
        long authFormColKey;
        /**
         * The three list keys address columns that hold lists of links to other tables rather than
         * values. getModelList and new OsList take these keys to reach the list stored in one row.
         */
        long availableLanguagesColKey;
        long dataSettingsColKey;
        long servicesParamsColKey;
        long publishedForStringColKey;
        long colorSchemeStringColKey;

        /**
         * Resolves each key from the schema entry named AppConfiguration. In each addColumnDetails
         * call the first name is the Java field and the second the name in the table; here the two
         * are identical for every property.
         */
        AppConfigurationColumnInfo(OsSchemaInfo schemaInfo) {
            super(11);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AppConfiguration");
            // A schema without a property of this name would fail here, before any accessor uses
            // the key.
            this.idColKey = this.addColumnDetails("id", "id", objectSchemaInfo);
            this.rootActorIdColKey = this.addColumnDetails("rootActorId", "rootActorId", objectSchemaInfo);
            this.isTestColKey = this.addColumnDetails("isTest", "isTest", objectSchemaInfo);
            this.titleColKey = this.addColumnDetails("title", "title", objectSchemaInfo);
            this.commonCssColKey = this.addColumnDetails("commonCss", "commonCss", objectSchemaInfo);
            this.authFormColKey = this.addColumnDetails("authForm", "authForm", objectSchemaInfo);
            this.availableLanguagesColKey = this.addColumnDetails("availableLanguages", "availableLanguages", objectSchemaInfo);
            this.dataSettingsColKey = this.addColumnDetails("dataSettings", "dataSettings", objectSchemaInfo);
            this.servicesParamsColKey = this.addColumnDetails("servicesParams", "servicesParams", objectSchemaInfo);
            this.publishedForStringColKey = this.addColumnDetails("publishedForString", "publishedForString", objectSchemaInfo);
            this.colorSchemeStringColKey = this.addColumnDetails("colorSchemeString", "colorSchemeString", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean). The base constructor records the mutability flag, and copy(src,
         * this) then transfers every key from the source.
         */
        AppConfigurationColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new holder with the same keys, marked mutable or not as requested, so a caller
         * can get its own snapshot of the key set.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new AppConfigurationColumnInfo(this, mutable);
        }

        /**
         * Copies every key field. The casts assume both arguments are AppConfigurationColumnInfo
         * and throw ClassCastException otherwise. A key left out here would stay at 0 in every
         * copy.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            AppConfigurationColumnInfo src = (AppConfigurationColumnInfo) rawSrc;
            AppConfigurationColumnInfo dst = (AppConfigurationColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.rootActorIdColKey = src.rootActorIdColKey;
            dst.isTestColKey = src.isTestColKey;
            dst.titleColKey = src.titleColKey;
            dst.commonCssColKey = src.commonCssColKey;
            dst.authFormColKey = src.authFormColKey;
            dst.availableLanguagesColKey = src.availableLanguagesColKey;
            dst.dataSettingsColKey = src.dataSettingsColKey;
            dst.servicesParamsColKey = src.servicesParamsColKey;
            dst.publishedForStringColKey = src.publishedForStringColKey;
            dst.colorSchemeStringColKey = src.colorSchemeStringColKey;
        }
    }

    /**
     * Passed as the alias argument when the expected schema is built.
     */
    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads. getExpectedObjectSchemaInfo returns this same instance on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the Realm this proxy belongs to, taken from the object context in
     * realm$injectObjectContext. It is never reassigned after that.
     */
    private AppConfigurationColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. It carries the Realm, the row, whether default
     * values are accepted, the excluded fields and whether construction has finished.
     */
    private ProxyState<AppConfiguration> proxyState;
    /**
     * Lazily created wrappers around the row's link lists. Caching them means repeated getter
     * calls return the same RealmList instance instead of wrapping the OsList again.
     */
    private RealmList<Language> availableLanguagesRealmList;
    private RealmList<DataSettings> dataSettingsRealmList;
    private RealmList<ServiceParams> servicesParamsRealmList;

    /**
     * Marks construction as finished. From then on each setter skips its construction branch and
     * performs a validated row write. proxyState must already be set when this line runs, because
     * the line dereferences it.
     */
    com_garnetec_core_configuration_dto_AppConfigurationRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value flag and excluded fields from the
     * thread-local object context into this proxy. The early return means a second call keeps the
     * first context. Callers such as newProxyInstance set the context just before constructing a
     * proxy and clear it right after.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local, so it only carries values set on this same thread before
        // construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AppConfigurationColumnInfo) context.getColumnInfo();
        // A new ProxyState starts with construction unfinished; the constructor's
        // setConstructionFinished call ends that phase.
        this.proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Validates the owning Realm before reading, then returns the stored string. A null primary
     * key is returned as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * The primary key is fixed when the row is created by createObjectInternal, OsObjectBuilder or
     * createRowWithPrimaryKey, all used in this class. During construction the value passed here
     * is ignored. After construction the call always throws RealmException, even if the new value
     * equals the old one.
     */
    public void realmSet$id(String value) {
        // Primary Key
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * The column stores a long, and the cast to int keeps only the low 32 bits. Values written
     * through realmSet$rootActorId come from an int, so they read back exactly.
     */
    @SuppressWarnings("cast")
    public int realmGet$rootActorId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.rootActorIdColKey);
    }

    /**
     * Writes in two phases. During construction the value is written only when the context accepts
     * default values, through the table and the row's object key with a trailing true; otherwise
     * it is dropped, and the row keeps what the creating path stored. After construction it is an
     * ordinary row write, preceded by a Realm validity check.
     */
    public void realmSet$rootActorId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The construction branch skips checkIfValid and addresses the row through its table
            // and object key, the form the other construction-time writes also use.
            row.getTable().setLong(columnInfo.rootActorIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.rootActorIdColKey, value);
    }

    /**
     * Same read pattern as rootActorId. The column is required, so there is no null case to
     * handle.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$isTest() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isTestColKey);
    }

    /**
     * Follows the same two-phase rule as realmSet$rootActorId. Defaults are written only while
     * under construction and only if accepted; later writes validate the Realm first.
     */
    public void realmSet$isTest(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isTestColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isTestColKey, value);
    }

    /**
     * Nullable string column; returns null when nothing or null was stored.
     */
    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }

    /**
     * Nullable string column. In both phases a null value goes through setNull rather than
     * setString, and any other value is stored as given. An empty string stays an empty string and
     * is not turned into null.
     */
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The construction branch picks setNull or setString per value, like the normal branch
            // below, but writes through the table with the default flag.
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
     * Reads the stored string after the validity check; null when unset.
     */
    @SuppressWarnings("cast")
    public String realmGet$commonCss() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.commonCssColKey);
    }

    /**
     * Same null-aware two-phase write as realmSet$title, applied to the commonCss column.
     */
    public void realmSet$commonCss(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.commonCssColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.commonCssColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.commonCssColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.commonCssColKey, value);
        }
    }

    /**
     * Reads the authForm string through the cached column key; may be null.
     */
    @SuppressWarnings("cast")
    public String realmGet$authForm() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.authFormColKey);
    }

    /**
     * Same null-aware two-phase write as the other optional strings: setNull for null, setString
     * otherwise, and defaults only while under construction.
     */
    public void realmSet$authForm(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.authFormColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.authFormColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.authFormColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.authFormColKey, value);
        }
    }

    /**
     * Returns the cached wrapper when there is one. Otherwise it wraps the row's OsList for this
     * column once and keeps it. The wrapper reads from the row's list, so later changes to the
     * stored links appear through it without calling the getter again.
     */
    @SuppressWarnings("cast")
    public RealmList<Language> realmGet$availableLanguages() {
        proxyState.getRealm$realm().checkIfValid();
        if (availableLanguagesRealmList != null) {
            return availableLanguagesRealmList;
        } else {
            // getModelList returns the link list held in this row under the availableLanguages
            // column.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.availableLanguagesColKey);
            availableLanguagesRealmList = new RealmList<Language>(Language.class, osList, proxyState.getRealm$realm());
            return availableLanguagesRealmList;
        }
    }

    /**
     * Replaces the row's language links. During construction it returns early when defaults are
     * not accepted or the field is in the excluded set; the JSON path excludes lists it fills
     * itself. An unmanaged list is first rebuilt so that each unmanaged item is stored with
     * copyToRealm, while null items and already managed items are kept as they are. The links are
     * then written with the size rule below.
     */
    public void realmSet$availableLanguages(RealmList<Language> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("availableLanguages")) {
                return;
            }
            // Only an unmanaged list is rebuilt; a managed RealmList passes through unchanged. A
            // null value skips this step and later clears the stored list.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Language> original = value;
                value = new RealmList<Language>();
                for (Language item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // From here on, construction and normal use take the same path. The validity check runs in
        // both cases.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.availableLanguagesColKey);
        // Example: 3 stored links replaced by 3 new items gives three setRow calls and no resize.
        // 2 stored links and 3 new items fails the size test, so removeAll runs and then three
        // addRow calls.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element directly
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Language linkedObject = value.get(i);
                // Each item is checked before the cast to RealmObjectProxy and before its row key
                // is read. An item that fails stops the loop, and the slots already overwritten
                // keep their new links.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // removeAll runs before the null test, so passing null leaves the stored list empty
            // rather than unchanged.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Language linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same lazy, cached wrapping as realmGet$availableLanguages, for the dataSettings link column.
     */
    @SuppressWarnings("cast")
    public RealmList<DataSettings> realmGet$dataSettings() {
        proxyState.getRealm$realm().checkIfValid();
        if (dataSettingsRealmList != null) {
            return dataSettingsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.dataSettingsColKey);
            dataSettingsRealmList = new RealmList<DataSettings>(DataSettings.class, osList, proxyState.getRealm$realm());
            return dataSettingsRealmList;
        }
    }

    /**
     * Same flow as realmSet$availableLanguages. The difference is that unmanaged items are stored
     * with copyToRealmOrUpdate rather than copyToRealm, so they go through Realm's
     * update-by-primary-key copy instead of a plain insert.
     */
    public void realmSet$dataSettings(RealmList<DataSettings> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("dataSettings")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<DataSettings> original = value;
                value = new RealmList<DataSettings>();
                for (DataSettings item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.dataSettingsColKey);
        // An equal-size list is overwritten slot by slot. Otherwise the list is emptied and
        // refilled in order, and a null value ends with the list empty.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element directly
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                DataSettings linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Clearing happens before the null return, so a null dataSettings value removes every
            // stored link.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                DataSettings linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Returns the cached wrapper or creates it once from the row's servicesParams list; the Realm
     * is validated first either way.
     */
    @SuppressWarnings("cast")
    public RealmList<ServiceParams> realmGet$servicesParams() {
        proxyState.getRealm$realm().checkIfValid();
        if (servicesParamsRealmList != null) {
            return servicesParamsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.servicesParamsColKey);
            servicesParamsRealmList = new RealmList<ServiceParams>(ServiceParams.class, osList, proxyState.getRealm$realm());
            return servicesParamsRealmList;
        }
    }

    /**
     * Mirrors the language list setter: items of an unmanaged list are copied with copyToRealm
     * during construction, then the row's links are overwritten or rebuilt depending on size.
     */
    public void realmSet$servicesParams(RealmList<ServiceParams> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("servicesParams")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ServiceParams> original = value;
                value = new RealmList<ServiceParams>();
                for (ServiceParams item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.servicesParamsColKey);
        // When the sizes match, the list keeps its length and each slot gets the new item's key;
        // otherwise the list is rebuilt from scratch.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element directly
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ServiceParams linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // The old links are dropped before the null check, so null empties the list.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ServiceParams linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Reads the optional publishedForString column; null when unset.
     */
    @SuppressWarnings("cast")
    public String realmGet$publishedForString() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.publishedForStringColKey);
    }

    /**
     * Null-aware two-phase write for publishedForString, identical in shape to realmSet$title.
     */
    public void realmSet$publishedForString(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.publishedForStringColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.publishedForStringColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.publishedForStringColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.publishedForStringColKey, value);
        }
    }

    /**
     * Reads the optional colorSchemeString column after validating the Realm.
     */
    @SuppressWarnings("cast")
    public String realmGet$colorSchemeString() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.colorSchemeStringColKey);
    }

    /**
     * Null-aware two-phase write for colorSchemeString: defaults only during construction,
     * otherwise a validated setNull or setString.
     */
    public void realmSet$colorSchemeString(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.colorSchemeStringColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.colorSchemeStringColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.colorSchemeStringColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.colorSchemeStringColKey, value);
        }
    }

    /**
     * Describes the table this class expects, sized for eleven persisted properties and no
     * computed ones. id is declared as a string primary key that is not required, which is why the
     * lookup paths search with findFirstNull for a null id. rootActorId and isTest are required,
     * and the other four strings are optional. The three list properties link to the Language,
     * DataSettings and ServiceParams tables by their internal names.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "AppConfiguration", false, 11, 0);
        // The flags after the type are primary key, indexed and required, in that order.
        builder.addPersistedProperty("", "id", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "rootActorId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "isTest", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "commonCss", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "authForm", RealmFieldType.STRING, false, false, false);
        // Link lists name their target table by its internal name, which must match the name that
        // table is registered under.
        builder.addPersistedLinkProperty("", "availableLanguages", RealmFieldType.LIST, "Language");
        builder.addPersistedLinkProperty("", "dataSettings", RealmFieldType.LIST, "DataSettings");
        builder.addPersistedLinkProperty("", "servicesParams", RealmFieldType.LIST, "ServiceParams");
        builder.addPersistedProperty("", "publishedForString", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "colorSchemeString", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Shared description of the expected table, built once by createExpectedObjectSchemaInfo.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves fresh column keys for AppConfiguration from the given schema.
     */
    public static AppConfigurationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AppConfigurationColumnInfo(schemaInfo);
    }

    /**
     * Table name used by this class. It equals INTERNAL_CLASS_NAME and the name given to the
     * schema builder.
     */
    public static String getSimpleClassName() {
        return "AppConfiguration";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "AppConfiguration";
    }

    /**
     * Writes one JSON object into the Realm and returns the managed result. With update set, an
     * existing row whose id matches is reused. Otherwise a new row is created with the JSON id,
     * and a JSON object without an id key throws IllegalArgumentException. Each other key is
     * applied only when present, so absent keys keep the row's current or default value. An
     * explicit null clears nullable fields, clears lists, and throws for rootActorId and isTest.
     */
    public static AppConfiguration createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 3 covers the three list fields that may be excluded from default-value
        // initialisation.
        final List<String> excludeFields = new ArrayList<String>(3);
        com_garnetec_core_configuration_dto_AppConfigurationRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(AppConfiguration.class);
            final AppConfigurationColumnInfo columnInfo = (AppConfigurationColumnInfo) realm.getSchema().getColumnInfo(AppConfiguration.class);
            long pkColumnKey = columnInfo.idColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is also true for a missing key. So with update set, a JSON object
            // lacking id is matched against a row whose id is null before the missing-id error can
            // be raised.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The existing row is wrapped with default values disabled and no exclusions,
                    // so construction leaves its stored values untouched. The finally clears the
                    // thread-local context even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(AppConfiguration.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_garnetec_core_configuration_dto_AppConfigurationRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // obj stays null when update is off or no row matched; only then is a new row created.
        if (obj == null) {
            // Lists present in the JSON are excluded from default-value initialisation, because
            // they are cleared and refilled from the JSON further down.
            if (json.has("availableLanguages")) {
                excludeFields.add("availableLanguages");
            }
            if (json.has("dataSettings")) {
                excludeFields.add("dataSettings");
            }
            if (json.has("servicesParams")) {
                excludeFields.add("servicesParams");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // createObjectInternal creates the row with this id, which may be null, and
                    // accepts default values for every field except the excluded lists.
                    obj = (io.realm.com_garnetec_core_configuration_dto_AppConfigurationRealmProxy) realm.createObjectInternal(AppConfiguration.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_garnetec_core_configuration_dto_AppConfigurationRealmProxy) realm.createObjectInternal(AppConfiguration.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // From here obj is managed. Each setter call below writes through to the row, not to an
        // unmanaged field.
        final com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface objProxy = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) obj;
        if (json.has("rootActorId")) {
            if (json.isNull("rootActorId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rootActorId' to null.");
            } else {
                // getInt throws JSONException when the value cannot be read as an int, and the
                // fields set before it stay written.
                objProxy.realmSet$rootActorId((int) json.getInt("rootActorId"));
            }
        }
        if (json.has("isTest")) {
            if (json.isNull("isTest")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isTest' to null.");
            } else {
                objProxy.realmSet$isTest((boolean) json.getBoolean("isTest"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                // An explicit JSON null stores null; a key that is absent is left alone.
                objProxy.realmSet$title(null);
            } else {
                objProxy.realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("commonCss")) {
            if (json.isNull("commonCss")) {
                objProxy.realmSet$commonCss(null);
            } else {
                objProxy.realmSet$commonCss((String) json.getString("commonCss"));
            }
        }
        if (json.has("authForm")) {
            if (json.isNull("authForm")) {
                objProxy.realmSet$authForm(null);
            } else {
                objProxy.realmSet$authForm((String) json.getString("authForm"));
            }
        }
        if (json.has("availableLanguages")) {
            if (json.isNull("availableLanguages")) {
                objProxy.realmSet$availableLanguages(null);
            } else {
                // The managed list is emptied first, so afterwards it holds exactly the JSON
                // array's items in order. Each item is created or updated through the Language
                // proxy with the same update flag. Example: a row with 2 languages and a JSON
                // array of 1 ends with 1 link.
                objProxy.realmGet$availableLanguages().clear();
                JSONArray array = json.getJSONArray("availableLanguages");
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws if an element is not a JSON object. The items added
                    // before it stay in the list.
                    JSONObject item = array.getJSONObject(i);
                    Language realmObject = io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    objProxy.realmGet$availableLanguages().add(realmObject);
                }
            }
        }
        if (json.has("dataSettings")) {
            if (json.isNull("dataSettings")) {
                objProxy.realmSet$dataSettings(null);
            } else {
                // Same clear-then-append handling as the language array, with nested objects
                // created or updated by the DataSettings proxy.
                objProxy.realmGet$dataSettings().clear();
                JSONArray array = json.getJSONArray("dataSettings");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    DataSettings realmObject = io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    objProxy.realmGet$dataSettings().add(realmObject);
                }
            }
        }
        if (json.has("servicesParams")) {
            if (json.isNull("servicesParams")) {
                objProxy.realmSet$servicesParams(null);
            } else {
                // Same clear-then-append handling, with ServiceParams items from that proxy. An
                // empty JSON array leaves the list empty.
                objProxy.realmGet$servicesParams().clear();
                JSONArray array = json.getJSONArray("servicesParams");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ServiceParams realmObject = io.realm.com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    objProxy.realmGet$servicesParams().add(realmObject);
                }
            }
        }
        if (json.has("publishedForString")) {
            if (json.isNull("publishedForString")) {
                objProxy.realmSet$publishedForString(null);
            } else {
                objProxy.realmSet$publishedForString((String) json.getString("publishedForString"));
            }
        }
        if (json.has("colorSchemeString")) {
            if (json.isNull("colorSchemeString")) {
                objProxy.realmSet$colorSchemeString(null);
            } else {
                objProxy.realmSet$colorSchemeString((String) json.getString("colorSchemeString"));
            }
        }
        // Returns the proxy, whether it is a reused row or a newly created one.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged AppConfiguration, then stores it
     * with copyToRealmOrUpdate, so an existing row with the same id is updated. Unknown names are
     * skipped. The id must appear, but this is checked only after the whole object has been read.
     */
    @SuppressWarnings("cast")
    public static AppConfiguration createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        AppConfiguration obj = new AppConfiguration();
        // obj is a plain AppConfiguration, not this proxy, so these setter calls fill its own
        // fields rather than a row. Nothing touches the Realm until the final copy.
        final com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface objProxy = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) obj;
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // Peeking tells a JSON null apart from a string. The null token must still be
                // consumed with skipValue, or the next nextName would fail.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
                // Set for a null value as well as a string, so an explicit null id counts as
                // present.
                jsonHasPrimaryKey = true;
            } else if (name.equals("rootActorId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, leaving the reader just past the
                    // value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'rootActorId' to null.");
                } else {
                    // nextInt throws if the token cannot be read as an int, and the partially
                    // filled unmanaged object is discarded.
                    objProxy.realmSet$rootActorId((int) reader.nextInt());
                }
            } else if (name.equals("isTest")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isTest' to null.");
                } else {
                    objProxy.realmSet$isTest((boolean) reader.nextBoolean());
                }
            } else if (name.equals("title")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$title((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$title(null);
                }
            } else if (name.equals("commonCss")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$commonCss((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$commonCss(null);
                }
            } else if (name.equals("authForm")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$authForm((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$authForm(null);
                }
            } else if (name.equals("availableLanguages")) {
                // A null array sets the list to null on the unmanaged object; the final copy
                // treats a null list as having no links.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$availableLanguages(null);
                } else {
                    // A fresh unmanaged list is installed before the array is read. Each element
                    // is then parsed by the Language proxy's stream reader and appended through
                    // the getter.
                    objProxy.realmSet$availableLanguages(new RealmList<Language>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each call consumes exactly one array element, which is what lets hasNext
                        // advance through the array.
                        Language item = io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$availableLanguages().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("dataSettings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dataSettings(null);
                } else {
                    // Same array handling as availableLanguages, with elements parsed by the
                    // DataSettings proxy.
                    objProxy.realmSet$dataSettings(new RealmList<DataSettings>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        DataSettings item = io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$dataSettings().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("servicesParams")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$servicesParams(null);
                } else {
                    // Same array handling, with elements parsed by the ServiceParams proxy.
                    objProxy.realmSet$servicesParams(new RealmList<ServiceParams>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ServiceParams item = io.realm.com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$servicesParams().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("publishedForString")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$publishedForString((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$publishedForString(null);
                }
            } else if (name.equals("colorSchemeString")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$colorSchemeString((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$colorSchemeString(null);
                }
            } else {
                // Unrecognised names are skipped together with their whole value, nested or not.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Tested only after endObject, so a missing id is reported after the entire object has
        // been consumed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The returned object is the managed copy produced by copyToRealmOrUpdate, not obj.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a proxy: it loads the thread-local context, constructs the proxy
     * and clears the context. copy calls it right after OsObjectBuilder creates a row, and because
     * defaults are off, construction does not overwrite what the builder wrote.
     */
    static com_garnetec_core_configuration_dto_AppConfigurationRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are not accepted for the new proxy
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(AppConfiguration.class), false, Collections.<String> emptyList());
        io.realm.com_garnetec_core_configuration_dto_AppConfigurationRealmProxy obj = new io.realm.com_garnetec_core_configuration_dto_AppConfigurationRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed AppConfiguration for object. A live proxy from a Realm on the same thread
     * and file is returned as is, and one from another thread throws IllegalArgumentException.
     * Frozen objects and proxies from other Realm files are copied. With update set, a row
     * matching the id is overwritten through update; otherwise, or when no row matches, copy
     * creates a new row.
     */
    public static AppConfiguration copyOrUpdate(Realm realm, AppConfigurationColumnInfo columnInfo, AppConfiguration object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // The thread check comes before the path check, so an object from another thread
                // is rejected even when it belongs to the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects already handled during this call to their managed result,
        // so an object reached twice is written once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AppConfiguration) cachedRealmObject;
        }

        com_garnetec_core_configuration_dto_AppConfigurationRealmProxy realmObject = null;
        boolean canUpdate = update;
        // canUpdate starts as the caller's flag and becomes false when no row has this id, so an
        // update request falls back to creating a row. Example: update is true and id "a" is
        // absent, so copy runs and still receives update = true for the nested lists.
        if (canUpdate) {
            Table table = realm.getTable(AppConfiguration.class);
            long pkColumnKey = columnInfo.idColKey;
            String value = ((com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) object).realmGet$id();
            long rowIndex = Table.NO_MATCH;
            // A null id is searched with findFirstNull because the primary key column is nullable.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // The found row is wrapped and cached before update runs, so any later lookup
                    // of object in the same cache resolves to this row. The finally clears the
                    // context even if construction fails.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_garnetec_core_configuration_dto_AppConfigurationRealmProxy();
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

    /**
     * Creates a new row from newObject. Scalar fields are gathered in an OsObjectBuilder, the row
     * is created and wrapped, and then the three lists are rebuilt item by item. A result already
     * in the cache for newObject is returned without creating a second row.
     */
    public static AppConfiguration copy(Realm realm, AppConfigurationColumnInfo columnInfo, AppConfiguration newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AppConfiguration) cachedRealmObject;
        }

        com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface realmObjectSource = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) newObject;
        Table table = realm.getTable(AppConfiguration.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addInteger(columnInfo.rootActorIdColKey, realmObjectSource.realmGet$rootActorId());
        builder.addBoolean(columnInfo.isTestColKey, realmObjectSource.realmGet$isTest());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.commonCssColKey, realmObjectSource.realmGet$commonCss());
        builder.addString(columnInfo.authFormColKey, realmObjectSource.realmGet$authForm());
        builder.addString(columnInfo.publishedForStringColKey, realmObjectSource.realmGet$publishedForString());
        builder.addString(columnInfo.colorSchemeStringColKey, realmObjectSource.realmGet$colorSchemeString());

        // Create the underlying object and cache it before setting any object/objectlist references,
        // so that cyclic references resolve to the copy
        com_garnetec_core_configuration_dto_AppConfigurationRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<Language> availableLanguagesList = realmObjectSource.realmGet$availableLanguages();
        if (availableLanguagesList != null) {
            RealmList<Language> availableLanguagesRealmList = realmObjectCopy.realmGet$availableLanguages();
            // The new row's list is cleared before it is filled. Each item is either a managed
            // object already produced during this call, taken from the cache, or is copied or
            // updated through the Language proxy with the same update flag and import flags.
            availableLanguagesRealmList.clear();
            for (int i = 0; i < availableLanguagesList.size(); i++) {
                Language availableLanguagesItem = availableLanguagesList.get(i);
                Language cacheavailableLanguages = (Language) cache.get(availableLanguagesItem);
                if (cacheavailableLanguages != null) {
                    availableLanguagesRealmList.add(cacheavailableLanguages);
                } else {
                    availableLanguagesRealmList.add(io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.copyOrUpdate(realm, (com_garnetec_core_configuration_dto_LanguageRealmProxy.LanguageColumnInfo) realm.getSchema().getColumnInfo(Language.class), availableLanguagesItem, update, cache, flags));
                }
            }
        }

        // Same per-item rebuild for dataSettings: cached results are reused, and the rest go
        // through the DataSettings proxy's copyOrUpdate.
        RealmList<DataSettings> dataSettingsList = realmObjectSource.realmGet$dataSettings();
        if (dataSettingsList != null) {
            RealmList<DataSettings> dataSettingsRealmList = realmObjectCopy.realmGet$dataSettings();
            dataSettingsRealmList.clear();
            for (int i = 0; i < dataSettingsList.size(); i++) {
                DataSettings dataSettingsItem = dataSettingsList.get(i);
                DataSettings cachedataSettings = (DataSettings) cache.get(dataSettingsItem);
                if (cachedataSettings != null) {
                    dataSettingsRealmList.add(cachedataSettings);
                } else {
                    dataSettingsRealmList.add(io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxy.copyOrUpdate(realm, (com_garnetec_core_configuration_dto_DataSettingsRealmProxy.DataSettingsColumnInfo) realm.getSchema().getColumnInfo(DataSettings.class), dataSettingsItem, update, cache, flags));
                }
            }
        }

        // Same per-item rebuild for servicesParams, delegating uncached items to the ServiceParams
        // proxy.
        RealmList<ServiceParams> servicesParamsList = realmObjectSource.realmGet$servicesParams();
        if (servicesParamsList != null) {
            RealmList<ServiceParams> servicesParamsRealmList = realmObjectCopy.realmGet$servicesParams();
            servicesParamsRealmList.clear();
            for (int i = 0; i < servicesParamsList.size(); i++) {
                ServiceParams servicesParamsItem = servicesParamsList.get(i);
                ServiceParams cacheservicesParams = (ServiceParams) cache.get(servicesParamsItem);
                if (cacheservicesParams != null) {
                    servicesParamsRealmList.add(cacheservicesParams);
                } else {
                    servicesParamsRealmList.add(io.realm.com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.copyOrUpdate(realm, (com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.ServiceParamsColumnInfo) realm.getSchema().getColumnInfo(ServiceParams.class), servicesParamsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Inserts object as a new row and returns its object key. If object is already a live proxy of
     * this Realm file, its existing key is returned and nothing is written. An existing row with
     * the same id raises the duplicate primary key exception. The key is cached before the lists
     * are written, so the same source object met again during a nested insert maps to this row.
     */
    public static long insert(Realm realm, AppConfiguration object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null
                    && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AppConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        AppConfigurationColumnInfo columnInfo = (AppConfigurationColumnInfo) realm.getSchema().getColumnInfo(AppConfiguration.class);
        long pkColumnKey = columnInfo.idColKey;
        com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface object2 = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) object;
        String primaryKeyValue = object2.realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Example: inserting id "x" when a row with id "x" exists raises the duplicate exception.
        // When none exists, createRowWithPrimaryKey makes a row with that id.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before any list is written, so nested inserts that reach this object find its
        // key instead of inserting it again.
        cache.put(object, rowIndex);
        // The trailing false marks these as ordinary writes, not default values.
        Table.nativeSetLong(tableNativePtr, columnInfo.rootActorIdColKey, rowIndex, object2.realmGet$rootActorId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isTestColKey, rowIndex, object2.realmGet$isTest(), false);
        String realmGet$title = object2.realmGet$title();
        // A null string is skipped rather than written, so the new row keeps its initial value for
        // that column.
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        }
        String realmGet$commonCss = object2.realmGet$commonCss();
        if (realmGet$commonCss != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commonCssColKey, rowIndex, realmGet$commonCss, false);
        }
        String realmGet$authForm = object2.realmGet$authForm();
        if (realmGet$authForm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.authFormColKey, rowIndex, realmGet$authForm, false);
        }

        RealmList<Language> availableLanguagesList = object2.realmGet$availableLanguages();
        // Items are appended to the fresh row's list. Each item reuses a key from the cache or is
        // inserted through the Language proxy, and the returned key is linked.
        if (availableLanguagesList != null) {
            OsList availableLanguagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.availableLanguagesColKey);
            for (Language availableLanguagesItem : availableLanguagesList) {
                Long cacheItemIndexavailableLanguages = cache.get(availableLanguagesItem);
                if (cacheItemIndexavailableLanguages == null) {
                    cacheItemIndexavailableLanguages = io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.insert(realm, availableLanguagesItem, cache);
                }
                availableLanguagesOsList.addRow(cacheItemIndexavailableLanguages);
            }
        }

        // Same append loop for dataSettings, delegating uncached items to the DataSettings proxy's
        // insert.
        RealmList<DataSettings> dataSettingsList = object2.realmGet$dataSettings();
        if (dataSettingsList != null) {
            OsList dataSettingsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.dataSettingsColKey);
            for (DataSettings dataSettingsItem : dataSettingsList) {
                Long cacheItemIndexdataSettings = cache.get(dataSettingsItem);
                if (cacheItemIndexdataSettings == null) {
                    cacheItemIndexdataSettings = io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxy.insert(realm, dataSettingsItem, cache);
                }
                dataSettingsOsList.addRow(cacheItemIndexdataSettings);
            }
        }

        // Same append loop for servicesParams, delegating uncached items to the ServiceParams
        // proxy's insert.
        RealmList<ServiceParams> servicesParamsList = object2.realmGet$servicesParams();
        if (servicesParamsList != null) {
            OsList servicesParamsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.servicesParamsColKey);
            for (ServiceParams servicesParamsItem : servicesParamsList) {
                Long cacheItemIndexservicesParams = cache.get(servicesParamsItem);
                if (cacheItemIndexservicesParams == null) {
                    cacheItemIndexservicesParams = io.realm.com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.insert(realm, servicesParamsItem, cache);
                }
                servicesParamsOsList.addRow(cacheItemIndexservicesParams);
            }
        }
        String realmGet$publishedForString = object2.realmGet$publishedForString();
        if (realmGet$publishedForString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.publishedForStringColKey, rowIndex, realmGet$publishedForString, false);
        }
        String realmGet$colorSchemeString = object2.realmGet$colorSchemeString();
        if (realmGet$colorSchemeString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.colorSchemeStringColKey, rowIndex, realmGet$colorSchemeString, false);
        }
        return rowIndex;
    }

    /**
     * Inserts each object from the iterator under the same rules as the single insert. Table,
     * column info and native pointer are fetched once for the whole batch. Live proxies of this
     * Realm file are only recorded in the cache with their current key. A duplicate id stops the
     * batch with an exception, and objects written earlier in the batch stay written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(AppConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        AppConfigurationColumnInfo columnInfo = (AppConfigurationColumnInfo) realm.getSchema().getColumnInfo(AppConfiguration.class);
        long pkColumnKey = columnInfo.idColKey;
        AppConfiguration object = null;
        while (objects.hasNext()) {
            object = (AppConfiguration) objects.next();
            // Skips objects already handled, whether repeated in the iterator or written earlier
            // by a nested insert that shares this cache.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null
                            && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface object2 = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) object;
                String primaryKeyValue = object2.realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // Duplicate detection happens before any field of this object is written.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.rootActorIdColKey, rowIndex, object2.realmGet$rootActorId(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isTestColKey, rowIndex, object2.realmGet$isTest(), false);
                String realmGet$title = object2.realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
                }
                String realmGet$commonCss = object2.realmGet$commonCss();
                if (realmGet$commonCss != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.commonCssColKey, rowIndex, realmGet$commonCss, false);
                }
                String realmGet$authForm = object2.realmGet$authForm();
                if (realmGet$authForm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.authFormColKey, rowIndex, realmGet$authForm, false);
                }

                // Lists are appended to the new row's empty lists, reusing cached keys or
                // inserting through the Language proxy.
                RealmList<Language> availableLanguagesList = object2.realmGet$availableLanguages();
                if (availableLanguagesList != null) {
                    OsList availableLanguagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.availableLanguagesColKey);
                    for (Language availableLanguagesItem : availableLanguagesList) {
                        Long cacheItemIndexavailableLanguages = cache.get(availableLanguagesItem);
                        if (cacheItemIndexavailableLanguages == null) {
                            cacheItemIndexavailableLanguages = io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.insert(realm, availableLanguagesItem, cache);
                        }
                        availableLanguagesOsList.addRow(cacheItemIndexavailableLanguages);
                    }
                }

                RealmList<DataSettings> dataSettingsList = object2.realmGet$dataSettings();
                if (dataSettingsList != null) {
                    OsList dataSettingsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.dataSettingsColKey);
                    for (DataSettings dataSettingsItem : dataSettingsList) {
                        Long cacheItemIndexdataSettings = cache.get(dataSettingsItem);
                        if (cacheItemIndexdataSettings == null) {
                            cacheItemIndexdataSettings = io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxy.insert(realm, dataSettingsItem, cache);
                        }
                        dataSettingsOsList.addRow(cacheItemIndexdataSettings);
                    }
                }

                RealmList<ServiceParams> servicesParamsList = object2.realmGet$servicesParams();
                if (servicesParamsList != null) {
                    OsList servicesParamsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.servicesParamsColKey);
                    for (ServiceParams servicesParamsItem : servicesParamsList) {
                        Long cacheItemIndexservicesParams = cache.get(servicesParamsItem);
                        if (cacheItemIndexservicesParams == null) {
                            cacheItemIndexservicesParams = io.realm.com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.insert(realm, servicesParamsItem, cache);
                        }
                        servicesParamsOsList.addRow(cacheItemIndexservicesParams);
                    }
                }
                String realmGet$publishedForString = object2.realmGet$publishedForString();
                if (realmGet$publishedForString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.publishedForStringColKey, rowIndex, realmGet$publishedForString, false);
                }
                String realmGet$colorSchemeString = object2.realmGet$colorSchemeString();
                if (realmGet$colorSchemeString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.colorSchemeStringColKey, rowIndex, realmGet$colorSchemeString, false);
                }
            }
        }
    }

    /**
     * Like insert, except that a row with the same id is reused and overwritten instead of
     * rejected. Every column is written, and null strings are stored as null, so a field that is
     * null on object clears the stored value. Lists are rewritten to match object's lists exactly,
     * and a null list empties the row's list.
     */
    public static long insertOrUpdate(Realm realm, AppConfiguration object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null
                    && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AppConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        AppConfigurationColumnInfo columnInfo = (AppConfigurationColumnInfo) realm.getSchema().getColumnInfo(AppConfiguration.class);
        long pkColumnKey = columnInfo.idColKey;
        com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface object2 = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) object;
        String primaryKeyValue = object2.realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // There is no duplicate check: an existing row with this id becomes the target.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.rootActorIdColKey, rowIndex, object2.realmGet$rootActorId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isTestColKey, rowIndex, object2.realmGet$isTest(), false);
        String realmGet$title = object2.realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
        } else {
            // An explicit null write is needed here, unlike in insert, because a reused row may
            // already hold a value.
            Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
        }
        String realmGet$commonCss = object2.realmGet$commonCss();
        if (realmGet$commonCss != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commonCssColKey, rowIndex, realmGet$commonCss, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.commonCssColKey, rowIndex, false);
        }
        String realmGet$authForm = object2.realmGet$authForm();
        if (realmGet$authForm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.authFormColKey, rowIndex, realmGet$authForm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.authFormColKey, rowIndex, false);
        }

        long availableLanguagesColKey = columnInfo.availableLanguagesColKey;
        // The row's list is opened before the sizes are compared. Example: the row holds 2 links
        // and object has 3, so removeAll runs and then three addRow calls; if object has 2, both
        // slots are overwritten with setRow.
        OsList availableLanguagesOsList = new OsList(table.getUncheckedRow(rowIndex), availableLanguagesColKey);
        RealmList<Language> availableLanguagesList = object2.realmGet$availableLanguages();
        if (availableLanguagesList != null && availableLanguagesList.size() == availableLanguagesOsList.size()) {
            // For lists of equal lengths, set each element directly
            int objectCount = availableLanguagesList.size();
            for (int i = 0; i < objectCount; i++) {
                Language availableLanguagesItem = availableLanguagesList.get(i);
                Long cacheItemIndexavailableLanguages = cache.get(availableLanguagesItem);
                if (cacheItemIndexavailableLanguages == null) {
                    // Uncached items are written with the Language proxy's insertOrUpdate, so
                    // linked rows are updated as well, not only inserted.
                    cacheItemIndexavailableLanguages = io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.insertOrUpdate(realm, availableLanguagesItem, cache);
                }
                availableLanguagesOsList.setRow(i, cacheItemIndexavailableLanguages);
            }
        } else {
            // The old links are dropped before the null test, so a null list on object clears the
            // stored list.
            availableLanguagesOsList.removeAll();
            if (availableLanguagesList != null) {
                for (Language availableLanguagesItem : availableLanguagesList) {
                    Long cacheItemIndexavailableLanguages = cache.get(availableLanguagesItem);
                    if (cacheItemIndexavailableLanguages == null) {
                        cacheItemIndexavailableLanguages = io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.insertOrUpdate(realm, availableLanguagesItem, cache);
                    }
                    availableLanguagesOsList.addRow(cacheItemIndexavailableLanguages);
                }
            }
        }

        long dataSettingsColKey = columnInfo.dataSettingsColKey;
        // Same size-dependent rewrite for dataSettings, with items written through the
        // DataSettings proxy's insertOrUpdate.
        OsList dataSettingsOsList = new OsList(table.getUncheckedRow(rowIndex), dataSettingsColKey);
        RealmList<DataSettings> dataSettingsList = object2.realmGet$dataSettings();
        if (dataSettingsList != null && dataSettingsList.size() == dataSettingsOsList.size()) {
            // For lists of equal lengths, set each element directly
            int objectCount = dataSettingsList.size();
            for (int i = 0; i < objectCount; i++) {
                DataSettings dataSettingsItem = dataSettingsList.get(i);
                Long cacheItemIndexdataSettings = cache.get(dataSettingsItem);
                if (cacheItemIndexdataSettings == null) {
                    cacheItemIndexdataSettings = io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxy.insertOrUpdate(realm, dataSettingsItem, cache);
                }
                dataSettingsOsList.setRow(i, cacheItemIndexdataSettings);
            }
        } else {
            dataSettingsOsList.removeAll();
            if (dataSettingsList != null) {
                for (DataSettings dataSettingsItem : dataSettingsList) {
                    Long cacheItemIndexdataSettings = cache.get(dataSettingsItem);
                    if (cacheItemIndexdataSettings == null) {
                        cacheItemIndexdataSettings = io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxy.insertOrUpdate(realm, dataSettingsItem, cache);
                    }
                    dataSettingsOsList.addRow(cacheItemIndexdataSettings);
                }
            }
        }

        long servicesParamsColKey = columnInfo.servicesParamsColKey;
        // Same size-dependent rewrite for servicesParams, with items written through the
        // ServiceParams proxy's insertOrUpdate.
        OsList servicesParamsOsList = new OsList(table.getUncheckedRow(rowIndex), servicesParamsColKey);
        RealmList<ServiceParams> servicesParamsList = object2.realmGet$servicesParams();
        if (servicesParamsList != null && servicesParamsList.size() == servicesParamsOsList.size()) {
            // For lists of equal lengths, set each element directly
            int objectCount = servicesParamsList.size();
            for (int i = 0; i < objectCount; i++) {
                ServiceParams servicesParamsItem = servicesParamsList.get(i);
                Long cacheItemIndexservicesParams = cache.get(servicesParamsItem);
                if (cacheItemIndexservicesParams == null) {
                    cacheItemIndexservicesParams = io.realm.com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.insertOrUpdate(realm, servicesParamsItem, cache);
                }
                servicesParamsOsList.setRow(i, cacheItemIndexservicesParams);
            }
        } else {
            servicesParamsOsList.removeAll();
            if (servicesParamsList != null) {
                for (ServiceParams servicesParamsItem : servicesParamsList) {
                    Long cacheItemIndexservicesParams = cache.get(servicesParamsItem);
                    if (cacheItemIndexservicesParams == null) {
                        cacheItemIndexservicesParams = io.realm.com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.insertOrUpdate(realm, servicesParamsItem, cache);
                    }
                    servicesParamsOsList.addRow(cacheItemIndexservicesParams);
                }
            }
        }
        String realmGet$publishedForString = object2.realmGet$publishedForString();
        if (realmGet$publishedForString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.publishedForStringColKey, rowIndex, realmGet$publishedForString, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.publishedForStringColKey, rowIndex, false);
        }
        String realmGet$colorSchemeString = object2.realmGet$colorSchemeString();
        if (realmGet$colorSchemeString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.colorSchemeStringColKey, rowIndex, realmGet$colorSchemeString, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.colorSchemeStringColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Applies the single-object insertOrUpdate rules to each object in turn. Objects already in
     * the cache are skipped, and live proxies of this Realm file only have their current key
     * cached. Because existing ids are overwritten rather than rejected, the same id appearing
     * twice in the batch leaves the last object's values.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(AppConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        AppConfigurationColumnInfo columnInfo = (AppConfigurationColumnInfo) realm.getSchema().getColumnInfo(AppConfiguration.class);
        long pkColumnKey = columnInfo.idColKey;
        AppConfiguration object = null;
        while (objects.hasNext()) {
            object = (AppConfiguration) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null
                            && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface object2 = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) object;
                String primaryKeyValue = object2.realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // A missing row is created with this id; an existing one is reused without error.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.rootActorIdColKey, rowIndex, object2.realmGet$rootActorId(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isTestColKey, rowIndex, object2.realmGet$isTest(), false);
                String realmGet$title = object2.realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
                }
                String realmGet$commonCss = object2.realmGet$commonCss();
                if (realmGet$commonCss != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.commonCssColKey, rowIndex, realmGet$commonCss, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.commonCssColKey, rowIndex, false);
                }
                String realmGet$authForm = object2.realmGet$authForm();
                if (realmGet$authForm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.authFormColKey, rowIndex, realmGet$authForm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.authFormColKey, rowIndex, false);
                }

                long availableLanguagesColKey = columnInfo.availableLanguagesColKey;
                // The row's language list is rewritten slot by slot when sizes match, and rebuilt
                // otherwise.
                OsList availableLanguagesOsList = new OsList(table.getUncheckedRow(rowIndex), availableLanguagesColKey);
                RealmList<Language> availableLanguagesList = object2.realmGet$availableLanguages();
                if (availableLanguagesList != null && availableLanguagesList.size() == availableLanguagesOsList.size()) {
                    // For lists of equal lengths, set each element directly
                    int objectCount = availableLanguagesList.size();
                    for (int i = 0; i < objectCount; i++) {
                        Language availableLanguagesItem = availableLanguagesList.get(i);
                        Long cacheItemIndexavailableLanguages = cache.get(availableLanguagesItem);
                        if (cacheItemIndexavailableLanguages == null) {
                            cacheItemIndexavailableLanguages = io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.insertOrUpdate(realm, availableLanguagesItem, cache);
                        }
                        availableLanguagesOsList.setRow(i, cacheItemIndexavailableLanguages);
                    }
                } else {
                    availableLanguagesOsList.removeAll();
                    if (availableLanguagesList != null) {
                        for (Language availableLanguagesItem : availableLanguagesList) {
                            Long cacheItemIndexavailableLanguages = cache.get(availableLanguagesItem);
                            if (cacheItemIndexavailableLanguages == null) {
                                cacheItemIndexavailableLanguages = io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.insertOrUpdate(realm, availableLanguagesItem, cache);
                            }
                            availableLanguagesOsList.addRow(cacheItemIndexavailableLanguages);
                        }
                    }
                }

                long dataSettingsColKey = columnInfo.dataSettingsColKey;
                // Same size-dependent rewrite for this object's dataSettings links.
                OsList dataSettingsOsList = new OsList(table.getUncheckedRow(rowIndex), dataSettingsColKey);
                RealmList<DataSettings> dataSettingsList = object2.realmGet$dataSettings();
                if (dataSettingsList != null && dataSettingsList.size() == dataSettingsOsList.size()) {
                    // For lists of equal lengths, set each element directly
                    int objectCount = dataSettingsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        DataSettings dataSettingsItem = dataSettingsList.get(i);
                        Long cacheItemIndexdataSettings = cache.get(dataSettingsItem);
                        if (cacheItemIndexdataSettings == null) {
                            cacheItemIndexdataSettings = io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxy.insertOrUpdate(realm, dataSettingsItem, cache);
                        }
                        dataSettingsOsList.setRow(i, cacheItemIndexdataSettings);
                    }
                } else {
                    dataSettingsOsList.removeAll();
                    if (dataSettingsList != null) {
                        for (DataSettings dataSettingsItem : dataSettingsList) {
                            Long cacheItemIndexdataSettings = cache.get(dataSettingsItem);
                            if (cacheItemIndexdataSettings == null) {
                                cacheItemIndexdataSettings = io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxy.insertOrUpdate(realm, dataSettingsItem, cache);
                            }
                            dataSettingsOsList.addRow(cacheItemIndexdataSettings);
                        }
                    }
                }

                long servicesParamsColKey = columnInfo.servicesParamsColKey;
                // Same size-dependent rewrite for this object's servicesParams links.
                OsList servicesParamsOsList = new OsList(table.getUncheckedRow(rowIndex), servicesParamsColKey);
                RealmList<ServiceParams> servicesParamsList = object2.realmGet$servicesParams();
                if (servicesParamsList != null && servicesParamsList.size() == servicesParamsOsList.size()) {
                    // For lists of equal lengths, set each element directly
                    int objectCount = servicesParamsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        ServiceParams servicesParamsItem = servicesParamsList.get(i);
                        Long cacheItemIndexservicesParams = cache.get(servicesParamsItem);
                        if (cacheItemIndexservicesParams == null) {
                            cacheItemIndexservicesParams = io.realm.com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.insertOrUpdate(realm, servicesParamsItem, cache);
                        }
                        servicesParamsOsList.setRow(i, cacheItemIndexservicesParams);
                    }
                } else {
                    servicesParamsOsList.removeAll();
                    if (servicesParamsList != null) {
                        for (ServiceParams servicesParamsItem : servicesParamsList) {
                            Long cacheItemIndexservicesParams = cache.get(servicesParamsItem);
                            if (cacheItemIndexservicesParams == null) {
                                cacheItemIndexservicesParams = io.realm.com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.insertOrUpdate(realm, servicesParamsItem, cache);
                            }
                            servicesParamsOsList.addRow(cacheItemIndexservicesParams);
                        }
                    }
                }
                String realmGet$publishedForString = object2.realmGet$publishedForString();
                if (realmGet$publishedForString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.publishedForStringColKey, rowIndex, realmGet$publishedForString, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.publishedForStringColKey, rowIndex, false);
                }
                String realmGet$colorSchemeString = object2.realmGet$colorSchemeString();
                if (realmGet$colorSchemeString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.colorSchemeStringColKey, rowIndex, realmGet$colorSchemeString, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.colorSchemeStringColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following the list links down to maxDepth. It
     * returns null past maxDepth or for a null object. When currentDepth equals maxDepth the three
     * lists are set to null instead of being copied. Example: maxDepth 1 from depth 0 copies the
     * lists, and their items are copied by their own proxies at depth 1, which is maxDepth.
     */
    public static AppConfiguration createDetachedCopy(AppConfiguration realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        AppConfiguration unmanagedObject;
        // One managed object maps to one unmanaged copy. If the object was already copied at the
        // same or a shallower depth, that copy is returned. If it is now reached at a shallower
        // depth, the same copy is refilled from here and minDepth is lowered, so its links are
        // followed further. Example: first met at depth 2 and then at depth 1, so it is refilled
        // and minDepth becomes 1.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (AppConfiguration) cachedObject.object;
            }
            unmanagedObject = (AppConfiguration) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new AppConfiguration();
            // The copy is cached before its fields are filled, so a link that leads back to this
            // object reuses the same copy instead of recursing again.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface unmanagedCopy = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) unmanagedObject;
        com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface realmSource = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$rootActorId(realmSource.realmGet$rootActorId());
        unmanagedCopy.realmSet$isTest(realmSource.realmGet$isTest());
        unmanagedCopy.realmSet$title(realmSource.realmGet$title());
        unmanagedCopy.realmSet$commonCss(realmSource.realmGet$commonCss());
        unmanagedCopy.realmSet$authForm(realmSource.realmGet$authForm());

        // Deep copy of availableLanguages
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$availableLanguages(null);
        } else {
            RealmList<Language> managedavailableLanguagesList = realmSource.realmGet$availableLanguages();
            RealmList<Language> unmanagedavailableLanguagesList = new RealmList<Language>();
            unmanagedCopy.realmSet$availableLanguages(unmanagedavailableLanguagesList);
            int nextDepth = currentDepth + 1;
            int size = managedavailableLanguagesList.size();
            for (int i = 0; i < size; i++) {
                Language item = io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.createDetachedCopy(managedavailableLanguagesList.get(i), nextDepth, maxDepth, cache);
                unmanagedavailableLanguagesList.add(item);
            }
        }


        // Deep copy of dataSettings
        if (currentDepth == maxDepth) {
            // At maxDepth the dataSettings list is null on the copy, not an empty list.
            unmanagedCopy.realmSet$dataSettings(null);
        } else {
            RealmList<DataSettings> manageddataSettingsList = realmSource.realmGet$dataSettings();
            RealmList<DataSettings> unmanageddataSettingsList = new RealmList<DataSettings>();
            unmanagedCopy.realmSet$dataSettings(unmanageddataSettingsList);
            int nextDepth = currentDepth + 1;
            int size = manageddataSettingsList.size();
            for (int i = 0; i < size; i++) {
                DataSettings item = com_garnetec_core_configuration_dto_DataSettingsRealmProxy.createDetachedCopy(manageddataSettingsList.get(i), nextDepth, maxDepth, cache);
                unmanageddataSettingsList.add(item);
            }
        }


        // Deep copy of servicesParams
        if (currentDepth == maxDepth) {
            // At maxDepth servicesParams is likewise null on the copy.
            unmanagedCopy.realmSet$servicesParams(null);
        } else {
            RealmList<ServiceParams> managedservicesParamsList = realmSource.realmGet$servicesParams();
            RealmList<ServiceParams> unmanagedservicesParamsList = new RealmList<ServiceParams>();
            unmanagedCopy.realmSet$servicesParams(unmanagedservicesParamsList);
            int nextDepth = currentDepth + 1;
            int size = managedservicesParamsList.size();
            for (int i = 0; i < size; i++) {
                ServiceParams item = com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.createDetachedCopy(managedservicesParamsList.get(i), nextDepth, maxDepth, cache);
                unmanagedservicesParamsList.add(item);
            }
        }

        unmanagedCopy.realmSet$publishedForString(realmSource.realmGet$publishedForString());
        unmanagedCopy.realmSet$colorSchemeString(realmSource.realmGet$colorSchemeString());
        return unmanagedObject;
    }

    /**
     * Overwrites the existing managed row realmObject with every field of newObject and returns
     * realmObject. Scalar fields and the three lists are collected in an OsObjectBuilder and
     * passed to updateExistingTopLevelObject in one call. List items are taken from the cache or
     * stored with copyOrUpdate, with update forced to true. A null source list is written as an
     * empty list, which clears the stored links.
     */
    @SuppressWarnings("cast")
    static AppConfiguration update(Realm realm, AppConfigurationColumnInfo columnInfo, AppConfiguration realmObject, AppConfiguration newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface realmObjectTarget = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) realmObject;
        com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface realmObjectSource = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface) newObject;
        Table table = realm.getTable(AppConfiguration.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The id written here is the value copyOrUpdate used to find this row, so the key itself
        // does not change.
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addInteger(columnInfo.rootActorIdColKey, realmObjectSource.realmGet$rootActorId());
        builder.addBoolean(columnInfo.isTestColKey, realmObjectSource.realmGet$isTest());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.commonCssColKey, realmObjectSource.realmGet$commonCss());
        builder.addString(columnInfo.authFormColKey, realmObjectSource.realmGet$authForm());

        RealmList<Language> availableLanguagesList = realmObjectSource.realmGet$availableLanguages();
        if (availableLanguagesList != null) {
            RealmList<Language> availableLanguagesManagedCopy = new RealmList<Language>();
            for (int i = 0; i < availableLanguagesList.size(); i++) {
                Language availableLanguagesItem = availableLanguagesList.get(i);
                Language cacheavailableLanguages = (Language) cache.get(availableLanguagesItem);
                if (cacheavailableLanguages != null) {
                    availableLanguagesManagedCopy.add(cacheavailableLanguages);
                } else {
                    // update is passed as true regardless of the caller's flag, so linked Language
                    // items are updated when their rows exist.
                    availableLanguagesManagedCopy.add(io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.copyOrUpdate(realm, (com_garnetec_core_configuration_dto_LanguageRealmProxy.LanguageColumnInfo) realm.getSchema().getColumnInfo(Language.class), availableLanguagesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.availableLanguagesColKey, availableLanguagesManagedCopy);
        } else {
            // A null source list still writes an empty list, so the row's existing links are
            // removed.
            builder.addObjectList(columnInfo.availableLanguagesColKey, new RealmList<Language>());
        }

        RealmList<DataSettings> dataSettingsList = realmObjectSource.realmGet$dataSettings();
        if (dataSettingsList != null) {
            RealmList<DataSettings> dataSettingsManagedCopy = new RealmList<DataSettings>();
            for (int i = 0; i < dataSettingsList.size(); i++) {
                DataSettings dataSettingsItem = dataSettingsList.get(i);
                DataSettings cachedataSettings = (DataSettings) cache.get(dataSettingsItem);
                if (cachedataSettings != null) {
                    dataSettingsManagedCopy.add(cachedataSettings);
                } else {
                    dataSettingsManagedCopy.add(io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxy.copyOrUpdate(realm, (com_garnetec_core_configuration_dto_DataSettingsRealmProxy.DataSettingsColumnInfo) realm.getSchema().getColumnInfo(DataSettings.class), dataSettingsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.dataSettingsColKey, dataSettingsManagedCopy);
        } else {
            // Same clearing for dataSettings when the source list is null.
            builder.addObjectList(columnInfo.dataSettingsColKey, new RealmList<DataSettings>());
        }

        RealmList<ServiceParams> servicesParamsList = realmObjectSource.realmGet$servicesParams();
        if (servicesParamsList != null) {
            RealmList<ServiceParams> servicesParamsManagedCopy = new RealmList<ServiceParams>();
            for (int i = 0; i < servicesParamsList.size(); i++) {
                ServiceParams servicesParamsItem = servicesParamsList.get(i);
                ServiceParams cacheservicesParams = (ServiceParams) cache.get(servicesParamsItem);
                if (cacheservicesParams != null) {
                    servicesParamsManagedCopy.add(cacheservicesParams);
                } else {
                    servicesParamsManagedCopy.add(io.realm.com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.copyOrUpdate(realm, (com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.ServiceParamsColumnInfo) realm.getSchema().getColumnInfo(ServiceParams.class), servicesParamsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.servicesParamsColKey, servicesParamsManagedCopy);
        } else {
            // Same clearing for servicesParams when the source list is null.
            builder.addObjectList(columnInfo.servicesParamsColKey, new RealmList<ServiceParams>());
        }

        builder.addString(columnInfo.publishedForStringColKey, realmObjectSource.realmGet$publishedForString());
        builder.addString(columnInfo.colorSchemeStringColKey, realmObjectSource.realmGet$colorSchemeString());
        // Values collected above reach the existing row through this call.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Returns "Invalid object" when the proxy is no longer valid. Otherwise each field is written
     * in braces, with "null" for null strings and only the size for lists, e.g.
     * {availableLanguages:RealmList<Language>[2]}.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AppConfiguration = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rootActorId:");
        stringBuilder.append(realmGet$rootActorId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isTest:");
        stringBuilder.append(realmGet$isTest());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commonCss:");
        stringBuilder.append(realmGet$commonCss() != null ? realmGet$commonCss() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{authForm:");
        stringBuilder.append(realmGet$authForm() != null ? realmGet$authForm() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{availableLanguages:");
        stringBuilder.append("RealmList<Language>[").append(realmGet$availableLanguages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dataSettings:");
        stringBuilder.append("RealmList<DataSettings>[").append(realmGet$dataSettings().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{servicesParams:");
        stringBuilder.append("RealmList<ServiceParams>[").append(realmGet$servicesParams().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{publishedForString:");
        stringBuilder.append(realmGet$publishedForString() != null ? realmGet$publishedForString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{colorSchemeString:");
        stringBuilder.append(realmGet$colorSchemeString() != null ? realmGet$colorSchemeString() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy state so other code can read this object's Realm and row, as the list
     * setters and the insert and copy paths do with linked items.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm file path, table name and object key with the 17/31 scheme. Field values
     * are not used, so the hash stays the same while fields change. The 64-bit key is folded by
     * XORing its halves: key 0x100000002 gives 1 ^ 2 = 3.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objectKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they have the same class and point at the same object key in
     * the same table of the same Realm file, with the same frozen state and Realm version. Field
     * values are not compared, so two rows with identical contents are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_garnetec_core_configuration_dto_AppConfigurationRealmProxy aAppConfiguration = (com_garnetec_core_configuration_dto_AppConfigurationRealmProxy)o;

        final BaseRealm otherRealm = aAppConfiguration.proxyState.getRealm$realm();
        final BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Version IDs must match, so two snapshots of the same row taken at different Realm
        // versions are unequal.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName1 = proxyState.getRow$realm().getTable().getName();
        String tableName2 = aAppConfiguration.proxyState.getRow$realm().getTable().getName();
        if (tableName1 == null ? tableName2 != null : !tableName1.equals(tableName2)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aAppConfiguration.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
