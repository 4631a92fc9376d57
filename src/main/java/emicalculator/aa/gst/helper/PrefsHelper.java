/*
 * Wraps the private "app_settings" SharedPreferences file for string and int values. Writes use
 * apply, so a new value can be read back at once while it reaches disk in the background.
 */
package emicalculator.aa.gst.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    // Returns the literal "" when the key is absent; some callers test it with == "".
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Same write as putString under another name.
     */
    public void save(String key, String value) {
        putString(key, value);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
