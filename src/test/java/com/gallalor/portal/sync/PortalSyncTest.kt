/*
 * Runs the portal sync and the upload worker against a local PortalServer, whose URL reaches the
 * code through the "portal.url" system property. TestApp supplies the DI graph, and setUp gives
 * each test a fresh signed-in account. One test follows a portal result into the history and a
 * local result out to the portal through a WorkManager job. The other runs the worker after the
 * client's data is removed.
 */
package com.gallalor.portal.sync

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.config.AppConfig
import app.backend.BackendConfig
import com.gallalor.appsshared.core.configuration.App
import app.database.schema.DatabaseInstance
import app.database.schema.DatabaseSchema
import app.measurement.History
import app.preferences.PreferenceHolder
import app.camera.PreferenceStore
import com.gallalor.appsshared.persistence.history.HistoryService
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.gallalor.appsshared.portal.BuildKonfig
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.appsshared.portal.core.AppDeviceData
import com.gallalor.appsshared.portal.core.AppPayload
import com.gallalor.appsshared.portal.core.CaptureMetaData
import com.gallalor.appsshared.portal.core.Device
import com.gallalor.appsshared.portal.core.Portal
import com.gallalor.portal.portalModule
import com.liftric.cognito.idp.UserPool
import com.squareup.sqldelight.android.AndroidSqliteDriver
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
import org.robolectric.annotation.Config
import portalsync.PortalSyncServiceApi
import settings.ConfigHolder
import standin.portal.PortalServer

