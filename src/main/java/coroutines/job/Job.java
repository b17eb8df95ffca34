/*
 * Context element for a cancellable job: it reports whether it is active, can be cancelled with a
 * CancellationException, and can return that exception. JobKey.INSTANCE is the key under which a
 * Job is found in an ExecutionContext, and NOT_STARTED is 0.
 */
package coroutines.job;

import context.ExecutionContext;

import java.util.concurrent.CancellationException;

public interface Job extends ExecutionContext.Element {
   int NOT_STARTED = beginNotStarted();

   static int beginNotStarted() {
      return 0;
   }

   CancellationException getCancellationException();

   boolean isActive();

   void cancel(CancellationException cause);

   public static final class JobKey implements ExecutionContext.Key<Job> {
      public static final Job.JobKey INSTANCE = new Job.JobKey();
   }
}
