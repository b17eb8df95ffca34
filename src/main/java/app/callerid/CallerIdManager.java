package app.callerid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import app.data.AccountDao;
import app.data.ContactDao;
import app.data.ContentCallback;
import app.data.ProfileCallback;
import app.data.ReportCallback;
import app.data.TaskCallback;
import app.data.TrackDao;
import app.data.UserDao;
import app.model.CallerInfo;
import app.prefs.PreferenceStore;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context passed in must implement ProfileCallback, ContentCallback and TaskCallback, because
 * loadProfile, updateSuggestion and updateTask cast it to each of them.
 */
public class CallerIdManager {

    public Context context;
    public TrackDao trackDao;
    public ContactDao contactDao;

    public UserDao userDao;

    public ProfileCallback profileDao;

    public AccountDao accountDao;

    public ReportCallback suggestionDao;

    public TaskCallback taskDao;

    public ContentCallback suggestDao;
    /**
     * The phone number utility.
     */
    public f8.g_2 phoneUtil;
    /**
     * The SharedPreferences helper.
     */
    public PreferenceStore prefsHelper;
    /**
     * Copied into each saved CallerInfo as its callState.
     */
    public int state = 0;

    public CallerIdManager(Context context) {
        this.context = context;
        phoneUtil = f8.g_2.d(context);
        prefsHelper = new PreferenceStore(context);
    }

    /**
     * Stores the number with its carrier, contact name, lookup key and location. The other text
     * fields are left blank. contactDao must be set first, and an unparseable number throws f8.d_2
     * before anything is inserted.
     */
    public static void saveContactInfo(CallerIdManager owner, String number)
            throws f8.d_2 {
        CallerInfo contact = new CallerInfo();
        contact.callState = owner.state;
        contact.number = number;
        contact.carrier = owner.getCarrierName(number);
        contact.photo = null;
        contact.name = lookupContact(owner.context, number, false);
        contact.lookupKey = lookupContact(owner.context, number, true);
        contact.location = owner.getGeocodedDescription(number);
        contact.email = "";
        contact.address = "";
        contact.website = "";
        contact.tag = "";
        contact.note = "";
        contact.blocked = false;
        contact.spam = false;
        owner.contactDao.insert(contact);
    }

