/*
 * Checks the profile visitors screen. Visits are recorded through the same request the lookup
 * screen sends. The screen, opened from the home menu for a given own number, lists who looked
 * that number up, newest first, or shows the nothing-found view. visit must finish before open,
 * since the screen's request reads what was recorded. The failure cases build the activity only up
 * to create, so no request is sent, and call the listeners directly.
 */
package com.selralin.callerid.whoviewedmyprofile;

import static com.selralin.callerid.lookup.Lookups.await;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callerid.CallerIdManager;
import app.callerid.ProfileVisitorRequest;
import app.contacts.FakeContacts;
import backend.Backend;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.selralin.callerid.HomeActivity;
import com.selralin.callerid.HomeActivityTest;
import com.selralin.mobilenumberlocatorandtracker.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prefs.PreferenceStore;
import visitors.VisitorsAdapter;
import visitors.VisitorsErrorListener;
import visitors.VisitorsListener;

@RunWith(RobolectricTestRunner.class)
public class VisitorsActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        FakeContacts.install();
        // Grants contacts, calling and location permissions to the whole application before any
        // screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS, WRITE_CONTACTS, CALL_PHONE,
                ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
    }

    /** Records, as the lookup screen does, that visitor opened profile's lookup. */
    static void visit(String profile, String visitor) throws InterruptedException {
        // Both the answer and the error listener set it, so a failed post still ends the wait
        // instead of timing out.
        AtomicBoolean done = new AtomicBoolean();
        Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(new ProfileVisitorRequest(
                new CallerIdManager(RuntimeEnvironment.getApplication()), Request.Method.POST,
                "https://api.example/callerid/v1/create_visitor.php", response -> done.set(true), error -> done.set(true),
                profile, visitor));
        await(done::get);
    }

    /** Opens the screen from the home menu for the user whose own number is phone. */
    static VisitorsActivity open(String phone) throws InterruptedException {
        // The own number is stored before the home screen starts, so the visitors request is made
        // for that number.
        new PreferenceStore(RuntimeEnvironment.getApplication()).put("phone", phone);
        HomeActivity home = HomeActivityTest.start(true);
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_visitors));
        Intent intent = shadowOf(home).getNextStartedActivity();
        VisitorsActivity activity = Robolectric.buildActivity(VisitorsActivity.class, intent).setup().get();
        // The progress view leaving VISIBLE marks that the answer has been handled.
        await(() -> activity.progressview.getVisibility() != View.VISIBLE);
        return activity;
    }

    static String row(VisitorsActivity activity, int position) {
        RecyclerView list = activity.vistorList;
        VisitorsAdapter.VisitorViewHolder holder = (VisitorsAdapter.VisitorViewHolder) list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        // Joins name, number and time with spaces so each row can be checked with a single regex.
        return holder.name.getText() + " " + holder.number.getText() + " " + holder.time.getText();
    }

    @Test
    public void listsWhoLookedUpTheUsersNumberNewestFirst() throws InterruptedException {
        // The profile is stored with spaces but opened below as +41795550901, so the test expects
        // the backend to match the two forms. The visit to the 09 02 profile must not be listed,
        // which leaves two rows.
        visit("+41 79 555 09 01", "+14155550123");
        visit("+41 79 555 09 01", "+41441234567");
        visit("+41 79 555 09 02", "+41791234567");

        VisitorsActivity activity = open("+41795550901");
        assertEquals(View.GONE, activity.nothingfound.getVisibility());
        assertEquals(2, activity.vistorList.getAdapter().getItemCount());
        // The later visit comes first. Times vary, so only the "digits seconds ago" shape is
        // matched, and the row text doubles as the failure message.
        assertTrue(row(activity, 0), row(activity, 0).matches("Huber Bakery \\+41441234567 \\d+ seconds ago"));
        assertTrue(row(activity, 1), row(activity, 1).matches("Jordan Lee \\+14155550123 \\d+ seconds ago"));
    }

    @Test
    public void noVisitorsShowsNothingFound() throws InterruptedException {
        // No visit was recorded for this number.
        VisitorsActivity activity = open("+41795550903");
        assertEquals(View.GONE, activity.progressview.getVisibility());
        assertEquals(View.VISIBLE, activity.nothingfound.getVisibility());
        // With no visitors the adapter is never set.
        assertNull(activity.vistorList.getAdapter());
    }

    @Test
    public void closeGoesBack() throws InterruptedException {
        VisitorsActivity activity = open("+41795550903");
        // The close button is expected to finish the screen.
        activity.close_btn.performClick();
        assertTrue(activity.isFinishing());
    }

    /** A network error or an error answer ends loading with the empty state (created only: no request sent). */
    @Test
    public void failedAnswersShowNothingFound() {
        VisitorsActivity failed = Robolectric.buildActivity(VisitorsActivity.class).create().get();
        new VisitorsErrorListener(failed).onErrorResponse(new VolleyError("no route"));
        assertEquals(View.GONE, failed.progressview.getVisibility());
        assertEquals(View.VISIBLE, failed.nothingfound.getVisibility());

        VisitorsActivity refused = Robolectric.buildActivity(VisitorsActivity.class).create().get();
        // An error answer is handled like a failed request.
        new VisitorsListener(refused).onResponse("{\"error\":true,\"message\":\"number missing\"}");
        assertEquals(View.GONE, refused.progressview.getVisibility());
        assertEquals(View.VISIBLE, refused.nothingfound.getVisibility());
    }
}
