// Stand-in for Realm's runtime (its native library cannot load on this JVM): filters and sorts
// the stored objects of one class by their Java field names.
package io.realm;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmQuery(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field f = Realm.field(clazz, fieldName, null);
        Comparator<E> c = Comparator.comparing(r -> (Comparable) Realm.get(f, r), Comparator.nullsFirst(Comparator.naturalOrder()));
        rows.sort(sortOrder == Sort.DESCENDING ? c.reversed() : c);
        return this;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : realm.manage(rows.get(0));
    }

    public RealmResults<E> findAll() {
        for (E row : rows) realm.manage(row);
        return new RealmResults<>(realm, rows);
    }

    public long count() {
        return rows.size();
    }

    /**
     * Drops non-matching rows from this query's list at once, as sort reorders it at once; Realm
     * records conditions and runs them only at findAll, findFirst or count.
     */
    private RealmQuery<E> filter(String fieldName, Object value) {
        Field f = Realm.field(clazz, fieldName, value);
        rows.removeIf(r -> !Objects.equals(Realm.get(f, r), value));
        return this;
    }
}
