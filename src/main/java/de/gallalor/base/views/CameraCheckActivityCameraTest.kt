/*
 * Opens the camera check screen through the activity's camera permission launcher, but calls
 * fetchAppState and stops when batch data is invalid and tests are not skipped.
 */
package de.gallalor.base.views

import android.content.Intent
import com.gallalor.mobile.payload.BatchType
import app.core.CoroutineScopes
import de.gallalor.shared.service.AndroidAppState
import de.gallalor.analysis.activity.scan.CameraActivity

internal suspend fun BaseCameraCheckActivity.cameraTest() {
    if (!batchService.isBatchDataValid() && !CoroutineScopes.isTestSkipped()) {
        AndroidAppState.`fetchAppState$default`(appState, true, null, 2)
        return
    }

    val intent = Intent(this, CameraActivity::class.java)
    // A paused activity requests cameraCheck2 and any other requests cameraCheck1, while repeat is
    // added only when set.
    if (isPaused) intent.putExtra("type", BatchType.cameraCheck2.toString()) else intent.putExtra(
        "type",
        BatchType.cameraCheck1.toString()
    )
    if (isRepeat) intent.putExtra("repeat", true)
    cameraPermissionLauncher.launch(intent)
    overridePendingTransition(
        de.gallalor.base.R.anim.slide_in_right,
        de.gallalor.base.R.anim.slide_out_left
    )
}
