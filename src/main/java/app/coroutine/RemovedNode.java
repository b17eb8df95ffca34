/*
 * A marker whose type tells a removed node's _next apart from a live link, while ref still holds
 * the old successor; toString prints it as Removed[successor].
 */
package app.coroutine;

/**
 * Stands in a removed node's _next and wraps the successor it had when removed.
 */
public final class RemovedNode {
    public final LockFreeLinkedListNode ref;

    public RemovedNode(LockFreeLinkedListNode ref) {
        this.ref = ref;
    }

    @Override
    public String toString() {
        return "Removed[" + this.ref + "]";
    }
}
