/*
 * Builds dark 160 x 120 frames with white spots and checks RenvoZoNative's hotspot detection three
 * ways: from a bitmap, from the NV21 bytes of the same frame, and with a second frame subtracted.
 * Each detection follows an init call and ends with close, and the instance is used again after a
 * new init.
 */
package com.gallalor.renvozo

import android.graphics.Bitmap
import android.graphics.Color
import com.gallalor.algore.AlgoreBitmapHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RenvoZoNativeTest {
    private fun frame(vararg spots: Pair<Int, Int>): Bitmap {
        val w = 160
        val h = 120
        val pixels = IntArray(w * h) { Color.rgb(60, 60, 60) }
        // Each spot spans cx − 6 to cx + 6, 13 px square; (100, 40) covers x 94 to 106. Centres
        // nearer than 6 px to an edge would index outside the array.
        for ((cx, cy) in spots) for (y in cy - 6..cy + 6) for (x in cx - 6..cx + 6) pixels[y * w + x] = Color.WHITE
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun findsTheDrawnHotspot() {
        val native = RenvoZoNative()
        native.initBitmap(frame(100 to 40))
        val hotspots = native.hotspotList()
        native.close()
        assertEquals(1, hotspots.size)
        assertEquals(100.0, hotspots[0].center_x.toDouble(), 2.0)
        assertEquals(40.0, hotspots[0].center_y.toDouble(), 2.0)
        // The same frame as the camera's NV21 preview bytes.
        native.initYUV(AlgoreBitmapHelper.getNV21(frame(100 to 40)), 160, 120)
        val fromYuv = native.hotspotList()
        native.close()
        assertEquals(1, fromYuv.size)
        assertEquals(100.0, fromYuv[0].center_x.toDouble(), 2.0)
    }

    @Test
    fun subtractionKeepsOnlyTheLightThatTheTorchAdds() {
        val native = RenvoZoNative()
        // The first frame has spots at (30, 30) and (120, 80), the reference only at (30, 30), so
        // only the spot at x 120 remains.
        native.initWithSubtractingBitmap(frame(30 to 30, 120 to 80), frame(30 to 30))
        val hotspots = native.findHotspotsWithSubtraction()
        native.close()
        assertEquals(1, hotspots.size)
        assertEquals(120.0, hotspots[0].center_x.toDouble(), 2.0)
        assertTrue(native.computeOverlayPosition(Hotspot(0, 0, 0)).let { it.x == -1337 && it.y == 1337 })
    }
}
