// Stand-in for the app's Android port of libphonenumber: a parsed number over libphonenumber's PhoneNumber.
package phonenumbers;

import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneNumber {
    public final int countryCode;
    public final Phonenumber.PhoneNumber number;

    public PhoneNumber(Phonenumber.PhoneNumber number) {
        this.number = number;
        this.countryCode = number.getCountryCode();
    }
}
