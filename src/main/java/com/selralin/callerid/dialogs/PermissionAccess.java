/*
 * Shows a full-screen, non-cancelable dialog that marks which of three runtime permissions (fine
 * location, phone calls, contacts) are already granted by showing a check icon for each granted
 * one. The allow button asks the hosting activity for its requiredPermissions list under request
 * code 21, so the result arrives in that activity's permission callback. The icons are set once at
 * construction and are not refreshed here after the request returns.
 */
package com.selralin.callerid.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selralin.callerid.base.BaseActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

public class PermissionAccess extends Dialog {

    @BindView(R.id.location_check)
    public ImageView location_check;
    @BindView(R.id.contacts_check)
    public ImageView contacts_check;
    @BindView(R.id.phone_check)
    public ImageView phone_check;
    @BindView(R.id.allow_permissions)
    public Button allow_permissions;
    /**
     * Kept apart from getContext() because the click handler casts it to BaseActivity; the
     * constructor therefore needs a BaseActivity, or a click fails with a ClassCastException.
     */
    public Context activity;

    public PermissionAccess(Context context) {
        super(context);
        activity = context;
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.drawable.card_shape);
        setContentView(R.layout.permissions);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this,getWindow().getDecorView());

        // A denied permission hides its icon with GONE, so its space collapses; any other result,
        // that is granted, shows it.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            location_check.setVisibility(View.GONE);
        } else {
            location_check.setVisibility(View.VISIBLE);
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            phone_check.setVisibility(View.GONE);
        } else {
            phone_check.setVisibility(View.VISIBLE);
        }

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            contacts_check.setVisibility(View.GONE);
        } else {
            contacts_check.setVisibility(View.VISIBLE);
        }

        allow_permissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity baseActivity = (BaseActivity)activity;
                String[] listPermissionsNeeded = baseActivity.requiredPermissions;
                ActivityCompat.requestPermissions(baseActivity, listPermissionsNeeded, 21);
            }
        });

    }
}
