/*
 * Static helpers: equality that tolerates null, a null check that throws, and trimming this
 * class's own frames from a throwable's stack trace.
 */
package shared;

import java.util.Arrays;
import java.util.Objects;

public final class Checks {
    private Checks() {
    }

    public static boolean equal(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Drops the leading frames of this class, so the trace starts at the caller.
     */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        // Stops at the first frame of another class, so a trace [Checks, Checks, Caller] keeps
        // only [Caller], and a trace that does not start with Checks is left whole.
        int first = 0;
        while (first < trace.length && Checks.class.getName().equals(trace[first].getClassName())) {
            first++;
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, first, trace.length));
        return throwable;
    }
}
