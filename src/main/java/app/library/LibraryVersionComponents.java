/*
 * Creates Firebase components that each add one LibraryVersion to the container's set of
 * LibraryVersion values. createComponent wraps a name and version fixed up front.
 * createComponentWithExtractor declares Context as a required dependency and lets
 * LibraryVersionRegistrar work out the version from that Context when the container builds the
 * value.
 */
package app.library;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponents {

    public static Component<?> createComponent(String libraryName, String version) {
        final AutoLibraryVersion instance = new AutoLibraryVersion(libraryName, version);
        Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
        // The factory ignores the container and hands back the same prebuilt instance on every
        // call.
        builder.factory(container -> instance);
        return builder.build();
    }

    public static Component<?> createComponentWithExtractor(
            final String libraryName, final VersionExtractor<Context> versionExtractor
    ) {
        Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(new LibraryVersionRegistrar(libraryName, versionExtractor));
        return builder.build();
    }

    public interface VersionExtractor<T> {

        public String extract(T thing);
    }
}
