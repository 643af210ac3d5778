package de.gallalor.base.views.history

import app.history.HistoryViewHolder
import app.measurement.HistoryItem
import app.measurement.formatValue
import app.measurement.indicatorPosition
import app.payload.BatchDataExtensions
import com.gallalor.appsshared.persistence.batchData.BatchDataServiceImpl
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal fun HistoryAdapterBindHistoryData(adapter: HistoryAdapter, resultItem: HistoryItem, holder: HistoryViewHolder) {
    // Batch limits override the default green zone; with no batch for the barcode, or no
    // concentration, the defaults apply.
    val batchData = (adapter.batchDataService as BatchDataServiceImpl).getBatchDataByBarcode(resultItem.batchCode)?.let { BatchDataExtensions.toBatchData5(it) }
    val defaultGreenZone = adapter.config.greenZone
    val min = batchData?.concentration?.min ?: defaultGreenZone.min
    val max = batchData?.concentration?.max ?: defaultGreenZone.max

    // Text and indicator position use the same min and max, so the label and marker agree.
    val text = defaultGreenZone.formatValue(resultItem.value, min, max)
    val percentage = defaultGreenZone.indicatorPosition(resultItem.value, min, max)
    // Values are computed on the calling thread; only the view updates are posted to the main
    // thread.
    MainScope().launch {
        HistoryAdapterBindHistoryText(holder, resultItem, text, percentage)
    }
}
