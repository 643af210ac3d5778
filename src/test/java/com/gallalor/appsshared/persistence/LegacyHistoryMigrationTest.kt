/*
 * Builds an old-format SQLite file named database, at version 15 and with three history rows, then
 * runs LegacyHistoryMigrator. It checks the copied rows in DatabaseHolder's database and that the
 * old file has been deleted. The rows cover a full record, an unparseable date and a date with six
 * fractional digits. A second migrate() returns false, since nothing is left to migrate.
 */
package com.gallalor.appsshared.persistence

import android.database.sqlite.SQLiteDatabase
import com.gallalor.appsshared.persistence.db.LegacyHistoryMigrator
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.gallalor.appsshared.utils.SettingsStore
import geometry.BoundingBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.DatabaseHolder

@RunWith(RobolectricTestRunner::class)
class LegacyHistoryMigrationTest {
    @Test
    fun oldHistoryCopiedAndOldFileDeleted() {
        val context = RuntimeEnvironment.getApplication()
        // The holder is cleared here and never initialised, yet it is read after migrate(), so the
        // migrator must open the new database itself.
        DatabaseHolder.database = null
        SettingsStore.init(context)
        // getDatabasePath only builds the path; the parent folder must exist before SQLite creates
        // the file.
        val file = context.getDatabasePath("database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY, valid INTEGER, device TEXT, value REAL, batchCode TEXT, camera_check_valid INTEGER, date TEXT, name TEXT, imageSaved INTEGER, imageFilename TEXT, questionnaireId INTEGER, uploaded INTEGER, portalUUID TEXT, appversion TEXT, appversion_code TEXT, algoversion TEXT, calculationversion TEXT, devicequaliversion TEXT, x1 INTEGER, y1 INTEGER, x2 INTEGER, y2 INTEGER, x3 INTEGER, y3 INTEGER, signal TEXT, metrics TEXT, last_fetch TEXT, os_type TEXT, os_version TEXT, barcode_type TEXT)")
            old.execSQL("INSERT INTO history VALUES (3, 1, 'Pixel', 28.5, 'B-7', 1, '2021-03-04T05:06:07.123+00:00', 'Anna', 0, NULL, NULL, 1, 'uuid-3', '1.9', '19', NULL, NULL, NULL, 1, 2, 3, 4, 5, 6, '4;5;6', '{\"blurryness\":0.1,\"brightness\":0.2,\"reflectance\":0.3,\"gradientness\":0.4}', NULL, 'Android', '11', 'QR_CODE')")
            old.execSQL("INSERT INTO history (_id, valid, device, value, batchCode, camera_check_valid, date, name, imageSaved, uploaded) VALUES (4, 0, 'Pixel', 0.0, 'B-7', 0, 'not a date', NULL, 0, 0)")
            old.execSQL("INSERT INTO history (_id, valid, device, value, batchCode, camera_check_valid, date, name, imageSaved, uploaded) VALUES (5, 1, 'Pixel', 30.0, 'B-7', 1, '2021-03-04T05:06:07.123456+00:00', NULL, 0, 0)")
            // This sets SQLite's user_version, and use closes the handle so the migrator can open
            // the file and then delete it.
            old.version = 15
        }

        assertTrue(LegacyHistoryMigrator(context).migrate())
        assertFalse(file.exists())
        val rows = HistoryServiceImpl(DatabaseHolder.database!!.historyQueries).readAll().sortedBy { it.id }
        assertEquals(listOf("Anna", null, null), rows.map { it.name })
        // The text date with offset +00:00 becomes epoch milliseconds and keeps its .123 fraction.
        assertEquals(1614834367123L, rows[0].date)
        // An unparseable date becomes 0 instead of failing the migration.
        assertEquals(0L, rows[1].date)
        // six fractional digits are microseconds
        assertEquals(1614834367123L, rows[2].date)
        // The semicolon-separated signal becomes a list of integers, and the metrics JSON fills
        // the BoundingBox in the order its four fields appear.
        assertEquals(listOf(4, 5, 6), rows[0].signal)
        assertEquals(BoundingBox(0.1, 0.2, 0.3, 0.4), rows[0].metrics)
        assertEquals("uuid-3", rows[0].portalUuid)
        assertFalse(LegacyHistoryMigrator(context).migrate())
    }
}
