package app.library;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * The implementation of {@code LibraryVersionComponents#createComponentWithExtractor}.
 */
public final class LibraryVersionRegistrar implements ComponentFactory<LibraryVersion> {

    public final String libraryName;

    public final LibraryVersionComponents.VersionExtractor<Context> versionExtractor;

    /**
     * Builds the version when the container asks for it, using the Context it supplies. The
     * extractor must not return null or AutoLibraryVersion throws.
     */
    @Override
    public final LibraryVersion create(ComponentContainer container) {
        String libraryName = this.libraryName;

        // Call the version extractor, passing in a runtime context.
        String version = versionExtractor.extract(container.get(Context.class));

        return new AutoLibraryVersion(libraryName, version);
    }

    public LibraryVersionRegistrar(String libraryName,
                                   LibraryVersionComponents.VersionExtractor<Context> versionExtractor) {
        this.libraryName = libraryName;
        this.versionExtractor = versionExtractor;
    }
}
