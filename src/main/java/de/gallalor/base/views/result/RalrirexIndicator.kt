/*
 * A gauge in which a CircularProgressView draws evenly spaced segments and a needle image rotates
 * to the angle for a value. setSegments must run before angleForValue or animateToValue, because
 * both read the segment list stored in items and the start angles it computes.
 */
package de.gallalor.base.views.result

import android.content.Context
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.config.Segment
import de.gallalor.base.R
import portal.views.Angle
import portal.views.BaseFrameView
import portal.views.CircularProgressView

class RalrirexIndicator(context: Context, attributeSet: AttributeSet) : BaseFrameView(context, attributeSet) {
    val progress: CircularProgressView
    val needle: ImageView
    var highlighted: Boolean = false

    init {
        progress = CircularProgressView(context, attributeSet)
        needle = ImageView(context, attributeSet)
        val typedParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        if (progress.parent == null) {
            addView(progress, typedParams)
            progress.setBackgroundResource(android.R.color.transparent)
            // The property initializer runs before this block, so highlighted is false here and
            // the plain needle is chosen.
            if (highlighted) {
                progress.strokeRatio = .02f
                progress.invalidate()
                needle.setImageResource(R.drawable.needle_orange)
            } else needle.setImageResource(R.drawable.needle)
            addView(needle, typedParams)
        }
    }

    /**
     * Interpolates linearly inside the segment containing value, relative to defaultStartAngle.
     * Example: start angles [s0, s1], segment sweep 80 and a second segment from 30 to 50 give s1
     * + 40 − s0 for the value 40. Values past the last end get tension 0, all others tension 1.
     * Results are capped at 270.
     */
    fun angleForValue(value: Double): Angle {
        var angle = 0F
        var tension = 0F
        (items as List<Segment>).forEachIndexed { i, segment ->
            if (value > segment.start || segment.startInclusive && value == segment.start) {
                if (value < segment.end || segment.endInclusive && value == segment.end) {
                    angle = (progress.segmentStartAngles[i] + progress.segmentSweep * (value - segment.start) / (segment.end - segment.start)).toFloat()
                    angle -= progress.defaultStartAngle
                }
            }
        }
        if (value > (items as List<Segment>).last().end) {
            angle = (progress.segmentStartAngles[items.size - 1] + progress.segmentSweep).toFloat()
        } else {
            tension = 1f
        }
        if (angle > 270.0f) {
            angle = 270.0f
        }
        return Angle(angle, tension)
    }

    /**
     * The needle animates for 1500 ms, and the overshoot strength comes from the angle's tension.
     */
    fun animateToValue(value: Double) {
        val to = angleForValue(value)
        needle.animate().rotation(to.angle)
            .setDuration(1500)
            .setInterpolator(OvershootInterpolator(to.tension))
    }

    /**
     * Splits defaultSweepAngle among the segments with a defaultStroke gap between neighbours.
     * Example: a sweep of 270, a stroke of 10 and three segments give (270 − 20) / 3 ≈ 83.3 each.
     * Starts then fall 93.3 apart, taken modulo 360.
     */
    fun setSegments(segments: List<Segment>) {
        this.items = segments
        val segmentCount = segments.size
        progress.segmentCount = segmentCount
        val initialStartAngle = progress.defaultStartAngle
        progress.segmentStartAngles = arrayListOf(initialStartAngle)
        var sweep = progress.segmentCount
        val maxSweep = progress.defaultSweepAngle
        if (sweep == 1) {
            progress.segmentSweep = maxSweep
            progress.invalidate()
        } else {
            val space = progress.defaultStroke
            progress.segmentSweep = (maxSweep - (sweep - 1) * space) / sweep
            for (i in 1 until sweep) {
                progress.segmentStartAngles.add(((progress.segmentSweep + space) * i + initialStartAngle) % 360)
            }
            progress.invalidate()
        }
    }

}
