package de.gallalor.base.views.history

import android.view.View
import app.history.HistoryViewHolder
import app.measurement.HistoryItem

/**
 * Must run on the main thread because it writes to views.
 */
internal suspend fun HistoryAdapterBindHistoryText(
    holder: HistoryViewHolder,
    resultItem: HistoryItem,
    text: String,
    percentage: Double
) {
    val viewBinding = holder.binding

    viewBinding.valueText.text = holder.context.getString(R.string.percentage_value, text)
    if (!resultItem.name.isNullOrBlank()) {
        viewBinding.nameText.text = resultItem.name
    } else {
        viewBinding.nameText.visibility = View.GONE
    }

    viewBinding.indicator.animateToValue(percentage)

    // The saved image is shown only for items that are not valid.
    if (!resultItem.valid) {
        viewBinding.savedImage.visibility = View.VISIBLE
    }
}
