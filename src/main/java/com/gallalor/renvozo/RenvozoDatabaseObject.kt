/*
 * Holds one process-wide database and its driver. dbSetup must run before instance is read,
 * because instance throws while the reference is null. ready tells whether setup has happened.
 * dbClearReference closes the driver and resets both references, after which dbSetup must run
 * again.
 */
package com.gallalor.renvozo

import androidx.sqlite.db.SupportSQLiteDatabase
import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.android.AndroidSqliteDriver.Callback
import com.squareup.sqldelight.db.SqlDriver

object RenvozoDatabaseObject {
    private var dbRef: RenvozoDatabase? = null

    private var driverRef: SqlDriver? = null

    /**
     * Calling this before dbSetup throws, because driverRef is null.
     */
    internal fun dbClearReference() {
        (driverRef!! as AndroidSqliteDriver).close()
        dbRef = null
        driverRef = null
    }

    fun dbSetup(context: Context) {
        val supportSqliteOpenHelperFactory = AndroidSqliteDriver(
                schema = RenvozoDatabase.Schema,
                context = context,
                name = "RenvozoDatabase",
                callback = object: Callback(RenvozoDatabase.Schema) {
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        db.execSQL("PRAGMA foreign_keys=ON;")
                    }
                }
        )

        val db = createDatabase(supportSqliteOpenHelperFactory)
        driverRef = supportSqliteOpenHelperFactory
        dbRef = db
    }

    val instance: RenvozoDatabase
        get() = dbRef!!

    /**
     * This checks only the driver, which dbSetup assigns together with dbRef.
     */
    val ready: Boolean
        get() = driverRef != null

}
