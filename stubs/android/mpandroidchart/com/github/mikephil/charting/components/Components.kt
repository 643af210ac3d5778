// Stand-in of MPAndroidChart's chart components (com.github.mikephil.charting.components: legend,
// description, x and y axis); the library is not served. Written from the history graph's calls:
// each component holds the settings that CombinedChart reads when it draws.
package com.github.mikephil.charting.components

import app.core.FloatFormatter

/** A part of the chart that can be switched off. */
open class ComponentBase {
    var isEnabled = true
}

/** The legend: a sample of each data set's line and its label, drawn under the chart. */
class Legend : ComponentBase()

/** The description text in a corner; the callers give it none, so it draws nothing. */
class Description : ComponentBase()

/** What both axes share: label colour, axis line, range and label texts. */
abstract class AxisBase : ComponentBase() {
    var textColor = 0xFF000000.toInt()

    internal var drawAxisLine = true

    /** Set ends replace the ends that the chart takes from its data. */
    internal var customMinimum = false
    internal var customMaximum = false

    var axisMinimum = 0f
        set(value) { field = value; customMinimum = true }

    var axisMaximum = 0f
        set(value) { field = value; customMaximum = true }

    /** Gives each label its text (formatAxisLabel). */
    var valueFormatter: FloatFormatter = object : FloatFormatter() {}

    internal var labelCount = 6

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }
}

class XAxis : AxisBase() {
    /** Where the labels stand; the stand-in draws them under the chart. */
    enum class XAxisPosition { BOTTOM }

    var position = XAxisPosition.BOTTOM

    internal var drawGridLines = true
    internal var avoidFirstLastClipping = false

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }

    /** Labels are spread evenly from one end of the visible range to the other, forced or not. */
    fun setLabelCount(count: Int, force: Boolean) {
        labelCount = count
    }

    /** Keeps the first and last label inside the chart instead of centring them on their value. */
    fun setAvoidFirstLastClipping(enabled: Boolean) {
        avoidFirstLastClipping = enabled
    }
}

class YAxis(val axisDependency: AxisDependency) : AxisBase() {
    /** Which side of the chart an axis stands on. */
    enum class AxisDependency { LEFT, RIGHT }

    /** Draws the horizontal grid lines at the labels (the callers name this flag B). */
    var B = true
}
