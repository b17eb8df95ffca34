package com.selralin.callerid.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.selralin.callerid.HomeActivity;
import com.selralin.callerid.base.BaseActivity;
import com.selralin.callerid.countryPicker.CountryPicker;
import com.selralin.callerid.dialogs.ErrorDialog;
import com.selralin.callerid.dialogs.UpdateProfile;
import com.selralin.mobilenumberlocatorandtracker.R;

import app.data.ProfileCallback;

/**
 * Asks for the user's own number and country, saves the number as "phone" and loads its account.
 * A number with no account yet gets the UpdateProfile card before home opens.
 */
public class LoginActivity extends BaseActivity implements ProfileCallback {

    @BindView(R.id.country)
    public TextView country;
    @BindView(R.id.phone_number)
    public EditText phone_number;
    @BindView(R.id.login)
    public Button login;

    public CountryPicker countryPicker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCountry();

        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside settings mode, so the pick sets the user's own country.
                countryPicker = new CountryPicker(LoginActivity.this, false);
                countryPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        showCountry();
                    }
                });
                countryPicker.show();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    public void showCountry() {
        if (preferences.get("iso_code", "").equals("")) {
            country.setText(R.string.choose_country);
        } else {
            country.setText(preferences.get("country_name", "") + " (" + preferences.get("calling_code", "") + ")");
        }
    }

    public void login() {
        String number = phone_number.getText().toString().trim();
        String isoCode = preferences.get("iso_code", "");
        if (number.equals("")) {
            new ErrorDialog(this, getString(R.string.empty_number_title), getString(R.string.empty_number_message)).show();
            return;
        }
        if (isoCode.equals("")) {
            new ErrorDialog(this, getString(R.string.no_country_title), getString(R.string.no_country_message)).show();
            return;
        }
        // Saved in E.164 like the contacts' numbers; a number that won't format is kept as typed.
        String e164 = PhoneNumberUtils.formatNumberToE164(number, isoCode);
        preferences.put("phone", e164 == null ? number : e164);
        loadingDialog.show();
        presenter.loadProfile();
    }

    @Override
    public void onProfileLoaded() {
        loadingDialog.dismiss();
        // The account's name is saved only when the server knows the number.
        if (preferences.get("name", "").equals("")) {
            UpdateProfile updateProfile = new UpdateProfile(this);
            updateProfile.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    openHome();
                }
            });
            updateProfile.show();
        } else {
            openHome();
        }
    }

    public void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
