/*
 * Immutable pair of library name and version with value equality, rejecting null for either field
 * at construction.
 */
package app.version;

import app.rules.StringBuilderHelper;

public final class LibraryVersion {

    public final String libraryName;

    public final String version;

    /**
     * The null checks let equals and hashCode use both fields without guards.
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            if (this.libraryName.equals(libraryVersion.libraryName) && this.version.equals(libraryVersion.version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Both fields feed the hash, so objects equal under equals hash alike, and the same name
        // with a different version usually hashes differently.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return StringBuilderHelper.appendAndBuild(sb, this.version, "}");
    }
}
