/*
 * Turns a spam-status reply for one number into a call to userDao.onSpamStatus. It passes true
 * when the JSON "error" flag is false or missing, and false when the flag is true or the body
 * fails to parse.
 */
package app.callerid;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SpamStatusListener implements Response.Listener<String> {
    public final CallerIdManager controller;
    public final String number;

    @Override
    public void onResponse(String response) {
        try {
            JSONObject newResponse = new JSONObject(response);
            // optBoolean returns false for a missing key, so a reply without "error" yields true.
            if (newResponse.optBoolean("error")) {
                this.controller.userDao.onSpamStatus(false, this.number);
            } else {
                this.controller.userDao.onSpamStatus(true, this.number);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            this.controller.userDao.onSpamStatus(false, this.number);
        }
    }

    public SpamStatusListener(final CallerIdManager controller, String data) {

        super();
        this.controller = controller;
        number = data;
    }
}
