/*
 * Shows the stored measurement history as a dashed line chart of clamped concentrations, for every
 * workflow except HomeTest. onCreate loads all history rows once, styles the chart axes, draws the
 * last month, and then fills a spinner whose range choices depend on how wide the drawn x-axis
 * turned out. Each spinner pick calls populateGraph again with the same list. populateGraph turns
 * each row into an entry placed at its timestamp or at its list index, then sets the x-axis
 * bounds, the formatter and the visible and zoomable x-range. The xAxis field is set in onCreate
 * before the spinner listener reads it.
 */
package de.gallalor.base.views.history

import database.BatchDataEntity
import app.measurement.History
import app.history.DateAxisFormatter
import app.history.HistoryHolder
import app.history.HistoryValueFormatter
import app.history.TimeSelectionAdapter
import mapper.BatchDataMapper
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.gallalor.mobile.payload.AppStateResponse5
import com.gallalor.mobile.payload.Workflow
import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import de.gallalor.base.R
import java.util.ArrayList
import java.util.Collections

abstract class HistoryGraphActivity : HistoryActivity() {

    /**
     * Time spans in seconds as floats, the unit used for x when entries are placed by timestamp; a
     * month is 30.44 days and a year 365.24 days, so three months come to about 7,890,048 seconds
     * and a year to 31,556,736.
     */
    val secondsPerDay = 60 * 60 * 24F
    val secondsPerMonth = 30.44F * secondsPerDay
    val secondsPerYear = 365.24F * secondsPerDay
    /**
     * Fraction added around the concentration range on the y-axis: a range of 10 to 200 gives an
     * axis from 9.9 to 202.
     */
    val axisMarginFactor = 0.01F

    /**
     * Kept after setup so the spinner listener can redraw on the same axis; stays null for
     * HomeTest or an empty history.
     */
    var xAxis: XAxis? = null

