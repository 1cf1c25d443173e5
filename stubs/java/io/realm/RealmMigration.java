// Stand-in for Realm's runtime (its native library cannot load on this JVM).
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
