// Stand-in for the app's Android port of libphonenumber: names of the numeric number-type codes.
package phonenumbers;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public final class PhoneNumberType {
    private PhoneNumberType() {
    }

    /** The name of a type code (the type's ordinal + 1), e.g. 2 is "MOBILE". */
    public static String nameOf(int code) {
        return PhoneNumberUtil.PhoneNumberType.values()[code - 1].name();
    }
}
