/*
 * Drives the login screen: the user picks a country through the shared CountryPicker helpers,
 * enters a local number and taps login. The number is then saved in E.164 form, the account is
 * loaded from the backend, and home or an update-profile card follows. awaitLoaded must come after
 * the tap, because it waits on the loading dialog that the tap shows.
 */
package com.selralin.callerid.login;

import static com.selralin.callerid.lookup.Lookups.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selralin.callerid.HomeActivity;
import com.selralin.callerid.countryPicker.CountryPicker;
import com.selralin.callerid.countryPicker.CountryPickerTest;
import com.selralin.callerid.dialogs.ErrorDialog;
import com.selralin.callerid.dialogs.UpdateProfile;
import com.selralin.mobilenumberlocatorandtracker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    LoginActivity activity;
    PreferenceStore store;

    @Before
    public void setUp() {
        backend.Backend.start();
        activity = Robolectric.setupActivity(LoginActivity.class);
        store = new PreferenceStore(activity);
    }

    /** Idles the main looper, where Volley answers arrive, until the profile load has ended. */
    void awaitLoaded() throws InterruptedException {
        // The condition already holds when the dialog is not showing, so if called before the
        // dialog appears it returns at once.
        await(() -> !activity.loadingDialog.isShowing());
    }

    Intent nextStarted() {
        // Consumes the intent, so two calls after one start return it and then null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loginSavesNumberAndCountryAndLoadsTheAccount() throws Exception {
        activity.country.performClick();
        CountryPicker picker = CountryPickerTest.awaitCountries(activity.countryPicker);
        picker.search_country.setText("switz");
        CountryPickerTest.clickRow(picker, 0);
        // The label joins the country name and calling code, confirming the pick reached the
        // activity.
        assertEquals("Switzerland (+41)", activity.country.getText().toString());

        activity.phone_number.setText("079 123 45 67");
        activity.login.performClick();
        awaitLoaded();

        // 079 123 45 67 with CH gives +41791234567; the stored country is the one picked, not a
        // default.
        assertEquals("+41791234567", store.get("phone", ""));
        assertEquals("CH", store.get("iso_code", ""));
        assertEquals("Anna Keller", store.get("name", ""));
        assertEquals("anna.keller@mail.example", store.get("email", ""));
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // With the number saved, the next start goes straight home, without the terms.
        assertNull(Robolectric.buildActivity(HomeActivity.class, home).setup().get().privacyDialog);
    }

    @Test
    public void emptyNumberIsRefused() {
        // Whitespace alone counts as empty, so the check works on the trimmed text.
        activity.phone_number.setText("  ");
        activity.login.performClick();
        ErrorDialog dialog = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.empty_number_message), dialog.error_message.getText().toString());
        // When the number is refused, nothing is saved and nothing is started.
        assertEquals("", store.get("phone", ""));
        assertNull(nextStarted());
    }

    @Test
    public void numberWithoutAccountGetsTheUpdateProfileCardBeforeHome() throws Exception {
        // The country is put in preferences directly instead of going through the picker.
        store.put("iso_code", "CH");
        activity.phone_number.setText("044 000 00 00");
        activity.login.performClick();
        awaitLoaded();

        UpdateProfile card = (UpdateProfile) ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        // For a number the backend has no account for, home waits until the card is closed.
        assertNull(nextStarted());
        card.close.performClick();
        // Idling lets the close action run before the next start is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
