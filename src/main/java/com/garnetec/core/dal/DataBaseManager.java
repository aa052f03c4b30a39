package com.garnetec.core.dal;

import android.content.Context;

import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

/**
 * The one door to the local Realm store. Every read returns detached copies, so callers may keep
 * and change them freely; every write runs in its own transaction and upserts by primary key
 * (linked objects included). The store is opened with the current schema version and
 * GarnetecRealmMigration, so an older store is migrated on first use.
 */
public class DataBaseManager {
    private static final String TAG = "DataBaseManager";
    private static final String DATABASE_NAME = "garnetec.realm";
    /**
     * One more than the last version GarnetecRealmMigration upgrades from.
     */
    private static final long SCHEMA_VERSION = 95;

    private static volatile DataBaseManager instance;
    private static Context applicationContext;

    private final RealmConfiguration configuration;
    /**
     * Primary key field per model class, null when the class has none.
     */
    private final Map<Class<?>, Field> primaryKeyFields = new HashMap<>();

    private DataBaseManager(@Nonnull Context context) {
        Realm.init(context);
        configuration = new RealmConfiguration.Builder()
                .name(DATABASE_NAME)
                .schemaVersion(SCHEMA_VERSION)
                .migration(new GarnetecRealmMigration())
                // Callers store small changes (favorites, settings) straight from the UI thread.
                .allowWritesOnUiThread(true)
                .build();
    }

