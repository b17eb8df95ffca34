/*
 * Volley error callback that reports a failed tracking request as trackDao.onTrackResult(true),
 * the same value ResponseFlagListener passes for an error reply.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FailureFlagListener implements Response.ErrorListener {
    public final CallerIdManager controller;

    @Override
    public void onErrorResponse(VolleyError error) {
        this.controller.trackDao.onTrackResult(true);
    }

    public FailureFlagListener(final CallerIdManager controller) {
        super();
        this.controller = controller;
    }
}
