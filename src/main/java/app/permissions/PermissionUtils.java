/*
 * Answers three runtime-permission questions: whether every requested permission is held, whether
 * any should get a rationale, and whether a result array reports all grants. Only hasPermissions
 * uses the SDK-level table, so permissions newer than the running platform pass without a check.
 * The three methods share no other state.
 */
package app.permissions;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public abstract class PermissionUtils {
    // SDK level from which each permission exists; below it the permission counts as granted
    public static final SimpleArrayMap permissionSdkLevels = new SimpleArrayMap(13);

    static {
        permissionSdkLevels.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        permissionSdkLevels.put("android.permission.READ_CALL_LOG", 16);
        permissionSdkLevels.put("android.permission.READ_EXTERNAL_STORAGE", 16);
        permissionSdkLevels.put("android.permission.WRITE_CALL_LOG", 16);
        permissionSdkLevels.put("android.permission.BODY_SENSORS", 20);
        permissionSdkLevels.put("android.permission.SYSTEM_ALERT_WINDOW", 23);
        permissionSdkLevels.put("android.permission.WRITE_SETTINGS", 23);
        permissionSdkLevels.put("android.permission.READ_PHONE_NUMBERS", 26);
        permissionSdkLevels.put("android.permission.ANSWER_PHONE_CALLS", 26);
        permissionSdkLevels.put("android.permission.ACCEPT_HANDOVER", 28);
        permissionSdkLevels.put("android.permission.ACTIVITY_RECOGNITION", 29);
        permissionSdkLevels.put("android.permission.ACCESS_MEDIA_LOCATION", 29);
        permissionSdkLevels.put("android.permission.ACCESS_BACKGROUND_LOCATION", 29);
    }

    /**
     * Returns false at the first permission that is denied or whose check throws, and true only
     * when all pass, so an empty argument list yields true. Example: on SDK 28,
     * ACTIVITY_RECOGNITION (level 29) is skipped, while a permission missing from the table is
     * always checked.
     */
    public static boolean hasPermissions(Context context, String... strArr) {
        for (String str : strArr) {
            Integer num = (Integer) permissionSdkLevels.getOrDefault(str, null);
            if (num != null && Build.VERSION.SDK_INT < num.intValue()) {
                continue;
            } else {
                try {
                    if (PermissionChecker.checkSelfPermission(context, str) != 0) {
                        return false;
                    }
                } catch (RuntimeException e) {
                    // A check that throws counts as not granted instead of propagating to the
                    // caller.
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean shouldShowPermissionRationale(Activity activity, String... strArr) {
        for (String str : strArr) {
            // POST_NOTIFICATIONS is skipped below SDK 33, so it can never trigger a rationale
            // there; every other permission goes to the check.
            if (Build.VERSION.SDK_INT >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", str)) {
                // Below SDK 23 a rationale is never shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty result array counts as not granted, unlike hasPermissions with no arguments; any
     * entry other than PERMISSION_GRANTED (0) fails the whole set.
     */
    public static boolean allGranted(int... iArr) {
        if (iArr.length == 0) {
            return false;
        }
        for (int i : iArr) {
            if (i != 0) {
                return false;
            }
        }
        return true;
    }
}
