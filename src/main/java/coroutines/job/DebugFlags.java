/*
 * The assertion status is read once, when the class loads, into a constant, so enabling assertions
 * later has no effect.
 */
package coroutines.job;

/**
 * Debug mode is on when assertions are enabled for this package.
 */
public final class DebugFlags {
   public static final boolean enabled = DebugFlags.class.desiredAssertionStatus();

   private DebugFlags() {
   }
}
