/*
 * Checks the notifications screen. Opened from the home menu, it lists the backend's notifications
 * with their age and link button. It ends loading with the empty view when the answer has no
 * items, is an error or the request fails. The listing test waits on the progress view, while the
 * other tests build the activity only up to create and hand a made-up answer straight to a
 * listener, so the real request cannot answer first.
 */
package com.selralin.callerid.notification;

import static com.selralin.callerid.lookup.Lookups.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.notification.NotificationAdapter;
import app.notification.NotificationErrorListener;
import app.notification.NotificationResponseListener;
import app.contacts.FakeContacts;
import backend.Backend;
import com.android.volley.VolleyError;
import com.selralin.callerid.HomeActivity;
import com.selralin.callerid.HomeActivityTest;
import com.selralin.mobilenumberlocatorandtracker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void setUp() {
        // Runs before each test because open goes through the home screen and the screen's real
        // request.
        Backend.start();
        FakeContacts.install();
    }

    /** Opens the screen from the home menu and waits for the backend's answer. */
    static NotificationActivity open() throws InterruptedException {
        HomeActivity home = HomeActivityTest.start(true);
        // clickMenuItem returns false when the menu has no such item, which fails here before any
        // intent is read.
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_notifications));
        Intent intent = shadowOf(home).getNextStartedActivity();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        // The progress view leaving VISIBLE marks that a listener has handled the answer.
        await(() -> activity.progress.getVisibility() != View.VISIBLE);
        return activity;
    }

    static NotificationAdapter.NotificationViewHolder row(NotificationActivity activity, int position) {
        RecyclerView list = activity.notificationList;
        // Creates and binds a holder for the position outside the list's layout, so a row can be
        // read directly. View type 0 is used for every row.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return (NotificationAdapter.NotificationViewHolder) holder;
    }

    @Test
    public void listsNotificationsWithTheirAgeAndOpensTheirLinks() throws InterruptedException {
        NotificationActivity activity = open();
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(2, activity.notificationList.getAdapter().getItemCount());

        NotificationAdapter.NotificationViewHolder welcome = row(activity, 0);
        assertEquals("Welcome", welcome.title.getText().toString());
        // Ages are relative to the clock, formatted like "2 hours ago" here and "1 days ago"
        // below.
        assertEquals("2 hours ago", welcome.time.getText().toString());
        assertEquals(View.VISIBLE, welcome.button.getVisibility());
        assertEquals("Learn more", welcome.button.getText().toString());
        // The button starts a VIEW intent for the item's link.
        welcome.button.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://api.example/callerid/help.html", opened.getDataString());

        NotificationAdapter.NotificationViewHolder noLink = row(activity, 1);
        assertEquals("Spam list updated", noLink.title.getText().toString());
        assertEquals("1 days ago", noLink.time.getText().toString());
        // An item without a link hides its button.
        assertEquals(View.GONE, noLink.button.getVisibility());
    }

    /** The backend's answer when it has no notifications (created only, so its own answer can't come first). */
    @Test
    public void noNotificationsShowsTheEmptyView() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).create().get();
        // A successful answer with an empty list ends loading, and no adapter is ever set on the
        // list.
        new NotificationResponseListener(activity).onResponse("{\"error\":false,\"data\":[]}");
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertNull(activity.notificationList.getAdapter());
    }

    /** A network error or an answer that is not the expected JSON still ends loading, empty. */
    @Test
    public void failedAnswersEndLoading() {
        NotificationActivity failed = Robolectric.buildActivity(NotificationActivity.class).create().get();
        // A Volley error ends loading the same way an empty answer does.
        new NotificationErrorListener(failed).onErrorResponse(new VolleyError("no route"));
        assertEquals(View.GONE, failed.progress.getVisibility());
        assertEquals(View.VISIBLE, failed.emptyView.getVisibility());

        NotificationActivity unreadable = Robolectric.buildActivity(NotificationActivity.class).create().get();
        // An error flag with a message and no data array is also treated as empty.
        new NotificationResponseListener(unreadable).onResponse("{\"error\":true,\"message\":\"down\"}");
        assertEquals(View.GONE, unreadable.progress.getVisibility());
        assertEquals(View.VISIBLE, unreadable.emptyView.getVisibility());
    }
}
