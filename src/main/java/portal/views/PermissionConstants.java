/*
 * Holds one permission name, external storage write access, as a requestable array.
 */
package portal.views;

public abstract class PermissionConstants {
    public static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
}
