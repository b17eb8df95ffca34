/*
 * Abstract deferred step: perform receives the node it concerns and returns an untyped result.
 */
package app.coroutine;

/**
 * An operation left in a node's _next; whoever finds it performs it on that node before going on.
 */
public abstract class PendingOperation {
    public abstract Object perform(Object affected);
}
