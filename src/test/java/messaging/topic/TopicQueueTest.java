package messaging.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import java.util.Arrays;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicQueueTest {
  private final SharedPreferences prefs =
      RuntimeEnvironment.getApplication()
          .getSharedPreferences("topics", Context.MODE_PRIVATE);

  private TopicQueue loadWith(String saved) {
    if (saved != null) {
      prefs.edit().putString("topic_operation_queue", saved).commit();
    }
    return TopicQueue.load(prefs, "ignored", Runnable::run);
  }

  @Test
  public void loadsSavedOperationsInOrder() {
    assertEquals(Arrays.asList("a", "b"), new ArrayList<>(loadWith("a,b,").pending));
  }

  @Test
  public void valueWithoutSeparatorOrNoneGivesEmptyQueue() {
    assertTrue(loadWith(null).pending.isEmpty());
    assertTrue(loadWith("a").pending.isEmpty());
  }
}
