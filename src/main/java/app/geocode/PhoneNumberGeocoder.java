/*
 * Turns a parsed phone number into a country name in a requested language. A single shared
 * instance, built through getInstance, wraps PhoneNumberUtil and a PrefixDataReader over the given
 * prefix-data directory. describe maps the number's country calling code to its region codes and
 * passes the chosen region to getCountryName, which asks Locale for the display name.
 */
package app.geocode;

import android.content.Context;

import phonenumbers.PhoneNumber;
import phonenumbers.PhoneNumberUtil;

import prefixdata.PrefixDataReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PhoneNumberGeocoder {
    public final PhoneNumberUtil phoneNumberUtil;
    public PrefixDataReader metadata = null;
    public static PhoneNumberGeocoder instance;

    /**
     * Builds the shared instance once; synchronized so concurrent first calls create only one. The
     * given context initialises PhoneNumberUtil; with null, PhoneNumberUtil.context must already be
     * set, or a NullPointerException is thrown.
     */
    public static synchronized PhoneNumberGeocoder getInstance(Context context){
        // Once the instance is built, later calls return it and ignore their context.
        if (instance == null){
            PhoneNumberUtil.init(context);
            Context appContext = PhoneNumberUtil.context;
            if (appContext == null) {
                throw new NullPointerException("You must initialize with context, either by calling `PhoneNumberUtil.init(Context)` first, or use the `getInstance(Context)` method");
            }
            instance  = new PhoneNumberGeocoder(appContext, "/com/google/i18n/phonenumbers/geocoding/data/");
        }
        return instance;
    }

    public PhoneNumberGeocoder(Context context, String phonePrefixDataDirectory){
        this.phoneNumberUtil = PhoneNumberUtil.getInstance(context);
        this.metadata = new PrefixDataReader(context, phonePrefixDataDirectory);
    }
    // Get a text description for the specified E164PhoneNumber in a desired language.
    
    public final String describe(PhoneNumber lPhoneNumber, Locale locale){
        PhoneNumberUtil util = this.phoneNumberUtil;
        int countryCode = lPhoneNumber.countryCode;
        List<String> codes = util.countryCodeToRegionCodeMap.get(countryCode);
        // An unknown country code yields an empty list, which falls through to 'ZZ' and so to ''.
        List<String> regionCodes = Collections.unmodifiableList(codes == null ? new ArrayList<String>(0) : codes);
        // With a single region, the number's validity is not checked.
        if (regionCodes.size() == 1){
            return getCountryName(regionCodes.get(0), locale);
        }
        String selectedRegionCode = "ZZ";
        // With several regions, the number must be valid for exactly one. For regions [X, Y], a
        // number valid only for Y gives Y's name, while one valid for both gives ''. One valid for
        // neither leaves 'ZZ', which also gives ''.
        for (String regionCode: regionCodes){
            if (phoneNumberUtil.isValidNumberForRegion(lPhoneNumber, regionCode)){
               if (!selectedRegionCode.equals("ZZ")){
                   return "";
               }
               selectedRegionCode = regionCode;
            }
        }
        return getCountryName(selectedRegionCode, locale);
    }

    public final String getCountryName(String regionCode, Locale locale) {
        // 'ZZ' and '001' have no country name, so they map to ''. Otherwise 'FR' with an English
        // locale, for example, gives 'France'.
        if (regionCode == null || regionCode.equals("ZZ") || regionCode.equals("001")) {
            return "";
        }
        return new Locale("", regionCode).getDisplayCountry(locale);
    }
}
