package com.gallalor.android.renvozo.backend

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import app.backend.BackendConfig
import app.config.AppConfig
import com.gallalor.android.renvozo.di.RenvoZoDatabaseHolder
import com.gallalor.appsshared.core.configuration.App
import com.gallalor.renvozo.RenvozoDatabase
import com.gallalor.renvozo.RenvozoDatabaseObject
import com.gallalor.renvozo.db.model.DeviceOverlay
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** The overlay upload worker run through WorkManager's test set-up against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OverlayUploadWorkerTest.TestApp::class)
class OverlayUploadWorkerTest {
    class TestApp : Application(), DIAware {
        override val di = DI.lazy {
            bind<Context>() with instance(this@TestApp)
            import(RenvoZoDatabaseHolder.renvoZoModule)
            bind<AppConfig>() with singleton {
                AppConfig(App(7, "vitd"), null, "ng/ml", null, null, null, BackendConfig.fromSettings(), null, null, null, null, false, null, false, null, null, emptyList(), 0.0, 0)
            }
        }
    }

    private val context = RuntimeEnvironment.getApplication() as TestApp
    private val backend = BackendStandIn()
    /**
     * Lazy, so the database is resolved on first use, after setUp.
     */
    private val db: RenvozoDatabase by lazy { context.di.direct.instance() }

    @Before
    fun setUp() {
        backend.addApp(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7")))
        // The backend's URL is set before WorkManager is initialised, so work enqueued later can
        // read it.
        System.setProperty("backend.url", backend.start())
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("backend.url")
        RenvozoDatabaseObject.dbClearReference()
    }

    /** Stores an adjusted overlay and runs its upload as the validation screen enqueues it. */
    private fun upload(): Pair<Long, WorkInfo> {
        val id = db.deviceOverlayQueries.transactionWithResult {
            // The overlay's fourth value, -7, is the translationY the first test expects in the
            // payload.
            db.deviceOverlayQueries.insertDeviceOverlayObject(DeviceOverlay(0L, 1L, 12L, -7L, 1.25, 3L, true, 2L,
                1_700_000_000_000L, "2.0.7", "1.2.1", "0.1", "1.4.2", "0.2", 35L))
            db.deviceOverlayQueries.lastInsertRowId().executeAsOne()
        }
        val request = OneTimeWorkRequestBuilder<OverlayUploadWorker>().setInputData(workDataOf("resultId" to id)).build()
        val workManager = WorkManager.getInstance(context)
        // result.get() blocks until the enqueue operation itself has completed, not until the work
        // has run.
        workManager.enqueue(request).result.get()
        // A CoroutineWorker finishes on its own dispatcher: wait until its run has ended.
        val deadline = System.currentTimeMillis() + 90_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = workManager.getWorkInfoById(request.id).get()!!
            // Stops when the work is done, or when it has run once and is back in ENQUEUED (a
            // retry). After 90 s it stops anyway and returns whatever state the work has then.
            if (info.state.isFinished || info.runAttemptCount > 0 && info.state == WorkInfo.State.ENQUEUED || System.currentTimeMillis() > deadline) {
                return id to info
            }
            // Sleeps between polls because the worker runs off the main thread.
            Thread.sleep(20)
        }
    }

    @Test
    fun storedOverlayIsUploadedThenDeleted() {
        val (id, work) = upload()
        assertEquals(WorkInfo.State.SUCCEEDED, work.state)
        // Exactly one overlay arrived, and it carries the stored translationY.
        assertEquals(-7, backend.overlays.single().payload.getValue("translationY").jsonPrimitive.int)
        // The row is deleted once the upload succeeds.
        assertNull(db.deviceOverlayQueries.findById(id).executeAsOneOrNull())
    }

    @Test
    fun overlayIsKeptForTheRetryWhileTheBackendIsDown() {
        // The backend is down before the work runs; tearDown stops it again.
        backend.stop()
        val (id, work) = upload()
        // ENQUEUED after a run means the worker asked for a retry instead of failing.
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertTrue(backend.overlays.isEmpty())
        // The row stays stored for that retry.
        assertNotNull(db.deviceOverlayQueries.findById(id).executeAsOneOrNull())
    }
}
