/*
 * Robolectric tests that drive CallerIdManager's request and listener classes against a local
 * backend, which is started before each test. Screen stands in for every callback and records each
 * call as a short string, such as "task false" or "spam true +4131", in arrival order. Tests send
 * requests through Volley, wait until the running total of calls reaches a target, and then
 * compare the exact list. Listeners are also called directly with bodies such as "{}" or "<html>",
 * and the path missing.php drives the error listeners.
 */
package app.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import app.data.AccountDao;
import app.data.ProfileCallback;
import app.data.TaskCallback;
import app.data.TrackDao;
import app.data.UserDao;

import callbacks.ContentCallback;
import callbacks.ReportCallback;
import caller.CallerInfo;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selralin.callerid.lookup.Lookups;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import z8.CallerInfoListener;

/** The jobs of CallerIdManager and its requests against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdJobsTest {
    /**
     * Every request URL is this base followed by a script path.
     */
    static final String API = "https://api.example/callerid/v1/";

    /** A screen implementing every callback; it records each call. */
    static class Screen extends ContextWrapper implements ProfileCallback, TaskCallback, ContentCallback,
            ReportCallback, AccountDao, TrackDao, UserDao, CallerInfoListener {
        /**
         * Exact sequences are asserted, so both the order and the number of calls matter.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * lookUp returns the last entry, which is the CallerInfo of the newest lookup.
         */
        final List<CallerInfo> infos = new ArrayList<>();
        /**
         * Wraps the Robolectric application, so the screen can serve as the Context for Volley
         * queues and for the manager.
         */
        Screen() { super(RuntimeEnvironment.getApplication()); }
        public void onProfileLoaded() { calls.add("loaded"); }
        public void onTaskResult(boolean failed) { calls.add("task " + failed); }
        public void onSuggestionSaved(boolean failed) { calls.add("saved " + failed); }
        public void onReportSent() { calls.add("reported"); }
        public void setUpdateRequired(boolean required) { calls.add("update " + required); }
        public void onTrackResult(boolean failed) { calls.add("track " + failed); }
        public void onSpamStatus(boolean status, String number) { calls.add("spam " + status + " " + number); }
        public void onCallerInfoReceived(CallerInfo info) { infos.add(info); calls.add("info"); }
    }

    Screen screen;
    CallerIdManager manager;

    @Before
    public void setUp() {
        backend.Backend.start();
        // Device contacts let found numbers carry a contact name and a lookup key, such as Bakery
        // and key7.
        CallerIdManagerTest.addContacts();
        screen = new Screen();
        manager = new CallerIdManager(screen);
        // Pointing every callback field at the screen makes every result land in calls.
        manager.listener = screen;
        manager.reportCallback = screen;
        manager.suggestDao = screen;
        manager.trackDao = screen;
        manager.userDao = screen;
        manager.accountDao = screen;
    }

    /** Idles the main looper, where Volley answers arrive, until the screen has that many calls. */
    void await(int calls) {
        Lookups.await(() -> screen.calls.size() >= calls);
        // Asserting equality after waiting for at least that many calls also fails on extra
        // callbacks, and the list itself is the failure message.
        assertEquals(screen.calls.toString(), calls, screen.calls.size());
    }

    void send(Request<?> request, int calls) throws InterruptedException {
        // A new queue is made for each request; the count is a running total, not a count for this
        // request.
        Volley.newRequestQueue(screen).add(request);
        await(calls);
    }

    CallerInfo lookUp(String url, String number) throws InterruptedException {
        // Both listeners get the number, so a found, a not-found and a failed lookup each add
        // exactly one info call.
        send(new PhoneNumberRequest(manager, Request.Method.POST, url, new AccountLoadListener(manager, number),
                new AccountLoadErrorListener(manager, number), number), screen.calls.size() + 1);
        return screen.infos.get(screen.infos.size() - 1);
    }

    @Test
    public void lookUpFoundGivesAccountAndPlace() throws Exception {
        CallerInfo bakery = lookUp(API + "getdata.php", "+41441234567");
        assertTrue(bakery.verified);
        assertEquals("Huber Bakery", bakery.callerName);
        assertEquals("Bakery", bakery.contactName);
        assertEquals("key7", bakery.lookupKey);
        // The operator reads as carrier, " - ", then line type: this fixed line has no carrier,
        // hence the leading " - ", while the mobile number below gives "Swisscom - MOBILE".
        assertEquals(" - FIXED_LINE", bakery.operator);
        // last_seen turns "now" when the number acts in another test, so only its form is fixed.
        assertTrue(bakery.lastSeen.endsWith(" ago"));
        // No coordinates (0,0): the place comes from the number.
        assertFalse(bakery.hasCoordinates);
        assertEquals("Zurich", bakery.location);
        CallerInfo anna = lookUp(API + "getdata.php", "+41791234567");
        assertEquals("Swisscom - MOBILE", anna.operator);
        assertEquals(47.3769, anna.latitude, 1e-9);
        assertTrue(anna.hasCoordinates);
        // The place comes from the coordinates; this host's Geocoder knows no address.
        assertNull(anna.location);
    }

    @Test
    public void lookUpNotFoundFallsBackToTheNumber() throws Exception {
        CallerInfo unknown = lookUp(API + "getdata.php", "+14155550199");
        assertFalse(unknown.verified);
        assertNull(unknown.callerName);
        // The spam count is filled in even though the number is not verified.
        assertEquals(7, unknown.spamCount);
        // The display name falls back to the number itself, and the lookup key to an empty string.
        assertEquals("+14155550199", unknown.contactName);
        assertEquals("", unknown.lookupKey);
        assertEquals(" - FIXED_LINE_OR_MOBILE", unknown.operator);
        assertEquals("San Francisco, CA", unknown.location);
        // A network error, a body that is not JSON and an answer without an account take the
        // same fallback.
        assertEquals("Zurich", lookUp(API + "missing.php", "+41441234567").location);
        new AccountLoadListener(manager, "+41441234567").onResponse("<html>");
        assertFalse(screen.infos.get(screen.infos.size() - 1).verified);
        new AccountLoadListener(manager, "+41441234567").onResponse("{\"error\":false}");
        // Index 3 is the fourth info: the unknown number, missing.php, the HTML body, then this
        // call.
        assertFalse(screen.infos.get(3).verified);
    }

    @Test
    public void loadProfileStoresTheAccountOnce() throws Exception {
        manager.prefsHelper.put("phone", "+41000000000");
        // This phone has no account: it gives one callback, and profileRequest stays unset.
        manager.loadProfile();
        await(1);
        assertEquals("", manager.prefsHelper.get("profileRequest", ""));
        manager.prefsHelper.put("phone", "+41791234567");
        manager.loadProfile();
        await(2);
        assertEquals("Anna Keller", manager.prefsHelper.get("name", ""));
        // A found account stores the name and marks profileRequest as done.
        assertEquals("done", manager.prefsHelper.get("profileRequest", ""));
        // Once done, no request is sent and the profile counts as loaded at once.
        manager.prefsHelper.put("name", "kept");
        manager.loadProfile();
        // This is checked without await, so the third call must already be recorded when
        // loadProfile returns.
        assertEquals(3, screen.calls.size());
        assertEquals("kept", manager.prefsHelper.get("name", ""));
    }

    @Test
    public void updateSuggestionAndTask() throws Exception {
        manager.updateSuggestion("+447700900123", "suggestions", "3");
        manager.updateTask("+447700900123", "email", "sam@mail.example");
        manager.updateTask("+447700900123", "colour", "red");
        await(2);
        // The two task answers may arrive in either order, so only their presence is checked.
        assertTrue(screen.calls.containsAll(Arrays.asList("task false", "task true")));
        // Only a field other than "suggestions" reports, and with false whatever the answer.
        manager.updateSuggestion("+41000000001", "name", "Nobody");
        await(3);
        assertEquals("saved false", screen.calls.get(2));
        // Even when called with a null error, the handler records saved true.
        new FailureHandler(manager).onErrorResponse(null);
        assertEquals("saved true", screen.calls.get(3));
        manager.updateTask("+447700900123", "suggestions", "x");
        await(5);
        // updateTask with the "suggestions" field ends as task true.
        assertEquals("task true", screen.calls.get(4));
    }

    void spamStatus(String path, String number, int calls) throws InterruptedException {
        // Both listeners know the number, and each reports it together with the status.
        send(new PhoneNumberRequest(manager, Request.Method.POST, API + path, new SpamStatusListener(manager, number),
                new SpamStatusErrorListener(manager, number), number), calls);
    }

    @Test
    public void spamReportAndStatus() throws Exception {
        manager.prefsHelper.put("phone", "+41791234567");
        // Reports +41310000001, which the first status check below then finds as spam.
        send(new SpamReportRequest(manager, Request.Method.POST, API + "spam.php", new ErrorFlagResponseListener(manager),
                new NoopErrorListener(manager), "Scam", "+41310000001"), 1);
        // Only an "error" flag that is there and false counts as sent.
        for (String body : new String[]{"{\"error\":true}", "{}", "<html>"}) {
            // None of these bodies adds a call; the final list holds only one reported.
            new ErrorFlagResponseListener(manager).onResponse(body);
        }
        spamStatus("spam_status.php", "+41310000001", 2);
        spamStatus("spam_status.php", "+41310000002", 3);
        // The error path reports false for the same number that reads true above.
        spamStatus("missing.php", "+41310000001", 4);
        // Called directly, an empty JSON object gives true and a non-JSON body gives false.
        new SpamStatusListener(manager, "+4131").onResponse("{}");
        new SpamStatusListener(manager, "+4131").onResponse("<html>");
        assertEquals(Arrays.asList("reported", "spam true +41310000001", "spam false +41310000002",
                "spam false +41310000001", "spam true +4131", "spam false +4131"), screen.calls);
    }

    void suggest(String path, String name, String number, int calls) throws InterruptedException {
        send(new SuggestRequest(manager, Request.Method.POST, API + path, new SettingsResponseListener(manager),
                new FailureHandler(manager), name, number), calls);
    }

    @Test
    public void nameSuggestionAndProfileVisit() throws Exception {
        // onSuggestionSaved takes a failed flag: the first suggestion saves (false), one for a
        // registered number fails (true), and the error path fails too.
        suggest("suggest.php", "Pizza Roma", "+41310000003", 1);
        suggest("suggest.php", "Other", "+41791234567", 2);
        suggest("missing.php", "Other", "+41310000003", 3);
        new SettingsResponseListener(manager).onResponse("{}");
        new SettingsResponseListener(manager).onResponse("<html>");
        assertEquals(Arrays.asList("saved false", "saved true", "saved true", "saved false", "saved true"), screen.calls);
        // The saved suggestion then shows as the caller name.
        assertEquals("Pizza Roma", lookUp(API + "getdata.php", "+41310000003").callerName);

        // Queued without waiting; the loop below polls until the visit shows up.
        Volley.newRequestQueue(screen).add(new ProfileVisitorRequest(manager, Request.Method.POST, API + "create_visitor.php",
                new EmptyStringListener(manager), new EmptyErrorListener(manager), "+41310000004", "+41791234567"));
        // An alias of calls, so the raw visitor bodies are appended to the same list.
        List<String> visitors = screen.calls;
        for (int i = 0; i < 20 && !visitors.toString().contains("Anna Keller"); i++) {
            // Each pass waits for one body, for up to 20 passes, until a body names Anna Keller,
            // the visiting account.
            send(new PhoneNumberRequest(manager, Request.Method.POST, API + "get_visitors.php", visitors::add, null,
                    "+41310000004"), visitors.size() + 1);
        }
        assertTrue(visitors.toString(), visitors.toString().contains("Anna Keller"));
    }

    @Test
    public void versionCheck() throws Exception {
        // The settings answer and the error path both give update false.
        send(new StringRequest(Request.Method.POST, API + "settings.php", new VersionCheckListener(manager),
                new VersionCheckErrorListener(manager)), 1);
        send(new StringRequest(Request.Method.POST, API + "missing.php", new VersionCheckListener(manager),
                new VersionCheckErrorListener(manager)), 2);
        // A direct body with version 1.21 gives true, and a body without settings gives false.
        new VersionCheckListener(manager).onResponse("{\"settings\":{\"version\":\"1.21\"}}");
        new VersionCheckListener(manager).onResponse("{}");
        assertEquals(Arrays.asList("update false", "update false", "update true", "update false"), screen.calls);
    }

    @Test
    public void profileUpdateAndImage() throws Exception {
        // One pair of listeners serves every request, so all answers become track calls, where
        // true means failed.
        ResponseFlagListener flag = new ResponseFlagListener(manager);
        FailureFlagListener failure = new FailureFlagListener(manager);
        send(new ProfileUpdateRequest(manager, Request.Method.POST, API + "update_profile.php", flag, failure, "Lea",
                "lea@mail.example", "+41310000005"), 1);
        // The image request takes its number from the phone preference, so the preference is set
        // first.
        manager.prefsHelper.put("phone", "+41310000005");
        send(new ProfileImageRequest(manager, Request.Method.POST, API + "upload_image.php", flag, failure,
                "iVBORw0KGgo="), 2);
        CallerInfo lea = lookUp(API + "getdata.php", "+41310000005");
        assertEquals("Lea", lea.callerName);
        // The photo file is named after the number without its plus sign.
        assertTrue(lea.photoUrl.endsWith("/41310000005.jpg"));
        manager.prefsHelper.put("phone", "+41310000006");
        // This number has no profile, and the upload ends as track true.
        send(new ProfileImageRequest(manager, Request.Method.POST, API + "upload_image.php", flag, failure,
                "iVBORw0KGgo="), 4);
        send(new ProfileUpdateRequest(manager, Request.Method.POST, API + "missing.php", flag, failure, "Lea", "",
                "+41310000005"), 5);
        // Called directly, an empty JSON object counts as success and a non-JSON body as failure.
        flag.onResponse("{}");
        flag.onResponse("<html>");
        assertEquals(Arrays.asList("track false", "track false", "info", "track true", "track true", "track false",
                "track true"), screen.calls);
    }
}
