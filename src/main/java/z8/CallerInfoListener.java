/*
 * A single-method callback that receives the result of a caller lookup.
 */
package z8;

import caller.CallerInfo;

/** Receives a looked-up CallerInfo, found or not. */
public interface CallerInfoListener {
    void onCallerInfoReceived(CallerInfo callerInfo);
}
