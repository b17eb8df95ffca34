package coroutines.job;

/**
 * State view of a job. getList may return null, as JobNode's does.
 */
public interface JobState {
    HandlerList getList();

    boolean isActive();
}
