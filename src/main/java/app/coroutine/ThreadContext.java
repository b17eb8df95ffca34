/*
 * Keeps one execution context per thread in a ThreadLocal. update installs a context and returns
 * the one it replaced, and restore puts that returned value back, so the two calls must be paired
 * around a resume. restore reads only oldState, which is null when nothing had been set before.
 */
package app.coroutine;

import context.ExecutionContext;

/**
 * The execution context the current thread is running code for, set around a resume.
 */
public final class ThreadContext {
    private static final ThreadLocal<ExecutionContext> CURRENT = new ThreadLocal<>();

    private ThreadContext() {
    }

    /**
     * Makes context the thread's current one and returns the one it replaces. countOrNull would
     * count thread-bound context elements; this context has none, so the whole context is set.
     */
    public static Object update(ExecutionContext context, Object countOrNull) {
        ExecutionContext old = CURRENT.get();
        CURRENT.set(context);
        return old;
    }

    public static void restore(ExecutionContext context, Object oldState) {
        CURRENT.set((ExecutionContext) oldState);
    }
}
