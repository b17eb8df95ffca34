/*
 * Binds the country picker's progress bar, country list and search field from the given view to
 * the matching fields on the picker. Each lookup throws if the view with that ID is missing or has
 * another type, and names the field in the message.
 */
package com.selralin.callerid.countryPicker;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class CountryPicker_ViewBinding implements Unbinder {
  public CountryPicker_ViewBinding (CountryPicker target,
                                        View view) {
    target.progress_view = Utils.findRequiredViewAsType(view,
            R.id.progress_view, "field 'progress_view'", ProgressBar.class);
    target.countries_list_view = Utils.findRequiredViewAsType(view,
            R.id.countries_list_view, "field 'countries_list_view'", RecyclerView.class);
    target.search_country = Utils.findRequiredViewAsType(view,
            R.id.search_country, "field 'search_country'", EditText.class);
  }

  public void unbind () {

  }
}
