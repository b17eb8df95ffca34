package app.notification;

import com.selralin.callerid.notification.NotificationActivity;

import http.HttpError;
import http.HttpResponse;

/**
 * On any HTTP error the activity is still told loading finished, with no items added.
 */
public class NotificationErrorListener implements HttpResponse.ErrorListener {

    public final NotificationActivity activity;

    public NotificationErrorListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(HttpError error) {
        NotificationActivity.onNotificationsLoaded(activity);
    }
}
