// Stand-in for io.realm.RealmObject (Realm Java 10, see Realm.java): the base class of the
// models. It has no instance fields, so Gson serialises a model exactly as its own fields. An
// object is "managed" when a Realm handed it out bound to a stored row (query results, copyToRealm
// results); objects made by the caller and copyFromRealm copies are plain.
package io.realm;

public abstract class RealmObject implements RealmModel {

    protected RealmObject() {
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return ManagedObjects.get(object) != null;
    }

    /**
     * @return false for a managed object whose row was deleted; true otherwise.
     */
    public static <E extends RealmModel> boolean isValid(E object) {
        ManagedObjects.Binding binding = ManagedObjects.get(object);
        return binding == null || binding.store.currentRow(binding.className, binding.key) != null;
    }

    public static <E extends RealmModel> boolean isLoaded(E object) {
        return true;
    }

    public static <E extends RealmModel> boolean isFrozen(E object) {
        return false;
    }

    /** Deletes a managed object's row; the Realm must be in a write transaction on this thread. */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        ManagedObjects.Binding binding = ManagedObjects.get(object);
        if (binding == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!binding.store.inWriteOnThisThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        if (binding.store.currentRow(binding.className, binding.key) == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        binding.store.deleteRow(binding.className, binding.key);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public final boolean isLoaded() {
        return true;
    }

    public final boolean isFrozen() {
        return false;
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }
}
