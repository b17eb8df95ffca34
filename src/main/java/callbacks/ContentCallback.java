/*
 * The flag is true on failure, so false means that the save went through.
 */
package callbacks;

/** Result of a saved name suggestion or field update. */
public interface ContentCallback {
    void onSuggestionSaved(boolean failed);
}
