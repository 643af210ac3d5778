package de.gallalor.base.views.history

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallalor.appsshared.persistence.databaseservice.persistence.HistoryQueriesImpl
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import app.measurement.History

internal fun populateHistoryFlow(historyActivity: HistoryActivity, results: RecyclerView, placeholder: TextView) {
    // The casts fail at runtime unless the service and its database are these concrete
    // implementations.
    val historyFlow = (((historyActivity.historyService as HistoryServiceImpl).database) as HistoryQueriesImpl)
        .selectAll().asFlow().mapToList(Dispatchers.IO) as Flow<List<History>>

    // Collection runs on the main thread because it touches views, while the query mapping runs on
    // IO. It stops when the screen is destroyed.
    historyActivity.activityScope.launch(Dispatchers.Main) {
        historyActivity.collectHistory(results, placeholder, historyFlow)
    }
}
