/*
 * String request whose form parameters carry name, number and the fixed type "Suggest"; the
 * method, URL and listeners are passed straight to StringRequest.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class SuggestRequest extends StringRequest {

    public final String name;

    public final String number;

    public SuggestRequest(CallerIdManager owner, int method, String url,
                          Response.Listener<String> listener, Response.ErrorListener errorListener,
                          String name, String number) {
        super(method, url, listener, errorListener);

        this.name = name;

        this.number = number;
    }

    /**
     * Volley uses this map as the form-encoded body for requests that carry one, and builds it
     * again on each call.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("number", number);
        params.put("type", "Suggest");
        return params;
    }
}
