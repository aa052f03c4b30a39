// Stand-in for io.realm.Sort (Realm Java 10): the sort direction of RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING(true),
    DESCENDING(false);

    private final boolean value;

    Sort(boolean value) {
        this.value = value;
    }

    /**
     * @return true for ascending order.
     */
    public boolean getValue() {
        return value;
    }
}
