/*
 * Exercises ConcurrentQueue and its QueueSegment storage by reading and forcing internal state
 * through the static updaters CUR and STATE. One test grows the queue through several segments and
 * then closes it. One sets both packed 30-bit counters to their top value to check wraparound. One
 * freezes a segment with a half-finished add and checks what the copy and the frozen original
 * report.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConcurrentQueueTest {
  /**
   * Reads the queue's current segment, which is replaced by a larger copy each time the full one
   * is frozen.
   */
  private static QueueSegment<?> segment(ConcurrentQueue<?> queue) {
    return (QueueSegment<?>) ConcurrentQueue.CUR.get(queue);
  }

  @Test
  public void keepsOrderWhileGrowingAndRejectsAddsOnceClosed() {
    ConcurrentQueue<Integer> queue = new ConcurrentQueue<>(true);
    for (int i = 0; i < 6; i++) {
      assertTrue(queue.addLast(i));
    }
    // six fit in the first 8 slots; the seventh freezes it and moves to a copy of 16
    assertEquals(8, segment(queue).capacity);
    // The queue keeps doubling as it fills and ends at 32 slots for 20 items.
    for (int i = 6; i < 20; i++) {
      queue.addLast(i);
    }
    assertEquals(32, segment(queue).capacity);
    assertEquals(20, queue.size());
    for (int i = 0; i < 20; i++) {
      assertEquals(Integer.valueOf(i), queue.removeFirst());
    }
    // An empty queue returns null rather than blocking or throwing.
    assertNull(queue.removeFirst());
    queue.close();
    assertFalse(queue.addLast(1));
  }

  @Test
  public void countersWrapAtThirtyBits() {
    QueueSegment<String> segment = new QueueSegment<>(8, false);
    // With both 30-bit counters equal at 2^30 - 1, the segment is empty. The two adds carry the
    // tail counter past its top, yet size and removal must still see 2 items in order.
    long last = (1L << 30) - 1;
    QueueSegment.STATE.set(segment, last | last << 30);
    assertEquals(0, segment.tryAddLast("a"));
    assertEquals(0, segment.tryAddLast("b"));
    assertEquals(2, segment.size());
    assertEquals("a", segment.tryRemove());
    assertEquals("b", segment.tryRemove());
    assertTrue(segment.isEmpty());
  }

  @Test
  public void frozenSegmentHandsOnItsCopy() {
    QueueSegment<String> segment = new QueueSegment<>(8, true);
    segment.tryAddLast("a");
    // a claimed slot not yet written: tail moved on, the slot stays empty
    QueueSegment.STATE.set(segment, 2L << 30);
    // Growing freezes the segment, and a second grow returns the same copy, not a new one.
    QueueSegment<String> copy = segment.grow();
    assertSame(copy, segment.grow());
    assertEquals(1, segment.tryAddLast("c"));
    // Results seen in these tests: an add gives 0 when accepted, 1 on a frozen segment and 2 once
    // closed. A remove from a frozen segment gives the REMOVE_FROZEN marker, and the frozen
    // segment refuses to close.
    assertSame(QueueSegment.REMOVE_FROZEN, segment.tryRemove());
    assertFalse(segment.tryClose());
    assertEquals(16, copy.capacity);
    assertEquals("a", copy.tryRemove());
    // the unwritten add reads as empty until it lands
    assertEquals(1, ((QueueSegment.AbsentSlot) copy.array.get(1)).index);
    assertNull(copy.tryRemove());
    // Closing twice still reports true, and later adds on the copy or on the copy's own grown copy
    // are refused with 2.
    assertTrue(copy.tryClose());
    assertTrue(copy.tryClose());
    assertEquals(2, copy.tryAddLast("d"));
    assertEquals(2, copy.grow().tryAddLast("d"));
  }
}
