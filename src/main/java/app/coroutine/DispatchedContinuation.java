package app.coroutine;

import context.ExecutionContext;
import context.Resumable;
import context.StackFrame;
import coroutines.job.CompletedWithCancellation;
import coroutines.job.DispatchedTask;
import coroutines.job.EventLoopBase;
import debug.DebugStrings;
import markers.Marker;
import shared.CompletionStates;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class DispatchedContinuation<T> extends DispatchedTask<T> implements StackFrame, Resumable<T> {

    // only reached through the field updater created in the static block
    private volatile Object _reusableCancellableContinuation;

    private static final Marker UNDEFINED = new Marker("UNDEFINED");

    public Dispatcher dispatcher;

    public Resumable<T> continuation;

    public Object _state;

    public Object countOrNull;

    static {
        AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation.class, Object.class, "_reusableCancellableContinuation");
    }

    /**
     * The cause is forwarded only for a CompletedWithCancellation state; any other state is ignored.
     */
    @Override
    public void cancelCompletedResult(Object obj, Throwable cause) {
        if (obj instanceof CompletedWithCancellation) {
            ((CompletedWithCancellation) obj).onCancellation.accept(cause);
        }
    }

    @Override
    public StackFrame getCallerFrame() {
        Resumable<T> delegate = this.continuation;
        // Returns the wrapped continuation only when it implements StackFrame, otherwise null.
        if (delegate instanceof StackFrame) {
            return (StackFrame) delegate;
        }
        return null;
    }

    @Override
    public void resumeWith(Object obj) {
        ExecutionContext context = this.continuation.getContext();
        Object result = CompletionStates.toState(obj, null);
        // _state is written before this object is handed on, because takeState() later reads and
        // resets it.
        if (this.dispatcher.isDispatchNeeded(context)) {
            this._state = result;
            resumeMode = 0;
            this.dispatcher.dispatch(context, this);
            return;
        }
        EventLoopBase eventLoop = EventLoopBase.current();
        if (eventLoop.isUnconfinedLoopActive()) {
            this._state = result;
            resumeMode = 0;
            eventLoop.dispatchUnconfined(this);
            return;
        }
        // Every path after incrementUseCount(true) reaches decrementUseCount(true), including the
        // rethrow when handleFatalException itself fails.
        eventLoop.incrementUseCount(true);
        try {
            Resumable<T> delegate = this.continuation;
            ExecutionContext context2 = delegate.getContext();
            // The thread context is restored in finally, so it is undone even when the resumed
            // code throws.
            Object oldState = ThreadContext.update(context2, this.countOrNull);
            try {
                continuation.resumeWith(obj);
            } finally {
                ThreadContext.restore(context2, oldState);
            }
            // Keeps running queued resumes until none is left, before decrementUseCount(true) runs.
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (Throwable exception) {
            try {
                handleFatalException(exception, null);
            } catch (Throwable fatal) {
                eventLoop.decrementUseCount(true);
                throw fatal;
            }
        }
        eventLoop.decrementUseCount(true);
    }

    @Override
    public Resumable<T> getDelegate() {
        return this;
    }

    @Override
    public ExecutionContext getContext() {
        return this.continuation.getContext();
    }

    /**
     * Hands out the stored result once and leaves UNDEFINED in its place.
     */
    @Override
    public Object takeState() {
        Object obj = this._state;
        this._state = UNDEFINED;
        return obj;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DispatchedContinuation[");
        builder.append(this.dispatcher);
        builder.append(", ");
        builder.append(DebugStrings.toDebugString(this.continuation));
        builder.append(']');
        return builder.toString();
    }
}
