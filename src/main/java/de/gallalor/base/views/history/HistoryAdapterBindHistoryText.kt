/*
 * Fills one history row with the formatted value, an optional title, an animated indicator and an
 * icon row that appears only for invalid results.
 */
package de.gallalor.base.views.history

import android.view.View
import app.history.AdapterViewHolder
import app.measurement.History

internal suspend fun HistoryAdapterBindHistoryText(
    holder: AdapterViewHolder,
    resultItem: History,
    text: String,
    percentage: Double
) {
    val viewBinding = holder.binding

    viewBinding.valueText.text = holder.itemView.context.getString(R.string.percentage_value, text)
    // A null, empty or whitespace-only name hides the title with GONE, so it takes up no space.
    if (!resultItem.name.isNullOrBlank()) {
        viewBinding.resultTitleText.text = resultItem.name
        viewBinding.resultTitleText.visibility = View.VISIBLE
    } else {
        viewBinding.resultTitleText.visibility = View.GONE
    }

    // The indicator moves to the position computed by the caller from the value and the min and
    // max bounds.
    viewBinding.indicator.animateToValue(percentage)

    if (!resultItem.valid) {
        viewBinding.iconRow.visibility = View.VISIBLE
    } else {
        viewBinding.iconRow.visibility = View.GONE
    }
}
