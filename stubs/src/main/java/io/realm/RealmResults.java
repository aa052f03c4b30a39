// Stand-in for io.realm.RealmResults (Realm Java 10, see Realm.java): the objects a RealmQuery
// found, as a read-only java.util.List of managed model instances in result order.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A snapshot list of a query's objects, kept index-aligned with their row keys; sort and where
 * build new queries over those keys, and deletes remove rows in the current write transaction.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final ModelInfo info;
    private final List<Object> keys;
    /**
     * Changed only by the delete methods and never refreshed in this stub, unlike Realm, whose
     * results update themselves after later commits.
     */
    private final List<E> items;

    RealmResults(Realm realm, ModelInfo info, List<Object> keys, List<E> items) {
        this.realm = realm;
        this.info = info;
        this.keys = keys;
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isManaged() {
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(items.size() - 1);
    }

    /** A query over these results only. */
    public RealmQuery<E> where() {
        realm.checkOpen();
        return new RealmQuery<>(realm, info, new ArrayList<>(keys));
    }

    public RealmResults<E> sort(String fieldName) {
        return where().sort(fieldName).findAll();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    /** Deletes the result's objects from the Realm (inside a write transaction) and empties the list. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean any = false;
        for (Object key : keys) {
            any |= realm.deleteRow(info.className, key);
        }
        keys.clear();
        items.clear();
        return any;
    }

    public void deleteFromRealm(int location) {
        realm.checkInTransaction();
        realm.deleteRow(info.className, keys.get(location));
        keys.remove(location);
        items.remove(location);
    }

    public boolean deleteFirstFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        deleteFromRealm(0);
        return true;
    }

    public boolean deleteLastFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        deleteFromRealm(items.size() - 1);
        return true;
    }
}
