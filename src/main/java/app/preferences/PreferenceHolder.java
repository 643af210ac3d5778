/*
 * Wraps one SharedPreferences file, named after the package with the suffix _preferences and
 * opened in the mode the caller gives. Each put opens its own editor and commits synchronously, so
 * a later read through this holder sees the value as soon as the call returns.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's plain key-value preferences (user name, e-mail, tokens, save count, PIN) in the
 * default SharedPreferences file of the app; each write is committed at once.
 */
public final class PreferenceHolder {
    public final SharedPreferences preferences;

    public PreferenceHolder(Context context, int mode) {
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", mode);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0. contains tells the two apart.
        return preferences.getInt(key, 0);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean has(String key) {
        return preferences.contains(key);
    }
}
