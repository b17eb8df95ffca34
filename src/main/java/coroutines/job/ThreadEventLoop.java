/*
 * Event loop bound to the thread it was constructed with, which getThread returns.
 */
package coroutines.job;

public final class ThreadEventLoop extends EventLoopBase {
   public final Thread thread;

   public ThreadEventLoop(Thread thread) {
      this.thread = thread;
   }

   @Override
   public Thread getThread() {
      return this.thread;
   }
}
