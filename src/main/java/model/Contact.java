/*
 * A mutable record for one contact row, whose sortName drives both ContactComparator's ordering
 * and the section text.
 */
package model;

/**
 * One device contact row as the contacts list shows it.
 */
public class Contact {
    public String name;
    /** The number in E.164 when it could be formatted, else as stored. */
    public String phone;
    /** The name the list sorts and sections by. */
    public String sortName;
    /** The number as stored, whitespace removed. */
    public String rawNumber;
    public String lookupKey;
    /** The section header text, the first character of sortName uppercased. */
    public String section;

    /**
     * Leaves every field null, for callers that fill them in one by one.
     */
    public Contact() {
    }

    /**
     * Sets every field except section, which stays null until it is assigned.
     */
    public Contact(String name, String phone, String sortName, String rawNumber, String lookupKey) {
        this.name = name;
        this.phone = phone;
        this.sortName = sortName;
        this.rawNumber = rawNumber;
        this.lookupKey = lookupKey;
    }
}
