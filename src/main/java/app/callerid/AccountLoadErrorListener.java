/*
 * Volley error callback for an account lookup. On any network failure it falls back to
 * CallerIdManager.saveContactInfo for the same number, and only logs a NumberParseException if
 * that fallback cannot parse the number.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.i18n.phonenumbers.NumberParseException;

public class AccountLoadErrorListener implements Response.ErrorListener {
    public final CallerIdManager controller;
    public final String number;

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            CallerIdManager.saveContactInfo(this.controller, this.number);
        } catch (NumberParseException exception) {
            exception.printStackTrace();
        }
    }

    public AccountLoadErrorListener(final CallerIdManager controller, String data) {
        super();
        this.controller = controller;
        number = data;
    }
}
