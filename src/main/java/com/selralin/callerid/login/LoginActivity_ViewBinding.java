/*
 * Assigns LoginActivity's three view fields from the inflated layout. findRequiredViewAsType
 * throws, naming the field, when an id is missing or has another view type. unbind() does nothing,
 * so the fields keep their views afterwards.
 */
package com.selralin.callerid.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

/**
 * Binding for LoginActivity. country, phone_number and login must exist in activity_login.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", TextView.class);
    target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone_number'", EditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
