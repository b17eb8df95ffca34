/*
 * A thin wrapper over the private SharedPreferences file "callerid" that stores and reads only
 * string values.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one SharedPreferences file. */
public class PreferenceStore {
    public final SharedPreferences sharedPreferences;

    public PreferenceStore(Context context) {
        sharedPreferences = context.getSharedPreferences("callerid", Context.MODE_PRIVATE);
    }

    /**
     * Gives defaultValue when the key is absent; a non-string value stored under the key throws
     * ClassCastException.
     */
    public String get(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply updates memory at once, so a following get sees the value, and writes it to disk
        // in the background.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
