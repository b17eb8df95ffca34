/*
 * Passes the exception to the current thread's handler, on the calling thread. Java falls back to
 * the thread group when the thread has no handler of its own.
 */
package coroutines.job;

/**
 * An exception no job handles goes to the current thread's uncaught-exception handler.
 */
public final class UncaughtExceptions {
   private UncaughtExceptions() {
   }

   public static void handle(Throwable exception) {
      Thread thread = Thread.currentThread();
      thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
   }
}
