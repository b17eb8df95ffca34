/*
 * A mutable three-string record whose public fields are all set by the constructor.
 */
package w8;

/**
 * One row of the country picker: the country's name in the user's language, its ISO region code
 * and its calling code with a leading "+".
 */
public class CountryInfo {
    public String name;
    public String isoCode;
    public String callingCode;

    public CountryInfo(String name, String isoCode, String callingCode) {
        this.name = name;
        this.isoCode = isoCode;
        this.callingCode = callingCode;
    }
}
