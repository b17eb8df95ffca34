/*
 * Keeps blocked numbers in an in-memory list of two-string rows, with the original number first
 * and the E.164 number second. Serves them through query and insert and through the is-blocked and
 * unblock calls. Tests call install to register it under the blocked-number authority, then seed
 * or inspect rows directly.
 */
package com.selralin.callerid.ui.blocker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BlockedNumberContract;
import android.provider.BlockedNumberContract.BlockedNumbers;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Test provider in place of the system's blocked-number list: rows of original and E.164 number. */
public class BlockedNumbersProvider extends ContentProvider {
    /**
     * Public so tests can seed rows before a screen queries them and can check them afterwards;
     * row[1] may be null.
     */
    public final ArrayList<String[]> rows = new ArrayList<>();

    public static BlockedNumbersProvider install() {
        return Robolectric.setupContentProvider(BlockedNumbersProvider.class, BlockedNumberContract.AUTHORITY);
    }

    public boolean has(String number) {
        // Matches only the original number, never the E.164 column.
        for (String[] row : rows) if (row[0].equals(number)) return true;
        return false;
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Follows the caller's projection. Each requested column gets row[1] if it is the E.164
        // column and row[0] otherwise, so ids and any other column also hold the original number.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++)
                values[i] = projection[i].equals(BlockedNumbers.COLUMN_E164_NUMBER) ? row[1] : row[0];
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new String[]{values.getAsString(BlockedNumbers.COLUMN_ORIGINAL_NUMBER),
                values.getAsString(BlockedNumbers.COLUMN_E164_NUMBER)});
        // The returned id is the new list size, for example 1 for the first insert. After a
        // removal the next id can repeat an earlier one.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // The is-blocked check compares arg against original numbers only.
        if (BlockedNumberContract.METHOD_IS_BLOCKED.equals(method)) {
            result.putBoolean(BlockedNumberContract.RES_NUMBER_IS_BLOCKED, has(arg));
        } else if (BlockedNumberContract.METHOD_UNBLOCK.equals(method)) {
            int before = rows.size();
            rows.removeIf(row -> row[0].equals(arg));
            // Reports how many rows matched, for example 1 when one row held arg and 0 when none
            // did.
            result.putInt(BlockedNumberContract.RES_NUM_ROWS_DELETED, before - rows.size());
        }
        // Any other method gets an empty bundle.
        return result;
    }

    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    @Override public String getType(Uri uri) { return null; }
}
