/*
 * Drives the home screen under Robolectric against the contacts store and backend that setUp
 * installs, then reads what the user would see. The static helpers are shared with other tests:
 * start launches the activity and lets its delayed contact load run, await polls the main looper
 * until a value appears, and shown renders every list row into a "[header] name number" string.
 * Tests add contacts before calling start, because the load happens once while the activity
 * starts. They compare whole row lists, so both order and headers are checked.
 */
package com.selralin.callerid;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.contacts.FakeContacts;
import backend.Backend;
import com.selralin.callerid.dialogs.AboutUs;
import com.selralin.callerid.dialogs.AppUpdateDialog;
import com.selralin.callerid.lookup.LookupActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Installed fresh for each test; rows added here before start are what the activity loads.
     */
    FakeContacts contacts;

    @Before
    public void setUp() {
        Backend.start();
        contacts = FakeContacts.install();
        // With the country set to CH, local numbers such as 079 123 45 67 are expected back as
        // +41791234567, so every expected string in these tests depends on this key.
        new PreferenceStore(RuntimeEnvironment.getApplication()).put("iso_code", "CH");
    }

    /** Starts the app as the launcher does and lets the contacts load. */
    public static HomeActivity start(boolean granted) {
        // Skipping the grant leaves the app without contacts access, which the permission-prompt
        // test relies on.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS, WRITE_CONTACTS, CALL_PHONE,
                    ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Advancing the clock 600 ms lets tasks posted with a delay on the main looper run,
        // including the contacts load; after plain setup alone the list would still be empty.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        return home;
    }

    /**
     * Returns the first non-null value, checking up to 400 times with 25 ms sleeps (about 10
     * seconds) and idling the main looper between tries so posted answers are delivered; returns
     * null if the value never appears.
     */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        T got = value.get();
        for (int i = 0; i < 400 && got == null; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
            got = value.get();
        }
        return got;
    }

    public static List<String> shown(HomeActivity home) {
        ListView list = home.findViewById(R.id.lvContact);
        List<String> rows = new ArrayList<>();
        // An activity with no adapter yet yields an empty list rather than an error.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Rows are inflated afresh with no recycled view, so each string reflects only the
            // adapter's binding for position i.
            View row = list.getAdapter().getView(i, null, list);
            TextView header = row.findViewById(R.id.tv_catagory);
            String name = ((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_phone)).getText();
            // A visible header marks the first row of an initial: for Anna, Beat, bob the rows
            // read "[A] Anna", "[B] Beat" and plain "Bob", since Beat already carries the B.
            rows.add(header.getVisibility() == View.VISIBLE ? "[" + header.getText() + "] " + name : name);
        }
        return rows;
    }

    /** Taps the Blocker tab, then the Contacts tab. */
    static void blockerAndBack(HomeActivity home) {
        home.findViewById(R.id.tab_blocker).performClick();
        // Each tap is followed by idling so the tab switch finishes before the next click.
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.tab_contacts).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsContactsSortedWithOneHeaderPerInitialInE164AlsoAfterSwitchingTabs() {
        // Names go in out of order and in mixed case, and numbers in local and international form,
        // so one assertion covers sorting, capitalisation and E.164 conversion.
        contacts.add("bob", "079 123 45 67").add("Anna", "044 123 45 67").add("Beat", "+41 31 123 45 67");
        HomeActivity home = start(true);
        List<String> sorted = List.of("[A] Anna +41441234567", "[B] Beat +41311234567", "Bob +41791234567");
        assertEquals(sorted, shown(home));
        // Switching tabs and back must rebuild the same list, not an empty or doubled one.
        blockerAndBack(home);
        assertEquals(sorted, shown(home));
        // Blocker tapped before the contacts' delayed load has run.
        HomeActivity quick = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tapped straight after setup, before the 600 ms wait, so the tab switch happens while the
        // load is still pending.
        quick.findViewById(R.id.tab_blocker).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        blockerAndBack(quick);
        assertEquals(sorted, shown(quick));
        // Left before that load has run.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        // Idling after destroy runs the pending load on a finished activity; the test passes only
        // if that raises nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void searchesByNameOrByDigitsIgnoringPlus() {
        contacts.add("Anna", "044 123 45 67").add("Bob", "079 123 45 67").add("Hannah", "031 123 45 67");
        HomeActivity home = start(true);
        blockerAndBack(home);
        EditText search = home.findViewById(R.id.searchContact);
        // "ANN" matches both Anna and Hannah, so the match ignores case and may fall anywhere in
        // the name.
        search.setText("ANN");
        assertEquals(List.of("[A] Anna +41441234567", "[H] Hannah +41311234567"), shown(home));
        // The digits 4179 appear only in the E.164 form of Bob's number, so the plus is ignored
        // and matching runs on the normalised number.
        search.setText("+4179");
        assertEquals(List.of("[B] Bob +41791234567"), shown(home));
        // Clearing the query restores all three contacts.
        search.setText("");
        assertEquals(3, shown(home).size());
    }

    @Test
    public void addButtonOpensTheSystemInsertContactScreen() {
        HomeActivity home = start(true);
        home.findViewById(R.id.add_contact).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, started.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, started.getData());
    }

    @Test
    public void menuOpensAboutUs() {
        HomeActivity home = start(true);
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_about));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutUs);
    }

    @Test
    public void tappingAContactOpensTheLookupScreenForItsNumber() throws Exception {
        contacts.add("Anna", "079 123 45 67");
        HomeActivity home = start(true);
        blockerAndBack(home);
        ListView list = home.findViewById(R.id.lvContact);
        list.getAdapter().getView(0, null, list).findViewById(R.id.linear_item).performClick();
        // The lookup screen is started only after an answer arrives, so the intent is polled for
        // instead of read at once.
        Intent started = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(LookupActivity.class.getName(), started.getComponent().getClassName());
        caller.CallerInfo info = (caller.CallerInfo) started.getSerializableExtra("com.example.latestcallerid.lookup.USER_EXTRAS");
        assertEquals("+41791234567", info.phoneNumber);
        // The caller name is the full name the lookup returns, not the shorter name stored in the
        // contact.
        assertEquals("Anna Keller", info.callerName);
    }

    @Test
    public void withoutTheContactsPermissionThePromptShowsAndNoContacts() {
        contacts.add("Anna", "079 123 45 67");
        HomeActivity home = start(false);
        assertTrue(home.permissionDialog.isShowing());
        // With the permission refused, the contact added above must not reach the list.
        assertEquals(List.of(), shown(home));
    }

    @Test
    public void updateDialogShowsOnlyWhenTheBackendVersionDiffers() throws Exception {
        // Backend.version is static and shared by every test, so it is saved here and restored in
        // finally.
        String served = Backend.version;
        try {
            // The assertions treat "1.20" as the version that needs no update and "1.21" as one
            // that does.
            for (String version : new String[]{"1.20", "1.21"}) {
                Backend.version = version;
                ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
                HomeActivity home = controller.get();
                List<Boolean> answers = new ArrayList<>();
                // Sees the answer on its way to the activity.
                home.presenter.accountDao = required -> {
                    answers.add(required);
                    home.setUpdateRequired(required);
                };
                controller.start().resume().visible();
                // await returns the list once it holds an answer; expecting exactly one element
                // also checks that the answer arrives only once.
                assertEquals(List.of(!version.equals("1.20")), await(() -> answers.isEmpty() ? null : answers));
                assertEquals(!version.equals("1.20"), ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
            }
        } finally {
            Backend.version = served;
        }
    }
}
