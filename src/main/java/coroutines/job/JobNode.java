/*
 * Base for handler nodes that sit in a job's lock-free list or serve directly as the job's state.
 * Each node holds its job in a field that must be set before getJob, detach or toString is called.
 * When it is unset, getJob throws UninitializedPropertyException after Checks.sanitizeStackTrace.
 * detach takes the node off its job: if the node is itself the job's state, a compare-and-set
 * replaces it with CANCELLED_MARKER; if the state holds a list, the node is unlinked from that
 * list.
 */
package coroutines.job;

import app.coroutine.ListHead;
import app.coroutine.LockFreeLinkedListNode;

import debug.DebugStrings;
import errors.UninitializedPropertyException;
import shared.Checks;

public abstract class JobNode extends LockFreeLinkedListNode implements Detachable, JobState {
   public JobBase job;

   /**
    * Runs the handler with the job's cause, or null when it completed normally.
    */
   public abstract Object invoke(Object cause);

   public abstract void onCancelled(Throwable cause);

   @Override
   public boolean isActive() {
      return true;
   }

   @Override
   public ListHead getList() {
      return null;
   }

   public final JobBase getJob() {
      JobBase job = this.job;
      if (job == null) {
         UninitializedPropertyException exception = new UninitializedPropertyException("lateinit property job has not been initialized");
         Checks.sanitizeStackTrace(exception);
         throw exception;
      }
      return job;
   }

   @Override
   public void detach() {
      JobBase job = getJob();
      Object state;
      do {
         // The loop repeats only while this node is still the job's state and the compare-and-set
         // lost a race. If the state is a different JobNode, the loop exits and nothing changes.
         state = job.getState();
         if (!(state instanceof JobNode)) {
            // A state that is not a JobNode but carries a list may contain this node, so the node
            // is unlinked. A state without a list has nothing to remove.
            if (state instanceof JobState && ((JobState)state).getList() != null) {
               this.remove();
            }
            return;
         }
      } while(state == this && !JobBase.STATE_UPDATER.compareAndSet(job, state, JobUtil.CANCELLED_MARKER));
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(this.getClass().getSimpleName());
      sb.append('@');
      sb.append(DebugStrings.hexAddress(this));
      sb.append("[job@");
      // Calls getJob, so toString throws when the job has not been set.
      sb.append(DebugStrings.hexAddress(this.getJob()));
      sb.append("]");
      return sb.toString();
   }
}
