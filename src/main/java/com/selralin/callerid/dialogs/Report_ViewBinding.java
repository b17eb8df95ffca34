/*
 * Assigns Report's list view and close button from the source view during ButterKnife.bind; each
 * lookup throws, naming the field, if the id or type is wrong.
 */
package com.selralin.callerid.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

public class Report_ViewBinding implements Unbinder {
  public Report_ViewBinding(Report target, View source) {
    target.lv = Utils.findRequiredViewAsType(source, R.id.listview, "field 'lv'", ListView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
