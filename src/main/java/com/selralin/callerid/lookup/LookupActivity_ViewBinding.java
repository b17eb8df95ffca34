/*
 * Finds 35 views by id in the given root and assigns each one straight into a LookupActivity
 * field, checking its type with findRequiredViewAsType. The constructor must run once the
 * activity's layout is in place and before any field is used. If one lookup throws, the fields
 * listed before it are already set. unbind() clears nothing, so the fields keep their views
 * afterwards.
 */
package com.selralin.callerid.lookup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selralin.mobilenumberlocatorandtracker.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for LookupActivity. Every id must exist, with these types, in both activity_lookup and
 * activity_lookup_spam, or binding throws naming the field.
 */
public class LookupActivity_ViewBinding implements Unbinder {
  public LookupActivity_ViewBinding(LookupActivity target, View source) {
    // Views are looked up in this order, so when several ids are missing the first one in this
    // list is the one reported.
    target.report = Utils.findRequiredViewAsType(source, R.id.report, "field 'report'", LinearLayout.class);
    target.block_text = Utils.findRequiredViewAsType(source, R.id.block_text, "field 'block_text'", TextView.class);
    target.blockContact = Utils.findRequiredViewAsType(source, R.id.blockContact, "field 'blockContact'", LinearLayout.class);
    // The field and the id differ here: backbtn is found by back_btn, and the error text names the
    // field, not the id.
    target.backbtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backbtn'", ImageView.class);
    target.moreoptions = Utils.findRequiredViewAsType(source, R.id.moreoptions, "field 'moreoptions'", ImageView.class);
    target.scrollV = Utils.findRequiredViewAsType(source, R.id.scrollV, "field 'scrollV'", ScrollView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.verified_icon = Utils.findRequiredViewAsType(source, R.id.verified_icon, "field 'verified_icon'", ImageView.class);
    target.identify_tag = Utils.findRequiredViewAsType(source, R.id.identify_tag, "field 'identify_tag'", TextView.class);
    target.spam_reports = Utils.findRequiredViewAsType(source, R.id.spam_reports, "field 'spam_reports'", TextView.class);
    // This is a TextView here, unlike the EditText with the same id in LoginActivity. The id is
    // shared across layouts, but each binding expects its own type.
    target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone_number'", TextView.class);
    target.operator = Utils.findRequiredViewAsType(source, R.id.operator, "field 'operator'", TextView.class);
    target.email_layout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'email_layout'", LinearLayout.class);
    target.lastSeenLayout = Utils.findRequiredViewAsType(source, R.id.lastSeenLayout, "field 'lastSeenLayout'", LinearLayout.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.locationLayout, "field 'locationLayout'", LinearLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.lastseen = Utils.findRequiredViewAsType(source, R.id.lastseen, "field 'lastseen'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.first_char = Utils.findRequiredViewAsType(source, R.id.first_char, "field 'first_char'", TextView.class);
    target.suggestions = Utils.findRequiredViewAsType(source, R.id.suggestions, "field 'suggestions'", TextView.class);
    // The layout must use CircleImageView here, not a plain ImageView, or the type check fails.
    target.profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profile_image'", CircleImageView.class);
    // The five social icons are bound one by one, so adding a network needs a new id in both
    // layouts and a new line here.
    target.facebook = Utils.findRequiredViewAsType(source, R.id.facebook, "field 'facebook'", ImageView.class);
    target.instagram = Utils.findRequiredViewAsType(source, R.id.instagram, "field 'instagram'", ImageView.class);
    target.twitter = Utils.findRequiredViewAsType(source, R.id.twitter, "field 'twitter'", ImageView.class);
    target.tiktok = Utils.findRequiredViewAsType(source, R.id.tiktok, "field 'tiktok'", ImageView.class);
    target.whatsapp = Utils.findRequiredViewAsType(source, R.id.whatsapp, "field 'whatsapp'", ImageView.class);
    target.send_email = Utils.findRequiredViewAsType(source, R.id.send_email, "field 'send_email'", TextView.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.mapLayout, "field 'mapLayout'", RelativeLayout.class);
    // is_her_name_tv is bound from the id is_her_name, so renaming either side means changing this
    // line.
    target.is_her_name_tv = Utils.findRequiredViewAsType(source, R.id.is_her_name, "field 'is_her_name_tv'", TextView.class);
    target.correct_suggestion = Utils.findRequiredViewAsType(source, R.id.correct_suggestion, "field 'correct_suggestion'", ImageView.class);
    target.wrong_suggestion = Utils.findRequiredViewAsType(source, R.id.wrong_suggestion, "field 'wrong_suggestion'", ImageView.class);
    target.social_accounts = Utils.findRequiredViewAsType(source, R.id.social_accounts, "field 'social_accounts'", LinearLayout.class);
    target.is_info_correct = Utils.findRequiredViewAsType(source, R.id.is_info_correct, "field 'is_info_correct'", LinearLayout.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", LinearLayout.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
