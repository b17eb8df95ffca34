/*
 * A single-method callback that asks its implementer to look up the given phone number.
 */
package z8;

public interface LookupRequestListener {
    void requestLookup(String phoneNumber);
}
