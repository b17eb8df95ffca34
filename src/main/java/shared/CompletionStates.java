/*
 * Maps a raw result to a completion state object from the coroutines job classes.
 */
package shared;

import coroutines.job.CompletedWithCancellation;
import coroutines.job.CompletedWithException;

import java.util.function.Consumer;

public final class CompletionStates {
    private CompletionStates() {
    }

    /**
     * A Throwable result is a failure and becomes a CompletedWithException; any other result is
     * kept, wrapped with onCancellation when one is given.
     */
    public static Object toState(Object result, Consumer<Throwable> onCancellation) {
        // This check comes first, so a Throwable passed as the result is always a failure, even
        // when onCancellation is given.
        if (result instanceof Throwable) {
            return new CompletedWithException((Throwable) result);
        }
        return onCancellation == null ? result : new CompletedWithCancellation(result, onCancellation);
    }
}
