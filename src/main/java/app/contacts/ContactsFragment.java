/*
 * Shows the device's phone contacts in a sectioned list, with live search and an add-contact
 * button. onCreateView inflates the layout, checks that its four required views exist and keeps
 * them in fields. onResume waits half a second and, only with READ_CONTACTS granted, loads
 * contacts through ContactsReader once per fragment instance. It turns them into parallel arrays,
 * rebuilds Contact objects with section data in buildContactList, and hands them to showContacts.
 * contactList is the full list that searchFilter narrows into the adapter's list, and showContacts
 * uses listView and progressBar, so it must run after onCreateView.
 */
package app.contacts;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import binding.FragmentContactsBinding;

import com.selralin.mobilenumberlocatorandtracker.R;

import model.Contact;
import model.ContactComparator;

import views.ViewLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsFragment extends Fragment {
    public FragmentContactsBinding binding;
    public ContactsAdapter adapter;
    /**
     * The full loaded list. It stays empty until onResume's load, and searchFilter does nothing
     * while it is empty.
     */
    public List<Contact> contactList = new ArrayList<Contact>();
    public ListView listView;
    /**
     * Filled during loading with one object per contact, holding its sortName as name and its
     * phone.
     */
    public JSONArray contactsJson;
    public String[] sectionTitles;
    public String[] names;
    public String[] sortKeys;
    public View rootView;
    public ProgressBar progressBar;
 public ActivityResultLauncher<Intent> pickContactLauncher;
    // Registered before the fragment is created, as registerForActivityResult requires. The
    // add-contact screen's result is ignored.
    {
        pickContactLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
            }
        });
    }



@Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        int missingId = R.id.add_contact;
        // Each lookup first records its id in missingId, so the exception below names the first
        // absent view. A layout without lvContact, for example, reports that id.
        ImageView addContact = (ImageView) ViewLookup.findChildViewById(view, R.id.add_contact);
        if (addContact != null) {
            missingId = R.id.contactsProgress;
            ProgressBar contactsProgress = (ProgressBar) ViewLookup.findChildViewById(view, R.id.contactsProgress);
            if (contactsProgress != null) {
                missingId = R.id.lvContact;
                ListView lvContact = (ListView) ViewLookup.findChildViewById(view, R.id.lvContact);
                if (lvContact != null) {
                    missingId = R.id.searchContact;
                    EditText searchContact = (EditText) ViewLookup.findChildViewById(view, R.id.searchContact);
                    if (searchContact != null) {
                        // The layout root must be a RelativeLayout, or this cast throws.
                        RelativeLayout root = (RelativeLayout) view;
                        binding = new FragmentContactsBinding(root, addContact, contactsProgress, lvContact, searchContact);
                        rootView = root;
                        listView = lvContact;
                        progressBar = contactsProgress;
                        // A view made again for a fragment that keeps its contacts shows them.
                        if (adapter != null) lvContact.setAdapter(adapter);

                        searchContact.addTextChangedListener(new TextWatcher() {
                            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

                            @Override
                        public void afterTextChanged(Editable s) {
                        // Runs on every edit with the whole current text.
                        searchFilter(s.toString());

                            
                            }       
                        });

                        binding.addContact.setOnClickListener(new View.OnClickListener() {
                         public void onClick(View view){
                            Intent phoneEditIntent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
                            pickContactLauncher.launch(phoneEditIntent, null);
                        }
                         });

                        return rootView;
                    }
                }
            }
        }
        // Reached only when a required view is missing, and the message holds that view's resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Filters contactList into a new list, sorts it and gives it to the adapter. Plus signs are
     * removed from both the query and each phone. An all-digit query then matches phone
     * substrings, and any other query matches names case-insensitively. For example, '+44' becomes
     * '44' and keeps a contact whose phone is '+44123', and 'ann' keeps 'Joanne'.
     */
    private void searchFilter(String text) {
        if (contactList.size() > 0){
            List<Contact> arrayList = new ArrayList<>();
            List<Contact>  filteredContact;
            if (TextUtils.isEmpty(text)) {
                // Empty text restores the full list. The sort below then reorders contactList
                // itself, and the adapter ends up holding that same list object.
                filteredContact = contactList;
            }else {
                arrayList.clear();
                for (Contact s : contactList) {
                    String strname = s.name;
                    String strphone = s.phone;
                    String number = strphone.replace("+", "");
                    text = text.replace("+", "");
                    if (TextUtils.isDigitsOnly(text)){
                        if (number.contains(text.toUpperCase()))
                            arrayList.add(s);
                    }else {
                        if (strname.toUpperCase().contains(text.toUpperCase()))
                            arrayList.add(s);
                    }
                }
                filteredContact = arrayList;

            }
            Collections.sort(filteredContact, new ContactComparator());
            // The adapter exists only once showContacts has run.
            if(adapter != null){
                    adapter.contacts = filteredContact;
               adapter.notifyDataSetChanged();
            }
            
        }
        
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view; the next onCreateView builds a new binding.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs 500 ms later on the current looper, then on the UI thread.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            public final void run() {
                // Nothing to load once the fragment has left its activity.
                if (!isAdded()) return;
                requireActivity().runOnUiThread(new Runnable() {
                    public final void run() {
                        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                            // A non-empty list means contacts were already loaded, so coming back
                            // to the fragment only logs instead of reading again.
                            if (contactList.size() > 0){
                                Log.e("contact","Listed");
                            }else {
                                contactList.clear();
                                // Stays visible if the load throws JSONException, because
                                // showContacts is then never called.
                                progressBar.setVisibility(View.VISIBLE);
                                contactList.clear();
                                try {
                                    ContactsReader reader = new ContactsReader(requireContext());
                                    // Read synchronously on the UI thread. Rows with a blank name
                                    // come back with sortName set to ''.
                                    contactList = reader.readContacts();
                                    contactsJson = new JSONArray();
                                    ArrayList<String> numberList = new ArrayList<>();
                                    ArrayList<String> titleList = new ArrayList<>();
                                    ArrayList<String> nameList = new ArrayList<>();
                                    ArrayList<String> rawNumberList = new ArrayList<>();
                                    ArrayList<String> lookupKeyList = new ArrayList<>();
                                    JSONObject contactObj;
                                    String value;
                                    for (Contact contact : contactList) {
                                        contactObj = new JSONObject();
                                        contactObj.put("name", contact.sortName);
                                        contactObj.put("phone", contact.phone);
                                        contactsJson.put(contactObj);
                                        value = contact.sortName;
                                        String s;

                                        // Rows with an empty sortName are dropped here, so the
                                        // five lists stay parallel: index i in each refers to the
                                        // same contact.
                                        if (!value.equals("")) {
                                            lookupKeyList.add(contact.lookupKey);
                                            nameList.add(value);
                                            s = value.substring(0, 1);
                                            boolean containsArabic = s.contains("+");
                                            if (!containsArabic) {
                                                for (char c : s.toCharArray()) {
                                                    if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.ARABIC) {
                                                        containsArabic = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            // True only when the first character is not '+', not
                                            // Arabic, not a digit and not one of the listed
                                            // symbols. In that case the section title is the whole
                                            // name, otherwise '#'. For example, 'Anna' keeps
                                            // 'Anna', while '9Lives' and '@Work' get '#'.
                                            boolean isSpecialCharOrNumber = !containsArabic && (!TextUtils.isDigitsOnly(s)) && (!s.matches("[[!.@#$%&*()_+=|<>?{}\\\\[\\\\]~-]]"));
                                            String firstLetter = isSpecialCharOrNumber ? value : "#";
                                            titleList.add(firstLetter);
                                            numberList.add(contact.phone);
                                            rawNumberList.add(contact.rawNumber);
                                        }
                                    }
                                    String[] numbers = numberList.toArray(new String[numberList.size()]);
                                    sectionTitles = titleList.toArray(new String[titleList.size()]);
                                    names = nameList.toArray(new String[nameList.size()]);
                                    sortKeys = rawNumberList.toArray(new String[rawNumberList.size()]);
                                    String[] lookupKeys = lookupKeyList.toArray(new String[lookupKeyList.size()]);
                                    // The rebuilt list replaces the reader's list, and each
                                    // contact's sortName now holds its section title.
                                    contactList = buildContactList(numbers, sectionTitles, names, sortKeys, lookupKeys);
                                    showContacts();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                
                            }

                        }

                    }
                });
            }
        }, 500);

    }

    /**
     * Zips the parallel arrays into Contacts, with img1 supplying the lookup keys. Every array
     * must be at least numbers.length long and every title non-empty, or indexing or substring
     * throws. The section is the title's first letter uppercased: 'anna' gives 'A' and '#' stays
     * '#'.
     */
    public final List<Contact> buildContactList(String[] numbers, String[] sectionTitles, String[] names, String[] sortKeys,String[] img1){
        List<Contact> contacts = new ArrayList<Contact>();
        ArrayList arraylist = new ArrayList();

        for (int i = 0; i < numbers.length; i++){
            Contact contact = new Contact();
            contact.phone = numbers[i];
            contact.name = names[i];
            contact.sortName = sectionTitles[i];
            contact.rawNumber = sortKeys[i];
            String title = sectionTitles[i];
            contact.lookupKey = img1[i];
            String subtile  = title.substring(0, 1).toUpperCase();
            
            contact.section  = subtile.toUpperCase();
            if (!arraylist.contains(subtile))
                arraylist.add(subtile);
            contacts.add(contact);

        }
        Collections.sort(arraylist);
        return contacts;
    }

    public final void showContacts() {
        
        // Hides the spinner that onResume showed, before the list appears.
        progressBar.setVisibility(View.GONE);
        if (contactList.size() > 0) {
            Collections.sort(contactList, new ContactComparator());
        }
        // The adapter wraps contactList itself, not a copy, and its context must implement
        // OnNumberSelectedListener. Row taps reach that listener through the adapter's row layout
        // click handler.
        adapter = new ContactsAdapter(requireContext(), contactList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
}
