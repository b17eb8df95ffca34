package fa;

/** What a dispatched task carries about the context it runs in. */
public interface TaskContext {
    /** Called once the task has run. */
    void afterTask();

    /** The task's mode; 0 is a non-blocking task. */
    int getTaskMode();
}
