/*
 * Tests DeviceAdjustment's marker checks. Size and position are checked on squares painted into a
 * grey frame and found by the native detector. The angle check gets hand-built markers instead.
 */
package com.gallalor.renvozo

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A 1280 x 720 camera frame with dark square markers of 120 px drawn by the test. */
@RunWith(RobolectricTestRunner::class)
class DeviceAdjustmentTest {
    private fun markers(vararg topLeft: Pair<Int, Int>): KmmMarkers {
        val w = 1280
        val pixels = IntArray(w * 720) { Color.rgb(200, 200, 200) }
        // Pixels are row-major, so (x, y) sits at y * w + x. The far squares end at 1036 + 120 =
        // 1156 < 1280 and 552 + 120 = 672 < 720, so every square stays inside the frame.
        for ((left, top) in topLeft) for (y in top until top + 120) for (x in left until left + 120) pixels[y * w + x] = Color.BLACK
        val native = RenvoZoNative()
        native.initBitmap(Bitmap.createBitmap(pixels, w, 720, Bitmap.Config.ARGB_8888))
        val found = native.detectMarkers()
        native.close()
        // Each detected marker's id, three rotations and corners are copied into the KmmMarkers
        // types that the checks read.
        return KmmMarkers(found.markers.map { m ->
            KmmMarkers.Marker(m.id, m.xRotation, m.yRotation, m.zRotation, m.corners.map { KmmMarkers.Marker.PointF(it.x, it.y) })
        })
    }

    @Test
    fun fourMarkersInTheCornersPass() {
        // The squares sit symmetrically: 124 px from the side edges (1280 − 1156) and 48 px from
        // the top and bottom (720 − 672).
        val found = markers(124 to 48, 1036 to 48, 124 to 552, 1036 to 552)
        assertTrue(DeviceAdjustment().checkMarkersSize(found))
        assertTrue(DeviceAdjustment().checkPosition(found))
    }

    @Test
    fun tooFewOrMisplacedMarkersFail() {
        assertFalse(DeviceAdjustment().checkMarkersSize(markers(124 to 48, 1036 to 48, 124 to 552)))
        // There are still four markers, but the first one moves to x = 400, away from the corner
        // layout.
        assertFalse(DeviceAdjustment().checkPosition(markers(400 to 48, 1036 to 48, 124 to 552, 1036 to 552)))
    }

    @Test
    fun theAngleIsTheMeanTiltOfMarkerFive() {
        fun marker(id: Int, tilt: Float) = KmmMarkers.Marker(id, tilt, tilt, 0f, emptyList())
        val others = listOf(0, 17, 4, 20, 1, 0, 17).map { marker(it, 0f) }
        // Marker 5 tilted 5 degrees about x and y passes, even when it comes after markers with
        // other ids.
        assertTrue(DeviceAdjustment().checkAngle(KmmMarkers(others + marker(5, 5f))))
        // Tilted 20 degrees, or not found at all, fails however many other markers follow.
        assertFalse(DeviceAdjustment().checkAngle(KmmMarkers(listOf(marker(5, 20f)) + others)))
        // No marker with id 5 is in the list.
        assertFalse(DeviceAdjustment().checkAngle(KmmMarkers(others + marker(1, 0f))))
    }
}
