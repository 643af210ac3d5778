/*
 * Draws the overlay once so that it records its extent, then checks the recorded top and bottom
 * and the viewport against fractions of the frame.
 */
package app.overlay

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BarcodeOverlayConfigTest {
    @Test
    fun drawingTheOverlayRecordsItsExtentAndTheViewportLiesInTheFrame() {
        val overlay = BarcodeOverlayConfig(0)
        val scale = 0.5f
        // The positions are set by drawing, so this draw must come before the reads; the expected
        // values use the 720 px height times scale, not the canvas size.
        overlay.getOverlayDrawable(RuntimeEnvironment.getApplication(), scale).draw(Canvas(Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888)))
        // The outline spans the most: top 0.239 and bottom 0.743 of the 720 px preview height.
        assertEquals(0.2390625 * 720 * scale, overlay.overlayTopPosition.toDouble(), 0.01)
        assertEquals(0.74296875 * 720 * scale, overlay.overlayBottomPosition.toDouble(), 0.01)
        // The viewport in pixels of the upright 720 x 1280 frame.
        val viewport = overlay.viewportPosition
        // The viewport is not scaled: 0.475 × 720 gives 342 px for the left edge, and 0.5447916… ×
        // 1280 gives about 697.3 px for the bottom.
        assertEquals(0.475 * 720, viewport.left, 0.01)
        assertEquals(0.5447916666666668 * 1280, viewport.bottom, 0.01)
    }
}
