/*
 * A single-method callback that receives an untyped result object when work finishes.
 */
package shared;

/** Told when something is done, with its result. */
public interface CompletionCallback {
    void onDone(Object result);
}
