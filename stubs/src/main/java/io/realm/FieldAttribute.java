// Stand-in for io.realm.FieldAttribute (Realm Java 10): attributes of a field added in a migration.
package io.realm;

public enum FieldAttribute {
    /** The field has a search index. */
    INDEXED,
    /** The field is the primary key of its class (and unique per row). */
    PRIMARY_KEY,
    /** The field cannot hold null. */
    REQUIRED
}
