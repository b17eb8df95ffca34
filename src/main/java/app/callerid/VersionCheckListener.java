/*
 * Reads settings.version from the reply and marks an update as required when it differs from
 * "1.20". A missing settings object or version, or an unparsable body, counts as no update needed.
 */
package app.callerid;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckListener implements Response.Listener<String> {
    public final CallerIdManager controller;

    @Override
    public void onResponse(String response) {
        try {
            JSONObject newResponse = new JSONObject(response);
            String version = newResponse.getJSONObject("settings").getString("version");
            // Exact string equality is used, so "1.2" or "1.20 " count as different and require an
            // update.
            if ("1.20".equals(version)) {
                this.controller.accountDao.setUpdateRequired(false);
            } else {
                this.controller.accountDao.setUpdateRequired(true);
            }
        } catch (JSONException exception) {
            this.controller.accountDao.setUpdateRequired(false);
            exception.printStackTrace();
        }
    }

    public VersionCheckListener(final CallerIdManager controller) {

        super();
        this.controller = controller;
    }
}
