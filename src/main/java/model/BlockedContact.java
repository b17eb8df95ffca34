/*
 * A mutable two-string record whose public fields may be changed after construction.
 */
package model;

/** One row of the blocked-number list: the name shown and the number as it was blocked. */
public class BlockedContact {
    public String name;
    public String number;

    public BlockedContact(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
