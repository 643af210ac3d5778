/*
 * Draws a synthetic frame, a ZXing QR code above a strip with a test band and a control band of
 * known grey, and measures it natively. The test class reads the barcode from the bitmap before
 * the NV21 conversion. It passes the barcode's points and the NV21 bytes to AlgoreNative.initYUV2,
 * then takes the signal, brightness and blurryness and turns the signal into a concentration. Each
 * instance is closed once its values are read.
 */
package com.gallalor.algore

import android.graphics.Bitmap
import android.graphics.Color
import app.barcode2.DetectedBarcode
import barcode.ZxingBarcodeReader
import com.gallalor.calculation.CalculationNative
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

const val STRIP_FRAME_WIDTH = 720
const val STRIP_FRAME_HEIGHT = 1280

/**
 * A strip frame drawn by the test: a QR code of code that ZXing writes and, below it, the strip with a test
 * band and a control band of known grey. blur: a box blur of that radius over the strip (not the
 * barcode); light scales every pixel. code, module (px), left and top: the QR code's text, module size and
 * place; the strip keeps its place and size relative to the code.
 */
fun drawStripFrame(testBandGrey: Int, light: Double = 1.0, blur: Int = 0, code: String = "0500040000020010",
                   module: Int = 3, left: Int = 325, top: Int = 440): Bitmap {
    val w = STRIP_FRAME_WIDTH
    val h = STRIP_FRAME_HEIGHT
    // Scales a distance given for module 3: at module 6, at(105) is 210, so the strip keeps its
    // place relative to the code.
    fun at(d: Int) = d * module / 3
    val grey = IntArray(w * h) { 255 }
    // Version 2 has 25 modules a side and margin 0 adds no border, so the code covers exactly 25 *
    // module px from (left, top), which is 75 px at module 3.
    val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 0, 0,
        mapOf(EncodeHintType.MARGIN to 0, EncodeHintType.QR_VERSION to 2))
    for (y in 0 until 25 * module) for (x in 0 until 25 * module) if (matrix[x / module, y / module]) grey[(top + y) * w + left + x] = 0
    // With the defaults the strip spans x 300..425 and y 545..605. The test band is at x 340..345
    // and the control band at x 385..390, all ranges inclusive.
    for (y in top + at(105)..top + at(165)) for (x in left - at(25)..left + at(100)) grey[y * w + x] = when (x - left) {
        in at(15)..at(20) -> testBandGrey
        in at(60)..at(65) -> 100
        else -> 230
    }
    val blurred = if (blur == 0) grey else IntArray(w * h) { i ->
        val x = i % w
        val y = i / w
        // Rows above top + at(90) hold the whole code and stay sharp. Pixels within blur of the
        // left, right or bottom edge keep their grey, so the blur window never leaves the array.
        if (y < top + at(90) || x < blur || x >= w - blur || y >= h - blur) grey[i]
        else (-blur..blur).sumOf { dy -> (-blur..blur).sumOf { dx -> grey[(y + dy) * w + x + dx] } } / ((2 * blur + 1) * (2 * blur + 1))
    }
    // light 0.5 turns paper 230 into 115 and the control band's 100 into 50, since the product is
    // truncated to an integer.
    val pixels = IntArray(w * h) { (blurred[it] * light).toInt().let { g -> Color.rgb(g, g, g) } }
    return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
}

/**
 * The drawn strip frame: the barcode is read, its corners place the strip's
 * viewport, and the native libraries measure it.
 */
@RunWith(RobolectricTestRunner::class)
class StripSignalTest {
    private val w = STRIP_FRAME_WIDTH
    private val h = STRIP_FRAME_HEIGHT

    private class Measured(val signal: IntArray, val concentration: Double, val brightness: Double, val blurryness: Double)

    // The barcode is read first: getNV21 recycles the bitmap. The viewport starts half a reference
    // left of and two references below the top left corner, two references wide, 0.3 of that high.
    private fun initialised(bitmap: Bitmap): AlgoreNative {
        /**
         * Index 0 throws when no barcode is found, which ends the test before the bitmap is
         * converted.
         */
        val d = (ZxingBarcodeReader(RuntimeEnvironment.getApplication(), false).scanBitmap(bitmap)[0] as DetectedBarcode).detection
        val input = InitInput(AlgoreBitmapHelper.getNV21(bitmap), w, h, d.third.x, d.third.y, d.first.x,
            d.first.y, d.second.x, d.second.y, 2f, 0.3f, -0.5f, 2f, 0)
        val algore = AlgoreNative()
        assertTrue(algore.initYUV2(input))
        return algore
    }

    private fun measure(bitmap: Bitmap): Measured {
        val algore = initialised(bitmap)
        val signal = algore.getSignalLSD(SignalInputLSD(2, 3, 6, 0.5, 32, 108, 4, 4, 4, 4, 76, 3, 0.0, 0.0, 0.0, false, 0.0, 0.0))
        val measured = Measured(signal, CalculationNative().getConcentration(signal, 0.0, 1.0, 1.0, 100.0),
            algore.brightness(), algore.blurryness())
        // Closed only after brightness and blurryness have been read from this instance.
        algore.close()
        return measured
    }

    @Test
    fun aDarkerTestBandGivesAHigherSignalAndConcentration() {
        val light = measure(drawStripFrame(testBandGrey = 190))
        val dark = measure(drawStripFrame(testBandGrey = 120))
        assertEquals(4, dark.signal.size)
        // The control band (grey 100 on paper 230, luma 102 on 214) comes last.
        assertEquals(112.0, dark.signal[2].toDouble(), 15.0)
        assertTrue(dark.signal[0] > light.signal[0])
        assertTrue(dark.concentration > light.concentration)
        assertTrue(light.concentration > 0)
    }

    @Test
    fun brightnessAndSharpnessReactToADarkOrBlurredFrame() {
        val plain = measure(drawStripFrame(testBandGrey = 120))
        assertTrue(measure(drawStripFrame(testBandGrey = 120, light = 0.5)).brightness < plain.brightness * 0.6)
        assertTrue(measure(drawStripFrame(testBandGrey = 120, blur = 2)).blurryness < plain.blurryness * 0.5)
    }

    @Test
    fun aFrameWithoutAControlBandIsAnError() {
        val algore = initialised(drawStripFrame(testBandGrey = 120))
        // Expected at column 5, where there is only paper.
        assertEquals(-4, algore.getSignalLSD(SignalInputLSD(2, 3, 6, 0.5, 32, 108, 4, 4, 4, 4, 5, 3, 0.0, 0.0, 0.0, false, 0.0, 0.0))[0])
        algore.close()
        // After close, an empty NV21 array with every point at 0 must make initYUV2 report
        // failure.
        assertFalse(algore.initYUV2(InitInput(ByteArray(0), w, h, 0, 0, 0, 0, 0, 0, 2f, 0.3f, -0.5f, 2f, 0)))
    }
}
