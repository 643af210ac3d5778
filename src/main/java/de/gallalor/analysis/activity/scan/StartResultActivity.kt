/*
 * Opens the result screen for a stored test and closes the scan screen. Every shown result field
 * is passed as an intent extra.
 */
package de.gallalor.analysis.activity.scan

import android.content.Intent

import com.ralrirex.smartest.vitd.views.TestScanActivity
import com.ralrirex.smartest.vitd.views.VitdTestResultActivity

import app.measurement.History as TestResult

import events.CaptureFinished

fun startResultActivity(activity: TestScanActivity, historyId: Long, history: TestResult) {
    Intent(activity, VitdTestResultActivity::class.java).also {
        // CLEAR_TOP removes activities above an existing result screen instead of stacking
        // another.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        it.putExtra("historyId", historyId)
        it.putExtra("value", history.value)
        it.putExtra("batchCode", history.batchCode)
        it.putExtra("resultValid", history.valid)
        it.putExtra("resultDate", history.date)
        it.putExtra("resultImageFilename", history.imageFilename)
        it.putExtra("resultLabel", history.name)
        // The capture is tracked before the new screen starts.
        activity.analytics.track(CaptureFinished)
        activity.startActivity(it)
        activity.finish()
    }
}
