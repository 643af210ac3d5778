// Stand-in of MPAndroidChart's CombinedChart (com.github.mikephil.charting.charts); the library is
// not served. Written from the history graph's calls: a View that draws its line data on the Canvas
// (dashed lines, circles, optional values and fill), the axes with their labels, grid and axis lines,
// and the legend, over a visible x window that the callers bound and move, and that a drag moves
// and a pinch zooms along x.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry

class CombinedChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val legend = Legend()
    val description = Description()
    val xAxis = XAxis()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)

    /** The stand-in never lets a drag fling on, so the flag is kept and changes nothing. */
    var isDragDecelerationEnabled = true

    /** New data shows its whole x range again, from the start. */
    var data: CombinedData? = null
        set(value) {
            field = value
            visibleWidth = null
            visibleLeft = null
            invalidate()
        }

    /** The app hands in a holder without callbacks; the chart keeps it and calls nothing on it. */
    private var gestureListener: Any? = null

    private var minVisibleWidth = 0f
    private var maxVisibleWidth = Float.MAX_VALUE
    /** The visible x width, or null for the whole range. */
    private var visibleWidth: Float? = null
    /** The visible window's first x, or null for the axis minimum. */
    private var visibleLeft: Float? = null

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 10 * density }
    private var plotLeft = 0f
    private var plotWidth = 1f
    private var lastTouchX = 0f

    private val scaleDetector = ScaleGestureDetector(context,
        object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val (start, width) = window()
                val focus = start + (detector.focusX - plotLeft) / plotWidth * width
                visibleWidth = width / detector.scaleFactor
                visibleLeft = focus - (focus - start) / detector.scaleFactor
                invalidate()
                return true
            }
        })

    fun setOnChartGestureListener(listener: Any?) {
        gestureListener = listener
    }

    /** Removes the values shown. */
    fun clearValues() {
        data = null
    }

    /** The visible x width stays between the two (either order), and within the data's range. */
    fun setVisibleXRange(minXRange: Float, maxXRange: Float) {
        minVisibleWidth = minOf(minXRange, maxXRange)
        maxVisibleWidth = maxOf(minXRange, maxXRange)
        invalidate()
    }

    fun setVisibleXRangeMinimum(minXRange: Float) {
        minVisibleWidth = minXRange
        invalidate()
    }

    /** The stand-in zooms and drags along x only, so y always shows its whole axis. */
    fun setVisibleYRange(minYRange: Float, maxYRange: Float, axis: YAxis.AxisDependency) {
    }

    /** Moves the visible window to start at x, as far as the axis lets it. */
    fun moveViewToX(x: Float) {
        visibleLeft = x
        invalidate()
    }

    private fun entries(): List<Entry> = data?.lineData?.dataSets.orEmpty().flatMap { it.entries }

    /** The axis's ends: those set on it, else those of the data. */
    private fun range(axis: AxisBase, value: (Entry) -> Float): Pair<Float, Float> {
        val values = entries().map(value)
        val min = if (axis.customMinimum) axis.axisMinimum else values.minOrNull() ?: 0f
        val max = if (axis.customMaximum) axis.axisMaximum else values.maxOrNull() ?: 0f
        return min to if (max > min) max else min + 1f
    }

    /** The visible window's first x and its width. */
    private fun window(): Pair<Float, Float> {
        val (min, max) = range(xAxis) { it.x }
        val width = minOf(maxOf(minOf(visibleWidth ?: (max - min), maxVisibleWidth), minVisibleWidth), max - min)
        return (visibleLeft ?: min).coerceIn(min, max - width) to width
    }

    private fun labels(axis: AxisBase, start: Float, width: Float): List<Pair<Float, String>> =
        (0 until axis.labelCount).map {
            val value = start + if (axis.labelCount > 1) it * width / (axis.labelCount - 1) else 0f
            value to axis.valueFormatter.formatAxisLabel(value)
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.lineData?.dataSets.orEmpty()
        if (sets.isEmpty()) return
        val (xStart, xWidth) = window()
        val (yMin, yMax) = range(axisLeft) { it.y }
        val yLabels = labels(axisLeft, yMin, yMax - yMin)
        val rightLabels = labels(axisRight, yMin, yMax - yMin)
        val gap = 4 * density
        val line = textPaint.fontSpacing
        fun labelWidth(axis: YAxis, labels: List<Pair<Float, String>>) =
            if (axis.isEnabled) (labels.maxOfOrNull { textPaint.measureText(it.second) } ?: 0f) + gap else 0f
        // Circles at the window's ends show whole; what lies beyond the window is cut off.
        val margin = sets.maxOf { it.circleRadius } * density
        val plot = RectF(
            paddingLeft + maxOf(labelWidth(axisLeft, yLabels), margin),
            paddingTop + line / 2,
            width - paddingRight - maxOf(labelWidth(axisRight, rightLabels), margin),
            height - paddingBottom - (if (xAxis.isEnabled) line + gap else line / 2) - (if (legend.isEnabled) line + gap else 0f)
        )
        if (plot.width() <= 0 || plot.height() <= 0) return
        plotLeft = plot.left
        plotWidth = plot.width()
        fun px(x: Float) = plot.left + (x - xStart) / xWidth * plot.width()
        fun py(y: Float) = plot.bottom - (y - yMin) / (yMax - yMin) * plot.height()

        paint.style = Paint.Style.STROKE
        paint.pathEffect = null
        paint.strokeWidth = density
        paint.color = Color.GRAY
        val xLabels = labels(xAxis, xStart, xWidth)
        if (xAxis.isEnabled && xAxis.drawGridLines) xLabels.forEach { canvas.drawLine(px(it.first), plot.top, px(it.first), plot.bottom, paint) }
        if (xAxis.isEnabled && xAxis.drawAxisLine) canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint)
        for ((axis, labels, side) in listOf(Triple(axisLeft, yLabels, plot.left), Triple(axisRight, rightLabels, plot.right))) {
            if (!axis.isEnabled) continue
            if (axis.B) labels.forEach { canvas.drawLine(plot.left, py(it.first), plot.right, py(it.first), paint) }
            if (axis.drawAxisLine) canvas.drawLine(side, plot.top, side, plot.bottom, paint)
        }

        canvas.save()
        canvas.clipRect(plot.left - margin, plot.top - line / 2, plot.right + margin, plot.bottom)
        for (set in sets) {
            val path = Path()
            set.entries.forEachIndexed { i, e -> if (i == 0) path.moveTo(px(e.x), py(e.y)) else path.lineTo(px(e.x), py(e.y)) }
            if (set.filled && set.entries.isNotEmpty()) {
                val fill = Path(path)
                fill.lineTo(px(set.entries.last().x), plot.bottom)
                fill.lineTo(px(set.entries.first().x), plot.bottom)
                fill.close()
                paint.style = Paint.Style.FILL
                paint.color = set.color
                paint.alpha = 85
                canvas.drawPath(fill, paint)
            }
            paint.style = Paint.Style.STROKE
            paint.color = set.color
            paint.strokeWidth = set.lineWidth * density
            paint.pathEffect = set.dash?.let { DashPathEffect(floatArrayOf(it[0] * density, it[1] * density), it[2]) }
            canvas.drawPath(path, paint)
            paint.pathEffect = null
            paint.style = Paint.Style.FILL
            for (e in set.entries) {
                paint.color = set.circleColor
                canvas.drawCircle(px(e.x), py(e.y), set.circleRadius * density, paint)
                if (set.circleHole) {
                    paint.color = Color.WHITE
                    canvas.drawCircle(px(e.x), py(e.y), set.circleRadius * density / 2, paint)
                }
                if (set.valuesDrawn) {
                    textPaint.color = set.color
                    textPaint.textAlign = Paint.Align.CENTER
                    canvas.drawText(set.valueFormatter.format2(e.y), px(e.x), py(e.y) - set.circleRadius * density - gap, textPaint)
                }
            }
        }
        canvas.restore()

        for ((axis, labels, align) in listOf(Triple(axisLeft, yLabels, Paint.Align.RIGHT), Triple(axisRight, rightLabels, Paint.Align.LEFT))) {
            if (!axis.isEnabled) continue
            textPaint.color = axis.textColor
            textPaint.textAlign = align
            val x = if (align == Paint.Align.RIGHT) plot.left - gap else plot.right + gap
            labels.forEach { canvas.drawText(it.second, x, py(it.first) + line / 3, textPaint) }
        }
        if (xAxis.isEnabled) {
            textPaint.color = xAxis.textColor
            xLabels.forEachIndexed { i, (value, text) ->
                textPaint.textAlign = when {
                    !xAxis.avoidFirstLastClipping || xLabels.size == 1 -> Paint.Align.CENTER
                    i == 0 -> Paint.Align.LEFT
                    i == xLabels.lastIndex -> Paint.Align.RIGHT
                    else -> Paint.Align.CENTER
                }
                canvas.drawText(text, px(value), plot.bottom + gap + line, textPaint)
            }
        }
        if (legend.isEnabled) {
            var x = plot.left
            val y = height - paddingBottom - line / 2
            for (set in sets) {
                paint.style = Paint.Style.STROKE
                paint.color = set.color
                paint.strokeWidth = set.formLineWidth * density
                paint.pathEffect = set.formLineDashEffect
                canvas.drawLine(x, y, x + set.formSize * density, y, paint)
                paint.pathEffect = null
                x += set.formSize * density + gap
                textPaint.color = set.color
                textPaint.textAlign = Paint.Align.LEFT
                canvas.drawText(set.label, x, y + line / 3, textPaint)
                x += textPaint.measureText(set.label) + 3 * gap
            }
        }
    }

    /** One finger drags the window along x; two pinch it wider or narrower. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_POINTER_UP -> lastTouchX = event.getX(if (event.actionIndex == 0) 1 else 0)
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                val (start, width) = window()
                visibleLeft = start - (event.x - lastTouchX) / plotWidth * width
                lastTouchX = event.x
                invalidate()
            }
        }
        return true
    }
}
