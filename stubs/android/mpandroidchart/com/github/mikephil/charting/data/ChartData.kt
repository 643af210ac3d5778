// Stand-in of MPAndroidChart's chart data (com.github.mikephil.charting.data: Entry, LineDataSet,
// LineData, CombinedData); the library is not served. Written from the history graph's calls: the
// data and the look of its line, which CombinedChart draws.
package com.github.mikephil.charting.data

import android.graphics.DashPathEffect
import app.core.FloatFormatter

/** One point: x, y and an optional payload. */
open class Entry(var x: Float, var y: Float, var data: Any? = null)

/** A line through its entries, with its colour, dashes, circles and legend form (sizes in dp). */
class LineDataSet(val entries: List<Entry>, val label: String) {
    var color = 0xFF000000.toInt()
    var lineWidth = 1f
    var circleRadius = 4f
    var formLineWidth = 1f
    var formLineDashEffect: DashPathEffect? = null
    var formSize = 8f

    /** The stand-in draws no highlight on touch, so the flag changes nothing. */
    var isHighlightEnabled = true

    /** Formats the values drawn at the points (format2). */
    var valueFormatter: FloatFormatter = object : FloatFormatter() {}

    internal var circleColor = color
    internal var circleHole = true
    internal var valuesDrawn = true
    internal var filled = false
    /** Dash length, gap length (dp) and phase, or null for a solid line. */
    internal var dash: FloatArray? = null

    fun setCircleColor(color: Int) {
        circleColor = color
    }

    fun setDrawCircleHole(enabled: Boolean) {
        circleHole = enabled
    }

    fun setDrawValues(enabled: Boolean) {
        valuesDrawn = enabled
    }

    fun setDrawFilled(enabled: Boolean) {
        filled = enabled
    }

    /** Dashes of lineLength, gaps of spaceLength (dp), starting at phase. */
    fun enableDashedLine(lineLength: Float, spaceLength: Float, phase: Float) {
        dash = floatArrayOf(lineLength, spaceLength, phase)
    }
}

class LineData(vararg sets: LineDataSet) {
    val dataSets: List<LineDataSet> = sets.toList()
}

/** Data of a combined chart; the callers combine line data only. */
class CombinedData {
    var lineData: LineData? = null
        private set

    fun setData(data: LineData) {
        lineData = data
    }
}
