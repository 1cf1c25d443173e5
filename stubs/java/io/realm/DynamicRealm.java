// Stand-in for Realm's runtime (its native library cannot load on this JVM): the in-memory realm
// is never migrated, so this only hands out a schema whose changes are ignored.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
