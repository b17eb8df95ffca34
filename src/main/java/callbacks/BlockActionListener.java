/*
 * Passes both the row's position and the number, so the receiver needs to look up neither.
 */
package callbacks;

/** The remove button of a blocked number's row was pressed. */
public interface BlockActionListener {
    void onRemoveBlocked(int position, String number);
}
