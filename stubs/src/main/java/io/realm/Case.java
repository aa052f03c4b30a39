// Stand-in for io.realm.Case (Realm Java 10): case sensitivity of RealmQuery string conditions.
package io.realm;

public enum Case {
    SENSITIVE(true),
    INSENSITIVE(false);

    private final boolean value;

    Case(boolean value) {
        this.value = value;
    }

    /**
     * @return true when the comparison is case sensitive.
     */
    public boolean getValue() {
        return value;
    }
}