    val gestureListener = HistoryHolder(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val historyList: List<History> = historyService.queries
                .selectAll()
                .executeAsList()

        // HomeTest shows no graph; the four other workflows listed share the same chart setup.
        when (services.workflowSelector.resolveWorkflow()) {
            Workflow.HomeTest -> Unit

            Workflow.HomeTest_Pickup,
            Workflow.Patient,
            Workflow.Patient_Pickup,
            Workflow.PoC -> {
                // With no history, the range selector and the chart keep the visibility set by the
                // layout.
                if (historyList.isNotEmpty()) {
                    binding.graphRangeSelection.visibility = View.VISIBLE

                    val resultGraph = binding.resultGraph

                    resultGraph.visibility = View.VISIBLE

                    resultGraph.legend.isEnabled = false
                    resultGraph.description.isEnabled = false
                    resultGraph.xAxis.run {
                        this.position = XAxis.XAxisPosition.BOTTOM
                        setDrawGridLines(false)
                        setDrawAxisLine(false)
                        textColor = Color.WHITE
                        // Three labels are forced at evenly spaced positions, and the outer ones
                        // are pulled inward so their text is not clipped at the chart edges.
                        setLabelCount(3, true)
                        setAvoidFirstLastClipping(true)
                    }

                    resultGraph.axisRight.isEnabled = false

                    resultGraph.axisLeft.run {
                        textColor = Color.WHITE
                        B = false
                        setDrawAxisLine(false)

                        val min = 1F - axisMarginFactor

                        // The y bounds come from the default concentration range plus the margin,
                        // not from the data, so dots clamped to the range edges stay inside the
                        // plot.
                        axisMinimum = min * settings.concentrationRange.min.toFloat()
                        axisMaximum = (1F + axisMarginFactor) * settings.concentrationRange.max.toFloat()

                        val axisRangeY = axisMaximum - axisMinimum

                        // Setting the minimum and maximum visible y-range to the full span stops
                        // vertical zoom, so gestures only scale time.
                        resultGraph.setVisibleYRange(axisRangeY, axisRangeY, axisDependency)
                    }
                    resultGraph.setOnChartGestureListener(gestureListener)
                    resultGraph.isDragDecelerationEnabled = false

                    xAxis = resultGraph.xAxis

                    // The first draw always uses LastMonth, which matches item 0 being selected on
                    // the spinner below.
                    populateGraph(
                            binding.resultGraph,
                            xAxis!!,
                            GraphTimeSelection.LastMonth,
                            historyList
                    )

                    binding.graphRangeSelection.run {

                        val items = mutableListOf(
                                GraphTimeSelection.LastMonth,
                                GraphTimeSelection.All,
                                GraphTimeSelection.EquallyDistributed
                        )

                        val timeSelectionAdapter = TimeSelectionAdapter(
                                applicationContext,
                                this
                        )
                        setSpinnerAdapter(timeSelectionAdapter)

                        // Offer the longer ranges only when the recorded history spans them
                        xAxis?.also {
                            // Measured after the LastMonth draw, so this is the span from the
                            // oldest to the newest timestamp, or three days for a single
                            // timestamp. Example: a 100-day span is 8,640,000 seconds, over three
                            // months but under a year, giving LastMonth, LastThreeMonth, All,
                            // EquallyDistributed.
                            val axisRange = it.axisMaximum - it.axisMinimum

                            when {
                                axisRange < 3 * secondsPerMonth -> {
                                    timeSelectionAdapter.setItems(items)
                                }
                                axisRange < secondsPerYear -> {
                                    items.add(1, GraphTimeSelection.LastThreeMonth)

                                    timeSelectionAdapter.setItems(items)
                                }
                                else -> {
                                    items.add(1, GraphTimeSelection.LastThreeMonth)
                                    items.add(2, GraphTimeSelection.LastYear)

                                    timeSelectionAdapter.setItems(items)
                                }
                            }
                        }

                        // Index 0 is LastMonth in every branch, because the inserts only go to
                        // positions 1 and 2.
                        selectItemByIndex(0)

                        // Each pick redraws from the historyList read in onCreate, so rows stored
                        // later are not shown until onCreate runs again.
                        setOnSpinnerItemSelectedListener<Any> { _, _, _, item ->
                            xAxis?.also {
                                populateGraph(
                                        binding.resultGraph,
                                        it,
                                        item as GraphTimeSelection,
                                        historyList
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws nothing for an empty list: the method returns before the chart or the axis is changed.
     */
    fun populateGraph(
            graph: CombinedChart,
            xAxis: XAxis,
            graphTimeSelection: GraphTimeSelection,
            historyList: List<History>
    ) {
        // Obtain the `append` flag depending on the graphTimeSelection
        val append = graphTimeSelection == GraphTimeSelection.EquallyDistributed

        val entries = ArrayList<Entry>()

        for ((i, item) in historyList.withIndex()) {
            // Clamp the result value into the concentration range of the
            // appropriate batch data, or into the default range if there is none
            val batchData: BatchDataEntity? = batchDataService.findByBatch(item.batch)
            // The batch row is looked up once per history item, and when present, its
            // concentration limits replace the default settings range for that item.
            val appStateResponse5BatchData5: AppStateResponse5.BatchData5? =
                    batchData?.let { bd -> BatchDataMapper.toBatchData5(bd) }

            val concentrationRef = item.concentration

            // Clamping takes two takeIf steps: a value at or below min becomes min, then a value
            // at or above max becomes max. With limits 5 to 40, a reading of 52 passes the first
            // step and becomes 40; a reading of 3 becomes 5.
            val concentration = appStateResponse5BatchData5?.let {
                (concentrationRef.toFloat().takeIf { c -> c > it.concentration.min }
                        ?: it.concentration.min.toFloat()
                        ).takeIf { c -> c < it.concentration.max }
                        ?: it.concentration.max.toFloat()
            } ?: (concentrationRef.toFloat().takeIf { c -> c > settings.concentrationRange.min.toFloat() }
                    ?: settings.concentrationRange.min.toFloat()
                    ).takeIf { c -> c < settings.concentrationRange.max.toFloat() }
                    ?: settings.concentrationRange.max.toFloat()

            // Add the entry depending on the graphTimeSelection
            if (graphTimeSelection == GraphTimeSelection.EquallyDistributed) {
                // Using the index as x spaces results evenly regardless of time gaps, in the order
                // selectAll returned them.
                entries.add(Entry(i.toFloat(), concentration))
            } else {
                // Timestamps share the axis with the seconds-based spans declared above.
                val xEntry = item.timestamp.toFloat()

                entries.add(Entry(xEntry, concentration))
            }
        }

        // Sorting puts the smallest x first, so first and last below give the axis span; index
        // entries are already in order.
        Collections.sort(entries) { a, b -> a.x.compareTo(b.x) }

        if (entries.isEmpty()) {
            return
        }

        val set = LineDataSet(entries, "Results")

        // dashed line between the results
        set.enableDashedLine(10f, 15f, 0f)
        set.isHighlightEnabled = false

        set.color = Color.WHITE

        // All dots get the same color, whatever the concentration.
        val circleColor = ContextCompat.getColor(this, R.color.d_status_negative)

        set.setCircleColor(circleColor)

        set.lineWidth = 1f
        set.circleRadius = 3f

        set.setDrawCircleHole(false)

        set.setDrawValues(false)
        set.setDrawFilled(false)

        set.formLineWidth = 1f
        set.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        set.formSize = 15f

        set.valueFormatter = HistoryValueFormatter(this@HistoryGraphActivity)

        // create a data object with the data sets
        val lineData = LineData(set)

        val combinedChartData = CombinedData()
        combinedChartData.setData(lineData)

        // Equally distributed entries replace the values shown before
        if (append) {
            // Only EquallyDistributed clears the chart before the new data is set.
            graph.clearValues()
        }

        graph.data = combinedChartData

        // Span in x units: seconds for time-based selections, the entry count minus one for
        // EquallyDistributed.
        val axisRange = entries.last().x - entries.first().x

        xAxis.valueFormatter = DateAxisFormatter(
                axisRange,
                historyList,
                append
        )

        if (axisRange > 0) {
            xAxis.axisMinimum = entries.first().x
            xAxis.axisMaximum = entries.last().x
        } else {
            // A zero span means one entry or identical x values; timestamps get three days of room
            // on the left, and indices start at -1 so index 0 does not sit on the edge.
            xAxis.axisMinimum = if (!append) entries.last().x - 3 * secondsPerDay else -1f
            xAxis.axisMaximum = entries.last().x
        }

        // The x width to show for the selection. For EquallyDistributed it counts index steps: ten
        // results give a span of 9 and three steps are shown, while two results give a span of 1
        // that is shown whole.
        val visibleRange = when (graphTimeSelection) {
            GraphTimeSelection.LastMonth ->
                if (axisRange < secondsPerMonth)
                    if (axisRange > 0) axisRange else xAxis.axisMaximum
                else secondsPerMonth
            GraphTimeSelection.LastThreeMonth -> 3 * secondsPerMonth
            GraphTimeSelection.LastYear -> secondsPerYear
            GraphTimeSelection.All -> if (axisRange > 0) axisRange else xAxis.axisMaximum
            GraphTimeSelection.EquallyDistributed ->
                if (axisRange == 0F) 1F
                else if (axisRange < 3F) axisRange
                else 3F
        }

        if (append) {
            // For index-based x, both limits are equal, so zoom stays fixed at visibleRange.
            graph.setVisibleXRange(visibleRange, visibleRange)
        } else {
            graph.setVisibleXRangeMinimum(visibleRange)

            // For time-based x, the view can zoom between visibleRange and three days; a range of
            // three days or less is locked at its own width.
            if (visibleRange > 3 * secondsPerDay) {
                graph.setVisibleXRange(visibleRange, 3 * secondsPerDay)
            } else {
                graph.setVisibleXRange(visibleRange, visibleRange)
            }
        }

        // Scroll to the most recent entry
        graph.moveViewToX(xAxis.axisMaximum)
    }
}
