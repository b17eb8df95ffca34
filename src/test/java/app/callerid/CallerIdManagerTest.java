/*
 * Checks CallerIdManager's static time-ago formatter, its carrier and place lookups on parsed
 * numbers, and its static contact lookup against a stub address book. The time test builds UTC
 * timestamps a set number of seconds in the past, so formatTimeAgo measures them against the real
 * clock. The contact test registers the stub provider under the contacts authority first, so the
 * lookup's queries reach it. The carrier test reads the region for numbers without "+" from the
 * manager's saved iso_code.
 */
package app.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import com.google.i18n.phonenumbers.NumberParseException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallerIdManagerTest {

    /** A device address book holding one contact, +41 44 123 45 67. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets back the two PhoneLookup columns. A row is added only when the URI's
         * last segment, with spaces removed, equals the one stored number, so any other number
         * gives an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.LOOKUP_KEY});
            if (uri.getLastPathSegment().replace(" ", "").equals("+41441234567")) cursor.addRow(new Object[]{"Bakery", "key7"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static void addContacts() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    /**
     * Writes a time that many seconds before now in UTC with the pattern the formatter parses,
     * then formats it.
     */
    private static String ago(long seconds) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return CallerIdManager.formatTimeAgo(utc.format(new Date(System.currentTimeMillis() - seconds * 1000)));
    }

    @Test
    public void formatTimeAgoUnitsAndBoundaries() {
        // The clock can tick between building the timestamp and formatting it, so both 10 and 11
        // seconds are accepted.
        assertTrue(ago(10).matches("1[01] seconds ago"));
        // Each unit boundary is probed 5 seconds to either side, which leaves slack for the
        // running clock without crossing into the next unit.
        long m = 60, h = 3600, d = 86400;
        assertEquals("1 minutes ago", ago(m + 5));
        assertEquals("59 minutes ago", ago(h - 5));
        assertEquals("1 hours ago", ago(h + 5));
        assertEquals("23 hours ago", ago(d - 5));
        assertEquals("1 days ago", ago(d + 5));
        assertEquals("6 days ago", ago(7 * d - 5));
        assertEquals("1 weeks ago", ago(7 * d + 5));
        // 30 days and 5 seconds still counts in weeks (30 / 7 rounds down to 4), and one more day
        // switches to months.
        assertEquals("4 weeks ago", ago(30 * d + 5));
        assertEquals("1 month ago", ago(31 * d + 5));
        // 360 days gives 12 months and 361 gives 1 year, which fits 30-day months: 360 / 30 = 12.
        assertEquals("12 month ago", ago(360 * d + 5));
        assertEquals("1 years ago", ago(361 * d + 5));
        // Text that does not match the timestamp pattern gives null instead of throwing.
        assertNull(CallerIdManager.formatTimeAgo("yesterday"));
    }

    @Test
    public void carrierAndPlaceOfNumbers() throws Exception {
        CallerIdManager manager = new CallerIdManager(RuntimeEnvironment.getApplication());
        // Results are the carrier name, " - ", then the number type; where no carrier name is
        // known, only the separator and the type remain.
        assertEquals("Swisscom - MOBILE", manager.getCarrierName("+41791234567"));
        assertEquals("Switzerland", manager.getGeocodedDescription("+41791234567"));
        assertEquals(" - FIXED_LINE", manager.getCarrierName("+41441234567"));
        assertEquals("Zurich", manager.getGeocodedDescription("+41441234567"));
        // An Argentine mobile is geographic: its mobile token 9 is dropped before the place lookup.
        assertEquals("Buenos Aires", manager.getGeocodedDescription("+5491112345678"));
        // A number too short to be valid still parses: the type is UNKNOWN and the place is an
        // empty string, not an exception.
        assertEquals(" - UNKNOWN", manager.getCarrierName("+4412"));
        assertEquals("", manager.getGeocodedDescription("+4412"));
        // Without a "+", the saved iso_code is the region.
        manager.prefsHelper.put("iso_code", "CH");
        assertEquals("Zurich", manager.getGeocodedDescription("044 123 45 67"));
        // Text with no digits cannot be parsed, so getCarrierName lets NumberParseException out;
        // reaching the next line means it parsed and the test fails.
        try {
            manager.getCarrierName("no number");
            throw new AssertionError("parsed");
        } catch (NumberParseException expected) {
        }
    }

    @Test
    public void lookupContactGivesNameAndKeyOrTheNumber() {
        // The stub has to be registered before the lookup queries the contacts authority.
        addContacts();
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals("Bakery", CallerIdManager.lookupContact(context, "+41441234567", false));
        assertEquals("key7", CallerIdManager.lookupContact(context, "+41441234567", true));
        // For an unknown number, asking for the name gives back the number itself, while asking
        // for the key gives an empty string.
        assertEquals("+41791234567", CallerIdManager.lookupContact(context, "+41791234567", false));
        assertEquals("", CallerIdManager.lookupContact(context, "+41791234567", true));
    }
}
