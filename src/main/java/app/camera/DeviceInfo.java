/*
 * Reads the device manufacturer and model from android.os.Build once, at class initialization, and
 * keeps them as constants after passing each through Checks.
 */
package app.camera;

import app.util.Checks;

import android.os.Build;

public abstract class DeviceInfo {
    public static final String manufacturer;
    public static final String model;

    static {
        String str = Build.MANUFACTURER;
        Checks.checkExpressionValueIsNotNull("MANUFACTURER", str);
        manufacturer = str;
        String str2 = Build.MODEL;
        Checks.checkExpressionValueIsNotNull("MODEL", str2);
        model = str2;
    }
}
