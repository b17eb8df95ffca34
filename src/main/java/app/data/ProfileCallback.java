/*
 * A signal without data: the receiver learns that the load is over, not how it ended.
 */
package app.data;

/** The account's profile load has ended (stored, refused or failed). */
public interface ProfileCallback {
    void onProfileLoaded();
}
