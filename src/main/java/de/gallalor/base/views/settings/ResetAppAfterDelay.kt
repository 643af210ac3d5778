/*
 * Clears the app state and blocks the calling thread for 100 ms. It then starts RoutingActivity on
 * the main thread and finishes the current activity.
 */
package de.gallalor.base.views.settings

import android.content.Intent
import de.gallalor.base.views.RoutingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun SettingsAdapter.resetAppAfterDelay() {
    appState.clearState()
    Thread.sleep(100)
    CoroutineScope(Dispatchers.Main).launch {
        activity.startActivity(Intent(activity, RoutingActivity::class.java))
        activity.finish()
    }
}
