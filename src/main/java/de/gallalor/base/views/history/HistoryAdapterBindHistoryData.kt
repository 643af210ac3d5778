/*
 * Turns a history entry's value into display text and an indicator position, then binds them to
 * the row on a main-thread coroutine.
 */
package de.gallalor.base.views.history

import app.history.AdapterViewHolder
import app.measurement.History
import formatting.indicatorPosition
import formatting.testValue
import vitd.VitDHistoryAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal fun HistoryAdapterBindHistoryData(adapter: HistoryAdapter, resultItem: History, holder: AdapterViewHolder) {
    // The cast throws ClassCastException for any adapter that is not a VitDHistoryAdapter.
    val batchData = (adapter as VitDHistoryAdapter).batchData.getBatchDataByBarcode(resultItem.batchCode)
    val defaultGreenZone = adapter.config.testValueConfig
    // If no batch matches the barcode, both bounds fall back to the configured defaults.
    val min = batchData?.min ?: defaultGreenZone.min
    val max = batchData?.max ?: defaultGreenZone.max

    val text = defaultGreenZone.testValue(resultItem.value, min, max)
    val percentage = defaultGreenZone.indicatorPosition(resultItem.value, min, max)
    // The text and position are computed before launching, so the coroutine only updates views.
    MainScope().launch {
        HistoryAdapterBindHistoryText(holder, resultItem, text, percentage)
    }
}
