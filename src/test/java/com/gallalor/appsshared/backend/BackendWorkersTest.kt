/*
 * Runs BackendUploader's camera-check and scan-count workers through WorkManager's test instance
 * against a BackendStandIn server. setUp starts the server and sets backend.url before it installs
 * WorkManager. run() enqueues through the caller's lambda, then polls the single request found by
 * tag until that request has run. The success tests check what the server received and that no
 * local copies are left. The outage tests stop the server first and expect a retry to be pending.
 */
package com.gallalor.appsshared.backend

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.backend.BackendConfig
import app.barcode.SharedPoint
import app.camera.CameraCheckObject
import com.gallalor.appsshared.persistence.cameraCheck.CameraCheckServiceImpl
import com.gallalor.appsshared.backend.mobile.dto.SelroZaRequest
import com.gallalor.mobile.payload.Workflow
import com.gallalor.selroza.payload.ScanType
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.DatabaseHolder
import stubs.backend.BackendStandIn

/** The backend's workers run through WorkManager's test set-up against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestApplication::class)
class BackendWorkersTest {
    private val backend = BackendStandIn()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend.addApp(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7")))
        System.setProperty("backend.url", backend.start())
        // SynchronousExecutor runs WorkManager's own tasks inline, but a CoroutineWorker body
        // still runs on its dispatcher, which is why run() polls.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("backend.url")
    }

    /**
     * WorkManager tags every request with its worker's class name, and callers pass that name as
     * tag; result.get() waits only until the enqueue is recorded, not until the work has run.
     */
    private fun run(send: (BackendUploader) -> androidx.work.Operation, tag: String): WorkInfo {
        val config = BackendConfig.fromSettings()
        send(BackendUploader(config.backend.apiUrl, config, context)).result.get()
        // A CoroutineWorker finishes on its own dispatcher: wait until its run has ended.
        val deadline = System.currentTimeMillis() + 90_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // single() throws unless exactly one request carries the tag, so each test may enqueue
            // only one job of that worker class.
            val info = WorkManager.getInstance(context).getWorkInfosByTag(tag).get().single()
            // A retry shows as ENQUEUED with runAttemptCount above zero; with zero attempts, an
            // ENQUEUED request has not started yet.
            val ran = info.state.isFinished || (info.state == WorkInfo.State.ENQUEUED && info.runAttemptCount > 0)
            if (ran || System.currentTimeMillis() > deadline) return info
            Thread.sleep(20)
        }
    }

    private fun storeFailedCameraCheck(): Pair<CameraCheckServiceImpl, Long> {
        // Re-initialising the holder here means this service and the CameraCheckEntity bound
        // lazily in BackendTestApplication use the same database.
        DatabaseHolder.database = null
        DatabaseHolder.init(context)
        val service = CameraCheckServiceImpl(DatabaseHolder.database!!.cameraCheckQueries)
        // The returned row id goes to the worker and names the image file cameracheck_<id>.png;
        // the long is in epoch seconds, as the checkTime assertion shows.
        val id = service.addCameraCheck(
            CameraCheckObject(
                "2.0.7", "Pixel 7", UUID.randomUUID().toString(), false, 12.0, 30.0, 5.0, "CC42",
                "cameraCheck1", true, listOf(SharedPoint(10, 20)), 1_700_000_100L, false,
            )
        )
        return service to id
    }

    private fun sendCameraCheck(id: Long): WorkInfo {
        // A blank 8x8 bitmap gives valid PNG bytes; after upload the tests check only that some
        // bytes arrived.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        return run({ it.sendCameraCheck(id, png) }, CameraCheckUploadWorker::class.java.name)
    }

    @Test
    fun failedCameraCheckIsUploadedThenDeleted() {
        val (service, id) = storeFailedCameraCheck()
        assertEquals(WorkInfo.State.SUCCEEDED, sendCameraCheck(id).state)
        val uploaded = backend.cameraChecks.single()
        assertEquals("CC42", uploaded.metadata.getValue("batchCode").jsonPrimitive.content)
        // The stored epoch seconds arrive at the server as an ISO-8601 UTC instant.
        assertEquals("2023-11-14T22:15:00Z", uploaded.metadata.getValue("checkTime").jsonPrimitive.content)
        assertTrue(uploaded.image.isNotEmpty())
        // After a successful upload, neither the row nor the image file written for the worker may
        // remain.
        assertNull(service.getCameraCheck(id))
        assertFalse(File(context.filesDir, "cameracheck_$id.png").exists())
    }

    @Test
    fun cameraCheckIsKeptForTheRetryWhileTheBackendIsDown() {
        val (service, id) = storeFailedCameraCheck()
        // With the server down the upload fails and the work waits for a retry, so the row and the
        // file must both survive.
        backend.stop()
        assertEquals(WorkInfo.State.ENQUEUED, sendCameraCheck(id).state)
        assertNotNull(service.getCameraCheck(id))
        assertTrue(File(context.filesDir, "cameracheck_$id.png").exists())
    }

    private fun sendScanCount(): WorkInfo = run(
        { it.sendScanCount(SelroZaRequest(ScanType.deviceQualification, "B7", Workflow.Home2, false)) },
        ScanCountUploadWorker::class.java.name,
    )

    @Test
    fun scanCountIsUploadedByTheWorker() {
        assertEquals(WorkInfo.State.SUCCEEDED, sendScanCount().state)
        val record = backend.scanCounts.single().record
        assertEquals("B7", record.getValue("batch_code").jsonPrimitive.content)
        assertEquals("deviceQualification", record.getValue("scan_type").jsonPrimitive.content)
        assertEquals("false", record.getValue("success").jsonPrimitive.content)
    }

    @Test
    fun scanCountIsRetriedWhileTheBackendIsDown() {
        backend.stop()
        val work = sendScanCount()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // Exactly one attempt has run, because run() returns at the first retry, before a backoff
        // delay could allow another.
        assertEquals(1, work.runAttemptCount)
        assertTrue(backend.scanCounts.isEmpty())
    }
}
