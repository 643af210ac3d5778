/*
 * Decides whether HomeActivity may go on, and gives the answer through next. If the batch data is
 * invalid and the device is offline, it opens a sync-error notice and answers false; if it is
 * online, it hands next to appState.fetchAppState. If the batch data is valid, it answers true
 * only when the app is set up, and otherwise opens the notice screen.
 */
package de.gallalor.base.views

import android.content.Intent
import android.view.View

suspend fun HomeActivity.checkState(next: (Boolean) -> Unit) {
    val batchDataAvailable = batchService.isBatchDataValid()
    if (!batchDataAvailable) {
        if (!deviceState.isOnline()) {
            // These extra keys must match the ones NotificationActivity.onCreate reads when custom
            // is true.
            val intent = Intent(this, NotificationActivity::class.java)
            intent.putExtra("custom", true)
            intent.putExtra("headingVisibility", View.VISIBLE)
            intent.putExtra("heading", R.string.sync_error_title)
            intent.putExtra("textVisibility", View.VISIBLE)
            intent.putExtra("text", R.string.sync_error_text)
            intent.putExtra("image", R.drawable.ic_error)
            intent.putExtra("buttonVisibility", View.VISIBLE)
            startActivity(intent)
            next(false)
        } else {
            appState.fetchAppState(true, next)
        }
        return
    }
    if (!appState.isAppSetUp()) {
        startActivity(Intent(this, NotificationActivity::class.java))
        next(false)
    } else {
        next(true)
    }
}
