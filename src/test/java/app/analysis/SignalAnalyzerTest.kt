/*
 * Draws a synthetic strip frame, reads its barcode with ZXing and passes the NV21 bytes, the
 * barcode and a batch to SignalAnalyzer. A frame that passes yields a result map; a refused frame
 * yields null and adds one to a single counter in counts. The counters belong to one test
 * instance, so each test starts from zero, and within a test they add up across calls.
 */
package app.analysis

import app.barcode2.DetectedBarcode
import barcode.ZxingBarcodeReader
import com.gallalor.algore.AlgoreBitmapHelper
import com.gallalor.algore.drawStripFrame
import com.gallalor.mobile.payload.AppStateResponse5.BatchData5
import com.gallalor.mobile.payload.BatchType
import com.gallalor.mobile.payload.CameraCheck
import com.gallalor.mobile.payload.Concentration
import com.gallalor.mobile.payload.Meta
import com.gallalor.mobile.payload.Metrics
import com.gallalor.mobile.payload.Workflow
import de.gallalor.analysis.activity.AbstractCameraActivity.ScanError
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The batch of the drawn strip: two bands (test, control), the control band expected at column cXExpected of the viewport. */
fun stripBatch(cXExpected: Int = 76, cMinSignal: Int = 50) = BatchData5(
    "0500040000020010",
    Meta("0500040000020010", BatchType.test, false, Instant.fromEpochSeconds(0), Instant.fromEpochSeconds(0),
        true, Workflow.Home1, true, false),
    CameraCheck(null, null),
    BatchData5.Signal5(2, emptyList(), 6, 3, 0.5f, 0f, 0f, 0f, 108, 32, 2f, 0.3f, -0.5f, 2f, 4, 4, 4, 4,
        cXExpected, 0, 3, 0f, 0f, 0f, 0f, null, null, null),
    Metrics(cMinSignal, 10.0, 0.5, 0.5, 250.0, 150.0),
    Concentration(0.0, 1.0, 1.0, 100.0, 0.0, 100.0),
)

/**
 * The drawn strip frame (a QR code and a strip with a test and a control band) analysed by the
 * scan screens' SignalAnalyzer with a batch's signal, metric and concentration settings.
 */
@RunWith(RobolectricTestRunner::class)
class SignalAnalyzerTest {
    // Every ScanError starts with its own counter at 0, so the analyzer can increment any of them
    // without a missing key.
    private val counts = EnumMap<ScanError, AtomicInteger>(ScanError::class.java).apply {
        ScanError.values().forEach { put(it, AtomicInteger()) }
    }
    // The same map is given to the analyzer and read by counted(), which is how refusals become
    // visible to the assertions.
    private val analyzer = SignalAnalyzer(counts)

    private fun analyze(testBandGrey: Int, light: Double = 1.0, batch: BatchData5 = stripBatch()): HashMap<*, *>? {
        val bitmap = drawStripFrame(testBandGrey, light)
        // Taking [0] fails at once if the reader finds no barcode, so a drawing fault shows up
        // before the analysis runs.
        val barcode = ZxingBarcodeReader(RuntimeEnvironment.getApplication(), false).scanBitmap(bitmap)[0] as DetectedBarcode
        return analyzer.analyze(AlgoreBitmapHelper.getNV21(bitmap), barcode, batch, false)
    }

    // Keeps only counters above zero, as plain ints, so an assertion can compare with a small map
    // such as DARKNESS to 1.
    private fun counted() = counts.filterValues { it.get() > 0 }.mapValues { it.value.get() }

    @Test
    fun aStripFrameGivesItsBandPeaksConcentrationAndQuality() {
        val light = analyze(testBandGrey = 190)!!
        // Grey 120 is darker than 190 on the same paper, so this frame carries the stronger test
        // band.
        val dark = analyze(testBandGrey = 120)!!
        // Both frames passed, so no counter may have moved.
        assertEquals(emptyMap<ScanError, Int>(), counted())
        // The control band (grey 100 on paper 230) is the last of the two bands.
        assertEquals(112.0, dark["c_peak"] as Double, 15.0)
        // Only the direction is checked: the darker band must give the higher t1 peak and the
        // higher concentration.
        assertTrue(dark["t1_peak"] as Double > light["t1_peak"] as Double)
        assertTrue(dark["concentration"] as Double > light["concentration"] as Double)
        // At full light the measured brightness must stay between 150 and 250.
        assertTrue(dark["brightness"] as Double in 150.0..250.0)
    }

    @Test
    fun aRefusedFrameIsCountedUnderItsScanError() {
        // Half the light: too dark for the batch's bottom brightness threshold.
        assertNull(analyze(testBandGrey = 120, light = 0.5))
        // One refused frame counts once, under DARKNESS only.
        assertEquals(mapOf(ScanError.DARKNESS to 1), counted())
        // No control band where the batch expects it, and a control band weaker than cMinSignal.
        assertNull(analyze(testBandGrey = 120, batch = stripBatch(cXExpected = 5)))
        assertNull(analyze(testBandGrey = 120, batch = stripBatch(cMinSignal = 200)))
        // Both band refusals count under C_BAND, added to the earlier DARKNESS count because
        // counters are not reset within a test: C_BAND 2, DARKNESS 1.
        assertEquals(mapOf(ScanError.DARKNESS to 1, ScanError.C_BAND to 2), counted())
    }
}
