/*
 * Turns a finished capture into a stored test result and opens the result screen. The mutex keeps
 * concurrent calls from recording the same capture twice. A null processed result ends the call
 * without any action.
 */
package de.gallalor.analysis.activity.scan

import com.ralrirex.smartest.vitd.views.TestScanActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

suspend fun AbstractTestScanActivity.exitCaptureUnit() {
    processingMutex.withLock {
        val test = processTestResult(timerStore, timerService) ?: return
        timer.cancel()
        val historyId = historyService.addTestResult(test)

        // Open the result screen on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            // Storing happens on the calling coroutine; only the screen change moves to Main.
            startResultActivity(this@exitCaptureUnit as TestScanActivity, historyId, test)
        }
    }
}
