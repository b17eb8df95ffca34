/*
 * String request whose form body has two fields, profile and visitor, both copied from the
 * constructor. The controller argument is not stored, and Volley builds the body from getParams.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ProfileVisitorRequest extends StringRequest {

    public final String profile;
    public final String visitor;

    public ProfileVisitorRequest(final CallerIdManager controller, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                                 String profile, String visitor) {
        super(method, url, listener, errorListener);
        this.profile = profile;
        this.visitor = visitor;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("profile", profile);
        params.put("visitor", visitor);
        return params;
    }
}
