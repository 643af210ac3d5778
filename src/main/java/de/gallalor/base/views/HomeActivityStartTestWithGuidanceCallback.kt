/*
 * On true, disables the start-test button so it takes no more taps during the 400 ms wait,
 * animates the layouts out, then runs ActivityAction code 0 on the main looper.
 */
package de.gallalor.base.views

import android.os.Handler
import app.listeners2.ActivityAction

class HomeActivityStartTestWithGuidanceCallback(private val activity: HomeActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            activity.binding.mainStartTestButton.isEnabled = false
            activity.animateLayoutsOut()
            Handler(activity.mainLooper).postDelayed(ActivityAction(activity, 0), 400)
        }
    }
}
