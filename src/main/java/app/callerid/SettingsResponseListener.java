/*
 * Maps a suggestion-save reply onto suggestDao.onSuggestionSaved. It passes true when the JSON
 * "error" flag is set or the body cannot be parsed, and false otherwise.
 */
package app.callerid;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsResponseListener implements Response.Listener<String> {
    
    public final CallerIdManager controller;

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing "error" key reads as false, so that reply is reported with false.
            if (json.optBoolean("error")) {
                this.controller.suggestDao.onSuggestionSaved(true);
                return;
            }
            this.controller.suggestDao.onSuggestionSaved(false);
        } catch (JSONException exception) {
            exception.printStackTrace();
            this.controller.suggestDao.onSuggestionSaved(true);
        }
    }

    public SettingsResponseListener(final CallerIdManager controller) {

        super();
        this.controller = controller;
    }
}
