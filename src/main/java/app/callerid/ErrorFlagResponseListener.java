package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorFlagResponseListener implements k2.p_2.b_2 {
    public final CallerIdManager controller;

    @Override
    public void a(Object response) {
        String data = (String) response;
        try {
            // The success callback runs only when "error" is present and false; a missing key or
            // non-JSON body throws and is only logged.
            if (!new JSONObject(data).getBoolean("error")) {
                this.controller.successCallback.onSuccess();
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
