/*
 * Shows the full caller-ID profile for one phone number and lets the user act on it. The
 * CallerInfo passed in the launch intent is read once in getLayoutId and shared by every method.
 * refreshUi paints the profile from that object, and deleteContact and loadContactInfo change its
 * contactName and lookupKey before painting again. The popup menu, click handlers and dialogs act
 * on the same number: calling, messaging, blocking, favorites, contact editing, spam reports and
 * name suggestions. Server replies come back through the ContentCallback and ReportCallback
 * methods, and contact-editor results come back through editContactLauncher.
 */
package com.selralin.callerid.lookup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selralin.callerid.base.BaseActivity;
import com.selralin.callerid.dialogs.Delete;
import com.selralin.callerid.dialogs.QrCodeContact;
import com.selralin.callerid.dialogs.Rateus;
import com.selralin.callerid.dialogs.Report;
import com.selralin.callerid.dialogs.Suggest;
import com.selralin.mobilenumberlocatorandtracker.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callerid.CallerIdManager;
import app.callerid.EmptyErrorListener;
import app.callerid.EmptyStringListener;
import app.callerid.ErrorFlagResponseListener;
import app.callerid.NoopErrorListener;
import app.callerid.ProfileVisitorRequest;
import app.callerid.SpamReportRequest;

import caller.CallerInfo;
import caller.SuggestSaveListener;

import ads.BannerAdListener;
import callbacks.ContentCallback;
import callbacks.ReportCallback;
import db.FavoritesDbHelper;

