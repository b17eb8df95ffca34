/*
 * Marker types only: an element is itself a context, and a key is typed by the element it finds.
 */
package context;

/**
 * The context a resumable computation runs in; jobs are elements of it, found by their key.
 */
public interface ExecutionContext {
    interface Element extends ExecutionContext {
    }

    interface Key<E extends Element> {
    }
}
