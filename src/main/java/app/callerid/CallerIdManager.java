/*
 * Gathers caller details for a phone number and talks to a remote service through Volley.
 * saveContactInfo fills a CallerInfo from getCarrierName, getGeocodedDescription and two
 * lookupContact calls, then hands it to listener. Numbers are parsed with the region code saved
 * under "iso_code" in the preference store. Each network method casts context to a callback
 * interface, keeps it in a field and reports back through it from Volley's response or error
 * listener, so context must implement that interface before the method is called. formatTimeAgo
 * and getAddress stand on their own.
 */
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
import app.data.ProfileCallback;
import app.data.TaskCallback;
import app.data.TrackDao;
import app.data.UserDao;
import app.geocode.PhoneNumberGeocoder;

import callbacks.ContentCallback;
import callbacks.ReportCallback;
import caller.CallerInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.i18n.phonenumbers.NumberParseException;

import phonenumbers.PhoneNumber;
import phonenumbers.PhoneNumberType;
import phonenumbers.PhoneNumberUtil;
import prefixdata.PrefixDataReader;
import prefs.PreferenceStore;

import z8.CallerInfoListener;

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

public class CallerIdManager {

    public Context context;
    public TrackDao trackDao;
    /**
     * Receives the finished CallerInfo from saveContactInfo; it has to be assigned before that
     * call.
     */
    public CallerInfoListener listener;

    public UserDao userDao;

    /**
     * Assigned from context by loadProfile on each call.
     */
    public ProfileCallback profileDao;

    public AccountDao accountDao;

    public ReportCallback reportCallback;

    public TaskCallback taskDao;

    /**
     * Assigned from context by updateSuggestion; FailureHandler also reads it, so it must be set
     * before that handler fires.
     */
    public ContentCallback suggestDao;
    /**
     * The phone number utility.
     */
    public PhoneNumberUtil phoneUtil;
    /**
     * The SharedPreferences helper.
     */
    public PreferenceStore prefsHelper;
    /**
     * Copied into the spam count by saveContactInfo; it starts at 0 and nothing in this class
     * changes it.
     */
    public int state = 0;

    public CallerIdManager(Context context) {
        this.context = context;
        // Obtained once per manager and reused by every parse in the methods below.
        phoneUtil = PhoneNumberUtil.getInstance(context);
        prefsHelper = new PreferenceStore(context);
    }

    /**
     * Stores the number with its carrier, contact name, lookup key and location. The other text
     * fields are left blank. listener must be set first, and an unparseable number throws
     * NumberParseException before anything is handed on.
     */
    public static void saveContactInfo(CallerIdManager owner, String number)
            throws NumberParseException {
        CallerInfo contact = new CallerInfo();
        contact.spamCount = owner.state;
        contact.phoneNumber = number;
        // getCarrierName runs first, so an unparseable number fails here before any contact query
        // is made.
        contact.operator = owner.getCarrierName(number);
        contact.photoUrl = null;
        // Two separate contact queries: with false the display name comes back, or the number
        // itself when no contact matches; with true the lookup key comes back, or an empty string.
        contact.contactName = lookupContact(owner.context, number, false);
        contact.lookupKey = lookupContact(owner.context, number, true);
        contact.location = owner.getGeocodedDescription(number);
        contact.email = "";
        owner.listener.onCallerInfoReceived(contact);
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a rough "N units ago" string; returns null when
     * the timestamp cannot be parsed.
     */
    public static String formatTimeAgo(String timestamp) {
        String conversationTime = null;

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date conversationDateTime = format.parse(timestamp);

            // The current time is written out in UTC and then read back with the default zone, the
            // same zone used for timestamp, so the difference treats timestamp as a UTC time.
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
            // Each unit is truncated toward zero: a gap of 119 seconds gives minutes = 1 and the
            // text "1 minutes ago".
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
     * Fetches the account profile once and caches its fields in preferences; context must
     * implement ProfileCallback, which is told when loading ends.
     */
    public void loadProfile() {

        profileDao = (ProfileCallback) context;

        String profileRequest = prefsHelper.sharedPreferences.getString("profileRequest", "");

        // A non-empty "profileRequest" means an earlier fetch succeeded, so the callback fires at
        // once and no request is sent.
        if (!profileRequest.equals("")) {
            profileDao.onProfileLoaded();
            Log.e("saved", "true");
            return;
        }

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);

                    // Fields are stored only when the reply's "error" flag is false or missing; in
                    // either case the callback still fires.
                    if (!json.optBoolean("error")) {
                        JSONObject accountObject = json.optJSONObject("account");
                        prefsHelper.sharedPreferences.edit().putString("name",
                                accountObject.optString("name")).apply();
                        prefsHelper.sharedPreferences.edit().putString("email",
                                accountObject.optString("email")).apply();
                        prefsHelper.sharedPreferences.edit().putString("profile",
                                accountObject.optString("profile")).apply();
                        prefsHelper.sharedPreferences.edit().putString("facebook",
                                accountObject.optString("facebook")).apply();
                        prefsHelper.sharedPreferences.edit().putString("twitter",
                                accountObject.optString("twitter")).apply();
                        prefsHelper.sharedPreferences.edit().putString("tiktok",
                                accountObject.optString("tiktok")).apply();
                        prefsHelper.sharedPreferences.edit().putString("instagram",
                                accountObject.optString("instagram")).apply();
                        prefsHelper.sharedPreferences.edit().putString("whatsapp",
                                accountObject.optString("whatsapp")).apply();
                        prefsHelper.sharedPreferences.edit().putString("subscribed",
                                accountObject.optString("subscribed")).apply();

                        // Written after every field, so later calls to loadProfile take the cached
                        // path above.
                        prefsHelper.sharedPreferences.edit().putString("profileRequest",
                                "done").apply();
                    }
                    profileDao.onProfileLoaded();
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure still ends the wait, leaving whatever was cached before.
                profileDao.onProfileLoaded();
            }
        };

