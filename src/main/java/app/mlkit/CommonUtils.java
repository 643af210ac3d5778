/*
 * Reads the app's version code from the package manager as a string, logging and returning an
 * empty string when the package lookup fails.
 */
package app.mlkit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import util.Tooltip;

public abstract class CommonUtils {
    public static final Tooltip logger = new Tooltip("CommonUtils", "");

    public static String getAppVersionCode(final Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (final PackageManager.NameNotFoundException ex) {
            String message = "Exception thrown when trying to get app version ".concat(ex.toString());
            // The message is formatted and logged only when the shared logger accepts level 6.
            if (logger.isLoggable(6)) {
                Log.e("CommonUtils", logger.formatMessage(message));
            }
            return "";
        }
    }
}
