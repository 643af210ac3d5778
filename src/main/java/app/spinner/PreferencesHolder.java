package app.spinner;

import app.core.ConverterHelper;

import android.content.SharedPreferences;

/**
 * SharedPreferences を保持するシングルトン。
 */
public final class PreferencesHolder
{

    /**
     * インスタンス。
     */
    public static volatile PreferencesHolder instance;

    /**
     * SharedPreferences。
     */
    public static SharedPreferences preferences;

    /**
     * 補助オブジェクト。
     */
    public final static ConverterHelper sentinel = new ConverterHelper(28, 0);

}
