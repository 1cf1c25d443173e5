// Stand-in for Realm's runtime (its native library cannot load on this JVM): a plain list, which
// Realm's stand-in copies element by element.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
