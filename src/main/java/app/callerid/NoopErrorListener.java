/*
 * Volley error callback with an empty body; failures are dropped and the controller is not stored.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NoopErrorListener implements Response.ErrorListener {

    public NoopErrorListener(final CallerIdManager controller) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
