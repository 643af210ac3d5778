/*
 * On true, starts an idle timer and animates HomeActivity's layouts out; 400 ms later it runs
 * ViewActionRunnable code 0 with that timer on the main looper. It ignores false.
 */
package de.gallalor.base.views

import android.os.Handler
import app.listeners2.ViewActionRunnable
import app.timer.TimerIdle

class HomeActivityStartScanCallback(private val activity: HomeActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            val timer = activity.timerService.startTimer(TimerIdle.INSTANCE, null)
            activity.animateLayoutsOut()
            Handler(activity.mainLooper).postDelayed(ViewActionRunnable(activity, 0, timer), 400)
        }
    }
}
