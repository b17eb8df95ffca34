/*
 * Shows a non-cancelable rating prompt. The close icon dismisses it, and the rate button records
 * "rate" as "1" in the PreferenceStore's shared preferences, opens this package's store page and
 * then dismisses.
 */
package com.selralin.callerid.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selralin.mobilenumberlocatorandtracker.R;

import prefs.PreferenceStore;

public class Rateus extends Dialog {

    @BindView(R.id.close_now)
    public ImageView closebtn;
    @BindView(R.id.rateus)
    public Button rateus;

    public PreferenceStore ratePrefs;


    public Rateus(Context context) {
        super(context);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.drawable.white_card);
        setContentView(R.layout.rate_usdialog);
        ButterKnife.bind(this,getWindow().getDecorView());

        // Created once per dialog; the click handler writes through its sharedPreferences field.
        ratePrefs = new PreferenceStore(context);

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before the store launch, so it is kept whatever the launch
                // does; apply saves it asynchronously.
                ratePrefs.sharedPreferences.edit().putString("rate", "1").apply();
                // With no handler for the market scheme, the web store page is tried instead.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                }
                catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                dismiss();
            }
        });

    }
}
