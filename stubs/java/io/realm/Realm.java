// Stand-in for Realm's runtime, whose native library cannot load on this JVM: keeps copies of the
// objects in memory, one store per realm file path.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Closeable;
import java.io.File;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;

public class Realm implements Closeable {

    public static final String DEFAULT_REALM_NAME = "default.realm";
    /**
     * The rows live only in these in-memory lists, one map per realm path for the life of the
     * process, and nothing is written to disk, unlike Realm, which keeps each realm in a file.
     */
    private static final Map<String, Map<Class<?>, List<RealmObject>>> FILES = new HashMap<>();
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> tables;
    private boolean inTransaction, closed;

    /**
     * Each call makes a new instance over the shared lists, unlike Realm, which hands out one
     * reference-counted instance per thread.
     */
    private Realm(RealmConfiguration configuration) {
        tables = FILES.computeIfAbsent(configuration.getPath(), p -> new HashMap<>());
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction.");
        inTransaction = true;
    }

    /**
     * Stored rows went into the shared lists as they were copied, so other instances see them
     * before the commit and nothing is held back, unlike Realm, where writes become visible to
     * others only once committed.
     */
    public void commitTransaction() {
        checkWrite();
        inTransaction = false;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) managed.add(store(object, true));
        return managed;
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        if (object.realm == null) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return copy(object, newInstance(object), o -> copyFromRealm((RealmObject) o));
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copyFromRealm(object));
        return copies;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, new ArrayList<>((List<E>) table(clazz)));
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkWrite();
        for (RealmObject row : table(clazz)) row.realm = null;
        table(clazz).clear();
    }

    /**
     * An empty body: Realm moves the instance to the newest data, but here all instances of a path
     * read the same lists.
     */
    public void refresh() {
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
        inTransaction = false;
    }

    void remove(RealmObject row) {
        checkWrite();
        table(row.getClass()).removeIf(r -> r == row);
        row.realm = null;
    }

    <E extends RealmObject> E manage(E row) {
        if (row != null) row.realm = this;
        return row;
    }

    void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    // A managed copy of the object, linked objects stored too; with a primary key, an existing row
    // is updated in place when update is set.
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object, boolean update) {
        checkWrite();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        Field key = primaryKey(object.getClass());
        if (update && key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        E row = null;
        if (key != null) {
            for (RealmObject r : table(object.getClass())) {
                if (Objects.equals(get(key, r), get(key, object))) row = (E) r;
            }
            if (row != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + get(key, object));
            }
        }
        if (row == null) {
            row = newInstance(object);
            table(object.getClass()).add(row);
        }
        return manage(copy(object, row, o -> store((RealmObject) o, update && primaryKey(o.getClass()) != null)));
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    // Copies the fields of from into to; linked objects, alone or in a RealmList, go through link.
    private static <E> E copy(E from, E to, UnaryOperator<Object> link) {
        for (Field f : fields(from.getClass())) {
            Object value = get(f, from);
            if (value instanceof RealmObject) {
                value = link.apply(value);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) list.add(item instanceof RealmObject ? link.apply(item) : item);
                value = list;
            }
            try {
                f.set(to, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return to;
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    // The field that a query names, checked as Realm checks it.
    static Field field(Class<?> clazz, String name, Object value) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                if (value != null && !MethodType.methodType(f.getType()).wrap().returnType().isInstance(value)) {
                    throw new IllegalArgumentException("Field '" + name + "' is not of the type of " + value);
                }
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(E object) {
        try {
            java.lang.reflect.Constructor<?> c = object.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            return (E) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a constructor without arguments: " + object.getClass(), e);
        }
    }
}
