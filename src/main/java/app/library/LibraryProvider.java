/*
 * Source of libraries appended after a user agent's built-in ones; a Set keeps no particular
 * order.
 */
package app.library;

import java.util.Set;

/**
 * Supplies libraries that are added to a user agent after the ones it was built with.
 */
public interface LibraryProvider {

    Set<LibraryVersion> getLibraries();
}
