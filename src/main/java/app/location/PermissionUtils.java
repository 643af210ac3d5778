/*
 * Static helpers for runtime permission checks and for normalising instance names.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public abstract class PermissionUtils {
    public static final PermissionState DEFAULT_HOLDER = PermissionState.DEFAULT_STATE;

    public static boolean hasPermission(Context context, String permission) {
        // From API 23, checkSelfPermission is found by reflection on Activity and invoked on the
        // given context; any lookup, invoke or parse failure counts as denied.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                int result = (Integer.parseInt(
                    Activity.class.getMethod("checkSelfPermission", String.class)
                        .invoke(context, permission).toString())
                    == PackageManager.PERMISSION_GRANTED) ? 1 : 0;
                return result != 0;
            } catch (Exception ex) {
                // fall-through
            }
            return false;
        }
        return true; // versão inferior a Android M
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String normalizeName(String normalizedName) {
        // Null or empty gives "$default_instance"; the result is lowercased in the default locale,
        // e.g. "Main" gives "main".
        return (normalizedName = isEmpty(normalizedName) ? "$default_instance" : normalizedName).toLowerCase();
    }
}
