/*
 * Writes strings, flags and counts into preferences reached through the static store, which must
 * be assigned before any call. Each method copies store into a local. It then either edits the
 * underlying SharedPreferences and commits, or delegates to the holder's own putString. When store
 * is unset, each branch ends in an exception.
 */
package app.camera;

import app.preferences.PreferenceHolder;

import app.util.Checks;

import android.content.SharedPreferences;

public final class PreferenceStore implements StringStore {
    /**
     * Static, so every caller and the single instance share one holder.
     */
    public static PreferenceHolder store;
    public static final PreferenceStore instance = new PreferenceStore();

    @Override // app.camera.StringStore
    public final void putString(String key, String stringValue) {
        Checks.checkParameterNotNull("key", key);
        Checks.checkParameterNotNull("stringValue", stringValue);
        PreferenceHolder preferenceHolder = store;
        if (preferenceHolder != null) {
            ((SharedPreferences) preferenceHolder.preferences).edit().putString(key, stringValue).commit();
        } else {
            Checks.throwUninitializedPropertyAccessException("store");
            // Even if the call above returns, throw null still raises NullPointerException, so
            // this branch never falls through.
            throw null;
        }
    }

    /**
     * Keeps a credential (user name, password) where the portal client reads it back; the plainest
     * working form of the secure store is the same preferences.
     */
    public static void storeEnc(String key, String value) {
        setValue(key, value);
    }

    /**
     * Unlike the other writers, this hands the write to the holder rather than editing the
     * preferences here.
     */
    public static void setValue(String key, String value) {
        PreferenceHolder preferenceHolder = store;
        if (preferenceHolder != null) {
            preferenceHolder.putString(key, value);
        } else {
            Checks.throwUninitializedPropertyAccessException("store");
            throw null;
        }
    }

    public static void remove(String key) {
        PreferenceHolder preferenceHolder = store;
        if (preferenceHolder != null) {
            ((SharedPreferences) preferenceHolder.preferences).edit().remove(key).commit();
        } else {
            Checks.throwUninitializedPropertyAccessException("store");
            throw null;
        }
    }

    /**
     * Only ever writes true under EMAIL_VERIFIED.
     */
    public static void setEmailVerified() {
        PreferenceHolder preferenceHolder = store;
        if (preferenceHolder != null) {
            ((SharedPreferences) preferenceHolder.preferences).edit().putBoolean("EMAIL_VERIFIED", true).commit();
        } else {
            Checks.throwUninitializedPropertyAccessException("store");
            throw null;
        }
    }

    /**
     * Stores the number as given, with no range check, so zero or negative counts are kept too.
     */
    public static void setSaveCount(int number) {
        PreferenceHolder preferenceHolder = store;
        if (preferenceHolder != null) {
            ((SharedPreferences) preferenceHolder.preferences).edit().putInt("SAVECOUNT", number).commit();
        } else {
            Checks.throwUninitializedPropertyAccessException("store");
            throw null;
        }
    }
}
