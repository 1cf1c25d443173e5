// Stand-in for Realm's runtime (its native library cannot load on this JVM).
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
