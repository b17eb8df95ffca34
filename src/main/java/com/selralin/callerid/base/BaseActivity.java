/*
 * Abstract base activity that keeps the screen on, inflates the subclass layout from getLayoutId,
 * binds its views and creates the presenter, dialogs, preference store and ad manager shared by
 * every screen. A caller ID lookup runs in three steps: requestLookup shows the loading dialog and
 * queues a POST request for the number, onCallerInfoReceived stores the result, sets lookupPending
 * and asks the ad manager for an ad, and openLookupWhenReady then opens LookupActivity, after the
 * interstitial closes or fails, or at once if none is loaded. It also checks and requests the
 * default dialer role, and re-checks runtime permissions on resume.
 */
package com.selralin.callerid.base;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.FirebaseApp;

import com.selralin.callerid.dialogs.PermissionAccess;
import com.selralin.callerid.lookup.LookupActivity;

import prefs.PreferenceStore;
import u8.AdManager;
import y8.LoadingDialog;
import caller.CallerInfo;
import z8.CallerInfoListener;
import z8.LookupRequestListener;
import z8.OpenLookupListener;

import app.callerid.AccountLoadErrorListener;
import app.callerid.AccountLoadListener;
import app.callerid.CallerIdManager;
import app.callerid.PhoneNumberRequest;

public abstract class BaseActivity extends AppCompatActivity implements OpenLookupListener, LookupRequestListener, CallerInfoListener {
    /**
     * Built in onCreate; requestLookup reads its context and listener fields, so lookups need
     * onCreate to have run.
     */
    public CallerIdManager presenter;
    public PreferenceStore preferences;
    public PermissionAccess permissionDialog;
    public LoadingDialog loadingDialog;
    public CallerInfo callerInfo;
    public AdManager adManager;
    /**
     * Set by onCallerInfoReceived and cleared by openLookupWhenReady, so each received result
     * opens the lookup screen at most once.
     */
    public boolean lookupPending;
    /**
     * Stays false unless a subclass or other code sets it; while it is false onResume does no
     * permission check.
     */
    public boolean permissionsRequested;
    /**
     * Checked in this order by onResume, which stops at the first permission that is not granted.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    public abstract int getLayoutId();

    /**
     * Before Android N there is no default dialer query here, so the method reports false.
     */
    public boolean isDefaultDialer() {
        if (VERSION.SDK_INT >= VERSION_CODES.N) {
            TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            return getPackageName().equals(telecomManager.getDefaultDialerPackage());
        } else {
            return false;
        }
    }

