/*
 * Builds a space-separated "name/version" header from a fixed set of libraries captured at
 * construction. When buildHeader is called, it appends whatever the registry holds at that moment.
 */
package app.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LibraryHeader {

    public final String header;

    public final LibraryRegistry registry;

    public LibraryHeader(Set set, LibraryRegistry libraryRegistry) {
        this.header = formatLibraries(set);
        this.registry = libraryRegistry;
    }

    // Formats the libraries as "name/version" entries separated by spaces
    public static String formatLibraries(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            // The separator goes only between entries, so one library gives "a/1" and two give
            // "a/1 b/2" with no trailing space; an empty set gives an empty string.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String buildHeader() {
        LibraryRegistry libraryRegistry = this.registry;
        Set registered;
        synchronized (libraryRegistry.libraries) {
            registered = Collections.unmodifiableSet(libraryRegistry.libraries);
        }
        // With an empty registry the stored header is returned as is, without the extra space.
        if (registered.isEmpty()) {
            return this.header;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.header);
        sb.append(' ');
        Set libraries = null;
        synchronized (libraryRegistry.libraries) {
            // The registry is copied under its lock, so formatting iterates a snapshot rather than
            // the live set.
            libraries = Collections.unmodifiableSet(new LinkedHashSet(libraryRegistry.libraries));
        }
        sb.append(formatLibraries(libraries));
        return sb.toString();
    }
}
