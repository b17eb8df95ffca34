/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package errors;

/**
 * Thrown when a property that must be set before use is read unset.
 */
public class UninitializedPropertyException extends RuntimeException {
    public UninitializedPropertyException(String message) {
        super(message);
    }
}
