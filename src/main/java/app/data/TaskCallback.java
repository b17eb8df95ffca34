/*
 * The flag reports failure, so false means that the task field update went through.
 */
package app.data;

/** Result of a task field update; true when it failed. */
public interface TaskCallback {
    void onTaskResult(boolean failed);
}
