// Stand-in for Realm's runtime (its native library cannot load on this JVM): a query's stored
// objects, in a list that does not follow later changes.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm, List<E> rows) {
        super(rows);
        this.realm = realm;
    }

    public boolean deleteAllFromRealm() {
        realm.checkWrite();
        for (E row : this) realm.remove(row);
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
