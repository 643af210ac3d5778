/*
 * Holds permission names as single-entry string arrays, the form that permission request calls
 * take.
 */
package app.listeners2;

public abstract class PermissionGroups
{

  public static final String cameraPermissions[] = {
    "android.permission.CAMERA"
  };
  public static final String internetPermissions[] = {
    "android.permission.INTERNET"
  };
  /**
   * POST_NOTIFICATIONS is only a runtime permission from Android 13 (API 33).
   */
  public static final String notificationPermissions[] = {
    "android.permission.POST_NOTIFICATIONS"
  };

  public PermissionGroups()
  {
  }
}
