/*
 * Base for coroutine jobs that complete themselves through resumeWith. resumeWith turns the result
 * into a job state with CompletionStates.toState, then repeats tryComplete against the current
 * state until the result is no longer RETRY. ALREADY_COMPLETING means the job is being completed a
 * second time and throws. WAITING_CHILDREN skips afterCompletion, and any other state is passed on
 * to handleCompletion. Exceptions go to UncaughtExceptions, and onCompletionInternal marks an
 * exceptional final state as handled.
 */
package coroutines.job;

import context.ExecutionContext;
import context.Resumable;

import shared.CompletionStates;

public abstract class AbstractCoroutine<T> extends JobBase implements Resumable<T> {

   public void afterCompletion(Object state) {
      this.handleCompletion(state);
   }

   @Override
   public boolean isActive() {
      return super.isActive();
   }

   @Override
   public final void resumeWith(Object result) {
      Object jobState = CompletionStates.toState(result, null);

      Object waitState;
      do {
         // The state is read again on each pass, so a retry compares against the latest state
         // rather than the one that failed.
         waitState = tryComplete(this.getState(), jobState);
         if (waitState == JobUtil.ALREADY_COMPLETING) {
            // When the rejected result was exceptional, its cause is attached to the
            // IllegalStateException so that failure is not lost. A normal result gives a null
            // cause.
            CompletedWithException thrownException = jobState instanceof CompletedWithException ? (CompletedWithException)jobState : null;
            throw new IllegalStateException("Job " + this + " is already complete or completing, but is being completed with " + jobState, thrownException != null ? thrownException.cause : null);
         }
      } while (waitState == JobUtil.RETRY);

      if (waitState != JobUtil.WAITING_CHILDREN) {
         this.afterCompletion(waitState);
      }
   }

   @Override
   public final ExecutionContext getContext() {
      return null;
   }

   @Override
   public String cancellationExceptionMessage() {
      return this.getClass().getSimpleName() + " was cancelled";
   }

   @Override
   public final void handleException(Throwable thrownException) {
      UncaughtExceptions.handle(thrownException);
   }

   @Override
   public String nameString() {
      boolean debug = DebugFlags.enabled;
      return super.nameString();
   }

   @Override
   public final void onCompletionInternal(Object state) {
      if (state instanceof CompletedWithException) {
         ((CompletedWithException)state).markHandled();
      }
   }
}
