package handlers

import de.gallalor.base.service.BaseAppState
import notification.ResumeCallback

/**
 * The app state's listener on app.lifecycle.BackgroundChecker: when the app comes back to the
 * foreground, the PIN is asked again before the next screen that the router opens.
 */
class BackgroundListener(@JvmField val service: BaseAppState) : ResumeCallback {
    override fun onResume() {
        service.pinUnlocked = false
    }
}
