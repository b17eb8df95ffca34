/*
 * Binds Delete's close button from the source view when ButterKnife.bind runs; the lookup throws
 * if the id is missing or is not a Button.
 */
package com.selralin.callerid.dialogs;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class Delete_ViewBinding implements Unbinder {
  public Delete_ViewBinding(Delete target, View source) {
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
