/*
 * Tests the country picker dialog, which loads its country list in the background, filters it
 * through a search field and saves the chosen country into PreferenceStore. The helpers
 * awaitCountries and clickRow are shared with the login tests: a picker must be shown, then
 * awaited until allCountries is filled, before its search field or rows are used. Two modes are
 * covered: a plain pick writes the main country keys, while a pick from the home menu writes only
 * the keys ending in _fs.
 */
package com.selralin.callerid.countryPicker;

import static com.selralin.callerid.lookup.Lookups.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selralin.callerid.HomeActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import prefs.PreferenceStore;
import w8.CountryInfo;

@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {

    /** Waits for the background load of the shown picker's countries. */
    public static CountryPicker awaitCountries(CountryPicker picker) throws InterruptedException {
        // The progress view must be gone once countries are present, so a finished load also hides
        // the spinner.
        await(() -> !picker.allCountries.isEmpty());
        assertEquals(View.GONE, picker.progress_view.getVisibility());
        return picker;
    }

    static CountryPicker show(CountryPicker picker) {
        picker.show();
        return picker;
    }

    public static void clickRow(CountryPicker picker, int position) {
        RecyclerView.Adapter adapter = picker.countries_list_view.getAdapter();
        // A new holder is created and bound for the position instead of relying on laid-out
        // children; view type 0 is used for every row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(picker.countries_list_view, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.performClick();
        // Idling lets the work posted by the click, such as saving and dismissing, finish before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchThenPickSavesTheCountry() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CountryPicker picker = awaitCountries(show(new CountryPicker(activity, false)));
        picker.search_country.setText("germ");
        CountryPicker.CountryListAdapter adapter = (CountryPicker.CountryListAdapter) picker.countries_list_view.getAdapter();
        // "germ" leaves exactly one match, so position 0 is that country.
        assertEquals(1, adapter.getItemCount());
        clickRow(picker, 0);

        SharedPreferences prefs = new PreferenceStore(activity).sharedPreferences;
        assertEquals("Germany", prefs.getString("country_name", ""));
        assertEquals("DE", prefs.getString("iso_code", ""));
        assertEquals("+49", prefs.getString("calling_code", ""));
        // A plain pick also sets iso_code_fs, while the settings-mode test shows the reverse does
        // not happen.
        assertEquals("DE", prefs.getString("iso_code_fs", ""));
        assertFalse(picker.isShowing());
    }

    @Test
    public void homeMenuPicksInSettingsModeWhichChangesOnlyTheFsKeys() throws Exception {
        backend.Backend.start();
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        // A saved phone number makes the home screen skip the terms dialog, so the latest dialog
        // after the menu click is the picker.
        store.put("phone", "+41791234567");
        store.put("iso_code", "CH");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_country));
        CountryPicker picker = awaitCountries((CountryPicker) ShadowDialog.getLatestDialog());
        picker.search_country.setText("JAPAN");
        clickRow(picker, 0);

        assertEquals("CH", store.get("iso_code", ""));
        // The main keys keep their earlier values: iso_code stays CH and country_name stays unset.
        assertEquals("", store.get("country_name", ""));
        assertEquals("JP", store.get("iso_code_fs", ""));
        assertEquals("+81", store.get("calling_code_fs", ""));
    }

    @Test
    public void countriesComeFromPhoneDataNamedInTheLocale() {
        List<CountryInfo> countries = CountryPicker.readCountries(Locale.FRENCH);
        // More than 200 entries shows the list comes from full phone-number data, not a short
        // hand-made table.
        assertTrue(countries.size() > 200);
        boolean found = false;
        for (CountryInfo country : countries) {
            found |= country.isoCode.equals("DE") && country.name.equals("Allemagne") && country.callingCode.equals("+49");
        }
        assertTrue(found);
        // Only the first and last names are compared, so this checks the ordering at its ends
        // rather than between every pair of neighbours.
        assertTrue(countries.get(0).name.compareToIgnoreCase(countries.get(countries.size() - 1).name) < 0);
    }
}