/** The portal sync and the upload worker, through the portal DI module, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PortalSyncTest.TestApp::class)
class PortalSyncTest {
    /**
     * Robolectric uses this as the application for each test here. DI.lazy builds the bindings on
     * the first access to di, which comes in setUp after the URL property and the preference store
     * are set.
     */
    class TestApp : Application(), DIAware {
        override val di = DI.lazy {
            import(portalModule)
            bind<android.content.Context>() with instance(this@TestApp)
            bind<AppConfig>() with singleton {
                val portal = Portal.Config(BuildKonfig.SMARTEST_CLIENT_ORIGIN_DEV, "VitD", Portal.UserType.DEFAULT)
                // The arguments are positional; App(7, "vitd") carries the app id 7 that the first
                // test's AppPayload also uses.
                AppConfig(App(7, "vitd"), null, "ng/ml", null, null, null, BackendConfig.fromSettings(), null, null, null, null, false, null, false, portal, null, emptyList(), 0.0, 0)
            }
            bind<ConfigHolder>() with singleton {
                object : ConfigHolder {
                    override val currentVersionName = "2.4.0"
                    override val currentVersionCode = "240"
                    override val isDebugBuild = false
                }
            }
            // setUp's cast to HistoryServiceImpl holds only because of this binding, whose queries
            // run on the SQLite file "sync.db".
            bind<HistoryService>() with singleton {
                HistoryServiceImpl(DatabaseInstance(AndroidSqliteDriver(DatabaseSchema.INSTANCE, this@TestApp, "sync.db"), storage.DatabaseHolder.adapters).historyQueries)
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication() as TestApp
    /**
     * JUnit builds a new instance for each test method, so every test starts its own server here,
     * and tearDown stops it.
     */
    private val server = PortalServer().start()
    private val email = "sync-${UUID.randomUUID()}@example.org"
    private lateinit var client: PortalClient
    private lateinit var history: HistoryServiceImpl

    @Before
    fun setUp() = runBlocking {
        System.setProperty("portal.url", server.url)
        PreferenceStore.store = PreferenceHolder(app, 0)
        // With SynchronousExecutor, workers run inline on the calling thread instead of on a
        // background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        client = app.di.direct.instance()
        history = app.di.direct.instance<HistoryService>() as HistoryServiceImpl
        client.signUp(email, "Sunshine#2024")
        client.confirmSignUp(UserPool.lastCode(email)!!)
        assertTrue(client.signInAfterConfirmSignUp().isSuccess)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("portal.url")
    }

    /**
     * Adds a result that is not yet on the portal and returns its id, which getById and the
     * worker's "testresultId" input use. The barcode "VD123456" and the versions "1.2" and "3.4"
     * are what the uploaded capture metadata must carry.
     */
    private fun localResult(value: Double) = history.addTestResult(History(
        0, true, "Pixel 7", value, "VD123456", true, 1_767_261_600_000, "", false, null, null, false, null, "2.4.0", "240",
        "1.2", "3.4", null, 10, 20, 30, 40, 50, 60, listOf(1, 2, 3), null, null, "Android", "14", "QR_CODE", null, false, "Europe/Berlin",
    ))

    /**
     * Polls up to 200 times with 25 ms pauses, about five seconds in all; it returns as soon as
     * the condition holds and otherwise fails with the given description.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) { if (condition()) return; Thread.sleep(25) }
        fail("timed out waiting for $what")
    }

    private fun uploads() = WorkManager.getInstance(app).getWorkInfosByTag("mySmarTest testresult upload").get()

    @Test
    fun syncPullsPortalResultsAndQueuesUploads() = runBlocking {
        val device = AppDeviceData(AppPayload(7, "2.3.0", "230", null, false), Device("Galaxy S21", "Android", "13"))
        val capture = CaptureMetaData("VD999", "QR_CODE", null, listOf(4, 5), 22.0, null, mapOf("algore" to "1.1"))
        // A result of 22.0 written straight to the portal, for the sync to pull; getOrNull()!!
        // turns a failed call into a NullPointerException.
        val remote = client.persistTestResult(true, 22.0, "2026-02-01T08:30:00Z", "Europe/Berlin", true, device, capture, null, null).getOrNull()!!
        val local = localResult(31.5)

        app.di.direct.instance<PortalSyncServiceApi>().startSync()

        waitFor("the portal result in the history") { history.readAll().any { it.portalUuid == remote.resultId } }
        val pulled = history.readAll().single { it.portalUuid == remote.resultId }
        assertEquals(22.0, pulled.value, 0.0)
        assertEquals("Galaxy S21", pulled.device)
        assertEquals(Instant.parse("2026-02-01T08:30:00Z").toEpochMilliseconds(), pulled.date)
        // A pulled result counts as uploaded, which is why only the local result gets an upload
        // job below.
        assertTrue(pulled.uploaded)

        waitFor("the upload of the local result") { uploads().size == 1 }
        val work = uploads().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)

        // the upload worker runs once a network is there
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        waitFor("the upload") { uploads().single().state == WorkInfo.State.SUCCEEDED }
        // After the worker succeeds, the local record is marked uploaded and carries the portal's
        // result id as portalUuid, which is how it is found among the portal's results.
        val uploaded = history.getById(local)!!
        assertTrue(uploaded.uploaded)
        val onPortal = client.fetchTestResults().getOrNull()!!.content.single { it.resultId == uploaded.portalUuid }
        assertEquals(31.5, onPortal.resultValue, 0.0)
        assertEquals("VD123456", onPortal.captureMetadata!!.barcode)
        // The map comes from the record's two version strings: "1.2" under "algore" and "3.4"
        // under "calculation".
        assertEquals(mapOf("algore" to "1.2", "calculation" to "3.4"), onPortal.captureMetadata!!.versions)

        // the uploaded result is the portal's: not foreign after a sign-in, nor when the portal can't be reached
        val sync = app.di.direct.instance<PortalSyncServiceApi>() as PortalSyncServiceImpl
        assertTrue(sync.fetchForeignResults().isEmpty())
        server.stop()
        assertTrue(sync.fetchForeignResults().isEmpty())
    }

    @Test
    fun uploadQueuedWhileSignedOutFails() {
        val local = localResult(12.0)
        client.removeData()
        // The job is built by hand with only the "testresultId" input and no constraints, so it
        // can run as soon as it is enqueued.
        val work = androidx.work.OneTimeWorkRequestBuilder<PortalUploadWorker>()
            .setInputData(androidx.work.workDataOf("testresultId" to local)).build()
        WorkManager.getInstance(app).enqueue(work).result.get()
        // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so the wait ends however the
        // worker ends.
        waitFor("the upload to end") { WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state.isFinished }
        assertEquals(WorkInfo.State.FAILED, WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state)
        assertTrue(server.results.isEmpty())
    }
}
