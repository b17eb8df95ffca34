/*
 * Pairs a result with the callback to run on cancellation. DispatchedTask.run unwraps it and
 * resumes with the bare result.
 */
package coroutines.job;

import java.util.function.Consumer;

/**
 * A result that runs onCancellation with the cause if it is dropped by a cancellation.
 */
public final class CompletedWithCancellation {
   public final Object result;
   public final Consumer<Throwable> onCancellation;

   public CompletedWithCancellation(Object result, Consumer<Throwable> onCancellation) {
      this.result = result;
      this.onCancellation = onCancellation;
   }
}
