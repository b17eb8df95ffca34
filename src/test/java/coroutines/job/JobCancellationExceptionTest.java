package coroutines.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import org.junit.Test;

public class JobCancellationExceptionTest {
  private static Job job() {
    return new Job() {
      @Override
      public CancellationException getCancellationException() {
        return null;
      }

      @Override
      public boolean isActive() {
        return true;
      }

      @Override
      public void cancel(CancellationException cause) {
      }
    };
  }

  @Test
  public void comparesByMessageJobAndCauseWithoutTrace() {
    Job job = job();
    IOException cause = new IOException();
    JobCancellationException e = new JobCancellationException("m", cause, job);
    assertEquals(e, new JobCancellationException("m", cause, job));
    assertEquals(e.hashCode(), new JobCancellationException("m", cause, job).hashCode());
    assertNotEquals(e, new JobCancellationException("m", null, job));
    assertNotEquals(e, new JobCancellationException("m", cause, job()));
    assertEquals(("m".hashCode() * 31 + job.hashCode()) * 31, new JobCancellationException("m", null, job).hashCode());
    assertEquals(0, e.getStackTrace().length);
  }
}
