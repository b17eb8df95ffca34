/*
 * Single shared Runnable whose run only reads DefaultRunner.INSTANCE and does nothing else.
 */
package coroutines.job;

public final class EmptyRunnable implements Runnable {
   public static final EmptyRunnable INSTANCE = new EmptyRunnable();

   @Override
   public final void run() {
      DefaultRunner waiting=DefaultRunner.INSTANCE;
   }
}
