/*
 * Checks that an old version-1 database file is upgraded in two stages and that rows written along
 * the way survive with converted values. SQLiteDatabase first builds the version-1 table by hand.
 * A driver whose schema claims version 2 then runs only the first migration step, and rows go into
 * the history and batchdata tables that step creates. A driver with the real schema then runs the
 * remaining steps. DatabaseInstance, HistoryServiceImpl and the generated queries read the result
 * back through the app's column adapters.
 */
package com.gallalor.appsshared.persistence

import android.database.sqlite.SQLiteDatabase
import app.database.schema.DatabaseInstance
import app.measurement.BatchData
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.squareup.sqldelight.android.AndroidSqliteDriver
import app.database.schema.DatabaseSchema
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.DatabaseHolder

@RunWith(RobolectricTestRunner::class)
class SchemaMigrationTest {
    @Test
    fun version1FileMigratesTo13() {
        val context = RuntimeEnvironment.getApplication()
        // The database directory may not exist yet under Robolectric, so it is created before
        // SQLite opens the file.
        val file = context.getDatabasePath("old.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE TimerEvent(id INTEGER NOT NULL PRIMARY KEY, start_date INTEGER NOT NULL, name TEXT, incubation_length INTEGER NOT NULL, measurement_length INTEGER NOT NULL, expired INTEGER NOT NULL DEFAULT 0, multitimer INTEGER NOT NULL)")
            // This version-1 TimerEvent row exists only so that a later step has a row to drop;
            // the final assertions expect no running multi-timers.
            old.execSQL("INSERT INTO TimerEvent VALUES (1, 1600000000000, 'Kit', 600000, 300000, 0, 1)")
            // version 1 has no batchdata and history yet; the first step creates them, then a row goes into each
            old.version = 1
        }
        // The schema's behaviour is delegated to the real one, but its version is overridden to 2.
        // Opening the version-1 file therefore upgrades it only from 1 to 2, so the inserts below
        // must use the version-2 column sets.
        val first = AndroidSqliteDriver(object : com.squareup.sqldelight.db.SqlDriver.Schema by DatabaseSchema.INSTANCE {
            override val version = 2
        }, context, "old.db")
        // The date is a text timestamp with milliseconds and an offset, and last_fetch is a text
        // timestamp without one. The later steps must turn both into the epoch-second values
        // asserted further down.
        first.execute(null, "INSERT INTO history (id, valid, device, value, batch_code, camera_check_valid, date, name, image_saved, uploaded, os_type, last_fetch) VALUES (7, 1, 'Pixel', 33.5, 'B-1', 1, '2020-01-01 10:00:00.123+01:00', 'Anna', 0, 1, 'Android', '2020-01-02 00:00:00')", 0)
        // This row stores its date as bare epoch seconds in text and leaves last_fetch out. It
        // checks that this form converts to the same value as row 7's offset string.
        first.execute(null, "INSERT INTO history (id, valid, device, value, batch_code, camera_check_valid, date, name, image_saved, uploaded, os_type) VALUES (8, 1, 'iPhone', 20.0, 'B-1', 1, '1577872800', 'Ben', 0, 0, 'iOS')", 0)
        // Most numeric columns take a filler value of 1. The band weights are a
        // semicolon-separated string, and the band width and c-band height factor columns are left
        // out for the later steps to add.
        first.execute(null, "INSERT INTO batchdata (batch_code, type, ean, modified, expiration, enabled, use_lsd, firebase_ml, band_count, band_weights, moving_average, reference_height_ratio, vp_lines_threshold_param, vp_min_line_length_param, vp_max_line_gap_param, vp_width, vp_height, vp_width_to_reference, vp_height_to_width_ratio, vp_x, vp_y, vp_crop_left, vp_crop_right, vp_crop_top, vp_crop_bottom, c_x_expected, feature_to_viewport_angle, purge_k_size, canny_sigma, c_band_rel_pos_rough_pos, c_band_rel_offset, c_band_height_offset, c_min_signal, blurryness_threshold, reflectance_threshold, gradient_threshold, brightness_top_threshold, brightness_bottom_threshold, calibration_param_a, calibration_param_b, calibration_param_c, calibration_param_d, min, max) VALUES ('B-1', 'test', 1, 'm', 'e', 1, 0, 0, 2, '1.0;2.0', 3, 0.5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 200)", 0)
        // The driver must be closed before the second driver opens the same file, or both would
        // hold connections during the upgrade.
        first.close()

        // This opens with the real schema version, so every step after version 2 runs here on the
        // already-upgraded file.
        val driver = AndroidSqliteDriver(DatabaseSchema.INSTANCE, context, "old.db")
        val db = DatabaseInstance(driver, DatabaseHolder.adapters)
        val history = HistoryServiceImpl(db.historyQueries).readAll().associateBy { it.id }
        // The text with an offset and the bare-seconds text from row 8 both end up as the same
        // epoch-second value, and the fractional milliseconds are dropped.
        assertEquals(1577872800L, history[7]!!.date)
        assertEquals(1577923200L, history[7]!!.lastFetch)
        assertEquals("Anna", history[7]!!.name)
        // The timezone column did not exist when the row was written, so after the upgrade it is
        // null for old rows.
        assertEquals(null, history[7]!!.timezone)
        assertEquals(1577872800L, history[8]!!.date)
        val batch = db.batchDataQueries.selectByBatchcode("B-1").executeAsOne() as BatchData
        // The band width was never inserted, so 10 is the value the migration fills in for
        // existing batch rows.
        assertEquals(10L, batch.bandWidth)
        // The adapter splits the stored '1.0;2.0' text at the semicolon into a list of doubles.
        assertEquals(listOf(1.0, 2.0), batch.bandWeights)
        assertEquals(0.0, batch.cBandHeightFactor, 0.0)
        // the version-10 step recreates TimerEvent empty; CameraCheck exists
        assertTrue(db.timerEventQueries.selectRunningMultiTimers().executeAsList().isEmpty())
        // No insert has happened on this connection, so 0 is returned. The assertion mainly shows
        // that the query runs against a schema where the table is present.
        assertEquals(0L, db.cameraCheckQueries.lastInsertRowId().executeAsOne())
    }
}
