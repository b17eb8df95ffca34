/*
 * Receiver of the version check's result; HomeActivity implements it and shows the update dialog
 * when the result is true.
 */
package app.data;

/** Result of the version check. */
public interface AccountDao {
    void setUpdateRequired(boolean updateRequired);
}
