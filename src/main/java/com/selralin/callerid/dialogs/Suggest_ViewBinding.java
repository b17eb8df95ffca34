/*
 * Binds Suggest's close view, a TextView, from the source view during ButterKnife.bind; the lookup
 * throws if it is missing or of another type.
 */
package com.selralin.callerid.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class Suggest_ViewBinding implements Unbinder {
  public Suggest_ViewBinding(Suggest target, View source) {
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
