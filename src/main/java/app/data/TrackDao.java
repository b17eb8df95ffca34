/*
 * One callback shared by two operations, so the receiver cannot tell which of them ended.
 */
package app.data;

/** Result of a profile update or profile image upload; true when it failed. */
public interface TrackDao {
    void onTrackResult(boolean failed);
}
