/*
 * Reads the history entry for the screen's history id once and also as a live flow, fetches batch
 * data by the entry's batch code, and hands all of it to ExpandableResultSetDataCoroutine on the
 * main thread. The activity must be a VitdTestResultActivity, otherwise the cast throws.
 */
package de.gallalor.base.views.result

import com.ralrirex.smartest.vitd.views.VitdTestResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portal.views.TestResultData

class ExpandableResultOnCreateCoroutine( private val activity: ExpandableResultActivity) {

    suspend fun invoke() {
        val vitd = activity as VitdTestResultActivity
        val liveHistory = vitd.historyService.getByIdAsFlow(vitd.historyId)
        val history = vitd.historyService.getById(vitd.historyId)
        // Without an entry there is no batch code to look up, but the live flow is still passed
        // on.
        val testResultData = if (history == null) {
            TestResultData(null, liveHistory, null)
        } else {
            val retrievedByDatabase = vitd.batchService.getBatchDataByBarcode(history.batchCode)
            TestResultData(
                history,
                liveHistory,
                retrievedByDatabase
            )
        }
        val testValueConfig = activity.appConfig.testValueConfig
        CoroutineScope(Dispatchers.Main).launch {
            ExpandableResultSetDataCoroutine( testResultData, testValueConfig, activity, true).invoke()
        }
    }
}
