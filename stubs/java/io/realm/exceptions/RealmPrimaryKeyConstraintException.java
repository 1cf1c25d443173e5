// Stand-in for Realm's runtime (its native library cannot load on this JVM): thrown when a new
// object's primary key is already stored.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