    /**
     * Does nothing below Android N; from Q the role request intent is used, and between N and P
     * the older change-default-dialer intent is launched, but only if some activity can handle it.
     */
    public void requestDefaultDialerRole() {
        if (VERSION.SDK_INT >= VERSION_CODES.N) {
            Intent dialerIntent = null;
            if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                RoleManager roleManager = (RoleManager) this.getSystemService(ROLE_SERVICE);
                dialerIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                permissionLauncher.launch(dialerIntent, null);
            } else {
                dialerIntent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                        .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                                getPackageName());
                if (dialerIntent.resolveActivity(getPackageManager()) != null) {
                    permissionLauncher.launch(dialerIntent, null);
                } else {
                    Log.w(getLocalClassName(), "No Intent available to handle action");
                }
            }
        }
    }

    /**
     * Registered while the activity is being constructed, because AndroidX only allows registering
     * a result launcher before the activity starts. The result of the dialer request is not read
     * here; callers can check isDefaultDialer again later.
     */
    public ActivityResultLauncher<Intent> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
        }
    });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while any screen built on this class is visible.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before ButterKnife binds, since binding looks the views up in the
        // decor view.
        setContentView(getLayoutId());
        ButterKnife.bind(this, this.getWindow().getDecorView());
        FirebaseApp.initializeApp(this);
        presenter = new CallerIdManager(this);
        permissionDialog = new PermissionAccess(this);
        preferences = new PreferenceStore(this);
        loadingDialog = new LoadingDialog(this);
        adManager = new AdManager(this);
    }

    @Override
    public void openLookupWhenReady() {
        // The flag is cleared first so that a second call for the same result does nothing.
        if (lookupPending) {
            lookupPending = false;
            Intent intent = new Intent(this, LookupActivity.class);
            intent.putExtra("com.example.latestcallerid.lookup.USER_EXTRAS", callerInfo);
            InterstitialAd interstitial = adManager.interstitial;
            // With an interstitial loaded, the lookup screen is opened by LookupLaunchCallback
            // once the ad is dismissed or fails to show; otherwise it is posted straight to the
            // current thread's looper.
            if (interstitial != null) {
                interstitial.show(this);
                adManager.interstitial.setFullScreenContentCallback(new LookupLaunchCallback(this, intent));
            } else {
                Handler handler = new Handler(Looper.myLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                        loadingDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void requestLookup(String phoneNumber) {
        loadingDialog.show();
        // The cast throws ClassCastException unless the presenter's context implements
        // CallerInfoListener.
        presenter.listener = (CallerInfoListener) presenter.context;
        // The success and error listeners both get the phone number; the loading dialog shown
        // above stays up until openLookupWhenReady starts LookupActivity.
        PhoneNumberRequest request = new PhoneNumberRequest(presenter, Request.Method.POST, "https://lookup.example/callerid/v1/getdata.php",
                new AccountLoadListener(presenter, phoneNumber), new AccountLoadErrorListener(presenter, phoneNumber),
                phoneNumber);
        Volley.newRequestQueue(presenter.context).add(request);
    }

    /**
     * Reports false when there is no active network at all, as well as when one exists but is not
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void onResume() {
        super.onResume();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes through the permissions in order. The first one that is missing shows the
                // dialog, if it is not already up, and ends the check. Each granted permission
                // before it dismisses a dialog that is showing. So with READ_CONTACTS granted and
                // WRITE_CONTACTS denied, a showing dialog is dismissed and then shown again.
                if (permissionsRequested) {
                    for (String permission : requiredPermissions) {
                        if (ContextCompat.checkSelfPermission(BaseActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                            if ((permissionDialog != null) && (!permissionDialog.isShowing())) {
                                permissionDialog.show();
                            }
                            return;
                        } else if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCallerInfoReceived(CallerInfo callerInfo) {
        lookupPending = true;
        this.callerInfo = callerInfo;
        adManager.showAd();
    }

    /**
     * Static nested class, so it holds the activity only through its own field. Both ad outcomes
     * post the same work: start the prepared lookup intent and dismiss the loading dialog.
     */
    private static class LookupLaunchCallback extends FullScreenContentCallback {
        private final BaseActivity activity;
        private final Intent intent;

        LookupLaunchCallback(BaseActivity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {

            // Posting to the current looper runs the launch after this callback has returned, not
            // inside it.
            Handler handler = new Handler(Looper.myLooper());
            handler.post(new StartLookupOnFailure(this));
        }

        @Override
        public void onAdDismissedFullScreenContent() {

            Handler handler = new Handler(Looper.myLooper());
            handler.post(new StartLookupOnSuccess(this));
        }


        /**
         * Runs after the ad is dismissed; its work is the same as StartLookupOnFailure.
         */
        private static class StartLookupOnSuccess implements Runnable {
            private final LookupLaunchCallback launchCallback;

            StartLookupOnSuccess(LookupLaunchCallback launchCallback) {
                this.launchCallback = launchCallback;
            }


            public void run() {
                launchCallback.activity.startActivity(launchCallback.intent);
                launchCallback.activity.loadingDialog.dismiss();
            }
        }

        /**
         * Runs when the ad could not be shown, so the lookup still opens without it.
         */
        private static class StartLookupOnFailure implements Runnable {
            private final LookupLaunchCallback launchCallback;

            StartLookupOnFailure(LookupLaunchCallback launchCallback) {
                this.launchCallback = launchCallback;
            }


            public void run() {
                launchCallback.activity.startActivity(launchCallback.intent);
                launchCallback.activity.loadingDialog.dismiss();
            }
        }

    }

}