        // Sent by POST with the number saved under "phone".
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, "https://api.example/callerid/v1/getdata.php",
                responseListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("number",
                        prefsHelper.sharedPreferences.getString("phone", ""));
                return params;
            }
        };

        Volley.newRequestQueue(context).add(volleyRequest);
    }

    /**
     * Returns "carrier - type". The carrier part is empty unless the number type is 2, 3 or 9,
     * which gives " - type". The saved iso_code is the default region, and an unparseable number
     * throws NumberParseException.
     */
    public String getCarrierName(String number) throws NumberParseException {
        PhoneNumber phoneNumber = phoneUtil.parse(number,
                prefsHelper.sharedPreferences.getString("iso_code", ""));

        PrefixDataReader phoneCarrierMapper;
        // The carrier reader is created once and shared through a static field; locking on the
        // class keeps two threads from both creating it.
        synchronized (PrefixDataReader.class) {
            if (PrefixDataReader.carrierReader == null) {
                PrefixDataReader.carrierReader = new PrefixDataReader(context, "/com/google/i18n/phonenumbers/carrier/data/");
            }
            phoneCarrierMapper = PrefixDataReader.carrierReader;
        }

        int phoneNumberType = phoneUtil.getNumberType(phoneNumber);
        StringBuilder builder = new StringBuilder();
        Locale locale = Locale.ENGLISH;
        int carrierNumberType = phoneUtil.getNumberType(phoneNumber);
        String phoneNumberCarrier = "";
        if (carrierNumberType == 2 || carrierNumberType == 3 || carrierNumberType == 9) {
            String language = locale.getLanguage();
            // Locale.ENGLISH carries no country, so the country argument passed to the carrier
            // lookup is empty.
            String country = locale.getCountry();
            phoneNumberCarrier = phoneCarrierMapper.getDescriptionForNumber(phoneNumber, language, "", country);
        }

        return builder.append(phoneNumberCarrier).append(" - ")
                .append(PhoneNumberType.nameOf(phoneNumberType)).toString();
    }

    /**
     * Returns "" for number type 12. Non-geographical numbers use phoneNumberGeocoder.describe(phone,
     * locale). Geographical ones are looked up first, and that call is used if the lookup gives
     * nothing. English is always the locale.
     */
    public String getGeocodedDescription(String number)
            throws NumberParseException {
        PhoneNumber phone = this.phoneUtil.parse(number,
                prefsHelper.sharedPreferences.getString("iso_code", ""));

        PhoneNumberGeocoder phoneNumberGeocoder;
        synchronized (PhoneNumberGeocoder.class) {
            phoneNumberGeocoder = PhoneNumberGeocoder.getInstance(null);
        }

        Locale locale = Locale.ENGLISH;

        int numberType = phoneNumberGeocoder.phoneNumberUtil.getNumberType(phone);
        String description = "";
        if (numberType != 12) {
            int countryCode = phone.countryCode;
            // Only numbers counted as geographical take the prefix-aware lookup below: type 1 or
            // 3, or type 2 when the country code is listed in geoMobileCountries.
            boolean geographical = numberType == 1 || numberType == 3
                    || (PhoneNumberUtil.geoMobileCountries.contains(Integer.valueOf(countryCode)) && numberType == 2);
            if (!geographical) {
                description = phoneNumberGeocoder.describe(phone, locale);
            } else {
                String language = locale.getLanguage();
                String country = locale.getCountry();
                int phoneCountryCode = phone.countryCode;
                Map<Integer, String> prefixes = PhoneNumberUtil.mobileTokenMappings;
                String prefix;
                // A country without an entry in mobileTokenMappings gets an empty prefix, which
                // skips the stripping step.
                if (prefixes.containsKey(phoneCountryCode)) {
                    prefix = prefixes.get(phoneCountryCode);
                } else {
                    prefix = "";
                }
                String nationalNumber = phoneNumberGeocoder.phoneNumberUtil.getNationalSignificantNumber(phone);
                // Strip the country's prefix from the national number before the lookup.
                if (!prefix.equals("") && nationalNumber.startsWith(prefix)) {
                    // Example: with prefix "9" and national number "91234", the lookup uses
                    // "1234", parsed again in the number's own region.
                    String strippedNumber = nationalNumber.substring(prefix.length());
                    String regionCode = phoneNumberGeocoder.phoneNumberUtil.getRegionCodeForCountryCode(phone.countryCode);
                    PhoneNumber strippedPhone;
                    try {
                        strippedPhone = phoneNumberGeocoder.phoneNumberUtil.parse(strippedNumber, regionCode);
                    } catch (NumberParseException e) {
                        // If the shortened number no longer parses, the lookup falls back to the
                        // full number rather than failing.
                        strippedPhone = phone;
                    }
                    description = phoneNumberGeocoder.metadata.getDescriptionForNumber(strippedPhone, language, "", country);
                } else {
                    description = phoneNumberGeocoder.metadata.getDescriptionForNumber(phone, language, "", country);
                }
                if (description.length() <= 0) {
                    description = phoneNumberGeocoder.describe(phone, locale);
                }
            }
        }

        return description;
    }

    /**
     * Looks number up in the contacts provider's phone lookup table and returns either the first
     * match's lookup key or its display name, as getLookupKey selects. With no match, the key is
     * "" and the name is number itself.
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

        // try-with-resources closes the cursor when the block ends; a null cursor is skipped both
        // by the close and by the check below.
        try (Cursor cursor = contentResolver.query(uri, projection, selection,
                selectionArgs,
                sortOrder)) {
            int nameIndex;
            int lookupIndex;
            if (((cursor) != null && (cursor.getCount() > 0))) {
                // Only the first matching row is read; any further rows are ignored.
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
     * Reverse-geocodes latLng with the device's default locale and returns the first address line
     * of the first result. It returns null when there is no result or the geocoder throws
     * IOException.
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

                // The extra fields are only logged; the address line is the only value returned.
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
     * Posts field, value and number to the suggestion endpoint; context must implement
     * ContentCallback and is kept in suggestDao.
     */
    public void updateSuggestion(String number, String field,
                                 String value) {

        suggestDao = (ContentCallback) context;

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                Log.e("response", result);

                // For the "suggestions" field a reply is only logged. Any other field reports
                // onSuggestionSaved(false), while a network error reports true.
                if (field.equals("suggestions")) {
                    Log.e("log", "suggest");
                } else {
                    suggestDao.onSuggestionSaved(false);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                suggestDao.onSuggestionSaved(true);
            }
        };

        StringRequest volleyRequest = new StringRequest(Request.Method.POST, "https://api.example/callerid/v1/update_suggest.php",
                responseListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("field", field);
                params.put("value", value);
                params.put("number", number);
                return params;
            }
        };

        Volley.newRequestQueue(context).add(volleyRequest);
    }

    /**
     * Posts field, value and number to the task endpoint and reports the outcome through
     * TaskCallback, which context must implement.
     */
    public void updateTask(String number, String field, String value) {

        taskDao = (TaskCallback) context;

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);

                try {
                    JSONObject json = new JSONObject(response);
                    // The reply's "error" flag is passed on, and it is false when missing; a reply
                    // that is not JSON and a network error both report true.
                    taskDao.onTaskResult(json.optBoolean("error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    taskDao.onTaskResult(true);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                taskDao.onTaskResult(true);
            }
        };

        StringRequest volleyRequest = new StringRequest(Request.Method.POST, "https://api.example/callerid/v1/updatetask.php",
                responseListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("field", field);
                params.put("value", value);
                params.put("number", number);
                return params;
            }
        };

        Volley.newRequestQueue(context).add(volleyRequest);
    }
}
