/*
 * The libraries given at construction are formatted once and the string is kept. getUserAgent asks
 * the provider for more libraries on every call and appends them after a single space.
 */
package app.library;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a user agent string from library names and versions.
 */
public class LibraryInfo implements UserAgentProvider {

    public final String userAgent;

    public final LibraryProvider provider;

    public LibraryInfo(Set<LibraryVersion> libraries, LibraryProvider provider) {
        this.userAgent = formatLibraries(libraries);
        this.provider = provider;
    }

    /**
     * Formats a set of libraries as space separated "name/version" entries.
     */
    public static String formatLibraries(Set<LibraryVersion> libraries) {
        StringBuilder builder = new StringBuilder();

        // Spaces go only between entries: {a/1, b/2} gives "a/1 b/2", a single entry gives no
        // space, and an empty set gives "". The order follows the set's iterator.
        Iterator<LibraryVersion> iterator = libraries.iterator();
        while (iterator.hasNext()) {
            LibraryVersion version = iterator.next();
            builder.append(version.getLibraryName()).append('/').append(version.getVersion());

            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String getUserAgent() {
        Set<LibraryVersion> additionalLibraries = this.provider.getLibraries();
        // With no extra libraries the stored string is returned as is, so no trailing space is
        // added.
        if (additionalLibraries.isEmpty()) {
            return userAgent;
        }

        String additionalUserAgent = formatLibraries(additionalLibraries);
        return userAgent + " " + additionalUserAgent;
    }
}
