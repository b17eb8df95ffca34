/*
 * On a failed version check, calls accountDao.setUpdateRequired(false), so a network error never
 * marks an update as required.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VersionCheckErrorListener implements Response.ErrorListener {
    public final CallerIdManager controller;

    @Override
    public void onErrorResponse(VolleyError error) {
        this.controller.accountDao.setUpdateRequired(false);
    }

    public VersionCheckErrorListener(final CallerIdManager controller) {

        super();
        this.controller = controller;
    }
}
