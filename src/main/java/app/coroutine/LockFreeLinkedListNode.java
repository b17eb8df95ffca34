/*
 * Node of a doubly linked lock-free list whose links change only through compare-and-set on _next
 * and _prev. A node counts as removed once its _next holds a RemovedNode that wraps the real
 * successor. Stale _prev links are repaired lazily by correctPrev, which also unlinks removed
 * nodes it passes. Any PendingOperation found in _next is performed by whichever thread meets it
 * before that thread carries on.
 */
package app.coroutine;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeLinkedListNode {
    public static final AtomicReferenceFieldUpdater NEXT = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode.class, Object.class, "_next");

    public static final AtomicReferenceFieldUpdater PREV = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode.class, Object.class, "_prev");

    public static final AtomicReferenceFieldUpdater REMOVED_REF = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode.class, Object.class, "_removedRef");

    public volatile Object _next = this;
    public volatile Object _prev = this;
    /**
     * Caches the RemovedNode that wraps this node, so remove() on its predecessor can reuse one
     * wrapper instead of allocating each time.
     */
    private volatile Object _removedRef = null;

    /**
     * Finds this node's live predecessor: starting from _prev, it walks forward along _next until
     * it reaches a node pointing at this one, then stores that node in _prev. It returns null once
     * this node itself is removed, and returns the last node reached when a null next is met.
     */
    public final LockFreeLinkedListNode correctPrev(PendingOperation operation) {
        retry:
        while (true) {
            LockFreeLinkedListNode oldPrev = (LockFreeLinkedListNode) this._prev;
            LockFreeLinkedListNode prev = oldPrev;
            while (true) {
                LockFreeLinkedListNode last = null;
                while (true) {
                    Object next = prev._next;
                    if (next == this) {
                        if (oldPrev == prev) {
                            return prev;
                        }
                        if (!PREV.compareAndSet(this, oldPrev, prev)) {
                            continue retry;
                        }
                        return prev;
                    }
                    if (this.isRemoved()) {
                        return null;
                    }
                    if (next == null) {
                        return prev;
                    }
                    if (next instanceof PendingOperation) {
                        ((PendingOperation) next).perform(prev);
                        continue retry;
                    }
                    // prev is removed. If the node before it (last) is known, last._next is swung
                    // to the wrapped successor and the walk resumes from last. Otherwise the walk
                    // steps back through prev._prev.
                    if (next instanceof RemovedNode) {
                        if (last != null) {
                            if (!NEXT.compareAndSet(last, prev, ((RemovedNode) next).ref)) {
                                continue retry;
                            }
                            prev = last;
                            break;
                        }
                        prev = (LockFreeLinkedListNode) prev._prev;
                        continue;
                    }
                    LockFreeLinkedListNode nextNode = (LockFreeLinkedListNode) next;
                    last = prev;
                    prev = nextNode;
                }
            }
        }
    }

    /**
     * A removed node's RemovedNode is unwrapped, so getNext still yields the node after it.
     */
    public final LockFreeLinkedListNode getNext() {
        Object obj = getNextNode();
        RemovedNode removed = obj instanceof RemovedNode ? (RemovedNode) obj : null;
        return removed == null ? (LockFreeLinkedListNode) obj : removed.ref;
    }

    /**
     * When correctPrev gives null because this node is removed, it follows _prev links and stops
     * at the first node whose isRemoved is false, such as a ListHead.
     */
    public final LockFreeLinkedListNode prevNonRemoved() {
        LockFreeLinkedListNode correctPrev = correctPrev(null);
        if (correctPrev == null) {
            for (correctPrev = (LockFreeLinkedListNode) this._prev; correctPrev.isRemoved(); correctPrev = (LockFreeLinkedListNode) correctPrev._prev) {
            }
            return correctPrev;
        }
        return correctPrev;
    }

    public final Object getNextNode() {
        while (true) {
            Object obj = this._next;
            if (!(obj instanceof PendingOperation)) {
                return obj;
            }
            ((PendingOperation) obj).perform(this);
        }
    }

    /**
     * Sets next._prev to this node, but only while this node's _next is still next; otherwise it
     * gives up. If this node was removed meanwhile, next.correctPrev repairs the link just
     * written.
     */
    public final void unlinkFrom(LockFreeLinkedListNode next) {
        LockFreeLinkedListNode nextPrev;
        do {
            nextPrev = (LockFreeLinkedListNode) next._prev;
            if (getNextNode() != next) {
                return;
            }
        } while (!PREV.compareAndSet(next, nextPrev, this));
        if (isRemoved()) {
            next.correctPrev(null);
        }
    }

    public boolean isRemoved() {
        return getNextNode() instanceof RemovedNode;
    }

    /**
     * Swaps _next from the successor to a RemovedNode wrapping it, then lets the successor fix its
     * _prev. It returns true only for the call that made the swap, and false when the node is
     * already removed or links to itself.
     */
    public boolean remove() {
        while (true) {
            Object nextNode = getNextNode();
            LockFreeLinkedListNode removedTarget;
            if (nextNode instanceof RemovedNode) {
                removedTarget = ((RemovedNode) nextNode).ref;
            } else if (nextNode == this) {
                removedTarget = (LockFreeLinkedListNode) nextNode;
            } else {
                LockFreeLinkedListNode successor = (LockFreeLinkedListNode) nextNode;
                RemovedNode removed = (RemovedNode) successor._removedRef;
                if (removed == null) {
                    removed = new RemovedNode(successor);
                    REMOVED_REF.lazySet(successor, removed);
                }
                if (!NEXT.compareAndSet(this, nextNode, removed)) {
                    continue;
                }
                removedTarget = null;
                successor.correctPrev(null);
            }
            return removedTarget == null;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
