// Stand-in for Realm's runtime (its native library cannot load on this JVM): a stored object
// knows the Realm instance it was last read through, so that it can delete itself.
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        realm.remove(this);
    }
}
