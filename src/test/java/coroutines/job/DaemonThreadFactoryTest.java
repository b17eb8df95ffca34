package coroutines.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class DaemonThreadFactoryTest {
  @Test
  public void threadsAreNumberedDaemons() {
    DaemonThreadFactory factory = new DaemonThreadFactory(new AtomicInteger());
    factory.newThread(() -> { });
    Thread thread = factory.newThread(() -> { });
    assertEquals("CommonPool-worker-2", thread.getName());
    assertTrue(thread.isDaemon());
  }
}
