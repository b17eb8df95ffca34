/*
 * Abstract policy for resumed work: a caller first asks isDispatchNeeded for the context and, if
 * it answers true, hands the task to dispatch instead of running it in place.
 */
package app.coroutine;

import context.ExecutionContext;

/**
 * Decides where resumed code runs: when dispatch is needed the task goes to dispatch.
 */
public abstract class Dispatcher {
    public abstract boolean isDispatchNeeded(ExecutionContext context);

    public abstract void dispatch(ExecutionContext context, Runnable task);
}
