/*
 * Listener for graph time-selection changes that ignores the old and new indices and the old
 * selection, and redraws the combined chart using the new selection and this fixed item list.
 */
package de.gallalor.base.views.history

import app.measurement.HistoryItem
import com.github.mikephil.charting.charts.CombinedChart

internal class GraphHistoryActivityOnCreate1(
    private val activity: HistoryGraphActivity,
    private val items: List<HistoryItem>
) : (Int, GraphTimeSelection, Int, GraphTimeSelection) -> Unit {
    override fun invoke(oldselected: Int, old: GraphTimeSelection, newselected: Int, new: GraphTimeSelection) {
        // The non-null assertion throws if the activity's xAxis is null when the selection
        // changes.
        activity.populateGraph(activity.binding.resultGraph as CombinedChart, activity.xAxis!!, new, items)
    }
}
