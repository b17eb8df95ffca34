/*
 * Immutable pair of a library name and a version; the constructor rejects null for either value
 * with a NullPointerException.
 */
package app.library;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class AutoLibraryVersion extends LibraryVersion {

    public final String libraryName;

    public final String version;

    public AutoLibraryVersion(String libraryName, String version) {
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Override
    @Nonnull
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    @Nonnull
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality is by value against any LibraryVersion, not only this class, and compares the
        // name and version returned by the getters.
        if (o instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) o;
            return libraryName.equals(that.getLibraryName()) && version.equals(that.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Both hashes are mixed with fixed constants, so equal name and version always give equal
        // hashes here.
        return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
    }
}
