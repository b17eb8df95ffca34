/*
 * The number arrives with its status, so the receiver can match each answer to the number it asked
 * about.
 */
package app.data;

/** A number's spam status from the server. */
public interface UserDao {
    void onSpamStatus(boolean status, String number);
}
