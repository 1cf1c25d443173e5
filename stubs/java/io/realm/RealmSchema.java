// Stand-in for Realm's runtime (its native library cannot load on this JVM): keeps the class
// schemas by name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> schemas = new HashMap<>();

    public RealmObjectSchema get(String className) {
        return schemas.computeIfAbsent(className, n -> new RealmObjectSchema());
    }

    public RealmObjectSchema create(String className) {
        return get(className);
    }
}