    /**
     * The timestamp is parsed in the default time zone. "Now" is formatted in UTC and then parsed
     * back in the default zone, so both sides compare as the same wall clock when the timestamp is
     * UTC. Months count as 30 days and years as 360. For example, 10 days give "1 weeks ago", 45
     * days "1 month ago" and 400 days "1 years ago". An unparseable timestamp returns null.
     */
    public static String formatTimeAgo(String timestamp) {
        String conversationTime = null;

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date conversationDateTime = format.parse(timestamp);

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));

            String currentDateandTime = sdf1.format(new Date());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date systemDate = null;

            try {

                systemDate = sdf.parse(currentDateandTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            //Calucate time difference
            //in milliseconds

            long difference = systemDate.getTime() - conversationDateTime.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(difference);

            long seconds = TimeUnit.MILLISECONDS.toSeconds(difference);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(difference);
            long hours = TimeUnit.MILLISECONDS.toHours(difference);

            if (seconds < 60) {
                conversationTime = seconds + " seconds ago";
            } else if (minutes < 60) {
                conversationTime = minutes + " minutes ago";
            } else if (hours < 24) {
                conversationTime = hours + " hours ago";
            } else if (days >= 7) {
                if (days > 360) {
                    conversationTime = (days / 360) + " years ago";
                } else if (days > 30) {
                    conversationTime = (days / 30) + " month ago";
                } else {
                    conversationTime = (days / 7) + " weeks ago";
                }

            } else if (days < 7) {
                conversationTime = days + " days ago";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("ConvTimeE", e.getMessage());
        }
        return conversationTime;
    }

    /**
     * Once "profileRequest" holds a value, later calls skip the request and report loaded at once.
     * onProfileLoaded also fires after a server error and a network error, but not when the
     * response isn't valid JSON.
     */
    public void loadProfile() {

        profileDao = (ProfileCallback) context;

        String profileRequest = prefsHelper.prefs.getString("profileRequest", "");

        if (!profileRequest.equals("")) {
            profileDao.onProfileLoaded();
            Log.e("saved", "true");
            return;
        }

        k2.p_2.b_2 responseListener = new k2.p_2.b_2() {
            @Override
            public void a(Object result) {
                String response = (String) result;
                try {
                    CallerIdManager owner;
                    JSONObject json = new JSONObject(response);

                    // Only a response with error false stores the account fields and the done
                    // marker, so failed loads are retried on the next call.
                    if (!json.optBoolean("error")) {
                        JSONObject accountObject = json.optJSONObject("account");
                        prefsHelper.prefs.edit().putString("name",
                                accountObject.optString("name")).apply();
                        prefsHelper.prefs.edit().putString("email",
                                accountObject.optString("email")).apply();
                        prefsHelper.prefs.edit().putString("profile",
                                accountObject.optString("profile")).apply();
                        prefsHelper.prefs.edit().putString("facebook",
                                accountObject.optString("facebook")).apply();
                        prefsHelper.prefs.edit().putString("twitter",
                                accountObject.optString("twitter")).apply();
                        prefsHelper.prefs.edit().putString("tiktok",
                                accountObject.optString("tiktok")).apply();
                        prefsHelper.prefs.edit().putString("instagram",
                                accountObject.optString("instagram")).apply();
                        prefsHelper.prefs.edit().putString("whatsapp",
                                accountObject.optString("whatsapp")).apply();
                        prefsHelper.prefs.edit().putString("subscribed",
                                accountObject.optString("subscribed")).apply();

                        prefsHelper.prefs.edit().putString("profileRequest",
                                "done").apply();

                        owner = CallerIdManager.this;

                    } else {
                        owner = CallerIdManager.this;
                    }
                    owner.profileDao.onProfileLoaded();
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        };

        k2.p_2.a_2 errorListener = new k2.p_2.a_2() {
            @Override
            public void a(k2.t_2 error) {
                profileDao.onProfileLoaded();
            }
        };

        // Sent as method 1 with the number saved under "phone".
        l2.j_2 volleyRequest = new l2.j_2(1, "https://api.example/callerid/v1/getdata.php",
                responseListener, errorListener) {
            @Override
            public Map<String, String> i() {
                Map<String, String> params = new HashMap<>();
                params.put("number",
                        prefsHelper.prefs.getString("phone", ""));
                return params;
            }
        };

        l2.l_2.a(context).a(volleyRequest);
    }

    /**
     * Returns "carrier - type". The carrier part is empty unless the number type is 2, 3 or 9,
     * which gives " - type". The saved iso_code is the default region, and an unparseable number
     * throws f8.d_2.
     */
    public String getCarrierName(String str) throws f8.d_2 {
        f8.l_2 phoneNumber = phoneUtil.u(str,
                prefsHelper.prefs.getString("iso_code", ""));

        f8.e_2 phoneCarrierMapper;
        // The carrier mapper is created once under the class lock and shared after that.
        synchronized (f8.e_2.class) {
            if (f8.e_2.c == null) {
                f8.e_2.c = new f8.e_2("/com/google/i18n/phonenumbers/carrier/data/");
            }
            phoneCarrierMapper = f8.e_2.c;
        }

        int phoneNumberType = phoneUtil.i(phoneNumber);
        StringBuilder builder = new StringBuilder();
        Locale locale = Locale.ENGLISH;
        int carrierNumberType = phoneCarrierMapper.b.i(phoneNumber);
        String phoneNumberCarrier = "";
        if (carrierNumberType == 2 || carrierNumberType == 3 || carrierNumberType == 9) {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            phoneNumberCarrier = phoneCarrierMapper.a.b(phoneNumber, language, "", country);
        }

        return builder.append(phoneNumberCarrier).append(" - ")
                .append(f8.f_2.a(phoneNumberType)).toString();
    }

    /**
     * Returns "" for number type 12. Non-geographical numbers use phoneNumberGeocoder.a(phone,
     * locale). Geographical ones are looked up first, and that call is used if the lookup gives
     * nothing. English is always the locale.
     */
    public String getGeocodedDescription(String number)
            throws f8.d_2 {
        f8.l_2 phone = this.phoneUtil.u(number,
                prefsHelper.prefs.getString("iso_code", ""));

        g8.a_2 phoneNumberGeocoder;
        synchronized (g8.a_2.class) {
            phoneNumberGeocoder = g8.a_2.b(null);
        }

        Locale locale = Locale.ENGLISH;

        int numberType = phoneNumberGeocoder.b.i(phone);
        String description = "";
        if (numberType != 12) {
            int countryCode = phone.h;
            boolean geographical = numberType == 1 || numberType == 3
                    || (f8.g_2.j.contains(Integer.valueOf(countryCode)) && numberType == 2);
            if (!geographical) {
                description = phoneNumberGeocoder.a(phone, locale);
            } else {
                String language = locale.getLanguage();
                String country = locale.getCountry();
                int phoneCountryCode = phone.h;
                Map<Integer, String> prefixes = f8.g_2.i;
                String prefix;
                if (prefixes.containsKey(phoneCountryCode)) {
                    prefix = prefixes.get(phoneCountryCode);
                } else {
                    prefix = "";
                }
                String nationalNumber = phoneNumberGeocoder.b.g(phone);
                // Strip the country's prefix from the national number before the lookup.
                if (!prefix.equals("") && nationalNumber.startsWith(prefix)) {
                    String strippedNumber = nationalNumber.substring(prefix.length());
                    String regionCode = phoneNumberGeocoder.b.k(phone.h);
                    f8.l_2 strippedPhone;
                    try {
                        strippedPhone = phoneNumberGeocoder.b.u(strippedNumber, regionCode);
                    } catch (f8.d_2 e) {
                        // If the stripped number won't parse, the lookup uses the full number.
                        strippedPhone = phone;
                    }
                    description = phoneNumberGeocoder.a.b(strippedPhone, language, "", country);
                } else {
                    description = phoneNumberGeocoder.a.b(phone, language, "", country);
                }
                if (description.length() <= 0) {
                    description = phoneNumberGeocoder.a(phone, locale);
                }
            }
        }

        return description;
    }

    /**
     * Only the first matching contact is read. With no match, the name is the number itself and
     * the lookup key is "". The cursor is closed by try-with-resources, and a null cursor counts
     * as no match.
     */
    public static String lookupContact(Context context, String number,
                                       boolean getLookupKey) {
        String lookupKey = "";
        String name = number;
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        ContentResolver contentResolver = context.getContentResolver();

        try (Cursor cursor = contentResolver.query(uri, projection, selection,
                selectionArgs,
                sortOrder)) {
            int nameIndex;
            int lookupIndex;
            if (((cursor) != null && (cursor.getCount() > 0))) {
                cursor.moveToNext();
                lookupIndex = cursor.getColumnIndex(PhoneLookup.LOOKUP_KEY);
                nameIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
                lookupKey = cursor.getString(lookupIndex);
                name = cursor.getString(nameIndex);
            }
        }

        if (getLookupKey) {
            return lookupKey;
        }

        return name;
    }

    /**
     * Returns the first address line of the first result, or null when there is none or the lookup
     * throws IOException. Geocoder.getFromLocation blocks while it looks up.
     */
    public String getAddress(LatLng latLng) {
        String address = null;

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        try {
            List<Address> addressList = geocoder.getFromLocation(
                    latLng.latitude, latLng.longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                address = addressList.get(0).getAddressLine(0);
                String subLocality = addressList.get(0).getLocality();
                String adminArea = addressList.get(0).getAdminArea();
                addressList.get(0).getCountryName();
                String postalCode = addressList.get(0).getPostalCode();
                String knownName = addressList.get(0).getFeatureName();

                Log.d("TG", "getAddress:  address" + address);
                Log.d("TG", "getAddress:  city" + subLocality);
                Log.d("TG", "getAddress:  state" + adminArea);
                Log.d("TG", "getAddress:  postalCode" + postalCode);
                Log.d("TG", "getAddress:  knownName" + knownName);
                return address;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * On success, the "suggestions" field only logs, and any other field reports false. A network
     * error reports true.
     */
    public void updateSuggestion(String number, String field,
                                 String value) {

        suggestDao = (ContentCallback) context;

        k2.p_2.b_2 responseListener = new k2.p_2.b_2() {
            @Override
            public void a(Object result) {

                Log.e("response", (String) result);

                if (field.equals("suggestions")) {
                    Log.e("log", "suggest");
                } else {
                    suggestDao.onUpdateResult(false);
                }
            }
        };

        k2.p_2.a_2 errorListener = new k2.p_2.a_2() {
            @Override
            public void a(k2.t_2 error) {
                suggestDao.onUpdateResult(true);
            }
        };

        l2.j_2 volleyRequest = new l2.j_2(1, "https://api.example/callerid/v1/update_suggest.php",
                responseListener, errorListener) {
            @Override
            public Map<String, String> i() {
                Map<String, String> params = new HashMap<>();
                params.put("field", field);
                params.put("value", value);
                params.put("number", number);
                return params;
            }
        };

        l2.l_2.a(context).a(volleyRequest);
    }

    /**
     * onTaskResult gets the server's "error" flag. An unparseable response or a network error
     * reports true.
     */
    public void updateTask(String number, String field, String value) {

        taskDao = (TaskCallback) context;

        k2.p_2.b_2 responseListener = new k2.p_2.b_2() {
            @Override
            public void a(Object result) {
                String response = (String) result;
                Log.e("response", response);

                try {
                    JSONObject json = new JSONObject(response);
                    // optBoolean gives false when "error" is missing, so such a response counts as
                    // success.
                    taskDao.onTaskResult(json.optBoolean("error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    taskDao.onTaskResult(true);
                }
            }
        };

        k2.p_2.a_2 errorListener = new k2.p_2.a_2() {
            @Override
            public void a(k2.t_2 error) {
                taskDao.onTaskResult(true);
            }
        };

        l2.j_2 volleyRequest = new l2.j_2(1, "https://api.example/callerid/v1/updatetask.php",
                responseListener, errorListener) {
            @Override
            public Map<String, String> i() {
                Map<String, String> params = new HashMap<>();
                params.put("field", field);
                params.put("value", value);
                params.put("number", number);
                return params;
            }
        };

        l2.l_2.a(context).a(volleyRequest);
    }
}
