/*
 * On any network failure of a spam-status lookup, it calls userDao.onSpamStatus with false for the
 * number, the same outcome SpamStatusListener gives for an error reply.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SpamStatusErrorListener implements Response.ErrorListener {
    public final CallerIdManager controller;
    public final String number;

    @Override
    public void onErrorResponse(VolleyError error) {
        this.controller.userDao.onSpamStatus(false, this.number);
    }

    public SpamStatusErrorListener(final CallerIdManager controller, String data) {

        super();
        this.controller = controller;
        number = data;
    }
}
