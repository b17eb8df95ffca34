/*
 * Binds UpdateProfile's close TextView from the source view during ButterKnife.bind; the lookup
 * throws, naming the field, if it is missing or of another type.
 */
package com.selralin.callerid.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class UpdateProfile_ViewBinding implements Unbinder {
  public UpdateProfile_ViewBinding(UpdateProfile target, View source) {
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
