/*
 * Binds the SelectedTagsInfo model to its Realm table. A proxy subclass reads and writes the
 * string key actorHash and the TagItem link list straight from a database row, while static
 * helpers build, copy, insert and detach such objects. Each proxy gets its realm, row and column
 * keys from the thread's shared object context, which the code here sets just before each direct
 * constructor call and clears right after. Writes go through copyOrUpdate, which chooses update or
 * copy by looking actorHash up in the table, or through the insert family, which work on raw row
 * keys. All of them pass a cache map, so an object reached twice, or through a cycle, maps to one
 * row. TagItem links are handed to the TagItem proxy's matching helper, and createDetachedCopy
 * follows the same links back out into plain objects up to a depth limit.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garnetec.core.dal.dto.SelectedTagsInfo;
import com.garnetec.core.dal.dto.TagItem;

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

@SuppressWarnings("all")
public class com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy extends SelectedTagsInfo
    implements RealmObjectProxy, com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface {

    /**
     * Maps the two persisted fields to column keys of the live table, so the getters and helpers
     * address columns by key rather than by name on every access.
     */
    static final class SelectedTagsInfoColumnInfo extends ColumnInfo {
        long actorHashColKey;
        long tagItemsColKey;

        SelectedTagsInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // Reserves room for exactly the two columns registered below.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SelectedTagsInfo");
            // addColumnDetails looks the property up in the table's schema and returns its column
            // key, which is kept for every later row access.
            this.actorHashColKey = addColumnDetails("actorHash", "actorHash", objectSchemaInfo);
            this.tagItemsColKey = addColumnDetails("tagItems", "tagItems", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The mutable flag is passed to the base class,
         * and the keys are then taken over from src.
         */
        SelectedTagsInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new SelectedTagsInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SelectedTagsInfoColumnInfo src = (SelectedTagsInfoColumnInfo) rawSrc;
            final SelectedTagsInfoColumnInfo dst = (SelectedTagsInfoColumnInfo) rawDst;
            dst.actorHashColKey = src.actorHashColKey;
            dst.tagItemsColKey = src.tagItemsColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo,
     * describing the table this proxy expects to find.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Filled only by realm$injectObjectContext. Neither field has an initializer, so a value set
     * while the superclass constructor runs survives into this object.
     */
    private SelectedTagsInfoColumnInfo columnInfo;
    private ProxyState<SelectedTagsInfo> proxyState;
    /**
     * Lazily created view of the tagItems column, reused by every later call to realmGet$tagItems.
     */
    private RealmList<TagItem> tagItemsRealmList;

    /**
     * proxyState must already be filled from the thread's object context before this body runs, or
     * this line throws NullPointerException. Marking construction finished switches the setters
     * out of their construction-time behavior.
     */
    com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies realm, row, column keys and the default-value and exclude settings from the
     * thread-local context into a fresh ProxyState. The early return makes a second call a no-op,
     * so a proxy that is already bound is never moved to another row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SelectedTagsInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$actorHash() {
        // checkIfValid stops reads from a realm that can no longer be used. The value then comes
        // straight from the row, including a stored null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.actorHashColKey);
    }

    /**
     * During construction the call returns without writing, because the key was already given when
     * the row was created. After construction every call throws, even one with the same value.
     */
    @Override
    public void realmSet$actorHash(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
            // The primary key field can be assigned only when the object is being created.
            throw new io.realm.exceptions.RealmException("Primary key field 'actorHash' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<TagItem> realmGet$tagItems() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (tagItemsRealmList != null) {
            return tagItemsRealmList;
        } else {
            // The list wraps the row's link column, so caching it is sound: later changes to the
            // column show through the same object.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.tagItemsColKey);
            tagItemsRealmList = new RealmList<TagItem>(TagItem.class, osList, proxyState.getRealm$realm());
            return tagItemsRealmList;
        }
    }

    /**
     * During construction, with defaults accepted and the field not excluded, an unmanaged list is
     * rebuilt first. Outside construction the list is written as given, and each element must then
     * be a managed object of this realm, which checkValidObject checks.
     */
    @Override
    public void realmSet$tagItems(RealmList<TagItem> value) {
        if (proxyState.isUnderConstruction()) {
            // Construction without default values, as in newProxyInstance and the update paths,
            // leaves the column untouched.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Fields named in the exclude list are filled by the caller afterwards; for example,
            // createOrUpdateUsingJsonObject fills tagItems from its JSON after creation.
            if (proxyState.getExcludeFields$realm().contains("tagItems")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<TagItem> original = value;
                value = new RealmList<TagItem>();
                for (TagItem item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // Null and already managed items are kept as they are. An unmanaged item
                        // is stored first, and copyToRealmOrUpdate returns the managed copy whose
                        // row the link below needs.
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.tagItemsColKey);
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
        int objects = (value == null) ? 0 : value.size();
        // For example, a target of 3 rows and a value of 2 items clears the column and appends
        // both. A value of 3 items replaces rows 0 to 2 in place with setRow. A null value only
        // empties the column.
        if (value == null || objects != modelList.size()) {
            modelList.removeAll();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                TagItem linkedObject = value.get(i);
                // checkValidObject rejects items that are not managed by this same realm, because
                // only a row key of this realm can be linked.
                proxyState.checkValidObject(linkedObject);
                // Only the object key is stored, so the link points at the item's existing row and
                // no item data is copied.
                modelList.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                TagItem linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares two persisted properties and no computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "SelectedTagsInfo", false, 2, 0);
        // The true flag marks actorHash as the primary key, which the setter and every lookup
        // below rely on.
        builder.addPersistedProperty("", "actorHash", RealmFieldType.STRING, true, false, false);
        // tagItems is a list of links into the TagItem table.
        builder.addPersistedLinkProperty("", "tagItems", RealmFieldType.LIST, "TagItem");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static SelectedTagsInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SelectedTagsInfoColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "SelectedTagsInfo";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "SelectedTagsInfo";
    }

    /**
     * When update is true, looks up an existing row and binds a proxy to it; otherwise creates a
     * row keyed by actorHash. If the JSON has tagItems, that list is then rebuilt from scratch,
     * and each element goes through the TagItem proxy's JSON helper with the same update flag. The
     * result is a managed object.
     */
    @SuppressWarnings("cast")
    public static SelectedTagsInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update) throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(SelectedTagsInfo.class);
            SelectedTagsInfoColumnInfo columnInfo = (SelectedTagsInfoColumnInfo) realm.getSchema().getColumnInfo(SelectedTagsInfo.class);
            long pkColumnKey = columnInfo.actorHashColKey;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is absent, so with update set, a JSON
            // object without actorHash looks up the row whose key is null.
            if (json.isNull("actorHash")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("actorHash"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false and no field is excluded, so binding the proxy
                    // to the found row changes none of its columns.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(SelectedTagsInfo.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy();
                } finally {
                    // Clearing in finally keeps a failed construction from leaving this row in the
                    // thread context for the next proxy.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Excluding tagItems keeps createObjectInternal from applying a default list, since
            // the JSON value replaces it below.
            if (json.has("tagItems")) {
                excludeFields.add("tagItems");
            }
            if (json.has("actorHash")) {
                if (json.isNull("actorHash")) {
                    // The key is set as the row is created, which is why realmSet$actorHash can
                    // ignore calls made during construction.
                    obj = (io.realm.com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy) realm.createObjectInternal(SelectedTagsInfo.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy) realm.createObjectInternal(SelectedTagsInfo.class, json.getString("actorHash"), true, excludeFields);
                }
            } else {
                // Reached only when no existing row was bound, so an update that matched a row
                // never needs the key to be present.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'actorHash'.");
            }
        }
        if (json.has("tagItems")) {
            if (json.isNull("tagItems")) {
                // A JSON null empties the link column; the linked TagItem rows stay in their own
                // table.
                obj.realmSet$tagItems(null);
            } else {
                // Clearing first makes the list equal to the JSON array. For example, an existing
                // 3-link list and a 2-element array leave exactly those 2 links.
                obj.realmGet$tagItems().clear();
                JSONArray array = json.getJSONArray("tagItems");
                for (int i = 0; i < array.length(); i++) {
                    TagItem item = com_garnetec_core_dal_dto_TagItemRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$tagItems().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Parses the whole object into an unmanaged SelectedTagsInfo, then stores it with
     * copyToRealmOrUpdate, so a row with the same actorHash is updated rather than duplicated.
     * Unknown names are skipped. A missing actorHash throws only after the object has been read to
     * its end.
     */
    @SuppressWarnings("cast")
    public static SelectedTagsInfo createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // A plain instance, not this proxy class, so the setters called below are the model's own
        // and nothing reaches the database until the final copy.
        final SelectedTagsInfo obj = new SelectedTagsInfo();
        SelectedTagsInfo proxy = (SelectedTagsInfo) obj;
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("actorHash")) {
                // nextString would fail on a JSON null, so a null is consumed with skipValue and
                // stored explicitly.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) proxy).realmSet$actorHash((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) proxy).realmSet$actorHash(null);
                }
                // Set for null too: an explicit null is an accepted key, and only a missing one is
                // an error.
                jsonHasPrimaryKey = true;
            } else if (name.equals("tagItems")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) proxy).realmSet$tagItems(null);
                } else {
                    ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) proxy).realmSet$tagItems(new RealmList<TagItem>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Parsing each array element is left to the TagItem proxy; its result is
                        // appended to the unmanaged list.
                        TagItem item = com_garnetec_core_dal_dto_TagItemRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) proxy).realmGet$tagItems().add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'actorHash'.");
        }
        // Only here does anything reach the realm, and the returned object is the managed copy,
        // not obj.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy. The context is set only for the constructor, which
     * reads it to bind the proxy, and is cleared right after.
     */
    static com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(SelectedTagsInfo.class), false, Collections.<String>emptyList());
        com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy obj = new com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy();
        objectContext.clear();
        return obj;
    }

    public static SelectedTagsInfo copyOrUpdate(Realm realm, SelectedTagsInfoColumnInfo columnInfo, SelectedTagsInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed, live object of the same realm file needs no copy and is returned as it is.
        // One bound to a realm on another thread is rejected. Frozen objects skip this check and
        // are copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final ProxyState<?> proxyState = ((RealmObjectProxy)object).realmGet$proxyState();
            if (proxyState.getRealm$realm() != null) {
                final BaseRealm otherRealm = proxyState.getRealm$realm();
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
        // An object already copied in this same call tree maps to its copy, which also ends cycles
        // between linked objects.
        Object cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SelectedTagsInfo) cachedRealmObject;
        }

        SelectedTagsInfo realmObject = null;
        boolean canUpdate = update;
        // With update, the source's actorHash decides: a matching row is updated in place;
        // otherwise the call falls back to copy and a new row is created.
        if (canUpdate) {
            Table table = realm.getTable(SelectedTagsInfo.class);
            long pkColumnKey = columnInfo.actorHashColKey;
            String value = ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) object).realmGet$actorHash();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy();
                    // Cached before update runs, so any later lookup of the same source object in
                    // this call tree resolves to this row.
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
     * Creates a new row holding the source's actorHash and caches the proxy for it. It then copies
     * the tagItems links, reusing cached items and sending the rest through the TagItem proxy's
     * copyOrUpdate with the caller's update flag.
     */
    public static SelectedTagsInfo copy(Realm realm, SelectedTagsInfoColumnInfo columnInfo, SelectedTagsInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Object cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SelectedTagsInfo) cachedRealmObject;
        }

        com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) newObject;
        Table table = realm.getTable(SelectedTagsInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Only the key column goes into the builder; links are added after the row exists.
        builder.addString(columnInfo.actorHashColKey, realmObjectSource.realmGet$actorHash());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);

        RealmList<TagItem> tagItemsList = realmObjectSource.realmGet$tagItems();
        if (tagItemsList != null) {
            RealmList<TagItem> tagItemsRealmList = realmObjectCopy.realmGet$tagItems();
            // The new row's list is emptied first, so it ends up holding exactly the source's
            // items in source order.
            tagItemsRealmList.clear();
            for (int i = 0; i < tagItemsList.size(); i++) {
                TagItem item = tagItemsList.get(i);
                TagItem cacheitem = (TagItem) cache.get(item);
                if (cacheitem != null) {
                    tagItemsRealmList.add(cacheitem);
                } else {
                    // Passing the shared cache keeps one copy per source item across the whole
                    // call tree.
                    tagItemsRealmList.add(com_garnetec_core_dal_dto_TagItemRealmProxy.copyOrUpdate(realm, (com_garnetec_core_dal_dto_TagItemRealmProxy.TagItemColumnInfo) realm.getSchema().getColumnInfo(TagItem.class), item, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Stores one object without creating proxies and returns its row key. A managed, live object
     * of this realm returns its own key. Otherwise a new row is created, and a key already present
     * in the table throws a duplicate key exception instead of overwriting.
     */
    public static long insert(Realm realm, SelectedTagsInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }

        Table table = realm.getTable(SelectedTagsInfo.class);
        long tableNativePtr = table.getNativePtr();
        SelectedTagsInfoColumnInfo columnInfo = (SelectedTagsInfoColumnInfo) realm.getSchema().getColumnInfo(SelectedTagsInfo.class);
        long pkColumnKey = columnInfo.actorHashColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) object).realmGet$actorHash();
        // A null actorHash is looked up as the row whose key is null.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // For example, inserting two unmanaged objects both keyed "a" creates the first row
            // and throws on the second.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before links are written, so repeat visits to this object through other links
        // reuse this row.
        cache.put(object, rowIndex);

        RealmList<TagItem> tagItemsList = ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) object).realmGet$tagItems();
        if (tagItemsList != null) {
            // The row was just created, so its list starts empty and items are only appended.
            OsList tagItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.tagItemsColKey);
            for (TagItem tagItemsItem : tagItemsList) {
                Long cacheItemIndextagItems = cache.get(tagItemsItem);
                if (cacheItemIndextagItems == null) {
                    // Items not yet seen in this call are inserted through the TagItem proxy with
                    // the shared cache.
                    cacheItemIndextagItems = com_garnetec_core_dal_dto_TagItemRealmProxy.insert(realm, tagItemsItem, cache);
                }
                tagItemsOsList.addRow(cacheItemIndextagItems);
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insert that shares one table and column lookup across all objects. Objects
     * already in the cache are skipped, and managed objects of this realm are only recorded under
     * their own row key.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(SelectedTagsInfo.class);
        long tableNativePtr = table.getNativePtr();
        SelectedTagsInfoColumnInfo columnInfo = (SelectedTagsInfoColumnInfo) realm.getSchema().getColumnInfo(SelectedTagsInfo.class);
        long pkColumnKey = columnInfo.actorHashColKey;

        RealmModel object = null;
        while (objects.hasNext()) {
            // The cast makes an object of another class fail here with ClassCastException.
            object = (SelectedTagsInfo) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) object).realmGet$actorHash();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);

            RealmList<TagItem> tagItemsList = ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) object).realmGet$tagItems();
            if (tagItemsList != null) {
                OsList tagItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.tagItemsColKey);
                for (TagItem tagItemsItem : tagItemsList) {
                    Long cacheItemIndextagItems = cache.get(tagItemsItem);
                    if (cacheItemIndextagItems == null) {
                        cacheItemIndextagItems = com_garnetec_core_dal_dto_TagItemRealmProxy.insert(realm, tagItemsItem, cache);
                    }
                    tagItemsOsList.addRow(cacheItemIndextagItems);
                }
            }
        }
    }

    /**
     * Works like insert, but an existing row with the same actorHash is reused and its tagItems
     * column is rewritten instead of throwing.
     */
    public static long insertOrUpdate(Realm realm, SelectedTagsInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }

        Table table = realm.getTable(SelectedTagsInfo.class);
        long tableNativePtr = table.getNativePtr();
        SelectedTagsInfoColumnInfo columnInfo = (SelectedTagsInfoColumnInfo) realm.getSchema().getColumnInfo(SelectedTagsInfo.class);
        long pkColumnKey = columnInfo.actorHashColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) object).realmGet$actorHash();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);

        // Bound to a row that may already exist, so the list may already hold links that must be
        // replaced.
        OsList tagItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.tagItemsColKey);

        RealmList<TagItem> tagItemsList = ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) object).realmGet$tagItems();
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
        if (tagItemsList == null || tagItemsList.size() != tagItemsOsList.size()) {
            // For example, a stored list of 4 links and a source of 2 items empties the column and
            // appends the 2 row keys.
            tagItemsOsList.removeAll();
            if (tagItemsList != null) {
                for (TagItem tagItemsItem : tagItemsList) {
                    Long cacheItemIndextagItems = cache.get(tagItemsItem);
                    if (cacheItemIndextagItems == null) {
                        // Linked items not yet in the cache go through the TagItem proxy's
                        // insertOrUpdate, matching the behavior of this method.
                        cacheItemIndextagItems = com_garnetec_core_dal_dto_TagItemRealmProxy.insertOrUpdate(realm, tagItemsItem, cache);
                    }
                    tagItemsOsList.addRow(cacheItemIndextagItems);
                }
            }
        } else {
            int objects = tagItemsList.size();
            for (int i = 0; i < objects; i++) {
                TagItem tagItemsItem = tagItemsList.get(i);
                Long cacheItemIndextagItems = cache.get(tagItemsItem);
                if (cacheItemIndextagItems == null) {
                    cacheItemIndextagItems = com_garnetec_core_dal_dto_TagItemRealmProxy.insertOrUpdate(realm, tagItemsItem, cache);
                }
                // With equal sizes, each position is overwritten in place; for example, 3 stored
                // and 3 given replace positions 0, 1 and 2.
                tagItemsOsList.setRow(i, cacheItemIndextagItems);
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It shares the table and key lookup and the skip rules of the
     * batch insert, and applies the single-object list rewrite to each object.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(SelectedTagsInfo.class);
        long tableNativePtr = table.getNativePtr();
        SelectedTagsInfoColumnInfo columnInfo = (SelectedTagsInfoColumnInfo) realm.getSchema().getColumnInfo(SelectedTagsInfo.class);
        long pkColumnKey = columnInfo.actorHashColKey;

        RealmModel object = null;
        while (objects.hasNext()) {
            object = (SelectedTagsInfo) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) object).realmGet$actorHash();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, rowIndex);

            OsList tagItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.tagItemsColKey);

            RealmList<TagItem> tagItemsList = ((com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) object).realmGet$tagItems();
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            if (tagItemsList == null || tagItemsList.size() != tagItemsOsList.size()) {
                tagItemsOsList.removeAll();
                if (tagItemsList != null) {
                    for (TagItem tagItemsItem : tagItemsList) {
                        Long cacheItemIndextagItems = cache.get(tagItemsItem);
                        if (cacheItemIndextagItems == null) {
                            cacheItemIndextagItems = com_garnetec_core_dal_dto_TagItemRealmProxy.insertOrUpdate(realm, tagItemsItem, cache);
                        }
                        tagItemsOsList.addRow(cacheItemIndextagItems);
                    }
                }
            } else {
                int objectCount = tagItemsList.size();
                for (int i = 0; i < objectCount; i++) {
                    TagItem tagItemsItem = tagItemsList.get(i);
                    Long cacheItemIndextagItems = cache.get(tagItemsItem);
                    if (cacheItemIndextagItems == null) {
                        cacheItemIndextagItems = com_garnetec_core_dal_dto_TagItemRealmProxy.insertOrUpdate(realm, tagItemsItem, cache);
                    }
                    tagItemsOsList.setRow(i, cacheItemIndextagItems);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following tagItems down to maxDepth. The cache
     * maps each source to its copy and the shallowest depth it was built at, so shared or cyclic
     * links produce one copy. Returns null for a null source or a depth past maxDepth.
     */
    public static SelectedTagsInfo createDetachedCopy(SelectedTagsInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SelectedTagsInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SelectedTagsInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // For example, an object first copied at depth 2 and met again at depth 1 is
                // refilled into the same instance with minDepth 1, so its links get one more level
                // than before.
                return (SelectedTagsInfo)cachedObject.object;
            }
            unmanagedObject = (SelectedTagsInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface unmanagedCopy = (com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) unmanagedObject;
        com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface realmSource = (com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$actorHash(realmSource.realmGet$actorHash());

        // Deep copy of tagItems
        if (currentDepth == maxDepth) {
            // At the depth limit the list is not followed and is left null, not empty; with
            // maxDepth 0, only actorHash is copied.
            unmanagedCopy.realmSet$tagItems(null);
        } else {
            RealmList<TagItem> managedtagItemsList = realmSource.realmGet$tagItems();
            RealmList<TagItem> unmanagedtagItemsList = new RealmList<TagItem>();
            unmanagedCopy.realmSet$tagItems(unmanagedtagItemsList);
            // Items are copied one level deeper and are counted against the same maxDepth and
            // cache.
            int nextDepth = currentDepth + 1;
            int size = managedtagItemsList.size();
            for (int i = 0; i < size; i++) {
                TagItem item = com_garnetec_core_dal_dto_TagItemRealmProxy.createDetachedCopy(managedtagItemsList.get(i), nextDepth, maxDepth, cache);
                unmanagedtagItemsList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Rewrites the existing row bound to realmObject with newObject's values: the key column and
     * the whole tagItems list, where a null source list becomes an empty one. Returns the given
     * managed object, which now holds the new values.
     */
    static SelectedTagsInfo update(Realm realm, SelectedTagsInfoColumnInfo columnInfo, SelectedTagsInfo realmObject, SelectedTagsInfo newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface realmObjectTarget = (com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) realmObject;
        com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface realmObjectSource = (com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxyInterface) newObject;
        Table table = realm.getTable(SelectedTagsInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The key is written back unchanged, since the row was found by this same value.
        builder.addString(columnInfo.actorHashColKey, realmObjectSource.realmGet$actorHash());

        RealmList<TagItem> tagItemsList = realmObjectSource.realmGet$tagItems();
        if (tagItemsList != null) {
            RealmList<TagItem> tagItemsManagedCopy = new RealmList<TagItem>();
            for (int i = 0; i < tagItemsList.size(); i++) {
                TagItem linkedObject = tagItemsList.get(i);
                TagItem cachetagItems = (TagItem) cache.get(linkedObject);
                if (cachetagItems != null) {
                    tagItemsManagedCopy.add(cachetagItems);
                } else {
                    // Linked items are always passed on with update set to true, matching this
                    // method's role of updating an existing row.
                    tagItemsManagedCopy.add(com_garnetec_core_dal_dto_TagItemRealmProxy.copyOrUpdate(realm, (com_garnetec_core_dal_dto_TagItemRealmProxy.TagItemColumnInfo) realm.getSchema().getColumnInfo(TagItem.class), linkedObject, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.tagItemsColKey, tagItemsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.tagItemsColKey, new RealmList<TagItem>());
        }

        // Values set on the builder above are written to the row only by this call.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * For example, a valid object with key "k1" and two tags prints SelectedTagsInfo =
     * proxy[{actorHash:k1},{tagItems:RealmList<TagItem>[2]}]. Only the list size is shown, not its
     * items.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SelectedTagsInfo = proxy[");
        stringBuilder.append("{actorHash:");
        stringBuilder.append(realmGet$actorHash() != null ? realmGet$actorHash() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tagItems:");
        stringBuilder.append("RealmList<TagItem>[").append(realmGet$tagItems().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity is the realm path, the table name and the row key, so two proxies over the same row
     * hash alike. The 64-bit row key is folded by XOR of its high and low halves; for example, key
     * 5 contributes 5.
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
     * Two proxies are equal only when they share the realm path, frozen state, realm version,
     * table name and row key. Field values are not compared, so objects that look alike but sit in
     * different rows differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy aSelectedTagsInfo = (com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aSelectedTagsInfo.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies of the same row held by realm instances at different versions compare unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSelectedTagsInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aSelectedTagsInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
