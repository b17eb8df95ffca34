/*
 * Lets a chain of frames be walked outward, one caller at a time.
 */
package context;

/**
 * A resumable computation's frame, linked to the frame that called it.
 */
public interface StackFrame {
    StackFrame getCallerFrame();
}
