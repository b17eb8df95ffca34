/*
 * Unbounded lock-free queue built from a chain of QueueSegment ring buffers; _cur points at the
 * segment in use, which starts with capacity 8. Each operation works on the current segment. When
 * that segment is full or frozen, the operation helps install the doubled successor with a
 * compare-and-set on _cur, then retries. After close, addLast returns false.
 */
package app.coroutine;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class ConcurrentQueue<E> {

    public static final AtomicReferenceFieldUpdater CUR = AtomicReferenceFieldUpdater.newUpdater(ConcurrentQueue.class, Object.class, "_cur");

    private volatile Object _cur;

    public ConcurrentQueue(boolean singleConsumer) {
        this._cur = new QueueSegment<>(8, singleConsumer);
    }

    public final boolean addLast(E e) {
        while (true) {
            QueueSegment queueSegment = (QueueSegment) this._cur;
            int tryAddLast = queueSegment.tryAddLast(e);
            if (tryAddLast == 0) {
                return true;
            }
            // Result 1 means full or frozen, so _cur moves to the grown segment. A failed CAS
            // means another thread already moved it, and either way the loop re-reads _cur.
            if (tryAddLast == 1) {
                CUR.compareAndSet(this, queueSegment, queueSegment.grow());
            } else if (tryAddLast == 2) {
                return false;
            }
        }
    }

    public final void close() {
        while (true) {
            QueueSegment queueSegment = (QueueSegment) this._cur;
            if (queueSegment.tryClose()) {
                return;
            }
            CUR.compareAndSet(this, queueSegment, queueSegment.grow());
        }
    }

    public final E removeFirst() {
        while (true) {
            QueueSegment queueSegment = (QueueSegment) this._cur;
            Object tryRemove = queueSegment.tryRemove();
            if (tryRemove != QueueSegment.REMOVE_FROZEN) {
                return (E) tryRemove;
            }
            CUR.compareAndSet(this, queueSegment, queueSegment.grow());
        }
    }

    public final int size() {
        return ((QueueSegment) this._cur).size();
    }
}