public class LookupActivity extends BaseActivity
        implements ContentCallback, OnMapReadyCallback, ReportCallback {
    /**
     * Filled in by the edit_contact menu action from the matched contact row, then combined with
     * the lookup key to build the editor URI.
     */
    public long contactId;
    /**
     * Kept once the map is ready so the marker and camera calls in onMapReady have a handle.
     */
    public GoogleMap mapController;
    public FavoritesDbHelper favoritesDbHelper;
    /**
     * Name shown by onSuggestionSaved after a successful save, so it must hold the submitted text
     * by the time that callback runs.
     */
    public String pendingName;
    /**
     * Records which button opened the suggest dialog: false for the suggestions link, true for the
     * wrong-suggestion button.
     */
    public boolean editingSuggestion = false;
    public static final int NO_FLAG = 0;
    /**
     * Column index of the contact _ID, kept from the last edit_contact query.
     */
    public int contactIdColumn;

    @BindView(R.id.report)
    public LinearLayout report;

    @BindView(R.id.block_text)
    public TextView block_text;

    @BindView(R.id.blockContact)
    public LinearLayout blockContact;

    @BindView(R.id.back_btn)
    public ImageView backbtn;

    @BindView(R.id.moreoptions)
    public ImageView moreoptions;

    @BindView(R.id.scrollV)
    public ScrollView scrollV;

    @BindView(R.id.user_name)
    public TextView user_name;

    @BindView(R.id.verified_icon)
    public ImageView verified_icon;

    @BindView(R.id.identify_tag)
    public TextView identify_tag;

    @BindView(R.id.spam_reports)
    public TextView spam_reports;

    @BindView(R.id.phone_number)
    public TextView phone_number;

    @BindView(R.id.operator)
    public TextView operator;

    @BindView(R.id.email_layout)
    public LinearLayout email_layout;

    @BindView(R.id.lastSeenLayout)
    public LinearLayout lastSeenLayout;

    @BindView(R.id.locationLayout)
    public LinearLayout locationLayout;

    @BindView(R.id.email)
    public TextView email;

    @BindView(R.id.lastseen)
    public TextView lastseen;

    @BindView(R.id.location)
    public TextView location;

    @BindView(R.id.first_char)
    public TextView first_char;

    @BindView(R.id.suggestions)
    public TextView suggestions;

    @BindView(R.id.profile_image)
    public CircleImageView profile_image;

    @BindView(R.id.facebook)
    public ImageView facebook;

    @BindView(R.id.instagram)
    public ImageView instagram;

    @BindView(R.id.twitter)
    public ImageView twitter;

    @BindView(R.id.tiktok)
    public ImageView tiktok;

    @BindView(R.id.whatsapp)
    public ImageView whatsapp;

    @BindView(R.id.send_email)
    public TextView send_email;

    @BindView(R.id.mapLayout)
    public RelativeLayout mapLayout;

    @BindView(R.id.is_her_name)
    public TextView is_her_name_tv;

    @BindView(R.id.correct_suggestion)
    public ImageView correct_suggestion;

    @BindView(R.id.wrong_suggestion)
    public ImageView wrong_suggestion;

    @BindView(R.id.social_accounts)
    public LinearLayout social_accounts;

    @BindView(R.id.is_info_correct)
    public LinearLayout is_info_correct;

    @BindView(R.id.call)
    public LinearLayout call;

    @BindView(R.id.message)
    public LinearLayout message;

    /**
     * Set on the first verified refresh so the profile-visit request goes out at most once per
     * activity instance, even though refreshUi runs again after contact changes.
     */
    public boolean visitorRegistered;

    /**
     * Assigned only in getLayoutId; every method here reads it, and deleteContact and
     * loadContactInfo overwrite its contactName and lookupKey.
     */
    public CallerInfo userInfo;

    /**
     * Writes userInfo into the bound views; it is called from onCreate, deleteContact and
     * loadContactInfo, so it runs again after each contact change. Rows for operator, social
     * accounts, email, last seen and location are only ever hidden here, never shown again, so a
     * later call cannot bring back a row an earlier call hid.
     */
    private void refreshUi() {
        String contactName = null;

        // A caller name from the lookup wins; only when it is null does the device contact name
        // get used. For example, callerName null, contactName "" and phoneNumber "5550100" shows
        // 5550100 and leaves contactName set to the number.
        if (userInfo.callerName == null) {
            if (userInfo.contactName.equals("")) {
                this.userInfo.contactName = this.userInfo.phoneNumber;
            }
            contactName = userInfo.contactName;
        }

        user_name.setText(contactName == null ? userInfo.callerName : contactName);

        // Verified profiles get the badge and an identify tag that says whether the number is also
        // saved on the device (non-empty lookupKey) or only known to caller ID.
        if (userInfo.verified) {
            verified_icon.setVisibility(View.VISIBLE);

            String myPhone = preferences.sharedPreferences.getString("phone", "");
            // The visit is not recorded when the user views their own number, which is the "phone"
            // preference.
            if (!userInfo.phoneNumber.equals(myPhone) && !visitorRegistered) {
                visitorRegistered = true;
                // Tell the server that this profile has been viewed by the current user
                ProfileVisitorRequest visitorRequest = new ProfileVisitorRequest(
                        presenter,
                        Request.Method.POST,
                        "https://api.example/callerid/v1/create_visitor.php",
                        new EmptyStringListener(presenter),
                        new EmptyErrorListener(presenter),
                        userInfo.phoneNumber,
                        myPhone);
                // The request goes to a new Volley queue, and its success and error listeners are
                // the Empty* classes given the presenter.
                Volley.newRequestQueue(presenter.context).add(visitorRequest);
            }

            if (this.userInfo.lookupKey.equals("")) {
                identify_tag.setText(getString(R.string.identified_by_caller_id));
            } else {
                identify_tag.setText(getString(R.string.saved_in_contacts));
            }
            identify_tag.setVisibility(View.VISIBLE);
        } else {

            // Unverified numbers still get the saved-in-contacts tag when a lookup key exists;
            // otherwise the tag text is cleared.
            if (this.userInfo.lookupKey.equals("")) {
                identify_tag.setText("");
            } else {
                identify_tag.setText(getString(R.string.saved_in_contacts));
            }
        }
        // A count of 3, for example, reads "3 " followed by the spam_reports string; zero or less
        // hides the line.
        if (userInfo.spamCount > 0) {
            spam_reports.setVisibility(View.VISIBLE);
            spam_reports.setText(userInfo.spamCount + " " + getString(R.string.spam_reports));
        } else {
            spam_reports.setVisibility(View.GONE);
        }

        phone_number.setText(userInfo.phoneNumber);
        // The operator string arrives with a leading " - " and a line type. A fixed line gets a
        // localized label, " - UNKNOWN" hides the row, and any other value is shown as it is.
        if (userInfo.operator != null && !userInfo.operator.equals("")) {
            if (userInfo.operator.startsWith(" - FIXED_LINE")) {
                operator.setText(getString(R.string.fixed_line));
            } else if (userInfo.operator.equals(" - UNKNOWN")) {
                operator.setVisibility(View.GONE);
            } else {
                operator.setText(userInfo.operator);
            }
        } else {
            operator.setVisibility(View.GONE);
        }

        // Hides the whole social row when every handle is empty; the individual icons below are
        // then hidden one by one.
        if (userInfo.facebook.equals("")
                && userInfo.instagram.equals("")
                && userInfo.twitter.equals("")
                & userInfo.tiktok.equals("")
                && userInfo.whatsapp.equals("")) {
            social_accounts.setVisibility(View.GONE);
        }

        if (userInfo.facebook.equals("")) {
            facebook.setVisibility(View.GONE);
        }

        if (userInfo.instagram.equals("")) {
            instagram.setVisibility(View.GONE);
        }

        if (userInfo.twitter.equals("")) {
            twitter.setVisibility(View.GONE);
        }

        if (userInfo.tiktok.equals("")) {
            tiktok.setVisibility(View.GONE);
        }
        if (userInfo.whatsapp.equals("")) {
            whatsapp.setVisibility(View.GONE);
        }

        if (userInfo.email == null || userInfo.email.equals("")) {
            email_layout.setVisibility(View.GONE);
        } else {
            email.setText(userInfo.email);
        }

        if (userInfo.lastSeen == null || userInfo.lastSeen.equals("")) {
            lastSeenLayout.setVisibility(View.GONE);
        } else {
            lastseen.setText(userInfo.lastSeen);
        }

        if (userInfo.location == null || userInfo.location.equals("")) {
            locationLayout.setVisibility(View.GONE);
        } else {
            location.setText(userInfo.location);
        }

        // Without a photo URL, the first character of the displayed name stands in as an avatar.
        // With a URL, Glide loads it into the circle view, showing the user drawable until it
        // arrives.
        if (userInfo.photoUrl == null || userInfo.photoUrl.equals("")) {
            first_char.setVisibility(View.VISIBLE);
            first_char.setText(user_name.getText().toString().substring(0, 1));
        } else {
            profile_image.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(userInfo.photoUrl)
                    .placeholder(getDrawable(R.drawable.user))
                    .into(profile_image);
        }

        // Suggesting a name is offered only for unverified numbers while a network is available.
        if (!userInfo.verified && isNetworkAvailable()) {
            suggestions.setVisibility(View.VISIBLE);
        }

        // The is-this-the-name prompt is shown only for "Suggest" entries confirmed fewer than 5
        // times. For example, suggestionCount 4 still asks, and 5 does not.
        if (userInfo.type != null
                && userInfo.type.equals("Suggest")
                && userInfo.suggestionCount < 5) {
            // "1" marks a number whose suggested name was already confirmed
            if (preferences.get(userInfo.phoneNumber, "").equals("1")) {
                is_info_correct.setVisibility(View.GONE);
            } else {
                is_info_correct.setVisibility(View.VISIBLE);
            }

            // The prompt quotes callerName, which for suggestions holds the suggested name.
            is_her_name_tv.setText(getString(R.string.is_her_name_is) + " " + userInfo.callerName + " ?");
        }
    }

    /**
     * Also loads userInfo from the intent extra, so it has to run before anything reads userInfo.
     * A spam count of 5 or more selects the spam layout, and 4 or less the normal one.
     */
    @Override
    public int getLayoutId() {
        this.userInfo =
                (CallerInfo)
                        getIntent().getSerializableExtra("com.example.latestcallerid.lookup.USER_EXTRAS");
        if (this.userInfo.spamCount > 4) {
            return R.layout.activity_lookup_spam;
        } else {
            return R.layout.activity_lookup;
        }
    }

    /**
     * Deletes the device contact through its lookup URI, then treats the number as unsaved: the
     * name falls back to the number and the lookup key is emptied, so the popup offers save
     * instead of edit. Any exception is only printed, so a failed delete shows no toast and leaves
     * userInfo as it was.
     */
    public void deleteContact() {
        try {
            Uri contactUri =
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, this.userInfo.lookupKey);
            getContentResolver().delete(contactUri, null, null);
            this.userInfo.contactName = userInfo.phoneNumber;
            this.userInfo.lookupKey = "";
            refreshUi();
            Toast.makeText(this, getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called through getMapAsync from onCreate. With coordinates, the number marker is centered at
     * zoom 11; without them, the whole map section is hidden.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapController = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        if (userInfo.hasCoordinates) {
            LatLng loc = new LatLng(userInfo.latitude, userInfo.longitude);
            mapController.addMarker(new MarkerOptions().position(loc).title(userInfo.phoneNumber));
            mapController.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 11f));
        } else {
            mapLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A BaseActivity flag; it is set before anything else in this screen runs.
        permissionsRequested = true;
        FrameLayout adContainerView = findViewById(R.id.banner_container);
        AdView adView = new AdView(adManager.context);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        // A medium rectangle banner is requested. The view is handed to BannerAdListener together
        // with its container and is not added to the container here.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.loadAd(adRequest);
        adView.setAdListener(new BannerAdListener(adManager, adContainerView, adView));
        favoritesDbHelper = new FavoritesDbHelper(this);

        // Needs the views bound and userInfo loaded, which getLayoutId and super.onCreate have
        // done by this point.
        refreshUi();

        // Starts the scroll view at its bottom.
        this.scrollV.fullScroll(View.FOCUS_DOWN);
        this.scrollV.setSmoothScrollingEnabled(true);

        this.suggestions.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editingSuggestion = false;
                        showSuggestDialog(LookupActivity.this);
                    }
                });

        this.wrong_suggestion.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editingSuggestion = true;
                        showSuggestDialog(LookupActivity.this);
                    }
                });

        // Confirming a suggestion sends the count plus one (2 becomes "3") and stores "1" under
        // the phone number, so refreshUi hides the prompt on later visits.
        this.correct_suggestion.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        is_info_correct.setVisibility(View.GONE);
                        presenter.updateSuggestion(
                                userInfo.phoneNumber, "suggestions", String.valueOf(userInfo.suggestionCount + 1));
                        preferences.put(userInfo.phoneNumber, "1");
                        Toast.makeText(LookupActivity.this, getString(R.string.suggestion_thanks), Toast.LENGTH_SHORT)
                                .show();
                    }
                });

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously; onMapReady adds the marker or hides the section.
        mapFragment.getMapAsync(this);

        this.send_email.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + userInfo.email));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Send Email");

                        // SENDTO with a mailto URI opens only mail apps, and the resolve check
                        // skips the launch when none is installed.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                });

        this.facebook.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A bare Facebook handle gets the profile base prepended and written back
                        // to userInfo. Later taps then see the full address and don't prefix it
                        // twice.
                        if (!userInfo.facebook.startsWith("https://www.facebook.com/")) {
                            userInfo.facebook = "https://www.facebook.com/" + userInfo.facebook;
                        }
                        openUrl(LookupActivity.this, userInfo.facebook);
                    }
                });

        this.instagram.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Instagram, TikTok and WhatsApp values are opened exactly as stored, with
                        // no base added.
                        openUrl(LookupActivity.this, userInfo.instagram);
                    }
                });

        this.twitter.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same handling as Facebook: a bare handle is expanded once and kept in
                        // userInfo.
                        if (!userInfo.twitter.startsWith("https://twitter.com/")) {
                            userInfo.twitter = "https://twitter.com/" + userInfo.twitter;
                        }
                        openUrl(LookupActivity.this, userInfo.twitter);
                    }
                });

        this.tiktok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(LookupActivity.this, userInfo.tiktok);
                    }
                });

        whatsapp.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(LookupActivity.this, userInfo.whatsapp);
                    }
                });

        this.call.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_CALL dials directly and needs the CALL_PHONE permission at
                        // runtime.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + userInfo.phoneNumber));
                        startActivity(intent);
                    }
                });

        this.message.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The smsto URI fixes the recipient, and the empty sms_body opens a blank
                        // draft.
                        Uri uri = Uri.parse("smsto:" + userInfo.phoneNumber);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra("sms_body", "");
                        startActivity(intent);
                    }
                });

        this.backbtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

        this.moreoptions.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopup(view);
                    }
                });

        // The block list is toggled only when this app is the default dialer; otherwise the user
        // is asked to grant that role and nothing is changed.
        this.blockContact.setOnClickListener(
                view -> {
                    if (isDefaultDialer()) {
                        int txt;
                        // Tapping a number that is already blocked unblocks it; otherwise it is
                        // inserted with both its original form and its E.164 form.
                        if (BlockedNumberContract.isBlocked(this, userInfo.phoneNumber)) {
                            BlockedNumberContract.unblock(this, userInfo.phoneNumber);
                            txt = R.string.removed_from_blacklist;
                        } else {
                            ContentValues values = new ContentValues();
                            values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, userInfo.phoneNumber);
                            // The E.164 form is built with the "iso_code" preference as the
                            // region.
                            values.put(BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER, PhoneNumberUtils.formatNumberToE164(userInfo.phoneNumber, preferences.sharedPreferences.getString("iso_code", "")));

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;

                            getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
                            txt = R.string.added_blacklist;
                        }
                        Toast.makeText(this, getString(txt), Toast.LENGTH_SHORT).show();
                        // onResume is called directly to relabel the button as block or unblock
                        // after the change.
                        onResume();
                    } else {
                        requestDefaultDialerRole();
                    }
                });

        // Opens the report dialog and overrides its report button. Nothing is sent until a reason
        // is selected, and the dialog closes as soon as the request is queued, without waiting for
        // a reply.
        this.report.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Report report =
                                new Report(LookupActivity.this);
                        report.show();
                        report
                                .findViewById(R.id.report)
                                .setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (report.selectedItem != null) {
                                                    CallerIdManager manager = presenter;
                                                    // The presenter's context is cast to ReportCallback
                                                    // so the server reply reaches onReportSent; this
                                                    // activity implements that interface.
                                                    manager.reportCallback = (ReportCallback) manager.context;
                                                    SpamReportRequest spamRequest = new SpamReportRequest(
                                                            manager,
                                                            Request.Method.POST,
                                                            "https://api.example/callerid/v1/spam.php",
                                                            new ErrorFlagResponseListener(manager),
                                                            new NoopErrorListener(manager),
                                                            report.selectedItem,
                                                            userInfo.phoneNumber);
                                                    Volley.newRequestQueue(manager.context).add(spamRequest);
                                                    report.dismiss();
                                                }
                                            }
                                        });
                    }
                });

        // An empty "rate" preference means the rating prompt is still due. It is shown after 1000
        // ms unless the screen is finishing, and the isShowing check avoids showing it twice.
        if (preferences.sharedPreferences.getString("rate", "").equals("")) {
            Rateus rateDialog = new Rateus(LookupActivity.this);
            new Handler()
                    .postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (!rateDialog.isShowing() && !isFinishing()) {
                                        rateDialog.show();
                                    }
                                }
                            },
                            1000);
        }
    }

    /**
     * Refreshes the block button label each time the screen returns, including the direct call
     * made after a block toggle.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (BlockedNumberContract.isBlocked(this, userInfo.phoneNumber)) {
                block_text.setText(getString(R.string.unblock));
            } else {
                block_text.setText(getString(R.string.block));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the overflow menu for the current state of userInfo and the favorites table. It is
     * rebuilt on every tap, so changes made by deleteContact or loadContactInfo show up the next
     * time it opens.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setGravity(Gravity.END);
        popup.getMenuInflater()
                .inflate(R.menu.lookup_items, popup.getMenu());

        // Save is offered for numbers not on the device and edit for saved ones, as decided by
        // whether lookupKey is empty.
        if (userInfo.lookupKey.equals("")) {
            popup.getMenu().findItem(R.id.save_contact).setVisible(true);
            popup.getMenu().findItem(R.id.edit_contact).setVisible(false);
        } else {
            popup.getMenu().findItem(R.id.save_contact).setVisible(false);
            popup.getMenu().findItem(R.id.edit_contact).setVisible(true);
        }

        if (userInfo.email == null || userInfo.email.equals("")) {
            popup.getMenu().findItem(R.id.copy_email).setVisible(false);
        } else {
            popup.getMenu().findItem(R.id.copy_email).setVisible(true);
        }

        if (userInfo.location == null || userInfo.location.equals("")) {
            popup.getMenu().findItem(R.id.copy_location).setVisible(false);
        } else {
            popup.getMenu().findItem(R.id.copy_location).setVisible(true);
        }

        // Name copying is hidden when there is no real name: an empty contact name, or one equal
        // to the number, as refreshUi and deleteContact set it.
        if (userInfo.contactName.equals("")) {
            popup.getMenu().findItem(R.id.copyname).setVisible(false);
            popup.getMenu().findItem(R.id.copy_contact).setVisible(false);
        }
        if (userInfo.contactName.equals(userInfo.phoneNumber)) {
            popup.getMenu().findItem(R.id.copyname).setVisible(false);
            popup.getMenu().findItem(R.id.copy_contact).setVisible(false);
        }

        if (userInfo.lookupKey.equals("")) {
            popup.getMenu().findItem(R.id.remove_contact).setVisible(false);
        }

        // Favorites are matched by phone number. Only one of the add and remove items is made
        // visible, based on whether a row for this number exists.
        if (this.favoritesDbHelper
                .getReadableDatabase()
                .rawQuery("select * from contacts WHERE phno=?", new String[]{userInfo.phoneNumber})
                .moveToNext()) {
            popup.getMenu().findItem(R.id.removefav).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.addtofav).setVisible(true);
        }

        popup.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.addtofav:
                                // Stores the same name refreshUi shows when the caller name is
                                // null, and otherwise the caller name. verified is saved as the
                                // text "true" or "false".
                                String name =
                                        userInfo.callerName == null ? userInfo.contactName : userInfo.callerName;
                                ContentValues favValues = new ContentValues();
                                favValues.put("contactname", name);
                                favValues.put("phno", userInfo.phoneNumber);
                                favValues.put("verified", String.valueOf(userInfo.verified));
                                favoritesDbHelper.getWritableDatabase().insert("contacts", null, favValues);

                                return true;
                            case R.id.removefav:
                                // Removes every favorites row stored under this number.
                                favoritesDbHelper.getWritableDatabase()
                                        .delete("contacts", "phno\t= ?", new String[]{String.valueOf(userInfo.phoneNumber)});
                                return true;
                            case R.id.copyname:
                                copyText(LookupActivity.this, user_name.getText().toString());
                                return true;
                            case R.id.copynumber:
                                copyText(LookupActivity.this, userInfo.phoneNumber);
                                return true;
                            case R.id.copy_email:
                                copyText(LookupActivity.this, userInfo.email);
                                return true;
                            case R.id.copy_location:
                                copyText(LookupActivity.this, userInfo.location);
                                return true;
                            case R.id.copy_contact:
                                // Copied text has two lines, the name label with the displayed
                                // name and the phone label with the number, built the same way as
                                // the share text.
                                String contact =
                                        getString(R.string.name)
                                                + " : "
                                                + user_name.getText().toString()
                                                + "\n"
                                                + getString(R.string.phone_number)
                                                + " : "
                                                + userInfo.phoneNumber;
                                copyText(LookupActivity.this, contact);
                                return true;
                            case R.id.save_contact:
                                Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
                                // A name is filled in only for verified numbers, so unverified
                                // suggestions are not saved as contact names.
                                intent.putExtra("name", userInfo.verified ? userInfo.callerName : "");
                                intent.putExtra("phone", userInfo.phoneNumber);
                                // The editor result comes back to editContactLauncher, which
                                // reloads the contact data.
                                editContactLauncher.launch(intent, null);
                                return true;
                            case R.id.edit_contact:
                                String[] projection =
                                        new String[]{
                                                Contacts.LOOKUP_KEY,
                                                Contacts._ID,
                                                Contacts.DISPLAY_NAME,
                                                Contacts.CUSTOM_RINGTONE
                                        };

                                // Finds the device contact by lookup key to get its _ID, since
                                // getLookupUri needs both the id and the key. When no row matches,
                                // the editor is not opened.
                                Cursor contCursor =
                                        getContentResolver()
                                                .query(Contacts.CONTENT_URI, projection, Contacts.LOOKUP_KEY + "=?", new String[]{userInfo.lookupKey}, null);

                                if (contCursor.moveToNext()) {
                                    contactIdColumn = contCursor.getColumnIndex(Contacts._ID);
                                    contactId = contCursor.getLong(contactIdColumn);
                                    Uri lookupUri = Contacts.getLookupUri(contactId, userInfo.lookupKey);
                                    Intent editIntent = new Intent(Intent.ACTION_EDIT);
                                    editIntent.setDataAndType(lookupUri, Contacts.CONTENT_ITEM_TYPE);
                                    editContactLauncher.launch(editIntent, null);
                                }
                                contCursor.close();
                                return true;
                            case R.id.share:
                                String contact2 =
                                        getString(R.string.name)
                                                + " : "
                                                + user_name.getText().toString()
                                                + "\n"
                                                + getString(R.string.phone_number)
                                                + " : "
                                                + userInfo.phoneNumber;

                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, contact2);
                                startActivity(Intent.createChooser(sendIntent, "Share via"));
                                return true;
                            case R.id.remove_contact:
                                // Deletion waits for the dialog's delete button, which closes the
                                // dialog before deleting.
                                Delete deleteDialog = new Delete(LookupActivity.this);
                                deleteDialog.show();
                                deleteDialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        deleteDialog.dismiss();
                                        deleteContact();
                                    }
                                });
                                return true;
                            case R.id.qcode:
                                // The QR dialog gets the name and number as currently displayed,
                                // not the raw userInfo fields.
                                new QrCodeContact(
                                        LookupActivity.this,
                                        user_name.getText().toString(),
                                        phone_number.getText().toString())
                                        .show();
                                return true;
                            // Unhandled items are still reported as consumed.
                            default:
                                return true;
                        }
                    }
                });
        popup.show();
    }

    /**
     * Opens the string with ACTION_VIEW exactly as passed; callers add any base address before
     * calling.
     */
    public static void openUrl(LookupActivity lookupActivity, String userInfoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(userInfoUrl));
        lookupActivity.startActivity(intent);
    }

    /**
     * Puts the text on the clipboard as plain text with an empty label. The toast sits in finally,
     * so "copied" shows even when the copy threw the caught exception.
     */
    public static void copyText(LookupActivity lookupActivity, String contact) {
        try {
            ClipboardManager clipboard =
                    (ClipboardManager) lookupActivity.getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", contact);
            clipboard.setPrimaryClip(clip);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            Toast.makeText(
                    lookupActivity,
                    lookupActivity.getResources().getString(R.string.copied),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * show() runs first so the dialog's views exist when they are looked up. The save button is
     * then wired to SuggestSaveListener with the text field and the dialog.
     */
    public static void showSuggestDialog(LookupActivity lookupActivity) {
        Suggest suggestDialog = new Suggest(lookupActivity);
        suggestDialog.show();
        EditText suggestionField = suggestDialog.findViewById(R.id.suggestionET);
        suggestDialog
                .findViewById(R.id.save)
                .setOnClickListener(new SuggestSaveListener(lookupActivity, suggestionField, suggestDialog));
    }

    /**
     * The loading dialog is dismissed whether or not the save failed. On success the header is
     * updated to show pendingName as a caller-ID name: the badge appears and the suggest link is
     * hidden. userInfo is not changed here.
     */
    @Override
    public void onSuggestionSaved(boolean failed) {
        loadingDialog.dismiss();
        if (failed) return;
        is_info_correct.setVisibility(View.GONE);
        user_name.setText(pendingName);
        // pendingName must be non-empty here, because its first character becomes the avatar
        // letter.
        first_char.setText(pendingName.substring(0, 1));
        identify_tag.setText(getString(R.string.identified_by_caller_id));
        verified_icon.setVisibility(View.VISIBLE);
        identify_tag.setVisibility(View.VISIBLE);
        suggestions.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.suggestion_thanks), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReportSent() {
        Toast.makeText(this, getString(R.string.thanks_for_report), Toast.LENGTH_SHORT).show();
    }

    /**
     * Registered while the activity is being built, which is before it starts, as the Activity
     * Result API requires. Any result, including a cancelled edit, reloads the contact data.
     */
    public ActivityResultLauncher<Intent> editContactLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            loadContactInfo(LookupActivity.this);
        }
    });

    /**
     * Looks up the number in the device contacts twice: false returns the display name and true
     * returns the lookup key. Both are stored in userInfo, then the screen is repainted so the tag
     * and the popup follow a contact that was just saved, edited or deleted.
     */
    public static void loadContactInfo(LookupActivity lookupActivity) {

        String contactName =
                CallerIdManager.lookupContact(lookupActivity, lookupActivity.userInfo.phoneNumber, false);
        String lookupKey =
                CallerIdManager.lookupContact(lookupActivity, lookupActivity.userInfo.phoneNumber, true);
        lookupActivity.userInfo.contactName = contactName;
        lookupActivity.userInfo.lookupKey = lookupKey;
        lookupActivity.refreshUi();
    }
}
