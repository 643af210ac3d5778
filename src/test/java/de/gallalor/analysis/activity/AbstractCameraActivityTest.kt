/*
 * Checks that camera frames of a drawn strip, handed in as bitmaps with the barcodes read from
 * them, add up to one measured result. ScanTestApplication supplies the services the scan screen
 * resolves through DI. StripScanActivity accepts every barcode and measures it against the strip's
 * batch. Each test reads barcodes with its own ZxingBarcodeReader and passes the DetectedBarcode
 * hits and the bitmap to processBitmapFrame. The activity collects captured images or counts scan
 * errors. After IMAGES_PER_RESULT frames it sets currentImage and calls exitCaptureUnit.
 */
package de.gallalor.analysis.activity

import android.app.Application
import android.graphics.Bitmap
import app.analysis.stripBatch
import app.barcode2.DetectedBarcode
import app.overlay.BarcodeOverlayConfig
import barcode.BarcodeScanner
import barcode.ZxingBarcodeReader
import com.gallalor.algore.STRIP_FRAME_HEIGHT
import com.gallalor.algore.STRIP_FRAME_WIDTH
import com.gallalor.algore.drawStripFrame
import de.gallalor.analysis.activity.AbstractCameraActivity.ScanError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.singleton
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import com.gallalor.appsshared.persistence.batchData.BatchDataServiceImpl
import storage.DatabaseHolder
import com.gallalor.appsshared.core.analytics.Analytics
import com.gallalor.appsshared.core.configuration.appState.AppState
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The scan screens' services: the stored batches (DatabaseHolder, which the tests set up) and the tracker. */
class ScanTestApplication : Application(), DIAware {
    override val di = DI {
        // The singleton is built only when it is first resolved, so DatabaseHolder.database must
        // be set by then, or the !! throws.
        bind<BatchDataService>() with singleton { BatchDataServiceImpl(DatabaseHolder.database!!.batchDataQueries) }
        bind<Analytics>() with singleton { Analytics(AppState()) }
    }
}

/** A scan screen that measures every barcode it reads against the drawn strip's batch. */
class StripScanActivity : AbstractCameraActivity() {
    /**
     * Counts the calls to exitCaptureUnit, so a test can check that the result was handed on
     * exactly once.
     */
    var exits = 0
    override fun createOverlay() {
        overlay = BarcodeOverlayConfig(0)
    }
    override fun createBarcodeScanner(): BarcodeScanner = ZxingBarcodeReader(this, false)
    /**
     * Any non-null barcode is accepted, so only a frame with no barcode at all is rejected here.
     */
    override fun acceptsCode(barcode: DetectedBarcode?) = barcode != null
    override fun checkBarcode(barcode: DetectedBarcode): Boolean {
        // Skips the stored-batch lookup: every accepted code gets the strip's batch and passes, so
        // each frame goes on to be measured.
        batchData = stripBatch()
        return true
    }
    override fun exitCaptureUnit() {
        exits++
    }
}

/**
 * Camera frames of the drawn strip handed to the scan screen with the barcodes read in them (as the
 * camera views do): the strip measured, the result taken from the measured frames. Robolectric's
 * YuvImage writes no JPEG, so the frames go in as bitmaps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ScanTestApplication::class)
class AbstractCameraActivityTest {
    /**
     * JUnit makes a new test-class instance for each test method, so each test gets a freshly
     * created activity with empty counters.
     */
    private val activity = Robolectric.buildActivity(StripScanActivity::class.java).create().get()

    /**
     * Only DetectedBarcode results are kept, copied into a new mutable list that goes to
     * processBitmapFrame along with the same bitmap.
     */
    private fun scan(bitmap: Bitmap) =
        activity.processBitmapFrame(ZxingBarcodeReader(activity, false).scanBitmap(bitmap).filterIsInstance<DetectedBarcode>().toMutableList(), bitmap)

    @Test
    fun measuredFramesOfAStripGiveTheResult() {
        val frame = drawStripFrame(testBandGrey = 120)
        // The first IMAGES_PER_RESULT − 1 frames only accumulate and leave currentImage null. The
        // next frame completes the set and produces the result.
        repeat(AbstractCameraActivity.IMAGES_PER_RESULT - 1) { scan(frame) }
        assertNull(activity.currentImage)
        scan(frame)
        assertEquals(1, activity.exits)
        val result = activity.currentImage!!
        assertEquals("0500040000020010", result.barcode)
        // The result carries four signal values and a positive concentration taken from the
        // measured frames.
        assertEquals(4, result.signal.size)
        assertTrue(result.concentration > 0)
        // The progress bar counts one step per frame, so it ends at IMAGES_PER_RESULT.
        assertEquals(AbstractCameraActivity.IMAGES_PER_RESULT, activity.progressBar.progress)
    }

    @Test
    fun aFrameWithoutBarcodeIsCountedAndNotMeasured() {
        // A blank frame of the strip frame's size holds no barcode. The BARCODE error counter
        // rises to 1 and no image is captured.
        scan(Bitmap.createBitmap(STRIP_FRAME_WIDTH, STRIP_FRAME_HEIGHT, Bitmap.Config.ARGB_8888).apply { eraseColor(-1) })
        assertEquals(1, activity.scanErrors[ScanError.BARCODE]!!.get())
        assertTrue(activity.capturedImages.isEmpty())
    }
}
