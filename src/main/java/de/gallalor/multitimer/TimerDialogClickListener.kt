/*
 * Handles two actions on a timer row, chosen by type. Type 0 opens a confirmation dialog whose
 * positive button deletes the timer and any previous timer, cancels their notifications and row
 * timers, then drops the row's flag. Any other type marks the timer completed in the database,
 * cancels its notifications and resets the row in place.
 */
package de.gallalor.multitimer

import android.view.View
import app.timers.ui.TimerListAdapter
import app.timers.ui.TimerViewHolder
import com.afollestad.materialdialogs.MaterialDialog
import com.gallalor.appsshared.persistence.timer.Timer
import com.gallalor.appsshared.persistence.timer.TimerServiceImpl
import de.gallalor.shared.util.AlarmHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Click listener for timer dialogs. */
class TimerDialogClickListener(
    private val adapter: TimerListAdapter,
    private val timer: Timer,
    private val holder: TimerViewHolder,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                MaterialDialog(adapter.activity).apply {
                    message(null, adapter.activity.getString(R.string.timer_delete_message, timer.label), null)
                    positiveButton(R.string.menu_delete, null) {
                        if (timer.isCompleted) AlarmHelper.releaseMediaPlayer()
                        // The notification id is the timer id doubled and narrowed to Int, so id 7
                        // cancels notification 14; cancel(timer.id) clears the entry keyed by the
                        // plain id.
                        adapter.notificationService.cancelNotification((timer.id * 2).toInt())
                        adapter.notificationService.cancel(timer.id)
                        // Deletion runs in a launched coroutine, so the steps below run before it
                        // finishes.
                        CoroutineScope(Dispatchers.Main).launch { adapter.timerService.deleteTimer(timer.id) }
                        timer.previous?.let {
                            adapter.timerService.deleteTimer(it.id)
                            holder.resetTimer?.cancel()
                            adapter.notificationService.cancelNotification((it.id * 2).toInt())
                            adapter.notificationService.cancel(it.id)
                        }
                        holder.cancelTimers()
                        // Removing the flag at the holder's current position keeps flags aligned
                        // with the rows. selectionState then becomes true only if a remaining flag
                        // is set, and false when none remain.
                        adapter.flags.removeAt(holder.bindingAdapterPosition)
                        adapter.selectionState.value = adapter.flags.any { flag -> flag }
                    }
                    negativeButton(R.string.menu_cancel, null, null)
                    cancelable(true)
                }.show()
            }
            else -> {
                (adapter.timerService as TimerServiceImpl).db.setCompleted(timer.id)
                adapter.notificationService.cancelNotification((timer.id * 2).toInt())
                adapter.notificationService.cancel(timer.id)
                holder.resetItem(holder.binding, holder.itemView.context, true, holder.bindingAdapterPosition)
            }
        }
    }
}
