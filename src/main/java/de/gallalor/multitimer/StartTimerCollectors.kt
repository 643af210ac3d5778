/*
 * Connects the running-timer list screen to its data on the main dispatcher. It builds a
 * TimerListAdapter, collects the service's running-timer flow into that adapter, and collects the
 * adapter's selection state to tint the list and show an overlay. Both collections are launched in
 * fresh MainScope instances and their jobs stored in pendingJob and secondaryJob. They run
 * independently of the launching coroutine, and stopping them goes through those two fields.
 */
package de.gallalor.multitimer

import app.timers.ui.TimerListAdapter
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrirex.smartest.vitd.views.TestScanActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

internal fun MultiTimerActivity.startTimerCollectors() {
    try {
        CoroutineScope(Dispatchers.Main).launch {
            val timerService = this@startTimerCollectors.timerService
            val adapter =
                    TimerListAdapter(
                            this@startTimerCollectors,
                            timerService,
                            notificationService,
                            Intent(this@startTimerCollectors, TestScanActivity::class.java)
                    )
            // Collect the flow and update items and adapter
            pendingJob = timerService.didChangeRunningTimers().onEach {
                // Each emission replaces the whole item list before the flags are resized to match
                // it.
                adapter.items = it
                // Flags track items by position. On the first emission there is one false flag per
                // item. After that, flags are padded with false or trimmed so their count matches
                // the items.
                if (adapter.flags.isEmpty()) {
                    adapter.items.forEach { _ ->
                        adapter.flags.add(false)
                    }
                } else {
                    // Example: with three flags and five items, two false flags are appended; with
                    // two items instead, the last flag is removed.
                    while (adapter.flags.size < adapter.items.size) {
                        adapter.flags.add(false)
                    }
                    while (adapter.flags.size > adapter.items.size) {
                        adapter.flags.removeAt(adapter.flags.size - 1)
                    }
                }
                // Redraws every row, since the emission carries the whole list and no record of
                // which items changed.
                adapter.notifyDataSetChanged()
            }.launchIn(MainScope())
            
            // Collect the flow and update UI
            secondaryJob = adapter.selectionState.onEach {
                // Overlay visibility acts as the current state: a true emission while the overlay
                // is already visible falls to the else branch and hides it, as does any false
                // emission.
                if (it && binding.overlay.visibility == View.INVISIBLE) {
                    this@startTimerCollectors.binding.timerListContainer.foreground = ColorDrawable(
                            ContextCompat.getColor(this@startTimerCollectors, R.color.colorSecondary)
                    )
                    binding.overlay.visibility = View.VISIBLE
                } else {
                    binding.timerListContainer.foreground = null
                    binding.overlay.visibility = View.INVISIBLE
                }
            }.launchIn(MainScope())
            
            
            // The adapter is attached only after both collectors are set up, inside the same
            // main-dispatcher coroutine.
            binding.timerList.adapter = adapter
            binding.timerList.layoutManager = LinearLayoutManager(this@startTimerCollectors)
        }
    } catch (e: Exception) {
        // Exceptions caught here are logged at debug level and not rethrown.
        Timber.d(e)
    }
}
