/*
 * Replaces the row at the given position in resultItems with the tests row. It shows a double tick
 * once the history entry is uploaded and a single tick before, then notifies the adapter of that
 * one changed row.
 */
package de.gallalor.base.views.result

import de.gallalor.base.R
import app.measurement.History
import portal.views.InformationAdapter
import portal.views.ResultInformation

class ExpandableResultSetDataEntryCoroutine(
  private val entry: History, private val activity: ExpandableResultActivity, private val position: Int,
  private val adapter: InformationAdapter
) {
  fun invoke() {
    val drawableRes = if (entry.uploaded) {
      R.drawable.ic_done_all
    } else {
      R.drawable.ic_done
    }
    activity.resultItems[position] = ResultInformation(R.string.result_label_tests, null, drawableRes)
    adapter.notifyItemChanged(position)
  }
}
