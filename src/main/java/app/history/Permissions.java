/*
 * A one-entry permission list, checked and requested before writing to external storage.
 */
package app.history;

public abstract class Permissions {
    public static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};
}
