// Stand-in for the app's Android port of libphonenumber: prefix descriptions from the served carrier/geocoder data.
package prefixdata;

import android.content.Context;

import com.google.i18n.phonenumbers.prefixmapper.PrefixFileReader;

import phonenumbers.PhoneNumber;

public class PrefixDataReader {
    /** The carrier-data reader, made once and shared. */
    public static PrefixDataReader carrierReader;

    private final PrefixFileReader reader;

    /** Reads the prefix files under the class-path folder dataDirectory. */
    public PrefixDataReader(Context context, String dataDirectory) {
        reader = new PrefixFileReader(dataDirectory);
    }

    /** The text for the number's longest matching prefix in the language, or "". */
    public String getDescriptionForNumber(PhoneNumber number, String language, String script,
                                          String region) {
        return reader.getDescriptionForNumber(number.number, language, script, region);
    }
}
