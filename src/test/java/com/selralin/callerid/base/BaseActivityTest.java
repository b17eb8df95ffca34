/*
 * Exercises the lookup and permission flow shared by every activity through Lookups.Host, a
 * BaseActivity subclass, checking the loading dialog, the single start of the lookup screen and
 * how the permission prompt reacts on each resume.
 */
package com.selralin.callerid.base;

import static com.selralin.callerid.lookup.Lookups.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.selralin.callerid.lookup.LookupActivity;
import com.selralin.callerid.lookup.Lookups;

import caller.CallerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void lookupWithoutAnInterstitialOpensTheScreenOnce() {
        BaseActivity host = Lookups.host();
        // With no interstitial, the lookup must go straight to the result screen.
        host.adManager.interstitial = null;
        host.requestLookup("+41791234567");
        assertTrue(host.loadingDialog.isShowing());
        // Polls until an activity has been started; peek leaves the intent in place for the next
        // line to consume.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LookupActivity.class.getName(), next.getComponent().getClassName());
        CallerInfo info = (CallerInfo) next.getSerializableExtra("com.example.latestcallerid.lookup.USER_EXTRAS");
        assertEquals("Anna Keller", info.callerName);
        assertFalse(host.loadingDialog.isShowing());
        // A second call after the screen has opened must start nothing, so the result is shown
        // only once.
        host.openLookupWhenReady();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void permissionPromptStaysUntilEveryPermissionIsGranted() {
        Lookups.host();
        ActivityController<Lookups.Host> controller = Robolectric.buildActivity(Lookups.Host.class).setup();
        BaseActivity host = controller.get();
        // Set directly so the resume check treats the permissions as already asked for and shows
        // the prompt.
        host.permissionsRequested = true;
        controller.pause().resume();
        assertTrue(host.permissionDialog.isShowing());
        // These four leave at least one of requiredPermissions ungranted, so the prompt must stay.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller.pause().resume();
        assertTrue(host.permissionDialog.isShowing());
        // Only once the full requiredPermissions array is granted does the next resume hide the
        // prompt.
        shadowOf(host.getApplication()).grantPermissions(host.requiredPermissions);
        controller.pause().resume();
        assertFalse(host.permissionDialog.isShowing());
    }
}
