/*
 * Checks what the lookup screen shows for the kinds of numbers the backend replacement knows.
 * These are a registered account with map and banner ad, a number with only operator and place
 * data, one saved in device contacts, one with many spam reports and an account with an uploaded
 * photo. Each test opens the screen through Lookups.open, which runs a real lookup first, and then
 * reads the activity's view fields directly.
 */
package com.selralin.callerid.lookup;

import static com.selralin.callerid.lookup.Lookups.await;
import static com.selralin.callerid.lookup.Lookups.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdView;
import com.selralin.mobilenumberlocatorandtracker.R;

import app.callerid.CallerIdManager;
import app.callerid.NoopErrorListener;
import app.callerid.ProfileImageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LookupScreenTest {

    @Test
    public void foundNumberShowsTheAccountMapAndBanner() {
        LookupActivity screen = open("+41791234567");
        assertEquals(R.layout.activity_lookup, screen.getLayoutId());
        assertEquals("Anna Keller", screen.user_name.getText().toString());
        assertEquals(View.VISIBLE, screen.verified_icon.getVisibility());
        assertEquals("Identified by Caller ID", screen.identify_tag.getText().toString());
        assertEquals(View.GONE, screen.spam_reports.getVisibility());
        assertEquals("+41791234567", screen.phone_number.getText().toString());
        // Only the suffix is fixed; the operator text before " - MOBILE" comes from the backend's
        // data.
        assertTrue(screen.operator.getText().toString().endsWith(" - MOBILE"));
        assertEquals(View.VISIBLE, screen.facebook.getVisibility());
        assertEquals(View.GONE, screen.tiktok.getVisibility());
        assertEquals("anna.keller@mail.example", screen.email.getText().toString());
        // The last-seen text is relative to the current time, so only its " ago" ending is
        // checked.
        assertTrue(screen.lastseen.getText().toString().endsWith(" ago"));
        // With no photo the screen shows the name's first letter instead, here A from Anna Keller.
        assertEquals("A", screen.first_char.getText().toString());
        assertEquals(View.GONE, screen.profile_image.getVisibility());
        assertEquals(View.GONE, screen.suggestions.getVisibility());
        assertEquals(View.GONE, screen.is_info_correct.getVisibility());
        // Marker and camera both follow the account's coordinates, and the camera zoom is expected
        // to be exactly 11.
        assertEquals(47.3769, screen.mapController.marker.getPosition().latitude, 1e-9);
        assertEquals(8.5417, screen.mapController.camera.target.longitude, 1e-9);
        assertEquals(11f, screen.mapController.camera.zoom, 0f);
        // The banner container's first child must be the ad view the activity adds at setup.
        assertTrue(((FrameLayout) screen.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void numberWithoutAccountShowsNumberOrContactOperatorAndPlace() {
        LookupActivity screen = open("+41445550000");
        // Without an account the number itself stands in as the name, and the identify tag stays
        // empty.
        assertEquals("+41445550000", screen.user_name.getText().toString());
        assertEquals(View.GONE, screen.verified_icon.getVisibility());
        assertEquals("", screen.identify_tag.getText().toString());
        assertEquals("Fixed line", screen.operator.getText().toString());
        assertEquals("Zurich", screen.location.getText().toString());
        // Here the suggest link shows while the map and social rows hide, the reverse of the
        // account case.
        assertEquals(View.VISIBLE, screen.suggestions.getVisibility());
        assertEquals(View.GONE, screen.mapLayout.getVisibility());
        assertEquals(View.GONE, screen.social_accounts.getVisibility());

        Lookups.Device.contacts.put("+41445550001", "Max Work");
        screen = open("+41445550001");
        assertEquals("Max Work", screen.user_name.getText().toString());
        assertEquals("Saved in your contacts", screen.identify_tag.getText().toString());
    }

    @Test
    public void moreThanFourSpamReportsOpensTheSpamLayout() {
        LookupActivity screen = open("+14155550199");
        assertEquals(R.layout.activity_lookup_spam, screen.getLayoutId());
        // The count is read back from the screen rather than fixed, so the test only requires that
        // it is above four.
        assertEquals(screen.userInfo.spamCount + " spam reports", screen.spam_reports.getText().toString());
        assertTrue(screen.userInfo.spamCount > 4);
        // This number has some reports but not more than four, so it keeps the normal layout and
        // shows the reports line instead.
        screen = open("+41441234567");
        assertEquals(R.layout.activity_lookup, screen.getLayoutId());
        assertEquals(View.VISIBLE, screen.spam_reports.getVisibility());
        assertEquals("Zurich", screen.location.getText().toString());
        assertEquals(View.GONE, screen.mapLayout.getVisibility());
    }

    @Test
    public void accountWithPhotoShowsItInsteadOfTheFirstLetter() {
        CallerIdManager manager = new CallerIdManager(Lookups.host());
        // The stored phone selects whose profile the image belongs to, so it is set before the
        // upload request is queued.
        manager.prefsHelper.put("phone", "+14155550123");
        boolean[] sent = new boolean[1];
        Volley.newRequestQueue(manager.context).add(new ProfileImageRequest(manager, Request.Method.POST,
                "https://api.example/callerid/v1/upload_image.php", response -> sent[0] = true,
                new NoopErrorListener(manager), "iVBORw0KGgo="));
        // Waits for the upload's answer so the lookup below already sees the photo.
        await(() -> sent[0]);
        LookupActivity screen = open("+14155550123");
        assertEquals(View.VISIBLE, screen.profile_image.getVisibility());
        assertEquals(View.GONE, screen.first_char.getVisibility());
        // This account links TikTok and not Facebook, the reverse of the Anna Keller account.
        assertEquals(View.VISIBLE, screen.tiktok.getVisibility());
        assertEquals(View.GONE, screen.facebook.getVisibility());
    }
}
