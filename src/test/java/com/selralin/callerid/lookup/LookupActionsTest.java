/*
 * Exercises the lookup result screen opened through Lookups.open: its popup menu, saving, editing
 * and deleting the contact, blocking, spam reports, name suggestions, contact and social links,
 * and the rating prompt. Each test opens the screen for a number whose backend answer suits it.
 * Several tests reopen the screen to show that an action's result was stored and comes back on the
 * next lookup. The helpers menu, pick and clip open the popup, fire one of its items and read the
 * clipboard; pick acts on the most recent popup, so it must follow a call to menu.
 */
package com.selralin.callerid.lookup;

import static com.selralin.callerid.lookup.Lookups.await;
import static com.selralin.callerid.lookup.Lookups.lookUp;
import static com.selralin.callerid.lookup.Lookups.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.selralin.callerid.dialogs.Delete;
import com.selralin.callerid.dialogs.QrCodeContact;
import com.selralin.callerid.dialogs.Rateus;
import com.selralin.callerid.dialogs.Report;
import com.selralin.callerid.dialogs.Suggest;
import com.selralin.callerid.ui.blocker.BlockedNumbersProvider;
import com.selralin.mobilenumberlocatorandtracker.R;

import caller.CallerInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookupActionsTest {

    private static Menu menu(LookupActivity screen) {
        // Every call opens a new popup, so item visibility reflects the screen's state at that
        // moment.
        screen.moreoptions.performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    private static void pick(LookupActivity screen, int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the click listener directly with the item from the latest popup, the same path a
        // tap would take.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    private static String clip(LookupActivity screen) {
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; it fails if nothing has been copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void popupMenuOfAFoundNumber() {
        LookupActivity screen = open("+41791234567");
        Menu menu = menu(screen);
        // A found number that is not saved on the device offers saving but none of the actions
        // that need a stored contact.
        assertTrue(menu.findItem(R.id.save_contact).isVisible());
        assertFalse(menu.findItem(R.id.edit_contact).isVisible());
        assertFalse(menu.findItem(R.id.copy_location).isVisible());
        assertFalse(menu.findItem(R.id.copyname).isVisible());
        assertFalse(menu.findItem(R.id.remove_contact).isVisible());
        assertFalse(menu.findItem(R.id.removefav).isVisible());
        // Adding to favourites swaps the menu item: removefav shows after adding, and addtofav
        // shows again after removing.
        pick(screen, R.id.addtofav);
        assertTrue(menu(screen).findItem(R.id.removefav).isVisible());
        pick(screen, R.id.removefav);
        assertTrue(menu(screen).findItem(R.id.addtofav).isVisible());

        pick(screen, R.id.copynumber);
        assertEquals("+41791234567", clip(screen));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.copy_email);
        assertEquals("anna.keller@mail.example", clip(screen));
        pick(screen, R.id.copy_contact);
        // The contact text puts the name and the number on two labelled lines.
        assertEquals("Name : Anna Keller\nPhone number : +41791234567", clip(screen));
        pick(screen, R.id.share);
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does, so the
        // text is read from the inner intent.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Name : Anna Keller\nPhone number : +41791234567", share.getStringExtra(Intent.EXTRA_TEXT));
        pick(screen, R.id.save_contact);
        Intent save = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, save.getAction());
        // The insert intent passes the found name in the "name" extra.
        assertEquals("Anna Keller", save.getStringExtra("name"));
        pick(screen, R.id.qcode);
        QrCodeContact qr = (QrCodeContact) ShadowDialog.getLatestDialog();
        assertEquals("Anna Keller", qr.nametv.getText().toString());
        assertTrue(qr.isShowing());
    }

    @Test
    public void savedContactCanBeCopiedEditedAndRemoved() {
        // Putting the number in Lookups.Device.contacts makes it a saved contact for this screen,
        // which turns on the edit, copy-name and copy-location items.
        Lookups.Device.contacts.put("+41441234567", "Bakery");
        LookupActivity screen = open("+41441234567");
        Menu menu = menu(screen);
        assertTrue(menu.findItem(R.id.edit_contact).isVisible());
        assertTrue(menu.findItem(R.id.copyname).isVisible());
        assertTrue(menu.findItem(R.id.copy_location).isVisible());
        pick(screen, R.id.copy_location);
        assertEquals("Zurich", clip(screen));
        pick(screen, R.id.edit_contact);
        assertEquals(Intent.ACTION_EDIT, shadowOf(screen).getNextStartedActivity().getAction());

        pick(screen, R.id.remove_contact);
        Delete dialog = (Delete) ShadowDialog.getLatestDialog();
        // The delete button both removes the entry from the device contacts and closes the dialog.
        dialog.findViewById(R.id.delete).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Contact deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(Lookups.Device.contacts.containsKey("+41441234567"));
        // A fresh menu after deleting no longer offers removal.
        assertFalse(menu(screen).findItem(R.id.remove_contact).isVisible());
    }

    @Test
    public void blockAndUnblockOnlyAsDefaultDialer() {
        LookupActivity screen = open("+41441234567");
        screen.blockContact.performClick();
        // While the app is not the default dialer, the click asks for the dialer role instead of
        // blocking.
        assertEquals("android.app.role.action.REQUEST_ROLE", shadowOf(screen).getNextStartedActivity().getAction());

        TelecomManager telecom = (TelecomManager) screen.getSystemService(Context.TELECOM_SERVICE);
        // Making this package the default dialer and installing the blocked-numbers provider lets
        // the same click write to the blocklist.
        shadowOf(telecom).setDefaultDialerPackage(screen.getPackageName());
        BlockedNumbersProvider blocked = BlockedNumbersProvider.install();
        screen.blockContact.performClick();
        assertEquals("Added to the blocklist", ShadowToast.getTextOfLatestToast());
        // Column 1 of the first stored row holds the blocked number.
        assertEquals("+41441234567", blocked.rows.get(0)[1]);
        assertEquals("Unblock", screen.block_text.getText().toString());
        // A second click removes the number again, and the button label follows the state.
        screen.blockContact.performClick();
        assertEquals("Removed from the blocklist", ShadowToast.getTextOfLatestToast());
        assertEquals("Block", screen.block_text.getText().toString());
    }

    @Test
    public void spamReportIsSentThenThanked() {
        LookupActivity screen = open("+41445550003");
        screen.report.performClick();
        Report dialog = (Report) ShadowDialog.getLatestDialog();
        // Reporting before picking a reason keeps the dialog open.
        dialog.findViewById(R.id.report).performClick();
        assertTrue(dialog.isShowing());
        ListView list = dialog.lv;
        // Selects the reason at position 1, after which sending goes through.
        list.performItemClick(list.getChildAt(1), 1, 1);
        dialog.findViewById(R.id.report).performClick();
        assertFalse(dialog.isShowing());
        // The thank-you toast appears only after the report is answered, so the test polls for it.
        await(() -> "Thanks for your report".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh lookup shows the stored report count of 1.
        assertEquals(1, ((CallerInfo) lookUp("+41445550003").getSerializableExtra(
                "com.example.latestcallerid.lookup.USER_EXTRAS")).spamCount);
    }

    private static void suggest(LookupActivity screen, View opener, String name) {
        opener.performClick();
        Suggest dialog = (Suggest) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.suggestionET)).setText(name);
        dialog.findViewById(R.id.save).performClick();
        // A blank name is refused and never shown, so only a real name is waited for on screen.
        if (!name.trim().isEmpty()) await(() -> name.equals(screen.user_name.getText().toString()));
    }

    @Test
    public void suggestedNameIsSentAndShownAndCanBeCorrected() {
        LookupActivity screen = open("+41445550004");
        // A blank entry leaves the dialog showing, with an error set on the field.
        suggest(screen, screen.suggestions, " ");
        Suggest dialog = (Suggest) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Enter a name", ((EditText) dialog.findViewById(R.id.suggestionET)).getError().toString());
        suggest(screen, screen.suggestions, "Max Muster");
        // The first letter of the suggested name becomes the avatar letter, and the suggestion
        // prompt hides.
        assertEquals("M", screen.first_char.getText().toString());
        assertEquals(View.GONE, screen.suggestions.getVisibility());
        assertFalse(screen.loadingDialog.isShowing());

        // Reopening shows the suggested name as stored and asks the user to confirm it.
        screen = open("+41445550004");
        assertEquals("Max Muster", screen.user_name.getText().toString());
        assertEquals("Is the name Max Muster ?", screen.is_her_name_tv.getText().toString());
        // The wrong-suggestion button opens the same dialog, and the new name replaces the stored
        // one.
        suggest(screen, screen.wrong_suggestion, "Mia Muster");
        assertEquals("Mia Muster", open("+41445550004").user_name.getText().toString());
    }

    @Test
    public void confirmedSuggestionIsSentOnceAndHiddenLater() {
        LookupActivity screen = open("+447700900123");
        assertEquals(View.VISIBLE, screen.is_info_correct.getVisibility());
        // The count is read before the click so the stored value can be checked against it plus
        // one.
        int confirmations = screen.userInfo.suggestionCount;
        screen.correct_suggestion.performClick();
        assertEquals(View.GONE, screen.is_info_correct.getVisibility());
        assertEquals("Thanks for your suggestion", ShadowToast.getTextOfLatestToast());
        // Polls fresh lookups until the confirmation has been counted once.
        await(() -> ((CallerInfo) lookUp("+447700900123").getSerializableExtra(
                "com.example.latestcallerid.lookup.USER_EXTRAS")).suggestionCount == confirmations + 1);
        // A later open keeps the question hidden for this number.
        assertEquals(View.GONE, open("+447700900123").is_info_correct.getVisibility());
    }

    @Test
    public void emailCallMessageAndSocialLinks() {
        LookupActivity screen = open("+41791234567");
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = mailApp.activityInfo.name = "mail";
        // Registers a handler for the mailto intent so the package manager reports an app that can
        // take it.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:anna.keller@mail.example")), mailApp);
        screen.send_email.performClick();
        assertEquals("mailto:anna.keller@mail.example", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.call.performClick();
        // Call and message use the number in tel: and smsto: form.
        assertEquals("tel:+41791234567", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.message.performClick();
        assertEquals("smsto:+41791234567", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.facebook.performClick();
        // The social buttons open web links built from the lookup's profile handles; the messaging
        // link uses the number without its plus.
        assertEquals("https://www.facebook.com/anna.keller", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.twitter.performClick();
        assertEquals("https://twitter.com/annakeller", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.whatsapp.performClick();
        assertEquals("https://wa.me/41791234567", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingPromptShowsUntilRated() {
        // The first open is finished without any prompt appearing, so the prompt is held back on a
        // first lookup.
        open("+41445550005").finish();
        // Waiting one second lets delayed dialogs on the main looper appear before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog() instanceof Rateus);
        LookupActivity screen = open("+41445550005");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Rateus prompt = (Rateus) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Rating opens the store page for this package and dismisses the prompt.
        prompt.rateus.performClick();
        assertEquals("market://details?id=" + screen.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
        assertFalse(prompt.isShowing());
        // Once the user has rated, a later open shows no prompt.
        open("+41445550005");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog() instanceof Rateus);
    }
}
