/*
 * Steps CircleAnimation by hand through applyTransformation at 0, 0.5 and 1. It checks that the
 * Circle's sweep angle scales linearly from 0 up to the 240 degrees set before the animation was
 * created.
 */
package timer.animation

import android.view.animation.Transformation
import de.gallalor.base.views.timer.Circle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CircleAnimationTest {
    @Test
    fun timerRingGrowsFromNothingToItsSweepAngle() {
        val attrs = Robolectric.buildAttributeSet().build()
        val circle = Circle(RuntimeEnvironment.getApplication(), attrs)
        circle.sweepAngle = 240f
        val animation = CircleAnimation(circle)
        animation.applyTransformation(0f, Transformation())
        assertEquals(0f, circle.sweepAngle, 0.01f)
        // Half the time gives half the sweep: 0.5 × 240 = 120.
        animation.applyTransformation(0.5f, Transformation())
        assertEquals(120f, circle.sweepAngle, 0.01f)
        animation.applyTransformation(1f, Transformation())
        assertEquals(240f, circle.sweepAngle, 0.01f)
    }
}
