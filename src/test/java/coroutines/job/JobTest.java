package coroutines.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import errors.UninitializedPropertyException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import org.junit.Test;

public class JobTest {
  private final List<Object> completed = new ArrayList<>();

  private AbstractCoroutine<String> coroutine() {
    return new AbstractCoroutine<String>() {
      @Override
      public void afterCompletion(Object state) {
        completed.add(state);
      }
    };
  }

  private static JobNode node(JobBase job) {
    JobNode node = new JobNode() {
      @Override
      public Object invoke(Object cause) {
        return null;
      }

      @Override
      public void onCancelled(Throwable cause) {
      }
    };
    node.job = job;
    return node;
  }

  @Test
  public void resumeWithCompletesTheJobOnce() {
    AbstractCoroutine<String> job = coroutine();
    job.resumeWith("done");
    assertFalse(job.isActive());
    assertEquals("[done]", completed.toString());
    IOException again = new IOException();
    try {
      job.resumeWith(again);
      fail();
    } catch (IllegalStateException e) {
      assertSame(again, e.getCause());
    }
    assertEquals(1, completed.size());
  }

  @Test
  public void failureBecomesAHandledState() {
    AbstractCoroutine<String> job = coroutine();
    IOException failure = new IOException();
    job.resumeWith(failure);
    CompletedWithException state = (CompletedWithException) job.getState();
    assertSame(failure, state.cause);
    assertTrue(state.handled.get());
    assertSame(failure, job.getCancellationException().getCause());
  }

  @Test
  public void detachClearsOnlyItsOwnState() {
    AbstractCoroutine<String> job = coroutine();
    JobNode node = node(job);
    JobBase.STATE_UPDATER.set(job, node);
    node(job).detach();
    assertSame(node, job.getState());
    node.detach();
    assertSame(JobUtil.CANCELLED_MARKER, job.getState());
    assertTrue(job.isActive());
    try {
      node(null).detach();
      fail();
    } catch (UninitializedPropertyException expected) {
    }
  }

  @Test
  public void onlyAChildsRealFailureCancelsTheParent() {
    AbstractCoroutine<String> parent = coroutine();
    ChildJobHandle handle = new ChildJobHandle();
    handle.job = parent;
    assertTrue(handle.childCancelled(new CancellationException()));
    assertTrue(parent.isActive());
    IOException failure = new IOException();
    assertTrue(handle.childCancelled(failure));
    assertFalse(parent.isActive());
    assertSame(failure, ((CompletedWithException) parent.getState()).cause);
    // too late once the parent is complete
    assertFalse(handle.childCancelled(new IOException()));
  }
}
