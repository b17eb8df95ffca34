/*
 * Gives the context a continuation runs in and resumes it with one result object.
 */
package context;

/**
 * A suspended computation that carries on with a result; a Throwable result is a failure.
 */
public interface Resumable<T> {
    ExecutionContext getContext();

    void resumeWith(Object result);
}
