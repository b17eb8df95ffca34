package app.coroutine;

import coroutines.job.m0_2;
import coroutines.job.s_2;
import coroutines.job.w_2;

import i5.b51;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class DispatchedContinuation<T> extends s_2<T> implements q9.a_2, p9.d_2<T> {

    // only reached through the field updater created in the static block
    private volatile Object _reusableCancellableContinuation;

    public ca.n_2 dispatcher;

    public p9.d_2<T> continuation;

    public Object _state;

    public Object countOrNull;

    static {
        AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation.class, Object.class, "_reusableCancellableContinuation");
    }

    /**
     * The cause is forwarded only for a ca.i_2 state; any other state is ignored.
     */
    @Override
    public void a(Object obj, Throwable cause) {
        if (obj instanceof ca.i_2) {
            ((ca.i_2) obj).b.b(cause);
        }
    }

    @Override
    public q9.a_2 b() {
        p9.d_2<T> delegate = this.continuation;
        // Returns the wrapped continuation only when it implements q9.a_2, otherwise null.
        if (delegate instanceof q9.a_2) {
            return (q9.a_2) delegate;
        }
        return null;
    }

    @Override
    public void c(Object obj) {
        p9.f_2 context = this.continuation.getContext();
        Object result = b51.j(obj, null);
        // _state is written before this object is handed on, because h() later reads and resets
        // it.
        if (this.dispatcher.u(context)) {
            this._state = result;
            j = 0;
            this.dispatcher.t(context, this);
            return;
        }
        w_2 eventLoop = m0_2.a();
        if (eventLoop.z()) {
            this._state = result;
            j = 0;
            eventLoop.x(this);
            return;
        }
        // Every path after eventLoop.y(true) reaches eventLoop.v(true), including the rethrow when
        // g itself fails.
        eventLoop.y(true);
        try {
            p9.d_2<T> delegate = this.continuation;
            p9.f_2 context2 = delegate.getContext();
            // The thread context is restored in finally, so it is undone even when the resumed
            // code throws.
            Object oldState = ThreadContext.update(context2, this.countOrNull);
            try {
                continuation.c(obj);
            } finally {
                ThreadContext.restore(context2, oldState);
            }
            // Keeps calling eventLoop.A() until it returns false, before v(true) runs.
            while (eventLoop.A()) {
            }
        } catch (Throwable exception) {
            try {
                g(exception, null);
            } catch (Throwable fatal) {
                eventLoop.v(true);
                throw fatal;
            }
        }
        eventLoop.v(true);
    }

    @Override
    public p9.d_2<T> d() {
        return this;
    }

    @Override
    public p9.f_2 getContext() {
        return this.continuation.getContext();
    }

    /**
     * Hands out the stored result once and leaves d3.b_2.h in its place.
     */
    @Override
    public Object h() {
        Object obj = this._state;
        this._state = d3.b_2.h;
        return obj;
    }

    @Override
    public String toString() {
        StringBuilder builder = androidx.activity.b_2.a("DispatchedContinuation[");
        builder.append(this.dispatcher);
        builder.append(", ");
        builder.append(d5.g_2.f(this.continuation));
        builder.append(']');
        return builder.toString();
    }
}
