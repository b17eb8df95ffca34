/*
 * CancellationException that records which job was cancelled. Two instances are equal when their
 * message, job and cause are all equal, and hashCode combines the same three values, so equal
 * exceptions hash alike. fillInStackTrace sets an empty stack trace instead of capturing the
 * current one.
 */
package coroutines.job;

import shared.Checks;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
   public final Job job;

   public JobCancellationException(String message, Throwable cause, Job job) {
      // The superclass constructor takes only a message, so a cause, when present, is attached
      // afterwards with initCause.
      super(message);
      this.job = job;
      if (cause != null) {
         this.initCause(cause);
      }
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (other instanceof JobCancellationException) {
         if (Checks.equal(((JobCancellationException)other).getMessage(), this.getMessage()) && Checks.equal(((JobCancellationException)other).job, this.job) && Checks.equal(((JobCancellationException)other).getCause(), this.getCause())) {
            return true;
         }

         return false;
      } else {
         return false;
      }
   }

   @Override
   public Throwable fillInStackTrace() {
      // Returns without walking the thread's stack, so getStackTrace gives an empty array.
      this.setStackTrace(new StackTraceElement[0]);
      return this;
   }

   @Override
   public int hashCode() {
      String message = this.getMessage();
      // Unlike equals, hashCode requires a non-null message and a non-null job.
      Checks.checkNotNull(message);
      // The formula is (messageHash * 31 + jobHash) * 31 + causeHash, with causeHash 0 when there
      // is no cause. For example, message hash 2, job hash 5 and no cause give (62 + 5) * 31 =
      // 2077.
      int result = (message.hashCode() * 31 + this.job.hashCode()) * 31;
      Throwable cause = this.getCause();
      int causeHash;
      if (cause == null) {
         causeHash = 0;
      } else {
         causeHash = cause.hashCode();
      }

      return result + causeHash;
   }

   @Override
   public String toString() {
      return super.toString() + "; job=" + this.job;
   }
}
