/*
 * Creates daemon threads named "CommonPool-worker-N", where N comes from the shared counter's
 * incrementAndGet. A counter that starts at 0 names the first thread CommonPool-worker-1. Because
 * the threads are daemons, they do not keep the JVM alive on their own.
 */
package coroutines.job;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class DaemonThreadFactory implements ThreadFactory {
   public final AtomicInteger threadCounter;

   public DaemonThreadFactory(AtomicInteger threadCounter) {
      this.threadCounter = threadCounter;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      AtomicInteger counter = this.threadCounter;
      Thread thread = new Thread(runnable, "CommonPool-worker-" + counter.incrementAndGet());
      thread.setDaemon(true);
      return thread;
   }
}
