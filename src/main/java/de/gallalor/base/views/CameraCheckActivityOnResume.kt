/*
 * Unless tests are skipped, invalid batch data fetches the app state, and the activity finishes
 * when the callback gets false.
 */
package de.gallalor.base.views

import app.core.CoroutineScopes

internal suspend fun BaseCameraCheckActivity.checkAppStateOnResume() {
    if (!batchService.isBatchDataValid() && !CoroutineScopes.isTestSkipped()) {
        appState.fetchAppState(true, {
            if(!it) finish()
        })
        return
    }
}
