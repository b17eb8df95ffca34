/*
 * Fills AppUpdateDialog's close icon and update button from the given view during
 * ButterKnife.bind; a missing id or a view of the wrong class makes the lookup throw, naming the
 * field in the message.
 */
package com.selralin.callerid.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class AppUpdateDialog_ViewBinding implements Unbinder {
  public AppUpdateDialog_ViewBinding(AppUpdateDialog target, View source) {
    target.closenow = Utils.findRequiredViewAsType(source, R.id.close_now, "field 'closenow'", ImageView.class);
    target.update_now = Utils.findRequiredViewAsType(source, R.id.update_now, "field 'update_now'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
