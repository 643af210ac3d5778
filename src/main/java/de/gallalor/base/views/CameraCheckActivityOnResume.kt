package de.gallalor.base.views

import app.core.CoroutineScopes

internal suspend fun CameraCheckActivity.checkAppStateOnResume() {
    // On resume, invalid batch data forces a refetch, and the activity finishes if that fetch
    // reports failure.
    if (!batchService.value.isBatchDataValid() && !CoroutineScopes.isTestSkipped()) {
        appState.fetchAppState(true, callback = {
            if(!it) finish()
        })
        return
    }
}
