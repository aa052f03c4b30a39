// Stand-in for io.realm.RealmSchema (Realm Java 10, see Realm.java): the classes stored in a
// Realm file, editable during a migration.
package io.realm;


import javax.annotation.Nullable;

public class RealmSchema {

    private final RealmStore.State state;

    RealmSchema(RealmStore.State state) {
        this.state = state;
    }

    /** @return the class's schema, or null when the file has no such class. */
    @Nullable
    public RealmObjectSchema get(String className) {
        return state.tables.containsKey(className) ? new RealmObjectSchema(state, className) : null;
    }

    public boolean contains(String className) {
        return state.tables.containsKey(className);
    }

    /** Adds an empty class without fields. */
    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        if (state.tables.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        state.create(className);
        return new RealmObjectSchema(state, className);
    }

    /** Removes a class with all its objects. */
    public void remove(String className) {
        if (!state.tables.containsKey(className)) {
            throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        }
        state.remove(className);
    }
}
