/*
 * Serves the device's contacts from an in-memory SQLite table of phone rows, so tests can seed
 * them and then read them through the contacts authority. install registers the provider with
 * Robolectric, which calls onCreate to create the table. add then inserts rows, and query answers
 * both whole-table reads and PhoneLookup filter URIs.
 */
package app.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

/** The device's contacts for tests and the start: phone rows in an in-memory SQLite table. */
public class FakeContacts extends ContentProvider {
    /**
     * A null path makes the database live only in memory, for as long as this provider instance
     * exists.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    /** Registers an empty contacts provider and returns it. */
    public static FakeContacts install() {
        return Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // Column order matters, because the lookup branch of query copies columns by index 0 to 3
        // in this order.
        db.execSQL("CREATE TABLE phones (contact_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, lookup TEXT)");
        return true;
    }

    /**
     * Returns this so calls can be chained. The lookup key comes from the name, so a null name
     * gives "key-null" and rows with the same name share a key; contact_id is left out and SQLite
     * assigns the next rowid.
     */
    public FakeContacts add(String name, String number) {
        ContentValues row = new ContentValues();
        row.put("display_name", name);
        row.put("data1", number);
        row.put("lookup", "key-" + name);
        db.insert("phones", null, row);
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Phone.CONTENT_URI lists the rows; PhoneLookup's filter URI ends in the number asked for.
        if (uri.getPath().startsWith("/phone_lookup/")) {
            // Scans every row and keeps those that PhoneNumberUtils.compare judges to be the
            // requested number, so separators such as spaces don't prevent a match.
            Cursor rows = db.query("phones", null, null, null, null, null, null);
            MatrixCursor found = new MatrixCursor(rows.getColumnNames());
            while (rows.moveToNext()) {
                if (PhoneNumberUtils.compare(rows.getString(2), uri.getLastPathSegment())) {
                    // All four columns are copied by index, whatever projection was asked for.
                    found.addRow(new Object[]{rows.getLong(0), rows.getString(1), rows.getString(2), rows.getString(3)});
                }
            }
            return found;
        }
        // Any other URI reads the table directly, passing the projection, selection, arguments and
        // sort order through; the URI itself is not checked.
        return db.query("phones", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
