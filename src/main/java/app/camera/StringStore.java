/*
 * One-method contract: putString saves stringValue under key.
 */
package app.camera;

/**
 * A store that keeps a string under a key; PreferenceStore is the one the app uses.
 */
public interface StringStore {
    void putString(String key, String stringValue);
}
