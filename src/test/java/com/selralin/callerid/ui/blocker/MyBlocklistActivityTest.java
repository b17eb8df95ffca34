/*
 * Checks that the blocklist screen lists the provider's rows, naming each by its E.164 value when
 * present and by the original number otherwise. Each row's remove button must unblock its own
 * number and drop it from the list.
 */
package com.selralin.callerid.ui.blocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selralin.mobilenumberlocatorandtracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyBlocklistActivityTest {

    @Test
    public void listsBlockedNumbersAndRemoveUnblocksThatRow() {
        BlockedNumbersProvider provider = BlockedNumbersProvider.install();
        // Rows are seeded before the activity is built so its first query sees all three.
        provider.rows.add(new String[]{"Unknown", "Private number"});
        provider.rows.add(new String[]{"5551234", null});
        provider.rows.add(new String[]{"5559876", null});
        MyBlocklistActivity activity = Robolectric.buildActivity(MyBlocklistActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.blocklist);
        // Idling lets the list lay out its children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        // The E.164 column names a row; without it the number does.
        assertEquals("Private number", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // firstworld holds the first letter of the shown name, P from Private number.
        assertEquals("P", ((TextView) list.getChildAt(0).findViewById(R.id.firstworld)).getText().toString());
        assertEquals("5551234", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(provider.has("5551234"));
        // The screen's list shrinks along with the provider, so the rows below move up one
        // position.
        assertEquals(2, activity.blockedContacts.size());
        // The row that moved up removes its own number.
        list.getChildAt(1).findViewById(R.id.remove).performClick();
        assertFalse(provider.has("5559876"));
        // The first row was never removed and stays blocked.
        assertTrue(provider.has("Unknown"));
    }
}
