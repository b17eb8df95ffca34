/*
 * String request whose form body carries a single field, "number", taken from the constructor; the
 * controller argument is not kept. Volley calls getParams when it builds the body of a POST or PUT
 * request.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumberRequest extends StringRequest {
    public final String number;

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("number", number);
        return map;
    }

    public PhoneNumberRequest(final CallerIdManager controller, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String number) {
        super(method, url, listener, errorListener);
        this.number = number;
    }
}
