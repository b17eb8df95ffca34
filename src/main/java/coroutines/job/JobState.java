/*
 * Job state view that reports whether the job is active and which handler list it holds.
 */
package coroutines.job;

import app.coroutine.ListHead;

public interface JobState {
    ListHead getList();

    boolean isActive();
}
