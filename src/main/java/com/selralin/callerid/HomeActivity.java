/*
 * The launcher screen. It keeps the contacts and blocker fragments in one container and switches
 * between them with showScreen, starting on contacts. In onCreate it makes itself the presenter's
 * accountDao before sending the version check, so that the answer comes back to setUpdateRequired.
 * Each onStart shows the terms dialog while no own number is saved. Contact taps arrive through
 * onNumberSelected and go on to requestLookup, and the options menu opens the about dialog, the
 * country picker in settings mode, notifications or visitors.
 */
package com.selralin.callerid;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.blocker.BlockerFragment;
import app.callerid.VersionCheckErrorListener;
import app.callerid.VersionCheckListener;
import app.contacts.ContactsFragment;
import app.data.AccountDao;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selralin.callerid.base.BaseActivity;
import com.selralin.callerid.countryPicker.CountryPicker;
import com.selralin.callerid.dialogs.AboutUs;
import com.selralin.callerid.dialogs.AppUpdateDialog;
import com.selralin.callerid.dialogs.PrivacyDialog;
import com.selralin.callerid.notification.NotificationActivity;
import com.selralin.callerid.whoviewedmyprofile.VisitorsActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

import listener.OnNumberSelectedListener;

/**
 * The launcher: shows the contacts, looks up a tapped contact's number and checks at start
 * whether this version is the one the backend serves.
 */
public class HomeActivity extends BaseActivity implements OnNumberSelectedListener, AccountDao {

    /**
     * Both fragments are created once per activity, and showScreen reuses these instances, so
     * their state survives tab switches.
     */
    public ContactsFragment contactsFragment = new ContactsFragment();
    public BlockerFragment blockerFragment = new BlockerFragment();
    /**
     * Kept so that onStart can tell whether the terms are already showing and avoid opening a
     * second dialog.
     */
    public PrivacyDialog privacyDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionsRequested = true;
        // Contacts are the first screen.
        showScreen(contactsFragment);
        // Each button of home_tabs shows its screen in home_container.
        findViewById(R.id.tab_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScreen(contactsFragment);
            }
        });
        findViewById(R.id.tab_blocker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScreen(blockerFragment);
            }
        });
        // The answer reaches setUpdateRequired.
        presenter.accountDao = this;
        // Sent on every onCreate, which runs again whenever the activity is recreated.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST,
                "https://api.example/callerid/v1/settings.php",
                new VersionCheckListener(presenter), new VersionCheckErrorListener(presenter)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Until the user's own number is saved, the terms come first; accepting them leads to login.
        if (preferences.get("phone", "").equals("") && (privacyDialog == null || !privacyDialog.isShowing())) {
            // A new dialog is made whenever the old one is gone, so the terms come back on every
            // start until a number is saved.
            privacyDialog = new PrivacyDialog(this);
            privacyDialog.show();
        }
    }

    /** Adds each screen once, then only shows and hides them, so their views and loaded lists stay. */
    public void showScreen(Fragment screen) {
        // All changes go into one transaction, so the old screen hides and the new one appears
        // together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            // Every added fragment is hidden, the target included; the show below then makes the
            // target the only visible one. Going from blocker to contacts hides both and then
            // shows contacts again.
            transaction.hide(added);
        }
        if (screen.isAdded()) {
            // commitNow runs the change at once, so isAdded is already true on the next tap and a
            // screen is never added twice. Like any commitNow, it must not run after the
            // activity's state has been saved.
            transaction.show(screen).commitNow();
        } else {
            transaction.add(R.id.home_container, screen).commitNow();
        }
    }

    @Override
    public void onNumberSelected(String number) {
        // The number is passed on unchanged.
        requestLookup(number);
    }

    @Override
    public void setUpdateRequired(boolean updateRequired) {
        // false does nothing; each true answer opens a new update dialog.
        if (updateRequired) {
            new AppUpdateDialog(this).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_about) {
            new AboutUs(this).show();
            // Every handled item returns true, and any other item goes to the superclass.
            return true;
        }
        if (item.getItemId() == R.id.menu_country) {
            // Settings mode: only the "_fs" keys change, the user's own country stays.
            new CountryPicker(this, true).show();
            return true;
        }
        if (item.getItemId() == R.id.menu_notifications) {
            startActivity(new Intent(this, NotificationActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.menu_visitors) {
            startActivity(new Intent(this, VisitorsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
