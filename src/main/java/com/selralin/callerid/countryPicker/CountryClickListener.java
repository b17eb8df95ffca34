/*
 * Click handler for one row of the country picker list. It saves the chosen country's name, ISO
 * code and calling code to shared preferences and then closes the picker. The plain keys are
 * written only outside settings mode; the "_fs" keys are written every time.
 */
package com.selralin.callerid.countryPicker;

import android.view.View;

import w8.CountryInfo;

public class CountryClickListener implements View.OnClickListener {
  public final CountryPicker.CountryListAdapter countryListAdapter;
  public final int position;

  public CountryClickListener (CountryPicker.CountryListAdapter countryListAdapter, int position) {
    this.countryListAdapter = countryListAdapter;
    this.position = position;
  }

  @Override
  public void onClick (View v) {
    CountryPicker picker = countryListAdapter.picker;
    // The position is fixed when the listener is made, so it must still index the adapter's
    // current country list.
    CountryInfo countryInfo = countryListAdapter.countries.get(position);

    // Clicks that arrive after the picker has closed are ignored.
    if (picker.isShowing()) {
      if(!picker.isSettingsMode) {
        picker.preferences.sharedPreferences.edit().putString("country_name", countryInfo.name).apply();
        picker.preferences.sharedPreferences.edit().putString("iso_code", countryInfo.isoCode).apply();
        picker.preferences.sharedPreferences.edit().putString("calling_code", countryInfo.callingCode).apply();
      }
      picker.preferences.sharedPreferences.edit().putString("country_name_fs", countryInfo.name).apply();
      picker.preferences.sharedPreferences.edit().putString("iso_code_fs", countryInfo.isoCode).apply();
      picker.preferences.sharedPreferences.edit().putString("calling_code_fs", countryInfo.callingCode).apply();
      picker.dismiss();
    }

  }
}
