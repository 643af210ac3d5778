package com.gallalor.appsshared.backend

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.backend.BackendConfig
import com.gallalor.appsshared.backend.mobile.dto.SelroZaRequest
import com.gallalor.mobile.payload.Workflow
import com.gallalor.selroza.payload.ScanType
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** The backend's workers run through WorkManager's test set-up against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class BackendWorkersTest {
    private val backend = BackendStandIn()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend.addApp(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7")))
        System.setProperty("backend.url", backend.start())
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("backend.url")
    }

    private fun sendScanCount(): WorkInfo {
        val config = BackendConfig.fromSettings()
        ScanCountSender(config.backend.apiUrl, config, context)
            .send(SelroZaRequest(ScanType.deviceQualification, "B7", Workflow.Home2, false))
            .result.get()
        shadowOf(Looper.getMainLooper()).idle()
        return WorkManager.getInstance(context)
            .getWorkInfosByTag(ScanCountUploadWorker::class.java.name).get().single()
    }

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
        assertEquals(1, work.runAttemptCount)
        assertTrue(backend.scanCounts.isEmpty())
    }
}
