/*
 * A Volley string request that sends the saved own number as the form parameter "number".
 */
package visitors;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selralin.callerid.whoviewedmyprofile.VisitorsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the visitors of the user's own number (the "phone" preference).
 */
public class VisitorsRequest extends StringRequest {

    public final String number;

    public VisitorsRequest(VisitorsActivity activity, int method, String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // The number is read once, when the request is built: a later change to the preference
        // does not reach it, and a missing preference sends an empty string.
        this.number = activity.preferences.get("phone", "");
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("number", number);
        return params;
    }
}
