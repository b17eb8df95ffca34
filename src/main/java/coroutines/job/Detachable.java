/*
 * One method, detach, for anything that can be removed from the job it was attached to.
 */
package coroutines.job;

/**
 * Something attached to a job that can be taken off it again.
 */
public interface Detachable {
   void detach();
}
