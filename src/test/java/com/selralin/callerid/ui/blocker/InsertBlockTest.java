package com.selralin.callerid.ui.blocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selralin.mobilenumberlocatorandtracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InsertBlockTest {

    @Test
    public void emptyFieldIsRefusedAndANumberIsBlocked() {
        BlockedNumbersProvider provider = BlockedNumbersProvider.install();
        InsertBlock activity = Robolectric.buildActivity(InsertBlock.class).setup().get();
        // Input that is only spaces counts as empty, so the screen trims before its check.
        activity.numberField.setText("  ");
        activity.findViewById(R.id.block_add).performClick();
        assertEquals("Enter a number", ShadowToast.getTextOfLatestToast());
        assertTrue(provider.rows.isEmpty());
        assertFalse(activity.isFinishing());

        activity.numberField.setText(" 5551234 ");
        activity.findViewById(R.id.block_add).performClick();
        // The surrounding spaces are stripped before the insert, so the stored original number is
        // exactly 5551234.
        assertTrue(provider.has("5551234"));
        assertTrue(activity.isFinishing());
    }
}
