/*
 * Parses a response body into NotificationItem records, appends them to the activity's
 * notifications list, then calls NotificationActivity.onNotificationsLoaded. The body must be a
 * JSON object with a "data" array of objects. Each field is read with optString, so a missing key
 * gives an empty string instead of an error, and the time string passes through
 * CallerIdManager.formatTimeAgo. A JSONException still reaches onNotificationsLoaded.
 */
package app.notification;

import android.util.Log;

import app.callerid.CallerIdManager;

import com.selralin.callerid.notification.NotificationActivity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationResponseListener implements Response.Listener<String> {

    public final NotificationActivity activity;

    @Override
    public void onResponse(String notificationResponse) {
        try {
            JSONObject jsonObject = new JSONObject(notificationResponse);
            JSONArray data = jsonObject.getJSONArray("data");
            Log.e("response", notificationResponse);

            // If getJSONObject fails partway through the array, the items added before the failure
            // stay in the list when the catch block reports loading done.
            for (int i = 0; i < data.length(); i++) {
                JSONObject currentNotification = data.getJSONObject(i);

                NotificationItem item = new NotificationItem();
                item.title = currentNotification.optString("title");
                item.message = currentNotification.optString("message");
                item.buttonText = currentNotification.optString("button_text");
                item.link = currentNotification.optString("link");
                item.time = CallerIdManager.formatTimeAgo(currentNotification.optString("time"));
                item.icon = currentNotification.optString("icon");

                // Items are appended rather than replacing the list's contents, so any entries
                // already in activity.notifications remain.
                activity.notifications.add(item);
            }

            NotificationActivity.onNotificationsLoaded(activity);
        } catch (JSONException e) {
            e.printStackTrace();
            NotificationActivity.onNotificationsLoaded(activity);
        }
    }

    public NotificationResponseListener(NotificationActivity activity) {
        this.activity = activity;
    }

}
