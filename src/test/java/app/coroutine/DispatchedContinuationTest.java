/*
 * Tests how DispatchedContinuation resumes its wrapped Resumable: it hands the resume to the
 * dispatcher when isDispatchNeeded says so, and otherwise runs it at once on the thread's event
 * loop. continuation() builds one whose dispatcher only records tasks, so a test runs them later
 * by hand, and whose body receives each resumed value. The tests without a dispatcher also check
 * that the event loop is left inactive afterwards.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import context.ExecutionContext;
import context.Resumable;
import coroutines.job.EventLoopBase;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;

public class DispatchedContinuationTest {
  /**
   * Values received by resumed bodies, in order; every continuation a test builds shares this
   * list.
   */
  private final List<Object> log = new ArrayList<>();
  /**
   * Tasks given to the recording dispatcher; they run only when the test calls run on them.
   */
  private final List<Runnable> dispatched = new ArrayList<>();

  private DispatchedContinuation<Object> continuation(boolean dispatchNeeded, Consumer<Object> body) {
    DispatchedContinuation<Object> result = new DispatchedContinuation<>();
    result.dispatcher = new Dispatcher() {
      @Override
      public boolean isDispatchNeeded(ExecutionContext context) {
        return dispatchNeeded;
      }

      @Override
      public void dispatch(ExecutionContext context, Runnable task) {
        dispatched.add(task);
      }
    };
    result.continuation = new Resumable<Object>() {
      @Override
      public ExecutionContext getContext() {
        return null;
      }

      @Override
      public void resumeWith(Object value) {
        body.accept(value);
      }
    };
    return result;
  }

  @Test
  public void resumesThroughTheDispatcherWhenNeeded() {
    DispatchedContinuation<Object> continuation = continuation(true, log::add);
    continuation.resumeWith("x");
    // Nothing reaches the body until the queued task runs.
    assertTrue(log.isEmpty());
    dispatched.get(0).run();
    assertEquals("[x]", log.toString());
    // a failure reaches the resumed code as the exception itself
    IllegalStateException failure = new IllegalStateException();
    continuation.resumeWith(failure);
    dispatched.get(1).run();
    assertSame(failure, log.get(1));
  }

  @Test
  public void nestedResumesWaitForTheRunningOne() {
    DispatchedContinuation<Object> inner = continuation(false, log::add);
    // The inner resume happens while the outer body is still running, so it waits on the event
    // loop and runs only after the outer body logs its value.
    DispatchedContinuation<Object> outer = continuation(false, value -> {
      inner.resumeWith("inner");
      log.add(value);
    });
    outer.resumeWith("outer");
    assertEquals("[outer, inner]", log.toString());
    // Once the outer resume returns, the loop it started has drained and is no longer marked
    // active.
    assertFalse(EventLoopBase.current().isUnconfinedLoopActive());
  }

  @Test
  public void failureInResumedCodeIsFatal() {
    Thread thread = Thread.currentThread();
    Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
    // The failure is expected at the thread's uncaught-exception handler, so the test installs one
    // that logs it and puts the old one back in finally.
    thread.setUncaughtExceptionHandler((t, e) -> log.add(e));
    RuntimeException boom = new RuntimeException();
    try {
      continuation(false, value -> { throw boom; }).resumeWith("x");
    } finally {
      thread.setUncaughtExceptionHandler(old);
    }
    // The handler gets an Error whose cause is the exception the body threw, and the loop is still
    // left inactive.
    assertSame(boom, ((Error) log.get(0)).getCause());
    assertFalse(EventLoopBase.current().isUnconfinedLoopActive());
  }
}
