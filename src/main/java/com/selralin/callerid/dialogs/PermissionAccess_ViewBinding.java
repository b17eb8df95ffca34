/*
 * Wires PermissionAccess's three status icons and its allow button to views in the source view
 * when ButterKnife.bind runs. The fields must be set before the dialog's constructor reads them to
 * change visibility; a missing or mistyped view throws, naming the field.
 */
package com.selralin.callerid.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class PermissionAccess_ViewBinding implements Unbinder {
  public PermissionAccess_ViewBinding(PermissionAccess target, View source) {
    target.location_check = Utils.findRequiredViewAsType(source, R.id.location_check, "field 'location_check'", ImageView.class);
    target.contacts_check = Utils.findRequiredViewAsType(source, R.id.contacts_check, "field 'contacts_check'", ImageView.class);
    target.phone_check = Utils.findRequiredViewAsType(source, R.id.phone_check, "field 'phone_check'", ImageView.class);
    target.allow_permissions = Utils.findRequiredViewAsType(source, R.id.allow_permissions, "field 'allow_permissions'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
