/*
 * Handles confirmation of a name-entry dialog by refusing a name already used by a running timer,
 * or else starting a timer under that name and scheduling its two notifications. Timer creation
 * runs on the IO dispatcher, and notification scheduling then switches to the main dispatcher. The
 * input dialog closes as soon as that coroutine is launched, without waiting for it.
 */
package de.gallalor.multitimer

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import de.gallalor.base.views.VolumeAlertActivity
import de.gallalor.shared.service.NotificationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.timer.NamedInfo

internal class AddTimerDialogAction(private val activity: MultiTimerActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // Keeps the dialog open so the duplicate-name branch can leave the typed name in place;
        // the only close is the explicit dismiss in the success branch.
        dialog.noAutoDismiss()
        val name = dialog.getInputField().text.toString()

        // A count above zero means a running timer already has exactly this name, so an error
        // dialog opens over the input dialog, which stays up.
        if (activity.timerService.countRunningByName(name).executeAsOne() > 0L) {
            MaterialDialog(activity)
                    .title(R.string.dialog_invalid_addtimer_title)
                    .message(R.string.dialog_invalid_timer_name_body)
                    .positiveButton(R.string.okay)
                    .show()
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val timerService = activity.timerService
                val timer = timerService.startTimer(NamedInfo(name), null)
                CoroutineScope(Dispatchers.Main).launch {
                    val notificationService = activity.notificationService
                    notificationService.scheduleNotification(timer.id.toInt(), NotificationType.INCUBATION_TIMER, timer.offset.milliSeconds, timer.offset.digits.string, exact = true)
                    // The second notification fires after offset plus pause: an offset of 600000
                    // ms and a pause of 300000 ms schedule it at 900000 ms; both notifications use
                    // the timer id converted to Int.
                    notificationService.scheduleNotification(timer.id.toInt(), NotificationType.MEASUREMENT_TIMER, timer.offset.milliSeconds + timer.pause.milliSeconds, timer.pause.digits.string, exact = true)
                }
            }
            dialog.dismiss()
            // This check runs right after dismissing, whether or not the timer coroutine has
            // finished.
            if (activity.deviceState.isVolumeAlertRequired()) {
                activity.startActivity(
                        Intent(
                                activity,
                                VolumeAlertActivity::class.java
                        )
                )
            }
        }
    }
}
