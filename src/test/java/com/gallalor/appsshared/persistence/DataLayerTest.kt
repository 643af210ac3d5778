/*
 * Tests the SQL-backed services for history, batch data and camera checks on the database
 * DatabaseHolder provides, which is re-initialised before each test. The top-level history()
 * builds a fixed History in which only name, timezone and signal vary. The tests read rows back by
 * the id that the service returns. Besides the services, the tests call the generated queries on
 * db directly to set and clear upload marks and to select rows by uuid or upload state.
 */
package com.gallalor.appsshared.persistence

import app.barcode.SharedPoint
import app.camera.CameraCheckObject
import app.database.schema.DatabaseInstance
import app.measurement.BatchData
import app.measurement.History
import com.gallalor.appsshared.persistence.batchData.BatchDataServiceImpl
import com.gallalor.appsshared.persistence.cameraCheck.CameraCheckServiceImpl
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.gallalor.appsshared.utils.SettingsStore
import geometry.BoundingBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.DatabaseHolder

fun history(name: String?, timezone: String?, signal: List<Int>? = listOf(12, 0, 7)) = History(
    -1L, true, "Pixel 7", 42.5, "B-1001", true, 1_700_000_000L, name, false, null, null, false, null,
    "2.0.7", "207", "1.4", "1.2", "0.9", 10L, 20L, 30L, 40L, 50L, 60L, signal,
    BoundingBox(0.1, 0.8, 0.05, 0.3), null, "Android", "14", "QR_CODE", null, false, timezone,
)

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var db: DatabaseInstance

    @Before
    fun openDatabase() {
        DatabaseHolder.database = null
        DatabaseHolder.init(RuntimeEnvironment.getApplication())
        db = DatabaseHolder.database!!
    }

    @Test
    fun historyRowByIdAndUuidUploadedAndNot() = runBlocking<Unit> {
        val service = HistoryServiceImpl(db.historyQueries)
        val id = service.addTestResult(history("Anna", "Europe/Berlin"))
        val stored = service.getById(id)!!
        assertEquals("Anna", stored.name)
        assertEquals("Europe/Berlin", stored.timezone)
        assertEquals(listOf(12, 0, 7), stored.signal)
        assertEquals(BoundingBox(0.1, 0.8, 0.05, 0.3), stored.metrics)
        // value is a Double, so it is compared with a zero delta against a second history() call.
        assertEquals(history("Anna", "Europe/Berlin").value, stored.value, 0.0)

        // take(2) collects the first emission and the next one after a change. The sleep lets the
        // collector subscribe before setUploaded runs; otherwise the first value could already
        // show the row as uploaded.
        val live = async(Dispatchers.IO) { service.getByIdAsFlow(id).take(2).toList() }
        Thread.sleep(300)
        db.historyQueries.setUploaded("uuid-1", id)
        // The two emissions, before and after setUploaded, show that the flow emits again when the
        // row changes.
        assertEquals(listOf(false, true), withTimeout(5000) { live.await() }.map { it!!.uploaded })
        assertEquals(id, (db.historyQueries.selectByUUID("uuid-1").executeAsOne() as History).id)
        assertEquals(1, db.historyQueries.selectUploaded().executeAsList().size)
        // After unsetUploaded the row is among the not-uploaded rows again and is no longer found
        // by uuid-1.
        db.historyQueries.unsetUploaded(id)
        assertEquals(listOf(id), db.historyQueries.selectNotUploaded().executeAsList().map { (it as History).id })
        assertTrue(db.historyQueries.selectByUUID("uuid-1").executeAsList().isEmpty())

        // a row without a portal uuid is found by a null uuid, and an empty signal stays empty
        val second = service.addTestResult(history(null, null, emptyList()))
        assertEquals(emptyList<Int>(), service.getById(second)!!.signal)
        assertEquals(listOf(second), db.historyQueries.selectByUUID(null).executeAsList().map { (it as History).id })
        // readAll returns both rows whatever their upload state.
        assertEquals(2, service.readAll().size)
    }

    @Test
    fun batchLookedUpByCodeAndKeptTwoDays() = runBlocking {
        val batch = BatchData(
            "B-1001", "test", "Home1", true, "2024-01-02", "2026-12-31", true, false, true, 35.0, null,
            3L, listOf(0.5, 1.25, 2.0), 10L, 4L, 0.3, 0.1, 0.2, 0.3, 40L, 50L, 0.6, 0.7, 0.8, 0.9, 1L, 2L,
            3L, 4L, 5L, 6L, 7L, 0.11, 0.12, 0.13, 0.14, 8L, 0.21, 0.22, 0.23, 0.24, 0.25, 1.1, 1.2, 1.3, 1.4,
            5.0, 150.0, true, 0.31, 0.32,
        )
        // The row is written through the query and read through the service, so equality checks
        // that every column, including the list of doubles, survives the round trip.
        db.batchDataQueries.insertBatchObject(batch)
        val service = BatchDataServiceImpl(db.batchDataQueries)
        assertEquals(batch, service.getBatchDataByBarcode("B-1001"))
        // An unknown code yields null.
        assertNull(service.getBatchDataByBarcode("B-9999"))

        SettingsStore.init(RuntimeEnvironment.getApplication())
        // With no fetch time saved, the batch data is not valid.
        assertFalse(service.isBatchDataValid())
        SettingsStore.setLong("appstate_fetched", System.currentTimeMillis())
        // A fetch time of now, in milliseconds, makes the batch data valid.
        assertTrue(service.isBatchDataValid())
        SettingsStore.setLong("appstate_fetched", System.currentTimeMillis() / 1000 - 3 * 24 * 3600)
        assertFalse(service.isBatchDataValid())
    }

    @Test
    fun cameraCheckStoredAndDeleted() {
        val service = CameraCheckServiceImpl(db.cameraCheckQueries)
        val check = CameraCheckObject(
            "2.0.7", "Pixel 7", "user-1", true, 31.5, 30.0, 5.0, "C-7", "cameraCheck", true,
            listOf(SharedPoint(10, 20), SharedPoint(30, 40)), 1_700_000_100L, false,
        )
        val id = service.addCameraCheck(check)
        // Equality covers every field, including the point list.
        assertEquals(check, service.getCameraCheck(id))
        db.cameraCheckQueries.setUploaded(id)
        // setUploaded flips the uploaded flag as seen through the service.
        assertTrue(service.getCameraCheck(id)!!.uploaded)
        service.deleteCameraCheck(id)
        assertNull(service.getCameraCheck(id))
    }
}
