/*
 * Checks the markers detected in a camera frame against fixed geometric expectations: the tilt of
 * marker 5, how many markers were found, and the size and placement of each marker in pixels. The
 * three checks are independent. Each takes the same KmmMarkers, keeps no state between calls,
 * returns a Boolean and logs the reason when it fails.
 */
package com.gallalor.renvozo

import logging.Logger as LogUtils
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.min

class DeviceAdjustment {

    /**
     * Passes only when marker 5 is found and the mean of its two tilts is at most 6 degrees.
     */
    fun checkAngle(markers: KmmMarkers): Boolean {
        val angleThresholdInDegrees = 6f
        // Sentinel: if marker 5 is absent this stays far beyond 6, so the check fails.
        var markerAngle = -1000f

        for (marker in markers.markers) {
            // If marker 5 appears more than once, each match overwrites markerAngle, so the last
            // one decides.
            if (marker.id == 5) {
                markerAngle = 0f + abs(marker.xRotation) + abs(marker.yRotation)
                // The mean of the two tilts: rotations 4 and 6 give 10 / 2 = 5.
                markerAngle /= 2f
            }
        }

        LogUtils.log("DeviceAdjustment", "marker angle $markerAngle with ${markers.markers.size} markers detected")

        // The abs only matters for the sentinel: -1000 becomes 1000, which fails against 6.
        val result = abs(markerAngle) <= angleThresholdInDegrees

        if(!result) {
            Timber.i("Angle too big $markerAngle")
        }

        return result
    }

    fun checkMarkersSize(markers: KmmMarkers): Boolean {
        // Only the count is checked, not which ids were found, so a duplicated id counts twice.
        val result = markers.markers.size >= 4
        if(!result) {
            Timber.i("Not enough markers found")
        }
        return result
    }

    fun checkPosition(markers: KmmMarkers): Boolean {
        for(marker in markers.markers) {
            // Marker edge length may deviate by up to 32 % from 120 px
            val deviation = 1.0 - 0.32
            val maxDeviation = 1.0 + 0.32
            val rect = marker.corners
            // Corners 0 and 2 are treated as a diagonal, so their gaps give the width and height.
            // With the 32 % tolerance, both must lie between 81.6 and 158.4 px, so a width of 75
            // fails.
            val diffX = abs(rect[0].x - rect[2].x)
            val diffY = abs(rect[0].y - rect[2].y)
            if(  diffX < (120*deviation) || diffX > (120*maxDeviation)
                || diffY < (120*deviation) || diffY > (120*maxDeviation)) {
                Timber.e("Wrong size of marker ${marker.id} width $diffX height $diffY")
                return false
            }

            // leftX and upY are the smallest corner coordinates, which give the top-left of the
            // marker's bounding box.
            val leftX = rect.minByOrNull { it.x }?.x ?: 0f
            val upY = rect.minByOrNull { it.y }?.y ?: 0f

            var xDiff = 0f
            var yDiff = 0f

            // Each listed id has two accepted anchors per axis, and the distance to the nearer one
            // is kept. For example, marker 0 with leftX 1000 gives min(876, 36) = 36. Any other id
            // leaves both distances at 0, so it passes this test.
            when(marker.id) {
                0 -> {
                    xDiff = min(abs(124-leftX), abs(1036-leftX))
                    yDiff = min(abs(48-upY), abs(552-upY))
                }

                4 -> {
                    xDiff = min(abs(124-leftX), abs(1036-leftX))
                    yDiff = min(abs(549-upY), abs(51-upY))
                }

                20 -> {
                    xDiff = min(abs(1032-leftX), abs(128-leftX))
                    yDiff = min(abs(549-upY), abs(51-upY))
                }

                17 -> {
                    xDiff = min(abs(1032-leftX), abs(128-leftX))
                    yDiff = min(abs(48-upY), abs(552-upY))
                }
            }

            val deviationXY = 80f

            // Either axis more than 80 px from its nearer anchor rejects the whole frame at the
            // first bad marker.
            if(xDiff > deviationXY || yDiff > deviationXY) {

                // These expected coordinates only feed the log message below. The pass or fail
                // decision has already been made using the anchors above.
                val expectedX = when(marker.id) {
                    0 -> 94
                    4 -> 94
                    17 -> 1082
                    20 -> 1082
                    else -> 0
                }
                val expectedY = when(marker.id) {
                    0 -> 26
                    4 -> 580
                    17 -> 26
                    20 -> 580
                    else -> 0
                }
                val expectedX2 = when(marker.id) {
                    0 -> 1066
                    4 -> 1066
                    17 -> 78
                    20 -> 78
                    else -> 0
                }
                val expectedY2 = when(marker.id) {
                    0 -> 574
                    4 -> 20
                    17 -> 574
                    20 -> 20
                    else -> 0
                }
                Timber.e("Marker ${marker.id} not at the correct position $leftX $upY should be $expectedX $expectedY or $expectedX2 $expectedY2")

                return false
            }
        }
        // The result is true when every marker passes both the size and position tests, which
        // includes an empty marker list.
        return true
    }
}
