// Stand-in for io.realm.Realm (Realm Java 10). Realm's native object store cannot load on a
// desktop JVM, so this package keeps the objects itself (RealmStore): one store per file, found by
// the configuration's path; Realm.init(Context) makes the app's files folder the default
// directory. A Realm instance is cached per thread and file and counted: getInstance returns the
// thread's open instance, and each getInstance needs one close().
// Writes (insert, copy, update by @PrimaryKey, deletes) need a write transaction; one thread
// writes at a time, readers see the last commit. Objects handed out are plain model instances
// bound to their row; changes made to such an object inside a write transaction are stored on
// commit. copyFromRealm gives detached deep copies.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

public class Realm implements Closeable {

    public static final String DEFAULT_REALM_NAME = RealmConfiguration.DEFAULT_REALM_NAME;

    /** Work done by executeTransaction inside one write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static Context applicationContext;
    private static File defaultDirectory;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> THREAD_INSTANCES =
            ThreadLocal.withInitial(ConcurrentHashMap::new);

    private final RealmConfiguration configuration;
    final RealmStore store;
    private final Map<String, Realm> threadInstances;
    private int references;
    private volatile boolean closed;
    private boolean inTransaction;
    private List<Object> tracked;

    private Realm(RealmConfiguration configuration, RealmStore store, Map<String, Realm> threadInstances) {
        this.configuration = configuration;
        this.store = store;
        this.threadInstances = threadInstances;
        this.references = 1;
    }

    // region static

    /** Makes the app's files folder the default directory of Realm files. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        defaultDirectory = applicationContext.getFilesDir();
        defaultConfiguration = null;
    }

    @Nullable
    public static Context getApplicationContext() {
        return applicationContext;
    }

    static synchronized File getDefaultDirectory() {
        return defaultDirectory;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    @Nullable
    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized void removeDefaultConfiguration() {
        defaultConfiguration = null;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                if (defaultDirectory == null) {
                    throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
                }
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
            configuration = defaultConfiguration;
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> instances = THREAD_INSTANCES.get();
        Realm realm = instances.get(configuration.getPath());
        if (realm != null && !realm.closed) {
            realm.references++;
            return realm;
        }
        realm = new Realm(configuration, RealmStore.open(configuration), instances);
        instances.put(configuration.getPath(), realm);
        return realm;
    }

    /** Deletes the file of a configuration; every instance of it must be closed. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    /** Rewrites the file of a configuration from its current content. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return RealmStore.compact(configuration);
    }

    // endregion

    // region instance state

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    /** The schema version stored in the file. */
    public long getVersion() {
        return readState().version;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isEmpty() {
        checkOpen();
        for (RealmStore.Table t : readState().tables.values()) {
            if (!t.rows.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    /** Readers always see the last commit, so there is nothing to refresh. */
    public void refresh() {
        checkOpen();
    }

    /** Closes one reference from getInstance; the last close ends the instance (and an open write). */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        references--;
        if (references > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        threadInstances.remove(configuration.getPath(), this);
        store.release();
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    RealmStore.State readState() {
        return store.readState(this);
    }

    /** Remembers an object handed out during the write, so that changes made to it are stored. */
    void track(Object instance) {
        if (inTransaction && tracked != null) {
            tracked.add(instance);
        }
    }

    boolean deleteRow(String className, Object key) {
        return store.deleteRow(className, key);
    }

    // endregion

    // region transactions

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        store.beginWrite();
        inTransaction = true;
        tracked = new ArrayList<>();
    }

    public void commitTransaction() {
        checkInTransaction();
        try {
            storeTrackedChanges();
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
        inTransaction = false;
        tracked = null;
        store.commitWrite();
    }

    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        tracked = null;
        store.cancelWrite();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    /** Stores the objects handed out during this write whose fields differ from their row. */
    private void storeTrackedChanges() {
        IdentityHashMap<Object, Object> visited = new IdentityHashMap<>();
        for (Object o : new ArrayList<>(tracked)) {
            ManagedObjects.Binding binding = ManagedObjects.get(o);
            if (binding == null || binding.store != store || visited.containsKey(o)) {
                continue;
            }
            Map<String, Object> current = store.currentRow(binding.className, binding.key);
            if (current == null) {
                continue;
            }
            ModelInfo info = ModelInfo.of(o.getClass());
            if (!RealmStore.sameRow(pureRow(info, o), binding.snapshot)) {
                store.write(o, true, visited);
                binding.snapshot = store.currentRow(binding.className, binding.key);
            }
        }
    }

    /** The row an object would be stored as, without writing the objects it links to. */
    private Map<String, Object> pureRow(ModelInfo info, Object o) {
        Map<String, Object> row = new java.util.LinkedHashMap<>();
        for (ModelInfo.Prop p : info.props) {
            Object v = p.get(o);
            if (p.type == RealmFieldType.OBJECT) {
                row.put(p.name, v == null ? null : linkKey(v));
            } else if (p.type == RealmFieldType.LIST) {
                List<Object> keys = new ArrayList<>();
                if (v != null) {
                    for (Object e : (List<?>) v) {
                        if (e != null) {
                            keys.add(linkKey(e));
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
                    stored = RealmStore.requiredDefault(p.type);
                }
                row.put(p.name, stored);
            }
        }
        if (info.primaryKey != null) {
            ManagedObjects.Binding binding = ManagedObjects.get(o);
            row.put(info.primaryKey.name, binding != null ? binding.key : row.get(info.primaryKey.name));
        }
        return row;
    }

    private Object linkKey(Object linked) {
        ManagedObjects.Binding binding = ManagedObjects.get(linked);
        if (binding != null && binding.store == store) {
            return binding.key;
        }
        ModelInfo info = ModelInfo.of(linked.getClass());
        if (info.primaryKey != null) {
            return ModelInfo.toStored(info.primaryKey.get(linked), info.primaryKey.type, info.primaryKey.name);
        }
        // A new object without primary key always becomes a new row.
        return new Object();
    }

    // endregion

    // region queries

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        ModelInfo info = ModelInfo.of(clazz);
        store.ensureClasses(info, this);
        return new RealmQuery<>(this, info, null);
    }

    // endregion

    // region writing

    private Object writeObject(Object object, boolean update) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        ModelInfo info = ModelInfo.of(object.getClass());
        store.ensureClasses(info, this);
        return store.write(object, update, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private <E> E managed(Class<?> type, Object key) {
        ModelInfo info = ModelInfo.of(type);
        Map<String, Object> row = store.currentRow(info.className, key);
        return (E) store.materialize(info, key, row, new RealmStore.Reading(readState(), this));
    }

    private boolean isManagedHere(Object object) {
        ManagedObjects.Binding binding = ManagedObjects.get(object);
        return binding != null && binding.store == store
                && store.currentRow(binding.className, binding.key) != null;
    }

    /** Creates a stored object with default values (classes without primary key). */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        ModelInfo info = ModelInfo.of(clazz);
        if (info.primaryKey != null) {
            throw new RealmException("'" + info.className + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        store.ensureClasses(info, this);
        Object key = store.write(info.newInstance(), false, new IdentityHashMap<>());
        return managed(clazz, key);
    }

    /** Creates a stored object with the given primary key value and default values otherwise. */
    public <E extends RealmModel> E createObject(Class<E> clazz, @Nullable Object primaryKeyValue) {
        checkInTransaction();
        ModelInfo info = ModelInfo.of(clazz);
        if (info.primaryKey == null) {
            throw new RealmException("'" + info.className + "' has no primary key defined, use 'createObject(Class<E>)' instead.");
        }
        Object instance = info.newInstance();
        Object value = ModelInfo.toJava(primaryKeyValue, info.primaryKey.field.getType());
        if (primaryKeyValue != null && value == null) {
            throw new IllegalArgumentException("Primary key value of type " + primaryKeyValue.getClass().getSimpleName()
                    + " does not fit field '" + info.primaryKey.name + "'.");
        }
        info.primaryKey.set(instance, value);
        store.ensureClasses(info, this);
        Object key = store.write(instance, false, new IdentityHashMap<>());
        return managed(clazz, key);
    }

    /** Stores a new object (and the objects it links to); fails on an existing primary key. */
    public <E extends RealmModel> E copyToRealm(E object) {
        if (object != null && isManagedHere(object)) {
            return object;
        }
        Object key = writeObject(object, false);
        return managed(object.getClass(), key);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        if (objects != null) {
            for (E o : objects) {
                out.add(copyToRealm(o));
            }
        }
        return out;
    }

    /** Stores or, by primary key, overwrites an object (and, cascading, the objects it links to). */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object != null && isManagedHere(object)) {
            return object;
        }
        if (object != null && ModelInfo.of(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        Object key = writeObject(object, true);
        return managed(object.getClass(), key);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        if (objects != null) {
            for (E o : objects) {
                out.add(copyToRealmOrUpdate(o));
            }
        }
        return out;
    }

    public void insert(RealmModel object) {
        writeObject(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmModel o : objects) {
            writeObject(o, false);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        writeObject(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        IdentityHashMap<Object, Object> visited = new IdentityHashMap<>();
        for (RealmModel o : objects) {
            if (o == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            store.ensureClasses(ModelInfo.of(o.getClass()), this);
            store.write(o, true, visited);
        }
    }

    /** Deletes every object of a class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        ModelInfo info = ModelInfo.of(clazz);
        store.ensureClasses(info, this);
        RealmStore.Table t = store.working().writable(info.className);
        if (t != null) {
            t.rows.clear();
        }
    }

    /** Deletes every object of every class; the schema stays. */
    public void deleteAll() {
        checkInTransaction();
        RealmStore.State state = store.working();
        for (String name : new ArrayList<>(state.tables.keySet())) {
            state.writable(name).rows.clear();
        }
    }

    // endregion

    // region detached copies

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(realmObject, Integer.MAX_VALUE);
    }

    /** A plain deep copy of a managed object; links deeper than maxDepth are left out. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject, int maxDepth) {
        checkOpen();
        checkCopyable(realmObject, maxDepth);
        return (E) RealmStore.detach(realmObject, maxDepth, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        return copyFromRealm(realmObjects, Integer.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects, int maxDepth) {
        checkOpen();
        List<E> out = new ArrayList<>();
        if (realmObjects == null) {
            return out;
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E o : realmObjects) {
            // Results keep the rows they found only while these exist (a commit since may have deleted one).
            if (realmObjects instanceof RealmResults && !RealmObject.isValid(o)) {
                continue;
            }
            checkCopyable(o, maxDepth);
            out.add((E) RealmStore.detach(o, maxDepth, done));
        }
        return out;
    }

    private void checkCopyable(Object realmObject, int maxDepth) {
        if (maxDepth < 0) {
            throw new IllegalArgumentException("maxDepth must be > 0. It was: " + maxDepth);
        }
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        ManagedObjects.Binding binding = ManagedObjects.get(realmObject);
        // Another thread's commit since the query leaves the object as its query read it (a Realm keeps its
        // version until it refreshes); a delete in this thread's write makes it invalid.
        if (binding == null || (binding.store.inWriteOnThisThread() && binding.store.currentRow(binding.className, binding.key) == null)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    // endregion
}
