package app.library;

import android.content.Context;

import n7.n_2;

public class LibraryVersionComponents {

    /**
     * For versions known up front, the component always hands out this one instance.
     */
    public static n7.b_2<?> createComponent(String libraryName, String version) {
        final AutoLibraryVersion instance = new AutoLibraryVersion(libraryName, version);
        n7.b_2.b_3 builder = n7.b_2.a(LibraryVersion.class);
        builder.d = 1;
        builder.e = new n7.a_2(instance);
        return builder.b();
    }

    /**
     * For versions only readable at runtime. This adds a Context dependency, which the registrar
     * later reads back from the container.
     */
    public static n7.b_2<?> createComponentWithExtractor(
            final String libraryName, final VersionExtractor<Context> versionExtractor
    ) {
        n7.b_2.b_3 builder = n7.b_2.a(LibraryVersion.class);
        builder.d = 1;
        builder.a(new n_2(Context.class, 1, 0));
        builder.e = new LibraryVersionRegistrar(libraryName, versionExtractor);
        return builder.b();
    }

    public interface VersionExtractor<T> {

        public String extract(T thing);
    }
}
