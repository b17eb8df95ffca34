/*
 * Fixed-capacity ring buffer used as one segment of ConcurrentQueue, with head, tail and two flags
 * packed into one long that changes only by compare-and-set. Producers reserve a slot by advancing
 * tail and then write to it; consumers advance head and then clear the slot. grow freezes the
 * segment and copies its live slots into a successor of twice the capacity linked through _next.
 * Once the segment is frozen, no method changes its state again, and callers move on to the
 * successor.
 */
package app.coroutine;

import markers.Marker;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// state layout: bits 0-29 head, bits 30-59 tail, bit 60 frozen, bit 61 closed
public final class QueueSegment<E> {

    public static final StateBits EMPTY = new StateBits(null);

    public static final Marker REMOVE_FROZEN = new Marker("REMOVE_FROZEN");

    public static final AtomicReferenceFieldUpdater NEXT = AtomicReferenceFieldUpdater.newUpdater(QueueSegment.class, Object.class, "_next");

    public static final AtomicLongFieldUpdater STATE = AtomicLongFieldUpdater.newUpdater(QueueSegment.class, "_state");

    public AtomicReferenceArray array;

    private volatile Object _next = null;

    private volatile long _state = 0;

    public final int capacity;
    public final int mask;
    public final boolean singleConsumer;

