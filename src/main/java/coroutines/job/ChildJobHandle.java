/*
 * JobNode that implements ChildJob by forwarding a child's cancellation to its job. childCancelled
 * answers true for a CancellationException without consulting the job. Any other cause goes to the
 * job's cancelFromChild, whose answer is returned.
 */
package coroutines.job;

import java.util.concurrent.CancellationException;

public final class ChildJobHandle extends JobSupportNode implements ChildJob {
   @Override
   public Object invoke(Object cause) {
      Throwable exception = (Throwable) cause;
      getJob();
      throw null;
   }

   @Override
   public boolean childCancelled(Throwable cause) {
      JobBase job = getJob();
      return (cause instanceof CancellationException) ? true : job.cancelFromChild(cause);
   }

   @Override
   public void onCancelled(Throwable cause) {
      getJob();
      throw null;
   }
}
