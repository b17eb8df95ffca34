/*
 * A full-screen dialog listing every region that the phone-number library supports, each shown
 * with its calling code. Building that list is slow, so a background thread runs readCountries and
 * posts the result to the main thread. There it replaces allCountries, hides the spinner and
 * applies whatever is in the search box. Every change to the text, and the end of loading, goes
 * through showCountries, which builds a filtered list and a new adapter. Each row gets a
 * CountryClickListener tied to its position in that filtered list.
 */
package com.selralin.callerid.countryPicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.selralin.mobilenumberlocatorandtracker.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import prefs.PreferenceStore;
import w8.CountryInfo;

/**
 * Lists every region the phone-number data knows, named in the user's language, filtered by the
 * search box. A pick is saved by CountryClickListener; in settings mode only the "_fs" keys change.
 */
public class CountryPicker extends Dialog {

    /**
     * The views are filled by ButterKnife.bind in the constructor and are null before it runs.
     */
    @BindView(R.id.progress_view)
    public ProgressBar progress_view;
    @BindView(R.id.countries_list_view)
    public RecyclerView countries_list_view;
    @BindView(R.id.search_country)
    public EditText search_country;

    public PreferenceStore preferences;
    public boolean isSettingsMode;
    /**
     * Empty until the background load has finished.
     */
    public List<CountryInfo> allCountries = new ArrayList<>();

    public CountryPicker(Context context, boolean isSettingsMode) {
        super(context);
        this.isSettingsMode = isSettingsMode;
        preferences = new PreferenceStore(context);
        getWindow().setBackgroundDrawableResource(R.drawable.white_card);
        setContentView(R.layout.country_picker);
        // Set after setContentView, so that the dialog fills the screen instead of keeping the
        // theme's default window size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Binding against the window's decor view, because the dialog's content lives in its
        // window and not in an activity.
        ButterKnife.bind(this, getWindow().getDecorView());
        // Without a layout manager, RecyclerView lays out no rows.
        countries_list_view.setLayoutManager(new LinearLayoutManager(context));

        search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters the list again. Until loading ends, allCountries is empty and
                // nothing shows, whatever is typed.
                showCountries(s.toString());
            }
        });

        // Reading the metadata of every region takes a while, so it runs off the main thread
        // while the progress view spins.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is sorted and named for the locale in force when the thread runs.
                List<CountryInfo> countries = readCountries(Locale.getDefault());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The whole list is replaced in one assignment, so the filter always works
                        // on a complete list.
                        allCountries = countries;
                        progress_view.setVisibility(View.GONE);
                        // Uses the current text, so a query typed while loading is applied as soon
                        // as the list arrives.
                        showCountries(search_country.getText().toString());
                    }
                });
            }
        }).start();
    }

    /**
     * One entry per region with a calling code, sorted by its name in the given locale.
     */
    public static List<CountryInfo> readCountries(Locale locale) {
        // A static method that needs no dialog state, so it can run on the background thread. Each
        // region code gives a name in the locale and a calling code with "+" in front: "CH" in
        // German gives "Schweiz" with "+41".
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        List<CountryInfo> countries = new ArrayList<>();
        for (String isoCode : phoneNumberUtil.getSupportedRegions()) {
            countries.add(new CountryInfo(new Locale("", isoCode).getDisplayCountry(locale), isoCode,
                    "+" + phoneNumberUtil.getCountryCodeForRegion(isoCode)));
        }
        // A Collator sorts by the locale's rules, so in German "Österreich" lands among the O's,
        // where String.compareTo would put it after every name starting with Z.
        Collator collator = Collator.getInstance(locale);
        Collections.sort(countries, new Comparator<CountryInfo>() {
            @Override
            public int compare(CountryInfo first, CountryInfo second) {
                return collator.compare(first.name, second.name);
            }
        });
        return countries;
    }

    /**
     * Shows the countries whose name contains the query, ignoring case; an empty query shows all.
     */
    public void showCountries(String query) {
        // Both sides are lowercased with the default locale and matched as substrings. "  sw "
        // becomes "sw" and matches "Switzerland"; an empty query matches every name, because
        // contains("") is true.
        String filter = query.trim().toLowerCase(Locale.getDefault());
        List<CountryInfo> shown = new ArrayList<>();
        for (CountryInfo country : allCountries) {
            if (country.name.toLowerCase(Locale.getDefault()).contains(filter)) {
                shown.add(country);
            }
        }
        // A new adapter for each query, so row positions always index the filtered list and the
        // list scrolls back to the top.
        countries_list_view.setAdapter(new CountryListAdapter(this, shown));
    }

    public static class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryHolder> {
        public final CountryPicker picker;
        public final List<CountryInfo> countries;

        public CountryListAdapter(CountryPicker picker, List<CountryInfo> countries) {
            this.picker = picker;
            this.countries = countries;
        }

        @Override
        public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item, parent, false);
            return new CountryHolder(view);
        }

        @Override
        public void onBindViewHolder(CountryHolder holder, int position) {
            CountryInfo country = countries.get(position);
            holder.country_name.setText(country.name);
            holder.calling_code.setText(country.callingCode);
            // A new listener on every bind, holding this adapter and the row's position in the
            // filtered list, not in allCountries.
            holder.itemView.setOnClickListener(new CountryClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }

        public static class CountryHolder extends RecyclerView.ViewHolder {
            public TextView country_name;
            public TextView calling_code;

            /**
             * The two text views are looked up once per holder and reused when the holder is bound
             * again.
             */
            public CountryHolder(View view) {
                super(view);
                country_name = view.findViewById(R.id.country_name);
                calling_code = view.findViewById(R.id.calling_code);
            }
        }
    }
}
