/*
 * Abstract pair of name and version, one per library listed in a user agent.
 */
package app.library;

/**
 * A library's name and version, as listed in a user agent.
 */
public abstract class LibraryVersion {

    public abstract String getLibraryName();

    public abstract String getVersion();
}
