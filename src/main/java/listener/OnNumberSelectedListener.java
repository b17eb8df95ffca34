/*
 * A single-method callback that hands the chosen number string to its implementer.
 */
package listener;

/**
 * Told the number of a contact the user tapped.
 */
public interface OnNumberSelectedListener {
    void onNumberSelected(String number);
}
