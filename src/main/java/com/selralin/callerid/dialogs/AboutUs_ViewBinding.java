/*
 * Assigns the dialog's two view fields from the inflated layout when ButterKnife.bind runs; each
 * lookup throws, naming the field, if the id is absent or the view has another type, and unbind
 * leaves the fields set.
 */
package com.selralin.callerid.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class AboutUs_ViewBinding implements Unbinder {
  public AboutUs_ViewBinding(AboutUs target, View source) {
    target.closebtn = Utils.findRequiredViewAsType(source, R.id.closebtn, "field 'closebtn'", ImageView.class);
    target.privacy_policy = Utils.findRequiredViewAsType(source, R.id.prpolicy, "field 'privacy_policy'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
