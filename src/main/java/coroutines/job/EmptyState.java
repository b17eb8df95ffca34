/*
 * A state with no handlers, so getList always returns null. The flag alone tells an active job
 * from a new one, and JobBase starts with an active instance.
 */
package coroutines.job;

import app.coroutine.ListHead;

/**
 * State of a job with no handlers, active or not yet started.
 */
public final class EmptyState implements JobState {
   private final boolean isActive;

   public EmptyState(boolean isActive) {
      this.isActive = isActive;
   }

   @Override
   public ListHead getList() {
      return null;
   }

   @Override
   public boolean isActive() {
      return this.isActive;
   }
}
