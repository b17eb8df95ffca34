/*
 * Handles a failed notification request by calling NotificationActivity.onNotificationsLoaded with
 * the stored activity. The success path makes the same call, so the screen finishes loading even
 * when nothing was fetched.
 */
package app.notification;

import com.selralin.callerid.notification.NotificationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NotificationErrorListener implements Response.ErrorListener {

    public final NotificationActivity activity;

    public NotificationErrorListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NotificationActivity.onNotificationsLoaded(activity);
    }
}
