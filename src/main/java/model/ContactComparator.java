/*
 * Orders contacts by sortName without regard to case, so "anna" sorts before "Bert"; a null
 * sortName on either side throws NullPointerException.
 */
package model;

import java.util.Comparator;

/**
 * Orders contacts by sortName, ignoring case, so each initial's rows stay together.
 */
public class ContactComparator implements Comparator<Contact> {
    @Override
    public int compare(Contact first, Contact second) {
        return first.sortName.compareToIgnoreCase(second.sortName);
    }
}
