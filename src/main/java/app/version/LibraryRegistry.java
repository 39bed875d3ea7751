/*
 * Holds the set of registered libraries along with a volatile shared instance; readers lock on the
 * set itself before reading it.
 */
package app.version;

import java.util.HashSet;
import java.util.LinkedHashSet;

public final class LibraryRegistry {

    public static volatile LibraryRegistry instance;

    public final HashSet libraries;

    /**
     * Any value other than 1 gives a HashSet, whose iteration order, and so the header order, is
     * not defined.
     */
    public LibraryRegistry(int n) {
        if (n != 1) {
            this.libraries = new HashSet<>();
            return;
        }
        // Mode 1 keeps insertion order
        this.libraries = new LinkedHashSet<>();
    }
}
