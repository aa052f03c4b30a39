// Stand-in for io.realm.RealmMigration (Realm Java 10): called by Realm.getInstance when a file
// stored with an older schema version is opened.
package io.realm;

public interface RealmMigration {

    /**
     * Upgrades the stored schema and data from oldVersion to newVersion.
     *
     * @param realm      the opened file, with an editable schema
     * @param oldVersion the schema version stored in the file
     * @param newVersion the schema version of the configuration
     */
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
