/*
 * Volley string callback that discards every response; the controller argument is unused.
 */
package app.callerid;

import com.android.volley.Response;

public class EmptyStringListener implements Response.Listener<String> {

    public EmptyStringListener(final CallerIdManager controller) {
    }

    @Override
    public void onResponse(String response) {

    }
}
