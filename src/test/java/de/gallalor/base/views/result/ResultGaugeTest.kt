/*
 * Builds a RalrirexIndicator under Robolectric and checks how three segments split its arc, and
 * how angleForValue places a value inside a segment or past the last one.
 */
package de.gallalor.base.views.result

import app.config.Segment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResultGaugeTest {
    @Test
    fun needlePointsIntoTheValuesSegmentAndStopsAtTheArcEnd() {
        val gauge = RalrirexIndicator(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        // VitD's scale: deficiency, optimal, oversupply; 270 degrees less two 15-degree gaps give 80 each.
        gauge.setSegments(listOf(Segment(5.0, 30.0), Segment(30.0, 100.0), Segment(100.0, 200.0)))
        assertEquals(80f, gauge.progress.segmentSweep, 0.01f)
        // 65 lies halfway through 30..100. Its angle is therefore the second segment's start (80
        // plus one 15-degree gap, so 95) plus half of 80.
        assertEquals(95f + 40f, gauge.angleForValue(65.0).angle, 0.01f)
        assertEquals(1f, gauge.angleForValue(65.0).tension, 0f)
        val beyond = gauge.angleForValue(500.0)
        assertEquals(270f, beyond.angle, 0.01f)
        assertEquals(0f, beyond.tension, 0f)
    }
}
