/*
 * Keeps a job's whole state in one volatile field that only changes by compare-and-set through
 * STATE_UPDATER. Every change goes through tryComplete. cancel and cancelFromChild both build a
 * CompletedWithException and retry whenever another thread changes the state first, stopping once
 * the state is final. onCompletionInternal runs on the thread that won the swap, and subclasses
 * supply handleException.
 */
package coroutines.job;

import debug.DebugStrings;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A job's state machine. A JobState (EmptyState, a lone JobNode) means not yet complete; any other
 * state is final: the result, or a CompletedWithException for a failure or cancellation.
 */
public abstract class JobBase implements Job {
   /**
    * The updater names the field "_state" as a string, so renaming that field makes class
    * initialisation fail.
    */
   public static final AtomicReferenceFieldUpdater<JobBase, Object> STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(JobBase.class, Object.class, "_state");

   /**
    * Starts as an active EmptyState, so a new job counts as active before anything runs.
    */
   private volatile Object _state = new EmptyState(true);

   public final Object getState() {
      return this._state;
   }

   @Override
   public boolean isActive() {
      Object state = getState();
      return state instanceof JobState && ((JobState) state).isActive();
   }

   /**
    * Moves an incomplete state to proposed and returns proposed. A final state gives
    * ALREADY_COMPLETING; a state changed meanwhile gives RETRY.
    */
   public final Object tryComplete(Object state, Object proposed) {
      // Only one completion can succeed: once a non-JobState is stored, every later call gets
      // ALREADY_COMPLETING.
      if (!(state instanceof JobState)) {
         return JobUtil.ALREADY_COMPLETING;
      }
      if (!STATE_UPDATER.compareAndSet(this, state, proposed)) {
         return JobUtil.RETRY;
      }
      onCompletionInternal(proposed);
      return proposed;
   }

   /**
    * A child failed with cause: this job completes with it. False when this job was already
    * complete.
    */
   public final boolean cancelFromChild(Throwable cause) {
      return cancelWith(cause);
   }

   @Override
   public void cancel(CancellationException cause) {
      // A null cause is replaced by a JobCancellationException with the default message and this
      // job.
      cancelWith(cause != null ? cause : new JobCancellationException(cancellationExceptionMessage(), null, this));
   }

   private boolean cancelWith(Throwable cause) {
      Object result;
      do {
         result = tryComplete(getState(), new CompletedWithException(cause));
      } while (result == JobUtil.RETRY);
      // A RETRY result re-reads the state, so the loop ends when this call wins or the state is
      // already final. A false return means the job was already complete.
      return result != JobUtil.ALREADY_COMPLETING;
   }

   @Override
   public CancellationException getCancellationException() {
      Object state = getState();
      if (state instanceof JobState) {
         throw new IllegalStateException("Job is still new or active: " + this);
      }
      if (state instanceof CompletedWithException) {
         Throwable cause = ((CompletedWithException) state).cause;
         // A stored CancellationException is returned as it is. Any other cause is wrapped, so an
         // IOException gives a JobCancellationException with the message "Job was cancelled" and
         // that cause.
         return cause instanceof CancellationException ? (CancellationException) cause : new JobCancellationException(cancellationExceptionMessage(), cause, this);
      }
      // A normal result still yields an exception. For a subclass Foo the message reads "Foo has
      // completed normally".
      return new JobCancellationException(nameString() + " has completed normally", null, this);
   }

   public String cancellationExceptionMessage() {
      return "Job was cancelled";
   }

   /**
    * Called with an exception that arose while completing and that nothing else handles.
    */
   public abstract void handleException(Throwable exception);

   /**
    * Called once the final state is set, before the completer goes on.
    */
   public void onCompletionInternal(Object state) {
   }

   /**
    * Called last, with the final state, once its completer is done.
    */
   public void handleCompletion(Object state) {
   }

   public String nameString() {
      return getClass().getSimpleName();
   }

   @Override
   public String toString() {
      return nameString() + "@" + DebugStrings.hexAddress(this);
   }
}