    /**
     * Gives the application the store is opened in, for when the running application cannot be
     * asked for it (see getApplicationContext).
     */
    public static void init(@Nonnull Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Nonnull
    public static DataBaseManager getInstance() {
        if (instance == null) {
            boolean created = false;
            synchronized (DataBaseManager.class) {
                if (instance == null) {
                    DataBaseManager manager = new DataBaseManager(getApplicationContext());
                    // Opening the store once runs the migration of an older store now.
                    manager.getRealm().close();
                    instance = manager;
                    created = true;
                }
            }
            if (created) {
                // The migration queues item types whose stored rows are outdated; they are
                // removed (and their preload collections reloaded) once the store is open.
                CollectionManager.removeRequestedItems();
            }
        }
        return instance;
    }

    /**
     * The running application: the store lives in its files folder. The process is asked for it
     * first, so the store can be opened before anything called init; the context given to init is
     * the fallback.
     */
    @Nonnull
    private static Context getApplicationContext() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application instanceof Context) {
                return (Context) application;
            }
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
        if (applicationContext != null) {
            return applicationContext;
        }
        throw new IllegalStateException("No running application to open the store in");
    }

    /**
     * Opens the store; the caller closes the returned instance.
     */
    @Nonnull
    public Realm getRealm() {
        return Realm.getInstance(configuration);
    }

    @Nullable
    public <T> T getObjectClone(@Nonnull Realm realm, @Nullable T object) {
        if (object == null) {
            return null;
        }
        return (T) realm.copyFromRealm((RealmModel) object);
    }

    @Nonnull
    public <T extends RealmModel> List<T> getObjectsClone(@Nonnull Realm realm, @Nonnull RealmResults<T> objects) {
        return realm.copyFromRealm(objects);
    }

    public void addOrUpdate(@Nullable DataBaseItem item) {
        if (item == null) {
            return;
        }
        Object realmObject = item.getAsRealmObject();
        addOrUpdate((RealmModel) (realmObject != null ? realmObject : item));
    }

    public void addOrUpdate(@Nullable final RealmModel object) {
        if (object == null) {
            return;
        }
        Realm realm = getRealm();
        try {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(object));
        } finally {
            realm.close();
        }
    }

    public void addOrUpdate(@Nullable List<? extends RealmModel> objects) {
        addOrUpdateRealmItems(objects);
    }

    public void addOrUpdateItems(@Nullable List<? extends RealmModel> objects) {
        addOrUpdateRealmItems(objects);
    }

    public void addOrUpdateRealmItems(@Nullable final List<? extends RealmModel> objects) {
        if (objects == null || objects.isEmpty()) {
            return;
        }
        final List<RealmModel> realmObjects = new ArrayList<>();
        for (RealmModel object : objects) {
            if (object instanceof DataBaseItem && ((DataBaseItem) object).getAsRealmObject() != null) {
                realmObjects.add((RealmModel) ((DataBaseItem) object).getAsRealmObject());
            } else if (object != null) {
                realmObjects.add(object);
            }
        }
        Realm realm = getRealm();
        try {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(realmObjects));
        } finally {
            realm.close();
        }
    }

    @Nonnull
    public <T extends RealmModel> List<T> getItems(@Nonnull Class<T> clazz) {
        Realm realm = getRealm();
        try {
            return realm.copyFromRealm(realm.where(clazz).findAll());
        } finally {
            realm.close();
        }
    }

    @Nonnull
    public <T extends RealmModel> List<T> getItems(@Nonnull Class<T> clazz, @Nonnull String collectionName) {
        Realm realm = getRealm();
        try {
            return realm.copyFromRealm(realm.where(clazz).equalTo("collectionName", collectionName).findAll());
        } finally {
            realm.close();
        }
    }

    /**
     * Items of the collection that match the query, ordered and paged as it says.
     */
    @Nonnull
    public <T extends RealmObject> List<T> getItems(@Nonnull Class<T> clazz, @Nullable String collectionName, @Nullable BaseQuery query) {
        Realm realm = getRealm();
        try {
            return realm.copyFromRealm(QueryRealmExecutor.getQueryResults(clazz, collectionName, query, realm));
        } finally {
            realm.close();
        }
    }

    public <T extends RealmObject> int getItemsCount(@Nonnull Class<T> clazz, @Nonnull String collectionName, @Nullable BaseQuery query) {
        Realm realm = getRealm();
        try {
            return QueryRealmExecutor.getQueryCount(clazz, collectionName, query, realm);
        } finally {
            realm.close();
        }
    }

    /**
     * The item with the given id in the given collection (for a FavoriteItem the id is the
     * object id), or null.
     */
    @Nullable
    public <T extends RealmModel> T getItem(@Nonnull Class<T> clazz, @Nonnull String id, @Nonnull String collectionName) {
        return getObject(clazz, getPrimaryKeyName(clazz), DataBaseItemsUtils.getCompoundKeyValue(id, collectionName));
    }

    /**
     * The first object whose field equals the value, or null.
     */
    @Nullable
    public <T extends RealmModel> T getObject(@Nonnull Class<T> clazz, @Nonnull String field, @Nullable Object value) {
        Realm realm = getRealm();
        try {
            T object = equalTo(realm.where(clazz), field, value).findFirst();
            return object != null ? realm.copyFromRealm(object) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * Objects whose fields equal all the given values.
     */
    @Nonnull
    public <T extends RealmModel> List<T> getObjects(@Nonnull Class<T> clazz, @Nonnull HashMap<String, Object> fieldValues) {
        Realm realm = getRealm();
        try {
            RealmQuery<T> query = realm.where(clazz);
            for (Map.Entry<String, Object> entry : fieldValues.entrySet()) {
                query = equalTo(query, entry.getKey(), entry.getValue());
            }
            return realm.copyFromRealm(query.findAll());
        } finally {
            realm.close();
        }
    }

    @Nullable
    public <T extends RealmModel> T getFirstObject(@Nonnull Class<T> clazz) {
        Realm realm = getRealm();
        try {
            T object = realm.where(clazz).findFirst();
            return object != null ? realm.copyFromRealm(object) : null;
        } finally {
            realm.close();
        }
    }

    public <T extends RealmModel> void deleteAll(@Nonnull final Class<T> clazz) {
        Realm realm = getRealm();
        try {
            realm.executeTransaction(r -> r.delete(clazz));
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes the objects whose field equals the value; a collection value means any of its
     * values.
     */
    public <T extends RealmModel> void deleteAll(@Nonnull final Class<T> clazz, @Nonnull final String field, @Nullable final Object value) {
        Realm realm = getRealm();
        try {
            realm.executeTransaction(r -> {
                RealmQuery<T> query = r.where(clazz);
                if (value instanceof Collection) {
                    Collection<?> values = (Collection<?>) value;
                    if (values.isEmpty()) {
                        return;
                    }
                    query = query.beginGroup();
                    boolean firstValue = true;
                    for (Object item : values) {
                        if (!firstValue) {
                            query = query.or();
                        }
                        query = equalTo(query, field, item);
                        firstValue = false;
                    }
                    query = query.endGroup();
                } else {
                    query = equalTo(query, field, value);
                }
                query.findAll().deleteAllFromRealm();
            });
        } finally {
            realm.close();
        }
    }

    public <T extends RealmModel> void delete(@Nonnull Class<T> clazz, @Nonnull String field, @Nullable Object value) {
        deleteAll(clazz, field, value);
    }

    /**
     * Deletes the stored object with the same primary key.
     */
    public void delete(@Nullable DataBaseItem item) {
        if (item != null) {
            Object realmObject = item.getAsRealmObject();
            delete((RealmModel) (realmObject != null ? realmObject : item));
        }
    }

    public void delete(@Nullable RealmModel object) {
        if (object == null) {
            return;
        }
        Class<? extends RealmModel> clazz = object.getClass();
        deleteAll(clazz, getPrimaryKeyName(clazz), getPrimaryKeyValue(object));
    }

    public <T extends RealmModel> void deleteItem(@Nonnull Class<T> clazz, @Nonnull String id, @Nonnull String collectionName) {
        deleteAll(clazz, getPrimaryKeyName(clazz), DataBaseItemsUtils.getCompoundKeyValue(id, collectionName));
    }

    /**
     * Deletes every stored item of the collection.
     */
    public <T extends RealmModel> void deleteItems(@Nonnull Class<T> clazz, @Nonnull String collectionName) {
        deleteAll(clazz, "collectionName", collectionName);
    }

    /**
     * Deletes the stored objects with the primary keys of the given ones.
     */
    public <T> void deleteRealmItems(@Nullable List<T> objects) {
        if (objects == null) {
            return;
        }
        for (T object : objects) {
            if (object instanceof DataBaseItem) {
                delete((DataBaseItem) object);
            } else if (object instanceof RealmModel) {
                delete((RealmModel) object);
            }
        }
    }

    /**
     * Stores each element of the array as an object of the class, replacing the one with the same
     * primary key.
     */
    public <T extends RealmModel> void updateCollectionFromJson(@Nullable JsonArray json, @Nonnull Class<T> clazz) {
        if (json == null) {
            return;
        }
        Gson gson = new Gson();
        List<T> objects = new ArrayList<>();
        for (JsonElement element : json) {
            try {
                objects.add(gson.fromJson(element, clazz));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        addOrUpdateRealmItems(objects);
    }

    /**
     * The store keeps no free space to give back, so there is nothing to compact.
     */
    public void compactDB(boolean force) {
    }

    @Nonnull
    private static <T> RealmQuery<T> equalTo(@Nonnull RealmQuery<T> query, @Nonnull String field, @Nullable Object value) {
        if (value == null) {
            return query.isNull(field);
        } else if (value instanceof Integer) {
            return query.equalTo(field, (Integer) value);
        } else if (value instanceof Long) {
            return query.equalTo(field, (Long) value);
        } else if (value instanceof Boolean) {
            return query.equalTo(field, (Boolean) value);
        } else if (value instanceof Date) {
            return query.equalTo(field, (Date) value);
        }
        return query.equalTo(field, value.toString());
    }

    @Nonnull
    private String getPrimaryKeyName(@Nonnull Class<?> clazz) {
        Field field = getPrimaryKeyField(clazz);
        return field != null ? field.getName() : "compoundKey";
    }

    @Nullable
    private Object getPrimaryKeyValue(@Nonnull Object object) {
        Field field = getPrimaryKeyField(object.getClass());
        try {
            return field != null ? field.get(object) : null;
        } catch (IllegalAccessException e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    @Nullable
    private Field getPrimaryKeyField(@Nonnull Class<?> clazz) {
        synchronized (primaryKeyFields) {
            if (!primaryKeyFields.containsKey(clazz)) {
                Field primaryKey = null;
                for (Class<?> c = clazz; c != null && primaryKey == null; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (field.isAnnotationPresent(PrimaryKey.class)) {
                            field.setAccessible(true);
                            primaryKey = field;
                            break;
                        }
                    }
                }
                primaryKeyFields.put(clazz, primaryKey);
            }
            return primaryKeyFields.get(clazz);
        }
    }
}
