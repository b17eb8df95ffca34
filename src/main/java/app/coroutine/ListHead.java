/*
 * Sentinel node that reports itself as never removed, whatever its next link holds.
 */
package app.coroutine;

public class ListHead extends LockFreeLinkedListNode {
    @Override
    public boolean isRemoved() {
        return false;
    }
}
