/*
 * A process-wide mutable int that starts at 1; the class cannot be instantiated.
 */
package version;

/** The version of the service that requests are made to. */
public final class ServiceVersion {
    public static int value = 1;

    private ServiceVersion() {}
}
