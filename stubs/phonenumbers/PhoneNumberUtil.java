// Stand-in for the app's Android port of libphonenumber: hands on to the served libphonenumber.
package phonenumbers;

import android.content.Context;

import com.google.i18n.phonenumbers.NumberParseException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhoneNumberUtil {
    public static Context context;
    private static PhoneNumberUtil instance;

    /** Calling codes whose mobile numbers are tied to a place. */
    public static final Set<Integer> geoMobileCountries = new HashSet<>();
    /** Calling code to the token a mobile number carries after it (e.g. 54 to "9"). */
    public static final Map<Integer, String> mobileTokenMappings = new HashMap<>();

    public final Map<Integer, List<String>> countryCodeToRegionCodeMap = new HashMap<>();
    private final com.google.i18n.phonenumbers.PhoneNumberUtil util;

    static {
        com.google.i18n.phonenumbers.PhoneNumberUtil util =
                com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        for (int code : util.getSupportedCallingCodes()) {
            if (util.isNumberGeographical(
                    com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType.MOBILE, code)) {
                geoMobileCountries.add(code);
            }
            String token = com.google.i18n.phonenumbers.PhoneNumberUtil.getCountryMobileToken(code);
            if (!token.isEmpty()) {
                mobileTokenMappings.put(code, token);
            }
        }
    }

    private PhoneNumberUtil() {
        util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        for (int code : util.getSupportedCallingCodes()) {
            countryCodeToRegionCodeMap.put(code,
                    Collections.unmodifiableList(util.getRegionCodesForCountryCode(code)));
        }
    }

    /** Keeps the application context; a null context leaves the one kept before. */
    public static synchronized void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static synchronized PhoneNumberUtil getInstance(Context ctx) {
        init(ctx);
        if (instance == null) {
            instance = new PhoneNumberUtil();
        }
        return instance;
    }

    public PhoneNumber parse(String number, String defaultRegion) throws NumberParseException {
        return new PhoneNumber(util.parse(number, defaultRegion));
    }

    /** The number's type code: the type's ordinal + 1 (1 FIXED_LINE, 2 MOBILE, ... 12 UNKNOWN). */
    public int getNumberType(PhoneNumber number) {
        return util.getNumberType(number.number).ordinal() + 1;
    }

    public String getNationalSignificantNumber(PhoneNumber number) {
        return util.getNationalSignificantNumber(number.number);
    }

    public String getRegionCodeForCountryCode(int countryCode) {
        return util.getRegionCodeForCountryCode(countryCode);
    }

    public boolean isValidNumberForRegion(PhoneNumber number, String regionCode) {
        return util.isValidNumberForRegion(number.number, regionCode);
    }
}
