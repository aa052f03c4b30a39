// Stand-in for io.realm.RealmList (Realm Java 10, see Realm.java): the list type of model fields
// (links to other models, or values). A plain java.util.ArrayList with a public no-argument
// constructor, so callers and Gson create and fill it; a stored list is written as a whole when its
// owner object is written.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {

    /** True for the lists of objects read from a Realm. */
    transient boolean managed;

    public RealmList() {
        super();
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    public boolean isManaged() {
        return managed;
    }

    public boolean isValid() {
        return true;
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }

    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(size() - 1);
    }

    /**
     * Deletes the list's stored objects from their Realm (inside its write transaction) and
     * empties the list.
     */
    public boolean deleteAllFromRealm() {
        boolean any = false;
        for (E e : this) {
            if (e instanceof RealmModel && RealmObject.isManaged((RealmModel) e)) {
                RealmObject.deleteFromRealm((RealmModel) e);
                any = true;
            }
        }
        clear();
        return any;
    }
}
