/*
 * Wires the activity's adapter and a vertical layout manager into the list, then suspends while it
 * collects the history flow, passing each emitted list to a ResultsCollector.
 */
package de.gallalor.base.views.history

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.history.ResultsCollector
import app.measurement.History
import kotlinx.coroutines.flow.Flow

internal suspend fun HistoryActivity.collectHistory(
    results: RecyclerView,
    placeholder: TextView,
    historyFlow: Flow<List<History>>
) {
    results.adapter = adapter
    results.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

    // This call returns only when the flow completes or the calling coroutine is cancelled.
    historyFlow.collect(ResultsCollector(this, placeholder, results))
}
