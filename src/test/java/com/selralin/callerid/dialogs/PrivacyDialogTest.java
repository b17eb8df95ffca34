/*
 * Checks the terms dialog that HomeActivity shows on a run with no saved phone number: its list
 * mirrors the tos_conditions array, accepting moves on to login, and closing dismisses it only
 * until the next start.
 */
package com.selralin.callerid.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selralin.callerid.HomeActivity;
import com.selralin.callerid.login.LoginActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @Before
    public void setUp() {
        backend.Backend.start();
        // No phone is stored in this setUp, so setup shows the terms on the first start.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    @Test
    public void firstRunShowsTheTermsAndAcceptingOpensLogin() {
        PrivacyDialog terms = home.privacyDialog;
        assertTrue(terms.isShowing());
        String[] conditions = home.getResources().getStringArray(R.array.tos_conditions);
        // There is one row per condition, and the first row's txt1 carries the first string.
        assertEquals(conditions.length, terms.tos_list.getAdapter().getCount());
        TextView first = terms.tos_list.getAdapter().getView(0, null, terms.tos_list).findViewById(R.id.txt1);
        assertEquals(conditions[0], first.getText().toString());

        terms.accept_privacy.performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK means pressing back from login cannot return to this home screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(terms.isShowing());
    }

    @Test
    public void closingLeavesTheUserHomeAndTheTermsComeBackOnTheNextStart() {
        PrivacyDialog terms = home.privacyDialog;
        terms.close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(terms.isShowing());
        // Closing starts nothing and keeps the activity open, so the user stays on home.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        // Restarting through stop and start shows the terms again, since nothing was accepted.
        controller.pause().stop().restart().start();
        assertTrue(home.privacyDialog.isShowing());
    }
}
