/*
 * Volley error callback that ignores every failure; the controller argument is not kept.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class EmptyErrorListener implements Response.ErrorListener {

    public EmptyErrorListener(final CallerIdManager controller) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
