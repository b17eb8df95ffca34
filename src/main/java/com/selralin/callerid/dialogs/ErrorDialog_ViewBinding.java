/*
 * Assigns ErrorDialog's title text, message text and close button from the inflated view during
 * ButterKnife.bind. Each lookup checks both the id and the expected class and throws, naming the
 * field, if either does not match.
 */
package com.selralin.callerid.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class ErrorDialog_ViewBinding implements Unbinder {
  public ErrorDialog_ViewBinding(ErrorDialog target, View source) {
    target.error_title = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'error_title'", TextView.class);
    target.error_message = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'error_message'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
