/*
 * Checks the rules the lookup screen applies to its data: which layout a number's spam count
 * selects, which rows hide for an unknown number type or when offline, and how a suggested name is
 * rejected or accepted and then followed by the confirm prompt. Each test drives real requests
 * through Lookups, either posting to the backend replacement with Volley directly or clicking
 * through the suggest dialog. It then waits with Lookups.await until the main looper has delivered
 * the answer before asserting.
 */
package com.selralin.callerid.lookup;

import static com.selralin.callerid.lookup.Lookups.await;
import static com.selralin.callerid.lookup.Lookups.lookUp;
import static com.selralin.callerid.lookup.Lookups.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.selralin.callerid.dialogs.Suggest;
import com.selralin.mobilenumberlocatorandtracker.R;

import app.callerid.CallerIdManager;
import app.callerid.NoopErrorListener;
import app.callerid.SpamReportRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookupRulesTest {

    @Test
    public void spamLayoutStartsAtFiveReports() {
        CallerIdManager manager = new CallerIdManager(Lookups.host());
        // A one-element array lets the response lambda count answers, which a plain local int
        // could not do.
        int[] sent = new int[1];
        for (int i = 0; i < 5; i++) {
            Volley.newRequestQueue(manager.context).add(new SpamReportRequest(manager, Request.Method.POST,
                    "https://api.example/callerid/v1/spam.php", response -> sent[0]++, new NoopErrorListener(manager),
                    "Spam", "+41445550006"));
            // Copied into an effectively final local because the await lambda cannot capture the
            // changing loop variable.
            int count = i + 1;
            await(() -> sent[0] == count);
            // Counts one to three are not checked. At four reports the normal layout is still
            // expected and at five the spam layout, so the switch needs more than four reports.
            if (count >= 4) {
                assertEquals(count == 4 ? R.layout.activity_lookup : R.layout.activity_lookup_spam,
                        open("+41445550006").getLayoutId());
            }
        }
    }

    @Test
    public void unknownTypeHidesOperatorAndPlaceAndOfflineHidesTheSuggestLink() {
        Intent found = lookUp("+411234");
        ConnectivityManager network = (ConnectivityManager) Lookups.host().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The lookup has already been answered while online. Only the screen is built with no
        // active network, which is expected to hide the suggest link.
        shadowOf(network).setActiveNetworkInfo(null);
        LookupActivity screen = Robolectric.buildActivity(LookupActivity.class, found).setup().get();
        assertEquals(View.GONE, screen.operator.getVisibility());
        assertEquals(View.GONE, screen.locationLayout.getVisibility());
        assertEquals(View.GONE, screen.suggestions.getVisibility());
    }

    @Test
    public void rejectedSuggestionLeavesTheScreenAsItWas() {
        LookupActivity screen = open("+41791234567");
        LookupActivity.showSuggestDialog(screen);
        Suggest dialog = (Suggest) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.suggestionET)).setText("Someone Else");
        dialog.findViewById(R.id.save).performClick();
        // The loading dialog closing marks the backend's answer as handled. The looked-up name
        // must remain and no thanks toast may appear, so the backend refused this name for this
        // number.
        await(() -> !screen.loadingDialog.isShowing());
        assertEquals("Anna Keller", screen.user_name.getText().toString());
        assertFalse("Thanks for your suggestion".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmPromptOnlyBelowFiveConfirmations() {
        LookupActivity screen = open("+41445550007");
        LookupActivity.showSuggestDialog(screen);
        Suggest dialog = (Suggest) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.suggestionET)).setText("Lea Frei");
        dialog.findViewById(R.id.save).performClick();
        await(() -> "Lea Frei".equals(screen.user_name.getText().toString()));
        // Sets the number's suggestions count to 5 through the presenter. The "is info correct"
        // prompt is only expected while there are fewer than five confirmations.
        screen.presenter.updateSuggestion("+41445550007", "suggestions", "5");
        // open is called on every poll, so each try runs a fresh lookup and builds a new screen
        // until the update shows.
        await(() -> open("+41445550007").is_info_correct.getVisibility() == View.GONE);
    }
}
