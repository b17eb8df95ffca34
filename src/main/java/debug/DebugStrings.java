/*
 * Builds identity-based labels for logs. hexAddress uses identityHashCode, so an overridden
 * hashCode does not change the address shown.
 */
package debug;

public final class DebugStrings {
    private DebugStrings() {
    }

    public static String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * The object's own text and its address; its class name and address when toString fails.
     */
    public static String toDebugString(Object obj) {
        try {
            return obj + "@" + hexAddress(obj);
        } catch (Throwable e) {
            return obj.getClass().getName() + "@" + hexAddress(obj);
        }
    }
}
