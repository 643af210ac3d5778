/*
 * On each return to the foreground, opens the PIN screen as a new task when the app state says the
 * app was unlocked with its PIN, then clears that flag.
 */
package handlers

import android.content.Intent
import de.gallalor.base.service.BaseAppState
import de.gallalor.base.views.PinActivity
import notification.ResumeCallback

/**
 * The app state's listener on app.lifecycle.BackgroundChecker, which calls it when the app comes to
 * the foreground: at the first screen, and after each stay in the background (more than its 500 ms
 * pause, app.support.DelayedTask kind 14). An app unlocked with its PIN (PinActivity) is locked again
 * and the PIN screen opens over the screen that comes back.
 */
class BackgroundListener(@JvmField val service: BaseAppState) : ResumeCallback {
    override fun onResume() {
        if (service.pinUnlocked) {
            // Started from the application context, as BaseAppState.openNotifications does.
            service.context.startActivity(Intent(service.context, PinActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // Cleared in either case, so the PIN screen opens again only once the flag is set again.
        service.pinUnlocked = false
    }
}
