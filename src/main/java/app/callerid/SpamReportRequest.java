/*
 * String request that submits a report with three form fields: type and number from the
 * constructor, and spamfrom.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class SpamReportRequest extends StringRequest {
    public final CallerIdManager controller;
    public final String number;
    public final String type;

    @Override
    public Map<String, String> getParams() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("number", number);
        // spamfrom is the saved "phone" preference, read each time the body is built. If no phone
        // is stored, an empty string is sent.
        map.put("spamfrom", controller.prefsHelper.sharedPreferences.getString("phone", ""));
        return map;
    }

    public SpamReportRequest(final CallerIdManager controller, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String type, String number) {
        super(method, url, listener, errorListener);
        this.controller = controller;
        this.type = type;
        this.number = number;

    }
}
