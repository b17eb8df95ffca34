/*
 * Wraps a pending resume as a Runnable. run gets the delegate from the subclass, switches the
 * thread context to the continuation's context and takes the state once. A failure state resumes
 * with its cause, a cancellation wrapper with its inner result, and any other state with itself.
 * The context is restored in finally, and anything that escapes is turned into an Error for the
 * thread's uncaught-exception handler.
 */
package coroutines.job;

import app.coroutine.DispatchedContinuation;
import app.coroutine.ThreadContext;
import context.ExecutionContext;
import context.Resumable;

/**
 * A resume handed to a dispatcher or an event loop: running it resumes the wrapped continuation
 * with the stored state.
 */
public abstract class DispatchedTask<T> implements Runnable {
   public int resumeMode;

   public abstract void cancelCompletedResult(Object state, Throwable cause);

   public abstract Resumable<T> getDelegate();

   public abstract Object takeState();

   @Override
   public final void run() {
      try {
         // The delegate must be a DispatchedContinuation; any other type throws a
         // ClassCastException, which is caught below and reported as fatal.
         DispatchedContinuation<T> delegate = (DispatchedContinuation<T>) getDelegate();
         Resumable<T> continuation = delegate.continuation;
         ExecutionContext context = continuation.getContext();
         Object oldState = ThreadContext.update(context, delegate.countOrNull);
         try {
            Object state = takeState();
            if (state instanceof CompletedWithException) {
               continuation.resumeWith(((CompletedWithException) state).cause);
            } else if (state instanceof CompletedWithCancellation) {
               continuation.resumeWith(((CompletedWithCancellation) state).result);
            } else {
               continuation.resumeWith(state);
            }
         } finally {
            ThreadContext.restore(context, oldState);
         }
      } catch (Throwable exception) {
         handleFatalException(exception, null);
      }
   }

   /**
    * A throw out of resumed code is a fault of the machinery: it is reported as an Error to the
    * uncaught-exception handler.
    */
   public final void handleFatalException(Throwable exception, Throwable finallyException) {
      if (exception == null && finallyException == null) {
         return;
      }
      if (exception != null && finallyException != null) {
         exception.addSuppressed(finallyException);
      }
      // The main exception wins and a finally exception is only attached as suppressed. With both
      // present, the Error's cause is exception, carrying finallyException as suppressed.
      Throwable cause = exception != null ? exception : finallyException;
      UncaughtExceptions.handle(new Error("Fatal exception in coroutines machinery for " + this, cause));
   }
}
