/*
 * Opening a database through this helper runs no schema code, since both hooks are empty; name,
 * factory and version come from the caller.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of the app's older versions as it is, only to read its history; it creates
 * and upgrades nothing.
 */
public final class LegacyDatabaseHelper extends SQLiteOpenHelper {
    public LegacyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Called when the stored version is below the given one; doing nothing leaves the tables as
     * they are while the version number is still raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
