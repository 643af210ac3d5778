/*
 * Holds the permission list used for camera access checks and requests; it has a single entry.
 */
package renvozo.listeners;

public abstract class PermissionConstants {
    public static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};
}
