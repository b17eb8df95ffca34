/*
 * Holds a job's failure cause with a one-shot handled flag. markHandled uses compareAndSet, so
 * only its first caller gets true and the cause is dealt with once, even across threads.
 */
package coroutines.job;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Final state of a job that failed or was cancelled; handled is set once the cause was dealt with.
 */
public final class CompletedWithException {
   public final Throwable cause;
   public final AtomicBoolean handled = new AtomicBoolean();

   public CompletedWithException(Throwable cause) {
      this.cause = cause;
   }

   public boolean markHandled() {
      return this.handled.compareAndSet(false, true);
   }

   @Override
   public String toString() {
      return "CompletedWithException[" + this.cause + "]";
   }
}
