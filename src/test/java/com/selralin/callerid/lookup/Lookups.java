package com.selralin.callerid.lookup;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.selralin.callerid.base.BaseActivity;
import com.selralin.callerid.ui.blocker.BlockedNumbersProvider;
import com.selralin.mobilenumberlocatorandtracker.R;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import org.robolectric.Robolectric;

/** Runs a real lookup from a BaseActivity through the backend replacement to the lookup screen. */
public class Lookups {

    /** The smallest concrete BaseActivity. */
    public static class Host extends BaseActivity {
        @Override
        public int getLayoutId() {
            // Any layout serves here; the host only has to exist so it can call requestLookup.
            return R.layout.suggest;
        }
    }

    /** Stands in for the device's contacts provider. */
    public static class Device extends ContentProvider {
        /**
         * Maps a number to its display name. Tests fill it before a lookup, query reads it and
         * delete removes from it.
         */
        public static final Map<String, String> contacts = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns are lookup key, display name and id. Each row's key is "key" plus the
            // number, and its id is always 7.
            MatrixCursor cursor = new MatrixCursor(new String[]{"lookup", "display_name", "_id"});
            String number = uri.getLastPathSegment();
            for (Map.Entry<String, String> contact : contacts.entrySet()) {
                // A URI whose last segment is "contacts" returns every entry. Any other segment
                // returns only the entry for exactly that number, or an empty cursor.
                if (contact.getKey().equals(number) || number.equals("contacts")) {
                    cursor.addRow(new Object[]{"key" + contact.getKey(), contact.getValue(), 7});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes every number whose lookup key ends the URI path. For example, a path ending
            // in key+41445550001 deletes that entry and returns 1; no match returns 0.
            return contacts.keySet().removeIf(number -> uri.getPath().endsWith("key" + number)) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static Host host() {
        Backend.start();
        // Registered under the contacts authority so the app's contact queries reach Device.
        Robolectric.setupContentProvider(Device.class, "com.android.contacts");
        BlockedNumbersProvider.install();
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Looks the number up from a new Host and returns the intent that opens the lookup screen. */
    public static Intent lookUp(String number) {
        Host host = host();
        host.requestLookup(number);
        // Polls until the lookup has answered and the host has started an activity. Peeking leaves
        // that intent queued for the get on the next line.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    public static LookupActivity open(String number) {
        LookupActivity screen = Robolectric.buildActivity(LookupActivity.class, lookUp(number)).setup().get();
        // Idling after setup lets answers already posted to the main looper update the screen
        // before tests assert.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    public static void await(BooleanSupplier condition) {
        // Runs up to 1000 rounds of idle plus a 10 ms sleep, about ten seconds, and the sleep
        // gives Volley's background threads time to answer.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one met in the last round still
        // passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
