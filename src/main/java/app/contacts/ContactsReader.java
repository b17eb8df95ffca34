/*
 * Reads every phone-number row from the device contacts, sorted by uppercased display name, and
 * turns each into a Contact whose name and sortName are the capitalised display name. Numbers lose
 * all whitespace and are converted to E.164 using the region code stored under 'iso_code' in
 * preferences. When conversion returns null, the stripped number is kept instead. A row whose
 * E.164 number equals the one just before it is logged and skipped.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import model.Contact;

import phonenumbers.PhoneNumberUtil;

import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class ContactsReader {
    public final Context context;
    public static final String[] PROJECTION = {
            "contact_id",
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
    };
    public PreferenceStore prefs;
    public ContactsReader( Context context) {
        this.context = context;
        PhoneNumberUtil.getInstance(context);
        prefs = new PreferenceStore(context);

    }
    public List<Contact> readContacts(){
        final List<Contact> contacts = new ArrayList<>();
        CursorLoader cursorLoader = new CursorLoader(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PROJECTION, null, null, "UPPER(display_name)ASC");
        // loadInBackground runs the query on the calling thread and returns the cursor directly.
        Cursor cursor = cursorLoader.loadInBackground();
        // Starts as '0', so a first row whose number comes out as '0' would also be skipped.
        String previousNumber = "0";
        while (cursor.moveToNext()) {
            String result;
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
            // Capitalises the first letter. Blank or missing names become "".
            if (name != null && !name.trim().equals("")) {
                result = name.substring(0, 1).toUpperCase() + name.substring(1);
            } else result = "";
            // The second pass removes any whitespace left after spaces, such as tabs.
            String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").replaceAll("\\s", "");
            String e164 = PhoneNumberUtils.formatNumberToE164(phoneNumber, prefs.sharedPreferences.getString("iso_code", "")) == null ? phoneNumber : PhoneNumberUtils.formatNumberToE164(phoneNumber, prefs.sharedPreferences.getString("iso_code", ""));
             

            // Only adjacent duplicates are dropped. The same number on two rows separated by a
            // different number is kept twice.
            if (previousNumber.equals(e164)) {
                Log.e("phone_numbers", e164);
            } else {
                contacts.add(new Contact(result, e164,result,phoneNumber,lookupKey));
                previousNumber = e164;
            }
        }
        cursor.close();
        return contacts;
    }
}
