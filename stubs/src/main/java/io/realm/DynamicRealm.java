// Stand-in for io.realm.DynamicRealm (Realm Java 10, see Realm.java): the stored data of a Realm
// file addressed by class and field names, as handed to RealmMigration.migrate while the file is
// opened. Its schema operations change the stored schema and rows.
package io.realm;

public class DynamicRealm {

    private final RealmConfiguration configuration;
    private final RealmStore.State state;
    private final RealmSchema schema;

    DynamicRealm(RealmConfiguration configuration, RealmStore.State state) {
        this.configuration = configuration;
        this.state = state;
        this.schema = new RealmSchema(state);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /** The schema version stored in the file (before the migration finishes). */
    public long getVersion() {
        return state.version;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }
}
