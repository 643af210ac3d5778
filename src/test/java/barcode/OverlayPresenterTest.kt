/*
 * Builds frames with ZXing writers at chosen positions and module sizes, scans them through
 * OverlayPresenter or ZxingBarcodeReader, and checks both what is read and whether the overlay's
 * regions accept it. The region test calls BarcodeValidatorBase directly with corners set by hand.
 */
package barcode

import android.graphics.Bitmap
import android.graphics.Color
import app.overlay.BarcodeOverlayConfig
import app.barcode.Detection
import app.barcode.SharedPoint
import app.barcode2.BarcodeValidatorBase
import app.barcode2.DetectedBarcode
import app.overlay2.BarcodeRegion
import com.gallalor.appsshared.core.analysis.barcode.BarcodeType
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.oned.EAN8Writer
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An upright 720 x 1280 frame with a QR code that ZXing writes, read through the overlay's regions. */
@RunWith(RobolectricTestRunner::class)
class OverlayPresenterTest {
    /**
     * Draws each QR module as a module × module black square from (left, top); version 2 without
     * margin is 25 modules wide, so module 3 gives a 75 px code.
     */
    private fun frame(text: String, left: Int, top: Int, module: Int): Bitmap {
        val w = 720
        val h = 1280
        val pixels = IntArray(w * h) { Color.WHITE }
        // Width and height 0 let the writer return the code at its natural size, one cell per
        // module.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0,
            mapOf(EncodeHintType.MARGIN to 0, EncodeHintType.QR_VERSION to 2))
        for (y in 0 until matrix.height * module) for (x in 0 until matrix.width * module)
            // There is no bounds check, so the code must fit in the frame: 325 + 75 = 400 is
            // within 720.
            if (matrix[x / module, y / module]) pixels[(top + y) * w + left + x] = Color.BLACK
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /**
     * Only DetectedBarcode results are kept; any other kind of scan result is dropped.
     */
    private fun scan(bitmap: Bitmap): List<DetectedBarcode> =
        OverlayPresenter(BarcodeOverlayConfig(0), RuntimeEnvironment.getApplication()).scanBitmap(bitmap)
            .filterIsInstance<DetectedBarcode>()

    @Test
    fun readsAndAcceptsTheBarcodeThatFitsTheOverlay() {
        val found = scan(frame("0500040000020010", 325, 440, 3)).filter { it.type == BarcodeType.QR_CODE }
        assertEquals(1, found.size)
        assertEquals("0500040000020010", found[0].text)
        assertEquals(BarcodeType.QR_CODE, found[0].type)
        // Finder centres: second = top left, third = top right, first = bottom left.
        assertEquals(325 + 10.5, found[0].detection.second.x.toDouble(), 2.0)
        assertEquals(440 + 10.5, found[0].detection.second.y.toDouble(), 2.0)
        assertTrue(found[0].validation)
    }

    @Test
    fun refusesABarcodeTooSmallForTheOverlay() {
        // Module 2 gives a 50 px code at (335, 450): it is still read, but it is too small for the
        // overlay, so validation is false.
        val found = scan(frame("0500040000020010", 335, 450, 2)).filter { it.type == BarcodeType.QR_CODE }
        assertEquals(1, found.size)
        assertFalse(found[0].validation)
    }

    // A one-dimensional result carries two points, the barcode's ends on the row it was read in:
    // the first is the first corner, the far end stands for the other two.
    @Test
    fun ean8ReaderGivesTheBarcodeEnds() {
        val pixels = IntArray(400 * 300) { Color.WHITE }
        // EAN-8 has 67 modules; at 3 px each from x = 100 the bars end at 301, and rows 100 to 159
        // repeat the same pattern.
        EAN8Writer().encode("12345670").forEachIndexed { module, black ->
            if (black) for (y in 100 until 160) for (x in 0 until 3) pixels[y * 400 + 100 + module * 3 + x] = Color.BLACK
        }
        val bitmap = Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888)
        // single() requires exactly one result, so a second read of the same bars would fail the
        // test.
        val found = ZxingBarcodeReader(RuntimeEnvironment.getApplication(), true).scanBitmap(bitmap).single() as DetectedBarcode
        assertEquals("12345670", found.text)
        assertEquals(BarcodeType.EAN_8, found.type)
        assertEquals(104.0, found.detection.first.x.toDouble(), 3.0)
        assertEquals(296.0, found.detection.third.x.toDouble(), 3.0)
        assertEquals(found.detection.second, found.detection.third)
        // The bars are upright and read along one row, so the angle is near 0.
        assertEquals(0.0, found.detection.angle, 1.0)
    }

    // The EAN-8 region's outline is 40 x 257 px of the frame at (423, 650): width and height may be
    // 30 % off, the third corner 80 % of the height off the outline's top left corner.
    @Test
    fun ean8RegionChecksSizeAndPosition() {
        // The first region of the overlay is taken as the EAN-8 region.
        val region = BarcodeOverlayConfig(0).barcodeList[0] as BarcodeRegion
        fun valid(first: SharedPoint, second: SharedPoint, third: SharedPoint) = BarcodeValidatorBase(region, true)
            .createValidator().validate(DetectedBarcode("12345670", Detection().also {
                it.first = first; it.second = second; it.third = third
            }, BarcodeType.EAN_8, false, 24))
        // Width is 463 − 423 = 40, matching the outline; height 907 − 650 = 257 lies within 30 %
        // of 257, that is 179.9 to 334.1, so this is accepted.
        assertTrue(valid(SharedPoint(463, 650), SharedPoint(463, 907), SharedPoint(423, 650)))
        // Height 1000 − 650 = 350 exceeds 334.1, so it is refused.
        assertFalse(valid(SharedPoint(463, 650), SharedPoint(463, 1000), SharedPoint(423, 650)))
        // Height 780 − 650 = 130 is below 179.9, so it is refused.
        assertFalse(valid(SharedPoint(463, 650), SharedPoint(463, 780), SharedPoint(423, 650)))
        // The size fits, but the third corner lies 250 px below the outline's top at 650, more
        // than 80 % of 257 = 205.6, so it is refused.
        assertFalse(valid(SharedPoint(463, 900), SharedPoint(463, 1157), SharedPoint(423, 900)))
    }
}
