package app.library;

import android.content.Context;

import n7.y_2;

/**
 * The implementation of {@code LibraryVersionComponents#createComponentWithExtractor}.
 */
public final class LibraryVersionRegistrar implements n7.e_2 {

    public final String libraryName;

    public final LibraryVersionComponents.VersionExtractor<Context> versionExtractor;

    /**
     * Builds the version when the container asks for it, using the Context it supplies. The
     * container must be a y_2, and the extractor must not return null or AutoLibraryVersion
     * throws.
     */
    @Override
    public final Object c(n7.c_2 container) {
        String libraryName = this.libraryName;

        // Call the version extractor, passing in a runtime context.
        String version = versionExtractor.extract((Context) ((y_2) container).b(Context.class));

        return new AutoLibraryVersion(libraryName, version);
    }

    public LibraryVersionRegistrar(String libraryName,
                                   LibraryVersionComponents.VersionExtractor<Context> versionExtractor) {
        this.libraryName = libraryName;
        this.versionExtractor = versionExtractor;
    }
}
