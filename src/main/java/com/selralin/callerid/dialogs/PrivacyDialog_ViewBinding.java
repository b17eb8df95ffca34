/*
 * Looks up PrivacyDialog's terms list, close icon and accept button in the source view during
 * ButterKnife.bind. The list must be bound before the constructor sets its adapter; each lookup
 * throws, naming the field, if the id or type is wrong.
 */
package com.selralin.callerid.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class PrivacyDialog_ViewBinding implements Unbinder {
  public PrivacyDialog_ViewBinding(PrivacyDialog target, View source) {
    target.tos_list = Utils.findRequiredViewAsType(source, R.id.tos_list, "field 'tos_list'", ListView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.accept_privacy = Utils.findRequiredViewAsType(source, R.id.accept_privacy, "field 'accept_privacy'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
