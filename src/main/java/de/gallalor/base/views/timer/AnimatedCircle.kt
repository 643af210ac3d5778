/*
 * Draws the ring as a thick white arc with round caps, and on its first draw starts an animation
 * on itself. That animation spins the view about its centre at one turn per minute, together with
 * a CircleAnimation that lasts totalDuration. totalDuration must be set before that first draw, as
 * TimerActivity does in onCreate.
 */
package de.gallalor.base.views.timer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import timer.animation.CircleAnimation

class AnimatedCircle : Circle {
    /**
     * Null until the first onDraw; once it is set, later draws skip building and starting the
     * animation.
     */
    var animationSet: AnimationSet? = null
    var totalDuration: Long = 0L

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Circle's constructor has already set up its own paint; this replaces it with a new one
        // that uses the 25f stroke set here.
        strokeWidth = 25f
        paint = Paint()
        paint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@AnimatedCircle.strokeWidth
            color = Color.WHITE
            strokeCap = Paint.Cap.ROUND
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animationSet == null) {
            // The spin is built here because its pivot needs the laid-out width and height.
            // Example: totalDuration 900000 ms gives repeatCount 15.
            val repeatCount = (totalDuration / 60000).toInt()
            val rotate =
                RotateAnimation(
                    0f,
                    359f,
                    (width / 2).toFloat(),
                    (height / 2).toFloat()
                ).apply {
                    repeatMode = Animation.INFINITE
                    this.repeatCount = repeatCount
                    duration = 60000
                }

            val circleAnimation =
                CircleAnimation(this).apply {
                    duration = totalDuration
                }

            animationSet =
                AnimationSet(true).apply {
                    addAnimation(rotate)
                    addAnimation(circleAnimation)
                    interpolator = LinearInterpolator()
                }

            this.startAnimation(animationSet)
        }
    }
}
