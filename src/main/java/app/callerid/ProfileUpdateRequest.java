/*
 * String request that sends name, email and number as form fields, copied from the constructor,
 * plus fixed coordinates; the controller argument is not kept.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ProfileUpdateRequest extends StringRequest {
    public final String email;
    public final String name;
    public final String number;

    public ProfileUpdateRequest(final CallerIdManager controller, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String name, String email, String number) {
        super(method, url, listener, errorListener);
        this.name = name;
        this.email = email;
        this.number = number;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("email", email);
        params.put("number", number);
        // lat and lng are always sent as the text "0.0", because String.valueOf(0.0) produces that
        // text; no real location goes out from this request.
        params.put("lat", String.valueOf(0.0));
        params.put("lng", String.valueOf(0.0));
        return params;
    }
}
