/*
 * A unit of work with no arguments and no result, invoked through run.
 */
package shared;

/** A piece of work to run. */
public interface Action {
    void run();
}
