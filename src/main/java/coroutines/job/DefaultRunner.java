/*
 * One instance is built eagerly when the class loads, and the private constructor prevents any
 * others.
 */
package coroutines.job;

/**
 * The shared default runner; loading this class creates it.
 */
public final class DefaultRunner {
   public static final DefaultRunner INSTANCE = new DefaultRunner();

   private DefaultRunner() {
   }
}
