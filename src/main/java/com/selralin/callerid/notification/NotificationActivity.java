/*
 * Shows a progress bar while a single POST fetches the notifications, then replaces it with either
 * the list or the empty view. The request is queued in onCreate, with a response listener and an
 * error listener that both hold this activity. The adapter is attached only in
 * onNotificationsLoaded, so the RecyclerView has none before that call.
 */
package com.selralin.callerid.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.NotificationAdapter;
import app.notification.NotificationErrorListener;
import app.notification.NotificationItem;
import app.notification.NotificationResponseListener;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selralin.mobilenumberlocatorandtracker.R;

import java.util.ArrayList;

/**
 * Loads the notifications from the backend once per creation and lists them, or shows the empty
 * view when there are none.
 */
public class NotificationActivity extends AppCompatActivity {

    public RecyclerView notificationList;
    public ProgressBar progress;
    public TextView emptyView;

    /**
     * This list is filled by the listeners, not here. It starts empty, so a load that adds nothing
     * leads to the empty view.
     */
    public ArrayList<NotificationItem> notifications = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setTitle(R.string.notifications_title);
        notificationList = findViewById(R.id.notification_list);
        progress = findViewById(R.id.notification_progress);
        emptyView = findViewById(R.id.notification_empty);
        // The listeners fill notifications and call onNotificationsLoaded, on success or error.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST,
                "https://api.example/callerid/v1/notifications.php",
                new NotificationResponseListener(this), new NotificationErrorListener(this)));
    }

    /**
     * Hides the progress bar and shows either the empty view or the list.
     */
    public static void onNotificationsLoaded(NotificationActivity activity) {
        activity.progress.setVisibility(View.GONE);
        // This reads the live list, not a copy, so the listeners must add their items before they
        // call this method.
        if (activity.notifications.isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.notificationList.setAdapter(new NotificationAdapter(activity, activity.notifications));
        }
    }
}
