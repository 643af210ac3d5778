/*
 * Draws one arc in a view. The arc starts at 270 degrees, the top on Android's clockwise canvas,
 * and sweeps sweepAngle degrees, so 360 gives a full ring and 180 the right half. The paint is
 * public so that callers such as TimerActivity can recolour it.
 */
package de.gallalor.base.views.timer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import de.gallalor.base.R

open class Circle : View {
    var strokeWidth: Float = 4f
    val startAngle: Float = 270f
    @JvmField var sweepAngle: Float = 360f

    var paint: Paint = Paint()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@Circle.strokeWidth
            color = ContextCompat.getColor(context, R.color.rgba_light_blue)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bounds come from layoutParams and are inset 20 pixels on each side; a 200 by 200
        // layout gives a square from 20 to 180.
        val rect =
            RectF(
                20f,
                20f,
                layoutParams.height.toFloat() - 20f,
                layoutParams.width.toFloat() - 20f
            )

        canvas.drawArc(
            rect,
            startAngle,
            sweepAngle,
            false,
            paint
        )
    }
}
