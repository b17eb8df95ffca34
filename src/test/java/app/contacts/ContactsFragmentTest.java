/*
 * Drives the contacts list through HomeActivity with FakeContacts as the device address book, and
 * checks ContactsReader's row cleanup directly. setUp installs a fresh provider and saves CH as
 * iso_code, so numbers without a country code are read as Swiss. In the expected strings from
 * shown, a bracketed initial marks the first row of a section.
 */
package app.contacts;

import static com.selralin.callerid.HomeActivityTest.shown;
import static com.selralin.callerid.HomeActivityTest.start;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.selralin.callerid.HomeActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

import java.util.List;

import model.Contact;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {
    FakeContacts contacts;

    @Before
    public void setUp() {
        contacts = FakeContacts.install();
        new PreferenceStore(RuntimeEnvironment.getApplication()).put("iso_code", "CH");
    }

    @Test
    public void symbolsDigitsAndArabicShareTheHashSectionAndBlankNamesAreDropped() {
        // The expected list drops the blank-only name and capitalises "zoe". Names starting with a
        // symbol, a digit or an Arabic letter all go under the # header, ahead of the letters.
        contacts.add("zoe", "1").add("MAX", "2").add("Mark", "3").add("9 Lives", "4").add("+Support", "5")
                .add("\u0623\u062d\u0645\u062f", "6").add("@home", "7").add("  ", "8");
        HomeActivity home = start(true);
        assertEquals(List.of("[#] +Support 5", "9 Lives 4", "@home 7", "\u0623\u062d\u0645\u062f 6",
                "[M] Mark 3", "MAX 2", "[Z] Zoe 1"), shown(home));
        // A search keeps the order and gives each initial its header again.
        ((EditText) home.findViewById(R.id.searchContact)).setText("o");
        assertEquals(List.of("[#] +Support 5", "@home 7", "[Z] Zoe 1"), shown(home));
    }

    @Test
    public void onlyARepeatOfThePreviousNumberIsDropped() {
        // Anna's two numbers normalise to the same +41 number and end up next to each other, so
        // only the first is kept. Zed has that number too but follows Bob, and is kept because a
        // row is only compared with the one before it.
        contacts.add("Anna", "079 123 45 67").add("anna", "+41791234567").add("Bob", "044 123 45 67")
                .add("Zed", "0791234567").add("Unformatted", "12").add(null, "13");
        List<Contact> read = new ContactsReader(RuntimeEnvironment.getApplication()).readContacts();
        StringBuilder rows = new StringBuilder();
        for (Contact contact : read) {
            rows.append(contact.name).append(' ').append(contact.phone).append(' ').append(contact.rawNumber).append(';');
        }
        // Each row is the name, the international number, then the national digits without spaces.
        // A null name prints empty and sorts first, and "12", which can't be formatted, appears
        // unchanged in both places.
        assertEquals(" 13 13;Anna +41791234567 0791234567;Bob +41441234567 0441234567;"
                + "Unformatted 12 12;Zed +41791234567 0791234567;", rows.toString());
    }
}
