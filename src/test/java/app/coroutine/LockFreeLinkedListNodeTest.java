/*
 * Checks removal in LockFreeLinkedListNode on a small circular list built by hand, where link sets
 * _next and _prev directly so the last node points back to the head.
 */
package app.coroutine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LockFreeLinkedListNodeTest {
  private static void link(LockFreeLinkedListNode... nodes) {
    for (int i = 0; i < nodes.length; i++) {
      // The modulo takes the last node back to the first, which closes the ring.
      LockFreeLinkedListNode next = nodes[(i + 1) % nodes.length];
      nodes[i]._next = next;
      next._prev = nodes[i];
    }
  }

  @Test
  public void removedNodesAreSkippedBothWays() {
    ListHead head = new ListHead();
    LockFreeLinkedListNode a = new LockFreeLinkedListNode();
    LockFreeLinkedListNode b = new LockFreeLinkedListNode();
    LockFreeLinkedListNode c = new LockFreeLinkedListNode();
    link(head, a, b, c);
    assertTrue(b.remove());
    assertFalse(b.remove());
    // With b and then a removed, head links straight to c. Following next from the removed a, and
    // walking back from c, both skip the removed nodes.
    assertTrue(a.remove());
    assertTrue(a.isRemoved());
    assertSame(c, head.getNext());
    assertSame(c, a.getNext());
    assertSame(head, c.prevNonRemoved());
    // the walk back from a removed node stops at the head
    assertSame(head, b.prevNonRemoved());
    // a node linked only to itself is in no list
    assertFalse(new LockFreeLinkedListNode().remove());
  }
}
