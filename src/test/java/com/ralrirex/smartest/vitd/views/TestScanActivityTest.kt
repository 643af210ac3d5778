/*
 * Drives TestScanActivity under Robolectric against the local server that BackendStandIn starts,
 * whose URL reaches the app through the backend.url system property. setUp must run before any
 * screen is built: it installs a fresh PreferenceHolder, a WorkManager that runs work on the
 * calling thread, and registers the app with only version 2.0.7 enabled. tearDown stops the server
 * and clears the property again. The first test feeds frames to the camera view's listener, waits
 * for the next screen and one scan count on the server, then checks the history row and the photo
 * on disk. The second test only lets the scan timeout run out.
 */
package com.ralrirex.smartest.vitd.views

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.analysis.stripBatch
import app.barcode2.DetectedBarcode
import app.camera.PreferenceStore
import app.preferences.PreferenceHolder
import com.gallalor.algore.STRIP_FRAME_WIDTH
import com.gallalor.algore.drawStripFrame
import com.gallalor.appsshared.persistence.history.HistoryService
import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.eventually
import de.gallalor.analysis.activity.AbstractCameraActivity
import de.gallalor.analysis.hints.ScanTimeExpiredActivity
import java.io.File
import java.time.Duration
import kotlinx.datetime.Instant
import mapping.toBatchData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.DatabaseHolder
import stubs.backend.BackendStandIn

/** The test scan (started from the timer screen or the test's onboarding) with the backend stand-in running. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class TestScanActivityTest {
    private val app = RuntimeEnvironment.getApplication() as VitD
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        // Replaces the static store for each test, so values left by an earlier test in the same
        // process are not read.
        PreferenceStore.store = PreferenceHolder(app, 0)
        // With SynchronousExecutor, any work the screens enqueue runs at once on the enqueuing
        // thread, so the test needs no background worker to finish.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        backend.addApp(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7")))
        // start() returns the server's URL; the property has to be set before the screen is
        // created so the app talks to this server.
        System.setProperty("backend.url", backend.start())
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("backend.url")
    }

    private fun scanScreen(intent: Intent) = Robolectric.buildActivity(TestScanActivity::class.java, intent).setup().get()

    /** Frames of the drawn strip, read by the camera view's reader and handed to the screen as the camera view does. */
    @Test
    fun aScannedStripIsStoredWithItsPhoto() {
        // The batch is inserted straight into the database before the screen opens, with an
        // expiration far in the future so it has not expired at test time.
        stripBatch().let { DatabaseHolder.database!!.batchDataQueries.insertBatchObject(
            it.copy(meta = it.meta.copy(expiration = Instant.parse("2100-01-01T00:00:00Z"))).toBatchData()) }
        val scan = scanScreen(Intent(app, TestScanActivity::class.java))
        val view = scan.cameraView!!
        val frame = drawStripFrame(testBandGrey = 120)
        // Hands over IMAGES_PER_RESULT frames, each with the DetectedBarcode results the view's
        // own detector finds in that same frame.
        repeat(AbstractCameraActivity.IMAGES_PER_RESULT) {
            view.listener.processBitmapFrame(view.detector.scanBitmap(frame).filterIsInstance<DetectedBarcode>().toMutableList(), frame)
        }
        var result: Intent? = null
        // Each round advances the main looper by 100 ms; nextStartedActivity is consumed when
        // read, so the first non-null intent is kept in result instead of being read again.
        eventually {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            result = result ?: shadowOf(scan).nextStartedActivity
            result != null && backend.scanCounts.size == 1
        }
        // The started intent carries the history row id; a missing extra gives -1, finds no row,
        // and the !! fails the test.
        val row = app.di.direct.instance<HistoryService>().getById(result!!.getLongExtra("historyId", -1))!!
        assertEquals(row.imageFilename, result!!.getStringExtra("resultImageFilename"))
        val photo = File(app.getDir("imageDir", Context.MODE_PRIVATE), row.imageFilename!!)
        // The stored photo keeps the drawn frame's full width of STRIP_FRAME_WIDTH pixels.
        assertEquals(STRIP_FRAME_WIDTH, BitmapFactory.decodeFile(photo.path).width)
    }

    @Test
    fun theTimeExpiredNoticeShowsOverTheTimerScreen() {
        val scan = scanScreen(Intent(app, TestScanActivity::class.java).putExtra("timerID", 1L))
        // Advancing the looper by exactly SCAN_TIMEOUT_MS lets the scan's timeout fire without any
        // frames; the timerID extra marks a scan started from the timer screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AbstractCameraActivity.SCAN_TIMEOUT_MS))
        // Robolectric hands the started screens out newest first: the notice, then the timer screen under it.
        assertEquals(ScanTimeExpiredActivity::class.java.name, shadowOf(scan).nextStartedActivity.component!!.className)
        assertEquals(VitdTimerActivity::class.java.name, shadowOf(scan).nextStartedActivity.component!!.className)
    }
}