    public QueueSegment(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
        this.singleConsumer = singleConsumer;
        this.mask = capacity - 1;
        this.array = new AtomicReferenceArray(capacity);
        if (!(mask <= 1073741823)) {
            throw new IllegalStateException("Check failed.".toString());
        }
        // Capacity must be a power of two, so that index & mask equals index mod capacity. For
        // example 8 & 7 is 0 and passes, while 6 & 5 is 4 and fails.
        if (!((capacity & mask) == 0)) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

    /**
     * Returns 0 once the element is stored, 1 when the caller must grow (full or frozen), and 2
     * when the segment is closed; closed wins over frozen.
     */
    public final int tryAddLast(E element) {
        while (true) {
            long state = this._state;
            if ((3458764513820540928L & state) != 0) {
                return (2305843009213693952L & state) != 0 ? 2 : 1;
            }
            int head = (int) ((1073741823 & state) >> 0);
            int tail = (int) ((state & 1152921503533105152L) >> 30);
            int currentMask = this.mask;
            // At most capacity minus 2 elements are held. With capacity 8, head 0 and tail 6,
            // (6+2)&7 equals 0&7, so a seventh add is refused.
            if (((tail + 2) & currentMask) == (head & currentMask)) {
                return 1;
            }
            // With several consumers, the slot may still hold an element whose head was already
            // advanced but not yet nulled. A segment of capacity 1024 or more that is at most half
            // full spins until the slot clears; otherwise it asks for growth.
            if (!this.singleConsumer && this.array.get(tail & currentMask) != null) {
                int currentCapacity = this.capacity;
                if (currentCapacity >= 1024 && ((tail - head) & 1073741823) <= currentCapacity >> 1) {
                    continue;
                }
                return 1;
            }
            int newTail = (tail + 1) & 1073741823;
            // Tail is reserved before the element is written, so a consumer can briefly find a
            // null slot below tail and either spins or returns null.
            if (STATE.compareAndSet(this, state, EMPTY.clearBits(state, 1152921503533105152L) | ((long) newTail) << 30)) {
                this.array.set(tail & currentMask, element);
                QueueSegment<E> queueSegment = this;
                // a frozen segment may already have been copied; put the element into the copy as well
                while ((queueSegment._state & 1152921504606846976L) != 0) {
                    queueSegment = queueSegment.grow();
                    Object slot = queueSegment.array.get(queueSegment.mask & tail);
                    if (slot instanceof AbsentSlot && ((AbsentSlot) slot).index == tail) {
                        queueSegment.array.set(queueSegment.mask & tail, element);
                    } else {
                        queueSegment = null;
                    }
                    if (queueSegment == null) {
                        break;
                    }
                }
                return 0;
            }
        }
    }

    /**
     * Sets the frozen bit if it is not yet set, then returns the successor, building one if there
     * is none. Slots from head to tail are copied at index & newMask, with empty ones replaced by
     * AbsentSlot. Only the first CAS on _next installs a copy; a thread that loses discards its
     * own copy and returns the winner's.
     */
    public final QueueSegment<E> grow() {
        while (true) {
            long state = this._state;
            if ((state & 1152921504606846976L) == 0) {
                long frozen = state | 1152921504606846976L;
                if (!STATE.compareAndSet(this, state, frozen)) {
                    continue;
                }
                state = frozen;
            }
            while (true) {
                QueueSegment<E> next = (QueueSegment<E>) this._next;
                if (next != null) {
                    return next;
                }
                QueueSegment<E> queueSegment = new QueueSegment<>(capacity * 2, singleConsumer);
                int head = (int) ((1073741823 & state) >> 0);
                int tail = (int) ((1152921503533105152L & state) >> 30);
                while (true) {
                    int currentMask = this.mask;
                    int index = head & currentMask;
                    if (index == (currentMask & tail)) {
                        break;
                    }
                    Object obj = this.array.get(index);
                    if (obj == null) {
                        obj = new AbsentSlot(head);
                    }
                    queueSegment.array.set(head & queueSegment.mask, obj);
                    // head keeps counting past the old capacity, so each element keeps its full
                    // index. For example, index 9 sits in slot 1 of an 8-slot segment and in slot
                    // 9 of the 16-slot copy.
                    head++;
                }
                queueSegment._state = EMPTY.clearBits(state, 1152921504606846976L);
                NEXT.compareAndSet(this, null, queueSegment);
            }
        }
    }

    /**
     * Returns true when the closed bit is set, by this call or earlier, and false when the segment
     * is frozen, so the caller must close the successor instead.
     */
    public final boolean tryClose() {
        long j;
        do {
            j = this._state;
            if ((j & 2305843009213693952L) != 0) {
                return true;
            }
            if ((j & 1152921504606846976L) != 0) {
                return false;
            }
        } while (!STATE.compareAndSet(this, j, j | 2305843009213693952L));
        return true;
    }

    /**
     * Returns the head element, null when the segment is empty or the head slot is not yet filled,
     * or REMOVE_FROZEN when the segment is frozen.
     */
    public final Object tryRemove() {
        long newHead;
        Object obj;
        while (true) {
            long state = this._state;
            if ((1152921504606846976L & state) != 0) {
                return REMOVE_FROZEN;
            }
            int head = (int) ((state & 1073741823) >> 0);
            int currentMask = this.mask;
            int index = head & currentMask;
            if ((((int) ((1152921503533105152L & state) >> 30)) & currentMask) == index) {
                return null;
            }
            obj = this.array.get(index);
            if (obj == null) {
                if (this.singleConsumer) {
                    return null;
                }
                continue;
            }
            // A reserved slot that was still empty when the segment was copied; the queue reports
            // empty until the producer fills it.
            if (obj instanceof AbsentSlot) {
                return null;
            }
            newHead = ((long) ((head + 1) & 1073741823)) << 0;
            if (STATE.compareAndSet(this, state, EMPTY.clearBits(state, 1073741823) | newHead)) {
                this.array.set(this.mask & head, null);
                return obj;
            }
            if (this.singleConsumer) {
                break;
            }
        }
        // The single-consumer path retries the same head advance, following grow into successors
        // while frozen, and clears the slot in whichever segment accepts the CAS.
        QueueSegment<E> queueSegment = this;
        while (true) {
            long state = queueSegment._state;
            int head = (int) ((state & 1073741823) >> 0);
            if ((state & 1152921504606846976L) != 0) {
                queueSegment = queueSegment.grow();
            } else {
                if (!STATE.compareAndSet(queueSegment, state, newHead | EMPTY.clearBits(state, 1073741823))) {
                    continue;
                }
                queueSegment.array.set(queueSegment.mask & head, null);
                queueSegment = null;
            }
            if (queueSegment == null) {
                return obj;
            }
        }
    }

    /**
     * tail minus head, masked to 30 bits, so wraparound still counts correctly: head 1073741822
     * and tail 2 give 4.
     */
    public final int size() {
        long j = this._state;
        return (((int) ((j & 1152921503533105152L) >> 30)) - ((int) ((1073741823 & j) >> 0))) & 1073741823;
    }

    public final boolean isEmpty() {
        long j = this._state;
        return ((int) ((j & 1073741823) >> 0)) == ((int) ((j & 1152921503533105152L) >> 30));
    }

    /**
     * Placeholder that grow puts in a copied slot that was reserved but empty, holding the index
     * that slot stands for.
     */
    public static final class AbsentSlot {

        public final int index;

        public AbsentSlot(int i) {
            this.index = i;
        }
    }

    public static final class StateBits {

        public StateBits(Marker marker) {
        }

        public final long clearBits(long j, long bits) {
            return j & ~bits;
        }
    }
}
