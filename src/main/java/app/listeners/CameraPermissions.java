/*
 * Lists the runtime permissions needed for camera use, which is the camera permission alone.
 */
package app.listeners;

import android.Manifest;

public abstract class CameraPermissions {
    static final public String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };
}
