/*
 * Abstract JobNode subclass with no members of its own; ChildJobHandle extends it.
 */
package coroutines.job;

public abstract class JobSupportNode extends JobNode {

}
