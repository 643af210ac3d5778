/*
 * Holds a one-element array naming Android's camera permission.
 */
package timer.animation;

public abstract class CameraPermissions {
    public static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
}
