/*
 * Counts uses in one long: an unconfined use adds 2^32 and an ordinary use adds 1, so both kinds
 * share the field without mixing. Tasks passed to dispatchUnconfined wait in a FIFO deque that is
 * created when first needed. processUnconfinedEvent runs them one per call, inline on the calling
 * thread.
 */
package coroutines.job;

import java.util.ArrayDeque;

/**
 * A loop bound to one thread. While code resumed on that thread runs, the loop is in use and
 * further resumes are queued to run after it, in order, instead of nesting.
 */
public abstract class EventLoopBase {
   private static final ThreadLocal<EventLoopBase> CURRENT = new ThreadLocal<>();

   private long useCount;
   private ArrayDeque<DispatchedTask<?>> unconfinedQueue;

   /**
    * The current thread's event loop, created on first use.
    */
   public static EventLoopBase current() {
      EventLoopBase loop = CURRENT.get();
      if (loop == null) {
         loop = new ThreadEventLoop(Thread.currentThread());
         CURRENT.set(loop);
      }
      return loop;
   }

   public abstract Thread getThread();

   private static long delta(boolean unconfined) {
      return unconfined ? 1L << 32 : 1L;
   }

   /**
    * With one unconfined use and three ordinary uses the count is 2^32 + 3, which is at least
    * 2^32, so this returns true. Ordinary uses alone reach that only after 2^32 of them.
    */
   public final boolean isUnconfinedLoopActive() {
      return this.useCount >= delta(true);
   }

   public final void incrementUseCount(boolean unconfined) {
      this.useCount += delta(unconfined);
   }

   public final void decrementUseCount(boolean unconfined) {
      this.useCount -= delta(unconfined);
   }

   public final void dispatchUnconfined(DispatchedTask<?> task) {
      if (this.unconfinedQueue == null) {
         this.unconfinedQueue = new ArrayDeque<>();
      }
      this.unconfinedQueue.addLast(task);
   }

   /**
    * Runs the oldest queued task; false when there is none.
    */
   public final boolean processUnconfinedEvent() {
      DispatchedTask<?> task = this.unconfinedQueue == null ? null : this.unconfinedQueue.pollFirst();
      if (task == null) {
         return false;
      }
      task.run();
      return true;
   }
}
