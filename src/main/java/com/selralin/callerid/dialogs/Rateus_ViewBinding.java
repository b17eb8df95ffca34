/*
 * Binds Rateus's close icon, found under the close_now id, and its rate button from the source
 * view during ButterKnife.bind; a missing or mistyped view throws.
 */
package com.selralin.callerid.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class Rateus_ViewBinding implements Unbinder {
  public Rateus_ViewBinding(Rateus target, View source) {
    target.closebtn = Utils.findRequiredViewAsType(source, R.id.close_now, "field 'closebtn'", ImageView.class);
    target.rateus = Utils.findRequiredViewAsType(source, R.id.rateus, "field 'rateus'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
