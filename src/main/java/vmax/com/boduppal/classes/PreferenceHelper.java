/*
 * Wraps the APP_PREF file with string getters and setters, and every key shares this one file,
 * which BaseActivity.clearAllPreference empties. The file is opened through the application
 * context, so an instance does not keep an activity.
 */
package vmax.com.boduppal.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (municipality, menu kind, device id and location), all in one
 * SharedPreferences file.
 */
public class PreferenceHelper {

    public static final String PREF_NAME = "APP_PREF";
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // Android keeps one SharedPreferences object per file, so every instance reads and writes the same values.
    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public String getPref(String key) {
        // A missing key returns an empty string.
        return preferences.getString(key, "");
    }

    public void setPrefernc(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
