/*
 * Robolectric tests of the blocker tab in HomeActivity. Each test starts with the tab shown and a
 * fresh BlockedNumbersProvider, whose rows the tests read and seed directly. Holding the dialer
 * role is faked through the shadow TelecomManager's default dialer package. Calling pause and then
 * resume makes the screen read the role and the stored rows again. The tests cover the role
 * request banner, the hidden-number switch, the two role-gated entries and the spam update card.
 */
package app.blocker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.CompoundButton;

import com.selralin.callerid.HomeActivity;
import com.selralin.callerid.ui.blocker.BlockedNumbersProvider;
import com.selralin.callerid.ui.blocker.InsertBlock;
import com.selralin.callerid.ui.blocker.MyBlocklistActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

import dialog.SpamUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlockerFragmentTest {
    BlockedNumbersProvider provider;
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @Before
    public void showBlocker() {
        // Installed first; tests then inspect its rows list, where a row reads [number, label].
        provider = BlockedNumbersProvider.install();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.tab_blocker).performClick();
        // Runs what the tab click posted to the main thread, so the blocker views exist before any
        // lookup.
        shadowOf(getMainLooper()).idle();
    }

    void defaultDialer(boolean held) {
        // A null package means no app is the default dialer.
        shadowOf(home.getSystemService(TelecomManager.class)).setDefaultDialerPackage(held ? home.getPackageName() : null);
    }

    View view(int id) {
        return home.findViewById(id);
    }

    Intent started() {
        // Takes the next started intent off the shadow's queue, and returns null when none is
        // left.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void setDefaultAsksForTheDialerRoleUntilItIsHeld() {
        assertEquals(View.VISIBLE, view(R.id.defaultNotifi).getVisibility());
        view(R.id.setdafault).performClick();
        // The role request is started for a result, so it is read from the for-result queue.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.getAction());
        assertEquals(RoleManager.ROLE_DIALER, request.getStringExtra(Intent.EXTRA_ROLE_NAME));

        defaultDialer(true);
        // Pause and then resume make the screen check the role again.
        controller.pause().resume();
        assertEquals(View.GONE, view(R.id.defaultNotifi).getVisibility());
        view(R.id.setdafault).performClick();
        // Once the role is held, the button starts no request.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void blockHiddenSwitchBlocksPrivateNumbersAndShowsTheStoredState() {
        defaultDialer(true);
        CompoundButton blockHidden = (CompoundButton) view(R.id.block_hidden);
        blockHidden.setChecked(true);
        // Switching on stores the row ["Unknown", "Private number"], the same row the test seeds
        // below.
        assertEquals("Private number", provider.rows.get(0)[1]);
        assertTrue(provider.has("Unknown"));
        blockHidden.setChecked(false);
        assertFalse(provider.has("Unknown"));

        // The row is seeded outside the screen; after resume the switch must show it checked, and
        // no second row may be added.
        provider.rows.add(new String[]{"Unknown", "Private number"});
        controller.pause().resume();
        assertTrue(blockHidden.isChecked());
        assertEquals(1, provider.rows.size());
    }

    @Test
    public void withoutTheRoleTheSwitchStoresNothing() {
        CompoundButton blockHidden = (CompoundButton) view(R.id.block_hidden);
        blockHidden.setChecked(true);
        assertTrue(provider.rows.isEmpty());
        // On resume the switch keeps what it shows: only the default dialer may read the list.
        controller.pause().resume();
        assertTrue(blockHidden.isChecked());
    }

    @Test
    public void blocklistAndBlockANumberOpenOnlyAsDefaultDialer() {
        view(R.id.my_blocklist).performClick();
        view(R.id.insertBlock).performClick();
        // One null covers both clicks: neither started an activity.
        assertNull(started());

        defaultDialer(true);
        view(R.id.my_blocklist).performClick();
        // Each started() call takes one intent, so each click is checked on its own.
        assertEquals(MyBlocklistActivity.class.getName(), started().getComponent().getClassName());
        view(R.id.insertBlock).performClick();
        assertEquals(InsertBlock.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void spamUpdateNeedsInternetAndMarksTheCardOnceClosed() {
        ConnectivityManager connectivity = home.getSystemService(ConnectivityManager.class);
        // Kept so the connection can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        view(R.id.update_block).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // getLatestDialog may be null here, and instanceof on null is false.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SpamUpdateDialog);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        view(R.id.update_block).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SpamUpdateDialog && dialog.isShowing());
        // The card has no bitmap background until the dialog is closed.
        assertFalse(view(R.id.update_card).getBackground() instanceof BitmapDrawable);
        dialog.findViewById(R.id.spam_update_close).performClick();
        // Idling lets the work queued by the close run before the card is read.
        shadowOf(getMainLooper()).idle();
        BitmapDrawable card = (BitmapDrawable) view(R.id.update_card).getBackground();
        // The bitmap's pixel at (0,0) must be the spam_updated_card colour.
        assertEquals(home.getColor(R.color.spam_updated_card), card.getBitmap().getPixel(0, 0));
    }
}
