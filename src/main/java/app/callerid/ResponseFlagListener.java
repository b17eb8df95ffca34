/*
 * Passes a tracking reply's outcome to trackDao.onTrackResult. It passes the JSON "error" flag
 * when the body parses, and true when it does not.
 */
package app.callerid;

import com.android.volley.Response;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseFlagListener implements Response.Listener<String> {


    public final CallerIdManager controller;

    @Override
    public void onResponse(String response) {
        // Every raw response is logged at error level before parsing.
        Log.e("response", response);

        try {
            JSONObject newResponse = new JSONObject(response);

            // optBoolean yields false when "error" is missing, so such a reply counts as success.
            this.controller.trackDao.onTrackResult(newResponse.optBoolean("error"));
        } catch (JSONException exception) {
            this.controller.trackDao.onTrackResult(true);
            exception.printStackTrace();
        }
    }


    public ResponseFlagListener(final CallerIdManager controller) {

        super();
        this.controller = controller;
    }
}
