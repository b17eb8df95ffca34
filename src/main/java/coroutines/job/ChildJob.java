/*
 * Adds childCancelled, which takes a cancellation cause and returns a boolean, to Detachable.
 */
package coroutines.job;

public interface ChildJob extends Detachable {
   boolean childCancelled(Throwable cause);
}
