// Part of the stand-in for Realm Java 10's runtime (see Realm.java): the object store behind one
// Realm file. It holds per class a schema (fields with stored type, nullability, index, primary
// key) and the rows, keyed by primary key value (or by an internal object key for classes without
// one). Readers see the last committed state; one writer at a time works on a copy that a commit
// publishes and writes to the file as JSON (Gson), so a restart finds the data and the schema
// version. Opening a file stored with an older schema version runs the configured RealmMigration
// on a DynamicRealm over the stored data.
// File layout (<directory>/<name>, UTF-8 JSON):
//   {"version": <schema version>, "classes": {"<ClassName>": {"primaryKey": "<field>"|null,
//     "nextObjectKey": n, "fields": [{"name", "type" (a RealmFieldType name), "nullable", "indexed",
//     "linkedClass" (OBJECT/LIST only)}], "rows": [{"<field>": value, ..., "@key": n (classes
//     without primary key only)}]}}}
//   Values: DATE as epoch milliseconds, BINARY as Base64, OBJECT as the linked row's key, LIST as
//   an array of keys, value lists as arrays.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonWriter;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    /** Schema of one stored field. */
    static final class FieldDef {
        final String name;
        final RealmFieldType type;
        boolean nullable;
        boolean indexed;
        /** Class name of the linked class of an OBJECT or LIST field. */
        final String linkedClass;

        FieldDef(String name, RealmFieldType type, boolean nullable, boolean indexed, String linkedClass) {
            this.name = name;
            this.type = type;
            this.nullable = nullable;
            this.indexed = indexed;
            this.linkedClass = linkedClass;
        }

        FieldDef renamed(String newName) {
            return new FieldDef(newName, type, nullable, indexed, linkedClass);
        }

        FieldDef copy() {
            return renamed(name);
        }

        boolean sameShape(FieldDef o) {
            return type == o.type && nullable == o.nullable && Objects.equals(linkedClass, o.linkedClass);
        }
    }

    /** Schema and rows of one class. Rows are never changed in place: a write puts a new map. */
    static final class Table {
        String name;
        final LinkedHashMap<String, FieldDef> fields;
        String primaryKey;
        final LinkedHashMap<Object, Map<String, Object>> rows;
        long nextObjectKey;

        Table(String name) {
            this.name = name;
            this.fields = new LinkedHashMap<>();
            this.rows = new LinkedHashMap<>();
        }

        Table copy() {
            Table t = new Table(name);
            for (FieldDef f : fields.values()) {
                t.fields.put(f.name, f.copy());
            }
            t.primaryKey = primaryKey;
            t.rows.putAll(rows);
            t.nextObjectKey = nextObjectKey;
            return t;
        }

        /** Rebuilds the row keys after the primary key changed. */
        void rekey() {
            List<Map<String, Object>> all = new ArrayList<>(rows.values());
            rows.clear();
            for (Map<String, Object> row : all) {
                Object key = primaryKey != null ? row.get(primaryKey) : nextObjectKey++;
                if (primaryKey != null && rows.containsKey(key)) {
                    throw new IllegalArgumentException("Field '" + primaryKey + "' of class '" + name
                            + "' cannot be a primary key: it holds the value '" + key + "' more than once");
                }
                rows.put(key, row);
            }
        }
    }

    /** All classes of the file at one version. */
    static final class State {
        long version;
        final LinkedHashMap<String, Table> tables;
        private final Set<String> owned = new HashSet<>();

        State(long version, LinkedHashMap<String, Table> tables) {
            this.version = version;
            this.tables = tables;
        }

        /** A copy for a writer: tables are copied the first time the writer changes them. */
        State forWrite() {
            return new State(version, new LinkedHashMap<>(tables));
        }

        Table writable(String className) {
            Table t = tables.get(className);
            if (t == null) {
                return null;
            }
            if (!owned.contains(className)) {
                t = t.copy();
                tables.put(className, t);
                owned.add(className);
            }
            return t;
        }

        Table create(String className) {
            Table t = new Table(className);
            tables.put(className, t);
            owned.add(className);
            return t;
        }

        void remove(String className) {
            tables.remove(className);
            owned.remove(className);
        }

        State publish() {
            owned.clear();
            return this;
        }
    }

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Set<String> LOADING = new HashSet<>();
    private static final String OBJECT_KEY = "@key";

    final String path;
    private final File file;
    private RealmConfiguration configuration;
    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile State committed;
    private State working;
    private final Set<Class<?>> reconciled = ConcurrentHashMap.newKeySet();
    private final Set<Class<?>> reconciledInWrite = new HashSet<>();
    private int openInstances;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.path = configuration.getPath();
        this.file = new File(path);
    }

    // region opening and closing

    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if (store != null && store.openInstances == 0
                    && store.configuration.getSchemaVersion() != configuration.getSchemaVersion()) {
                // Reopened with another schema version: read the file again, migrating if needed.
                STORES.remove(configuration.getPath());
                store = null;
            }
            if (store == null) {
                if (!LOADING.add(configuration.getPath())) {
                    throw new IllegalStateException("The Realm " + configuration.getPath()
                            + " is opened again while its migration runs.");
                }
                try {
                    store = new RealmStore(configuration);
                    store.load();
                } finally {
                    LOADING.remove(configuration.getPath());
                }
                STORES.put(configuration.getPath(), store);
            }
            store.openInstances++;
            return store;
        }
    }

    void release() {
        synchronized (STORES) {
            openInstances--;
        }
    }

    static boolean delete(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if (store != null && store.openInstances > 0) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                        + "Remember to close() all the instances of the Realm before deleting its file: "
                        + configuration.getPath());
            }
            STORES.remove(configuration.getPath());
            File f = new File(configuration.getPath());
            return !f.exists() || f.delete();
        }
    }

    /** Writes the file again from the committed state. */
    static boolean compact(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if (store == null) {
                if (!new File(configuration.getPath()).exists()) {
                    return false;
                }
                store = new RealmStore(configuration);
                store.load();
                STORES.put(configuration.getPath(), store);
            }
            store.writeLock.lock();
            try {
                store.persist(store.committed);
            } finally {
                store.writeLock.unlock();
            }
            return true;
        }
    }

    RealmConfiguration getConfiguration() {
        return configuration;
    }

    private void load() {
        long configVersion = configuration.getSchemaVersion();
        if (!file.exists()) {
            committed = new State(configVersion, new LinkedHashMap<>());
            persist(committed);
            return;
        }
        State stored = read();
        if (stored.version > configVersion) {
            throw new IllegalArgumentException("Provided schema version " + configVersion
                    + " is less than last set version " + stored.version + ".");
        }
        if (stored.version < configVersion) {
            if (configuration.getMigration() != null) {
                State migrating = stored.forWrite();
                long oldVersion = stored.version;
                configuration.getMigration().migrate(new DynamicRealm(configuration, migrating),
                        oldVersion, configVersion);
                migrating.version = configVersion;
                stored = migrating.publish();
            } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                stored = new State(configVersion, new LinkedHashMap<>());
            } else {
                throw new RealmMigrationNeededException(path, "Migration is required: the file has schema version "
                        + stored.version + " and the configuration " + configVersion
                        + ", but no migration is configured.");
            }
            committed = stored;
            persist(committed);
            return;
        }
        committed = stored;
    }

    // endregion

    // region transactions

    State readState(Realm realm) {
        return realm != null && realm.isInTransaction() && inWriteOnThisThread() ? working : committed;
    }

    State working() {
        return working;
    }

    boolean inWriteOnThisThread() {
        return writeLock.isHeldByCurrentThread() && working != null;
    }

    /** The row as this thread sees it: its own write in progress, or the last commit. */
    Map<String, Object> currentRow(String className, Object key) {
        State state = inWriteOnThisThread() ? working : committed;
        Table t = state.tables.get(className);
        return t == null ? null : t.rows.get(key);
    }

    /** Deletes a row in this thread's write in progress. */
    boolean deleteRow(String className, Object key) {
        Table t = working.tables.get(className);
        if (t == null || !t.rows.containsKey(key)) {
            return false;
        }
        working.writable(className).rows.remove(key);
        return true;
    }

    void beginWrite() {
        writeLock.lock();
        working = committed.forWrite();
        reconciledInWrite.clear();
    }

    void commitWrite() {
        try {
            committed = working.publish();
            working = null;
            reconciledInWrite.clear();
            persist(committed);
        } finally {
            writeLock.unlock();
        }
    }

    void cancelWrite() {
        working = null;
        reconciled.removeAll(reconciledInWrite);
        reconciledInWrite.clear();
        writeLock.unlock();
    }

    // endregion

    // region schema of model classes

    /**
     * Makes the stored schema of the class (and of every class it links to) that of the model:
     * stored values of fields the model keeps are converted, new fields get their default value,
     * fields the model no longer has are dropped.
     */
    void ensureClasses(ModelInfo info, Realm realm) {
        for (ModelInfo m : info.reachable()) {
            ensureClass(m, realm);
        }
    }

    private void ensureClass(ModelInfo info, Realm realm) {
        if (reconciled.contains(info.type)) {
            return;
        }
        if (realm != null && realm.isInTransaction() && writeLock.isHeldByCurrentThread() && working != null) {
            reconcile(working, info);
            reconciled.add(info.type);
            reconciledInWrite.add(info.type);
            return;
        }
        // Readers never wait for another thread's write: until the class can be brought up to
        // date, its rows are read as stored (fields missing there read as null).
        if (!writeLock.tryLock()) {
            return;
        }
        try {
            if (reconciled.contains(info.type)) {
                return;
            }
            State w = committed.forWrite();
            if (reconcile(w, info)) {
                committed = w.publish();
                persist(committed);
            }
            reconciled.add(info.type);
        } finally {
            writeLock.unlock();
        }
    }

    private static boolean reconcile(State state, ModelInfo info) {
        LinkedHashMap<String, FieldDef> model = new LinkedHashMap<>();
        for (ModelInfo.Prop p : info.props) {
            String linked = p.linkClass != null ? ModelInfo.classNameOf(p.linkClass) : null;
            model.put(p.name, new FieldDef(p.name, p.type, p.nullable, p.indexed, linked));
        }
        String pk = info.primaryKey != null ? info.primaryKey.name : null;
        Table stored = state.tables.get(info.className);
        if (stored == null) {
            Table t = state.create(info.className);
            t.fields.putAll(model);
            t.primaryKey = pk;
            return true;
        }
        boolean same = Objects.equals(stored.primaryKey, pk) && stored.fields.size() == model.size();
        if (same) {
            for (FieldDef f : model.values()) {
                FieldDef s = stored.fields.get(f.name);
                if (s == null || !s.sameShape(f) || s.indexed != f.indexed) {
                    same = false;
                    break;
                }
            }
        }
        if (same) {
            return false;
        }
        Table t = state.writable(info.className);
        LinkedHashMap<String, FieldDef> old = new LinkedHashMap<>(t.fields);
        List<Map<String, Object>> rows = new ArrayList<>(t.rows.values());
        t.fields.clear();
        t.fields.putAll(model);
        t.rows.clear();
        t.primaryKey = pk;
        for (Map<String, Object> row : rows) {
            Map<String, Object> n = new LinkedHashMap<>();
            for (FieldDef f : model.values()) {
                FieldDef from = old.get(f.name);
                n.put(f.name, from == null ? defaultValue(f) : convert(row.get(f.name), from, f));
            }
            // Keys come from the (possibly converted) primary key values; on a clash the last row
            // wins, as an update by primary key would.
            t.rows.put(pk != null ? n.get(pk) : t.nextObjectKey++, n);
        }
        return true;
    }

    static Object defaultValue(FieldDef f) {
        if (f.type == RealmFieldType.LIST || f.type.elementType() != null) {
            return new ArrayList<>();
        }
        if (f.nullable || f.type == RealmFieldType.OBJECT) {
            return null;
        }
        return requiredDefault(f.type);
    }

    static Object requiredDefault(RealmFieldType type) {
        switch (type) {
            case INTEGER: return 0L;
            case BOOLEAN: return false;
            case STRING: return "";
            case FLOAT: return 0f;
            case DOUBLE: return 0d;
            case DATE: return new Date(0);
            case BINARY: return new byte[0];
            default: return null;
        }
    }

    /** Converts a stored value between field types, as far as the value allows. */
    static Object convert(Object v, FieldDef from, FieldDef to) {
        Object out = convertValue(v, from, to);
        if (out == null && !to.nullable) {
            return defaultValue(to);
        }
        return out;
    }

    private static Object convertValue(Object v, FieldDef from, FieldDef to) {
        if (v == null) {
            return null;
        }
        if (from.type == to.type) {
            if (to.type == RealmFieldType.OBJECT || to.type == RealmFieldType.LIST) {
                return Objects.equals(from.linkedClass, to.linkedClass) ? v
                        : (to.type == RealmFieldType.LIST ? new ArrayList<>() : null);
            }
            return v;
        }
        RealmFieldType fromElem = from.type.elementType();
        RealmFieldType toElem = to.type.elementType();
        if (fromElem != null && toElem != null) {
            List<Object> out = new ArrayList<>();
            for (Object e : (List<?>) v) {
                Object c = convertScalar(e, fromElem, toElem);
                if (c != null) {
                    out.add(c);
                }
            }
            return out;
        }
        if (fromElem != null || toElem != null || from.type == RealmFieldType.LIST || to.type == RealmFieldType.LIST
                || from.type == RealmFieldType.OBJECT || to.type == RealmFieldType.OBJECT) {
            return to.type == RealmFieldType.LIST || toElem != null ? new ArrayList<>() : null;
        }
        return convertScalar(v, from.type, to.type);
    }

    private static Object convertScalar(Object v, RealmFieldType from, RealmFieldType to) {
        if (v == null) {
            return null;
        }
        try {
            switch (to) {
                case STRING:
                    if (v instanceof Date) return String.valueOf(((Date) v).getTime());
                    if (v instanceof byte[]) return new String((byte[]) v, StandardCharsets.UTF_8);
                    return String.valueOf(v);
                case INTEGER:
                    if (v instanceof Number) return ((Number) v).longValue();
                    if (v instanceof Boolean) return ((Boolean) v) ? 1L : 0L;
                    if (v instanceof Date) return ((Date) v).getTime();
                    if (v instanceof String) return Long.parseLong(((String) v).trim());
                    return null;
                case FLOAT:
                    if (v instanceof Number) return ((Number) v).floatValue();
                    if (v instanceof String) return Float.parseFloat(((String) v).trim());
                    return null;
                case DOUBLE:
                    if (v instanceof Number) return ((Number) v).doubleValue();
                    if (v instanceof String) return Double.parseDouble(((String) v).trim());
                    return null;
                case BOOLEAN:
                    if (v instanceof Boolean) return v;
                    if (v instanceof Number) return ((Number) v).longValue() != 0;
                    if (v instanceof String) return Boolean.parseBoolean(((String) v).trim());
                    return null;
                case DATE:
                    if (v instanceof Number) return new Date(((Number) v).longValue());
                    return null;
                case BINARY:
                    if (v instanceof String) return ((String) v).getBytes(StandardCharsets.UTF_8);
                    return null;
                default:
                    return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // endregion

    // region writing objects

    /**
     * Stores obj (and, cascading, the objects it links to) in the writer's state.
     *
     * @param update true to overwrite a row with the same primary key, false to fail on one
     * @return the key of obj's row
     */
    Object write(Object obj, boolean update, IdentityHashMap<Object, Object> visited) {
        Object done = visited.get(obj);
        if (done != null || visited.containsKey(obj)) {
            return done;
        }
        ModelInfo info = ModelInfo.of(obj.getClass());
        Table t = working.writable(info.className);
        Object key;
        ManagedObjects.Binding binding = ManagedObjects.get(obj);
        if (binding != null && binding.store == this && binding.className.equals(info.className)
                && t.rows.containsKey(binding.key)) {
            key = binding.key;
        } else if (info.primaryKey != null) {
            key = ModelInfo.toStored(info.primaryKey.get(obj), info.primaryKey.type, info.primaryKey.name);
            if (!update && t.rows.containsKey(key)) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: '" + key
                        + "' in class '" + info.className + "'.");
            }
        } else {
            key = t.nextObjectKey++;
        }
        visited.put(obj, key);
        Map<String, Object> row = rowOf(info, obj, update, visited);
        if (info.primaryKey != null) {
            row.put(info.primaryKey.name, key);
        }
        t = working.writable(info.className);
        t.rows.put(key, row);
        return key;
    }

    /** The stored values of obj; linked objects are written (cascading) and referenced by key. */
    Map<String, Object> rowOf(ModelInfo info, Object obj, boolean update, IdentityHashMap<Object, Object> visited) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (ModelInfo.Prop p : info.props) {
            Object v = p.get(obj);
            if (p.type == RealmFieldType.OBJECT) {
                row.put(p.name, v == null ? null : write(v, update, visited));
            } else if (p.type == RealmFieldType.LIST) {
                List<Object> keys = new ArrayList<>();
                if (v != null) {
                    for (Object e : (List<?>) v) {
                        if (e != null) {
                            keys.add(write(e, update, visited));
                        }
                    }
                }
                row.put(p.name, keys);
            } else if (p.type.elementType() != null) {
                List<Object> values = new ArrayList<>();
                if (v != null) {
                    for (Object e : (List<?>) v) {
                        values.add(ModelInfo.toStored(e, p.type.elementType(), p.name));
                    }
                }
                row.put(p.name, values);
            } else {
                Object stored = ModelInfo.toStored(v, p.type, p.name);
                if (stored == null && !p.nullable && p.type != RealmFieldType.BINARY) {
                    stored = requiredDefault(p.type);
                }
                row.put(p.name, stored);
            }
        }
        return row;
    }

    // endregion

    // region reading objects

    /** Per read: instances already built, so a row linked twice gives one instance. */
    static final class Reading {
        final State state;
        final Realm realm;
        final Map<String, Object> built = new HashMap<>();

        Reading(State state, Realm realm) {
            this.state = state;
            this.realm = realm;
        }
    }

    /** Builds the managed model instance of a row. */
    Object materialize(ModelInfo info, Object key, Map<String, Object> row, Reading reading) {
        String id = info.className + '\u0000' + key;
        Object instance = reading.built.get(id);
        if (instance != null) {
            return instance;
        }
        instance = info.newInstance();
        reading.built.put(id, instance);
        ManagedObjects.bind(instance, new ManagedObjects.Binding(this, info.className, key, row));
        if (reading.realm != null) {
            reading.realm.track(instance);
        }
        for (ModelInfo.Prop p : info.props) {
            Object v = row.get(p.name);
            if (p.type == RealmFieldType.OBJECT) {
                p.set(instance, v == null ? null : link(p.linkClass, v, reading));
            } else if (p.type == RealmFieldType.LIST) {
                RealmList<Object> list = new RealmList<>();
                list.managed = true;
                if (v instanceof List) {
                    for (Object k : (List<?>) v) {
                        Object e = link(p.linkClass, k, reading);
                        if (e != null) {
                            list.add(e);
                        }
                    }
                }
                p.set(instance, list);
            } else if (p.type.elementType() != null) {
                RealmList<Object> list = new RealmList<>();
                list.managed = true;
                if (v instanceof List) {
                    for (Object e : (List<?>) v) {
                        list.add(ModelInfo.toJava(e, p.elementClass));
                    }
                }
                p.set(instance, list);
            } else {
                Object j = ModelInfo.toJava(v, p.field.getType());
                if (j != null || !p.field.getType().isPrimitive()) {
                    p.set(instance, j);
                }
            }
        }
        return instance;
    }

    private Object link(Class<?> linkClass, Object key, Reading reading) {
        ModelInfo li = ModelInfo.of(linkClass);
        Table lt = reading.state.tables.get(li.className);
        Map<String, Object> lr = lt == null ? null : lt.rows.get(key);
        return lr == null ? null : materialize(li, key, lr, reading);
    }

    /** A plain deep copy of a model instance: no binding to any row. */
    static Object detach(Object source, int depth, IdentityHashMap<Object, Object> done) {
        Object copy = done.get(source);
        if (copy != null) {
            return copy;
        }
        ModelInfo info = ModelInfo.of(source.getClass());
        copy = info.newInstance();
        done.put(source, copy);
        for (ModelInfo.Prop p : info.props) {
            Object v = p.get(source);
            if (p.type == RealmFieldType.OBJECT) {
                p.set(copy, v == null || depth <= 0 ? null : detach(v, depth - 1, done));
            } else if (p.type == RealmFieldType.LIST) {
                RealmList<Object> list = new RealmList<>();
                if (v != null && depth > 0) {
                    for (Object e : (List<?>) v) {
                        if (e != null) {
                            list.add(detach(e, depth - 1, done));
                        }
                    }
                }
                p.set(copy, list);
            } else if (p.type.elementType() != null) {
                RealmList<Object> list = new RealmList<>();
                if (v != null) {
                    for (Object e : (List<?>) v) {
                        list.add(e instanceof Date ? new Date(((Date) e).getTime())
                                : e instanceof byte[] ? ((byte[]) e).clone() : e);
                    }
                }
                p.set(copy, list);
            } else if (v instanceof Date) {
                p.set(copy, new Date(((Date) v).getTime()));
            } else if (v instanceof byte[]) {
                p.set(copy, ((byte[]) v).clone());
            } else {
                p.set(copy, v);
            }
        }
        return copy;
    }

    static boolean sameRow(Map<String, Object> a, Map<String, Object> b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (Map.Entry<String, Object> e : a.entrySet()) {
            Object x = e.getValue();
            Object y = b.get(e.getKey());
            if (x instanceof byte[] && y instanceof byte[]) {
                if (!Arrays.equals((byte[]) x, (byte[]) y)) {
                    return false;
                }
            } else if (!Objects.equals(x, y)) {
                return false;
            }
        }
        return true;
    }

    // endregion

    // region file

    private void persist(State state) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new RealmException("Could not create the directory of " + path);
        }
        File tmp = new File(path + ".tmp");
        try (Writer out = Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8);
             JsonWriter w = new JsonWriter(out)) {
            w.setLenient(true);
            w.beginObject();
            w.name("version").value(state.version);
            w.name("classes").beginObject();
            for (Table t : state.tables.values()) {
                w.name(t.name).beginObject();
                w.name("primaryKey").value(t.primaryKey);
                w.name("nextObjectKey").value(t.nextObjectKey);
                w.name("fields").beginArray();
                for (FieldDef f : t.fields.values()) {
                    w.beginObject();
                    w.name("name").value(f.name);
                    w.name("type").value(f.type.name());
                    w.name("nullable").value(f.nullable);
                    w.name("indexed").value(f.indexed);
                    if (f.linkedClass != null) {
                        w.name("linkedClass").value(f.linkedClass);
                    }
                    w.endObject();
                }
                w.endArray();
                w.name("rows").beginArray();
                for (Map.Entry<Object, Map<String, Object>> r : t.rows.entrySet()) {
                    w.beginObject();
                    if (t.primaryKey == null) {
                        w.name(OBJECT_KEY).value(((Number) r.getKey()).longValue());
                    }
                    for (FieldDef f : t.fields.values()) {
                        w.name(f.name);
                        writeValue(w, f.type, r.getValue().get(f.name));
                    }
                    w.endObject();
                }
                w.endArray();
                w.endObject();
            }
            w.endObject();
            w.endObject();
        } catch (IOException e) {
            throw new RealmException("Could not write " + path, e);
        }
        try {
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            try {
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e2) {
                throw new RealmException("Could not write " + path, e2);
            }
        }
    }

    private static void writeValue(JsonWriter w, RealmFieldType type, Object v) throws IOException {
        if (v == null) {
            w.nullValue();
            return;
        }
        RealmFieldType elem = type.elementType();
        if (type == RealmFieldType.LIST || elem != null) {
            w.beginArray();
            for (Object e : (List<?>) v) {
                writeValue(w, elem != null ? elem : RealmFieldType.OBJECT, e);
            }
            w.endArray();
            return;
        }
        switch (type) {
            case BOOLEAN:
                w.value((Boolean) v);
                break;
            case STRING:
                w.value((String) v);
                break;
            case DATE:
                w.value(((Date) v).getTime());
                break;
            case BINARY:
                w.value(Base64.getEncoder().encodeToString((byte[]) v));
                break;
            case OBJECT:
                if (v instanceof String) {
                    w.value((String) v);
                } else {
                    w.value(((Number) v).longValue());
                }
                break;
            case INTEGER:
                w.value(((Number) v).longValue());
                break;
            default:
                w.value(((Number) v).doubleValue());
                break;
        }
    }

    private State read() {
        JsonObject root;
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new RealmException("Could not read " + path, e);
        }
        LinkedHashMap<String, Table> tables = new LinkedHashMap<>();
        JsonObject classes = root.getAsJsonObject("classes");
        for (Map.Entry<String, JsonElement> c : classes.entrySet()) {
            JsonObject jt = c.getValue().getAsJsonObject();
            Table t = new Table(c.getKey());
            JsonElement pk = jt.get("primaryKey");
            t.primaryKey = pk == null || pk.isJsonNull() ? null : pk.getAsString();
            JsonElement next = jt.get("nextObjectKey");
            t.nextObjectKey = next == null || next.isJsonNull() ? 0 : next.getAsLong();
            for (JsonElement je : jt.getAsJsonArray("fields")) {
                JsonObject f = je.getAsJsonObject();
                JsonElement linked = f.get("linkedClass");
                FieldDef def = new FieldDef(f.get("name").getAsString(),
                        RealmFieldType.valueOf(f.get("type").getAsString()),
                        !f.has("nullable") || f.get("nullable").getAsBoolean(),
                        f.has("indexed") && f.get("indexed").getAsBoolean(),
                        linked == null || linked.isJsonNull() ? null : linked.getAsString());
                t.fields.put(def.name, def);
            }
            for (JsonElement je : jt.getAsJsonArray("rows")) {
                JsonObject r = je.getAsJsonObject();
                Map<String, Object> row = new LinkedHashMap<>();
                for (FieldDef f : t.fields.values()) {
                    row.put(f.name, readValue(f.type, r.get(f.name)));
                }
                Object key = t.primaryKey != null ? row.get(t.primaryKey)
                        : r.has(OBJECT_KEY) ? r.get(OBJECT_KEY).getAsLong() : t.nextObjectKey;
                if (key instanceof Long && t.primaryKey == null) {
                    t.nextObjectKey = Math.max(t.nextObjectKey, (Long) key + 1);
                }
                t.rows.put(key, row);
            }
            tables.put(t.name, t);
        }
        return new State(root.get("version").getAsLong(), tables);
    }

    private static Object readValue(RealmFieldType type, JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return type == RealmFieldType.LIST || type.elementType() != null ? new ArrayList<>() : null;
        }
        RealmFieldType elem = type.elementType();
        if (type == RealmFieldType.LIST || elem != null) {
            List<Object> list = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) {
                list.add(readValue(elem != null ? elem : RealmFieldType.OBJECT, x));
            }
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        switch (type) {
            case BOOLEAN: return p.getAsBoolean();
            case STRING: return p.getAsString();
            case DATE: return new Date(p.getAsLong());
            case BINARY: return Base64.getDecoder().decode(p.getAsString());
            case OBJECT: return p.isString() ? p.getAsString() : (Object) p.getAsLong();
            case INTEGER: return p.getAsLong();
            case FLOAT: return p.getAsFloat();
            default: return p.getAsDouble();
        }
    }

    // endregion
}
