package de.gallalor.analysis.activity

import android.graphics.Bitmap
import app.analysis.stripBatch
import app.barcode2.DetectedBarcode
import com.gallalor.algore.drawStripFrame
import com.gallalor.mobile.payload.BatchType
import de.gallalor.analysis.activity.AbstractCameraActivity.ScanError
import kotlinx.datetime.Instant
import mapping.toBatchData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import de.gallalor.analysis.R
import de.gallalor.analysis.hints.HintActivity
import de.gallalor.analysis.hints.HintQuestionActivity
import org.robolectric.annotation.Config
import storage.DatabaseHolder

/** A scan screen of the result-handling kind, as the test and camera check screens are. */
class BatchScanActivity : AbstractResultHandleCameraActivity()

/**
 * The drawn strip's barcode read through the scan screen's overlay reader and checked against the
 * stored batches: unknown, of another component, or the batch that is scanned.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ScanTestApplication::class)
class BarcodeScanActivityTest {
    private lateinit var activity: BatchScanActivity

    @Before
    fun setUp() {
        DatabaseHolder.database = null
        DatabaseHolder.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(BatchScanActivity::class.java).create().get()
    }

    private fun store(type: BatchType) = stripBatch().let {
        DatabaseHolder.database!!.batchDataQueries.insertBatchObject(
            it.copy(meta = it.meta.copy(type = type, expiration = Instant.parse("2100-01-01T00:00:00Z"))).toBatchData())
    }

    private fun scan(bitmap: Bitmap) = activity.processBitmapFrame(
        activity.createBarcodeScanner().scanBitmap(bitmap).filterIsInstance<DetectedBarcode>().toMutableList(), bitmap)

    @Test
    fun theBarcodeIsCheckedAgainstTheStoredBatches() {
        val frame = drawStripFrame(testBandGrey = 120)
        scan(frame)
        store(BatchType.cameraCheck1)
        scan(frame)
        assertEquals(1, activity.scanErrors[ScanError.WRONG_PRODUCT]!!.get())
        assertEquals(1, activity.scanErrors[ScanError.WRONG_COMPONENT]!!.get())
        assertTrue(activity.capturedImages.isEmpty())

        store(BatchType.test)
        scan(frame)
        assertEquals("0500040000020010", activity.batchData!!.batchCode)
        assertEquals(1, activity.capturedImages.size)
    }

    @Test
    fun countedScanErrorsOpenTheirHints() {
        // Every 4 s: more than 10 frames too dark show the light hint on the camera screen.
        activity.scanErrors[ScanError.DARKNESS]!!.set(11)
        activity.checkThresholds()
        assertTrue(activity.hintVisible)
        assertEquals(activity.getString(R.string.hint_no_light), activity.hintText.text.toString())

        // More than 50 unknown barcodes open the question screen for a wrong product, and the count starts again.
        activity.scanErrors[ScanError.WRONG_PRODUCT]!!.set(51)
        activity.checkThresholds()
        val question = shadowOf(activity).nextStartedActivity
        assertEquals(HintQuestionActivity::class.java.name, question.component!!.className)
        assertEquals(ScanError.WRONG_PRODUCT, question.getSerializableExtra("HINT_TYPE"))
        assertEquals(0, activity.scanErrors[ScanError.WRONG_PRODUCT]!!.get())

        // More than 50 barcodes of another component open the hint screen with their count.
        activity.scanErrors[ScanError.WRONG_COMPONENT]!!.set(51)
        activity.checkThresholds()
        val hint = shadowOf(activity).nextStartedActivity
        assertEquals(HintActivity::class.java.name, hint.component!!.className)
        assertEquals(51, hint.getIntExtra(ScanError.WRONG_COMPONENT.name, -1))
        assertEquals(0, activity.scanErrors[ScanError.WRONG_COMPONENT]!!.get())
    }
}
