/*
 * Rebuilds a queue of pending topic operations from a single separator-joined string stored in
 * SharedPreferences. load constructs the queue and, while holding the pending deque's lock, clears
 * the deque and splits the stored string on the separator. It then adds each non-empty piece in
 * stored order. The constructor sets the storage key to "topic_operation_queue" and the separator
 * to ",", and it keeps the executor in a field.
 */
package messaging.topic;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Operation queue persisted in SharedPreferences. */
public final class TopicQueue {
  public final ArrayDeque<String> pending = new ArrayDeque<>();
  public final SharedPreferences preferences;
  public final String storageKey;
  public final String separator;
  public final Executor executor;

  public TopicQueue(SharedPreferences prefs, String storageKey, Executor executor) {
    this.preferences = prefs;
    this.storageKey = "topic_operation_queue";
    this.separator = ",";
    this.executor = executor;
  }

  public static TopicQueue load(SharedPreferences prefs, String storageKey, Executor executor) {
    TopicQueue queue = new TopicQueue(prefs, "topic_operation_queue", executor);
    synchronized (queue.pending) {
      queue.pending.clear();
      String serialized = queue.preferences.getString(queue.storageKey, "");
      // A stored string that has no comma loads nothing, so a single operation must be stored with
      // a trailing separator: "a," gives one entry, "a".
      if (!TextUtils.isEmpty(serialized) && serialized.contains(queue.separator)) {
        // A limit of -1 keeps trailing and inner empty pieces, and the isEmpty check below then
        // drops them. For example, "a,,b," yields a and b.
        String[] pendingTopics = serialized.split(queue.separator, -1);
        if (pendingTopics.length == 0) {
          Log.e(
              "FirebaseMessaging",
              "Corrupted queue. Please check the queue contents and item separator provided");
        }
        for (String topicOperation : pendingTopics) {
          if (!TextUtils.isEmpty(topicOperation)) {
            queue.pending.add(topicOperation);
          }
        }
      }
    }
    return queue;
  }
}
