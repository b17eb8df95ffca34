/*
 * Assigns QrCodeContact's name, phone and close texts and its QR image view from the source view
 * during ButterKnife.bind. These must be set before the constructor writes the texts and the
 * bitmap; a missing id or wrong view class throws, naming the field.
 */
package com.selralin.callerid.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class QrCodeContact_ViewBinding implements Unbinder {
  public QrCodeContact_ViewBinding(QrCodeContact target, View source) {
    target.nametv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nametv'", TextView.class);
    target.phonetv = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phonetv'", TextView.class);
    target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", TextView.class);
    target.qrimage = Utils.findRequiredViewAsType(source, R.id.qrimage, "field 'qrimage'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
