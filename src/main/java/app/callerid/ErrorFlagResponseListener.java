/*
 * Handles a report reply: onReportSent fires only when the JSON "error" flag is false. A true flag
 * only ends the call. A missing flag or a malformed body throws inside getBoolean or the parser
 * and is only logged, so no callback runs.
 */
package app.callerid;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorFlagResponseListener implements Response.Listener<String> {
    public final CallerIdManager controller;

    @Override
    public void onResponse(String response) {
        try {
            if (!new JSONObject(response).getBoolean("error")) {
                this.controller.reportCallback.onReportSent();
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public ErrorFlagResponseListener(final CallerIdManager controller) {
        super();
        this.controller = controller;
    }
}
