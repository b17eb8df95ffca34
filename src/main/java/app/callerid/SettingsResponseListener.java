package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsResponseListener implements k2.p_2.b_2 {
    
    public final CallerIdManager controller;

    @Override
    public void a(Object data) {
        String response = (String) data;

        try {
            JSONObject json = new JSONObject(response);
            // onSuggestResult gets true when "error" is true or the body does not parse. A missing
            // "error" counts as success.
            if (json.optBoolean("error")) {
                this.controller.suggestDao.onSuggestResult(true);
                return;
            }
            this.controller.suggestDao.onSuggestResult(false);
        } catch (JSONException exception) {
            exception.printStackTrace();
            this.controller.suggestDao.onSuggestResult(true);
        }
    }

    public SettingsResponseListener(final CallerIdManager controller) {

        super();
        this.controller = controller;
    }
}
