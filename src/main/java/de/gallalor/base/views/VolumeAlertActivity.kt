/*
 * Shows an alert screen with a countdown and a volume slider. bindViews collects seven child views
 * into binding. onCreate then picks the running buffer timer, falling back to the active timer,
 * and either hides the countdown row or collects the timer's tick flow on an IO coroutine. Each
 * remaining time from that flow is posted to the main thread. The slider starts from DeviceState's
 * maximum and current volume, and timerJob links onCreate to onDestroy, which cancels the
 * collection.
 */
package de.gallalor.base.views

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.timer.TimerService
import com.gallalor.appsshared.persistence.timer.TimerServiceImpl
import de.gallalor.base.databinding.PortalAlertBinding
import de.gallalor.shared.service.DeviceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.ui.VolumeSeekListener
import app.listeners2.BackPressedCallback
import com.gallalor.appsshared.persistence.timer.Timer
import kotlinx.coroutines.flow.Flow
import mapping.toTimer
import org.kodein.di.instance
import app.listeners2.SetupClickListener
import de.gallalor.shared.views.BaseActivity as LongClickHost

class VolumeAlertActivity : LongClickHost() {

    /**
     * Set in bindViews; onCreate reads it right after super.onCreate, so bindViews must have run
     * by then.
     */
    lateinit var binding: PortalAlertBinding
    /**
     * Stays null when the countdown row is hidden, which the safe call in onDestroy allows for.
     */
    var timerJob: Job? = null
    val deviceState by instance<DeviceState>()

    private val timerService by instance<TimerService>()

    override fun getLayoutId(): Int = R.layout.portal_alert

    override fun bindViews(view: View) {
        // The first missing view ends the binding with an exception naming its id
        var id = R.id.alertTimer
        val alertTimer = ViewBindings.findChildViewById<LinearLayout>(view, id)
        if (alertTimer != null) {
            id = R.id.remainingTime
            val remainingTime = ViewBindings.findChildViewById<TextView>(view, id)
            if (remainingTime != null) {
                id = R.id.changeBtn
                val changeBtn = ViewBindings.findChildViewById<Button>(view, id)
                if (changeBtn != null) {
                    id = R.id.seekBar
                    val seekBar = ViewBindings.findChildViewById<SeekBar>(view, id)
                    if (seekBar != null) {
                        id = R.id.speakerLow
                        val speakerLow = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (speakerLow != null) {
                            id = R.id.volumeTxt
                            val volumeTxt = ViewBindings.findChildViewById<TextView>(view, id)
                            if (volumeTxt != null) {
                                id = R.id.speakerHigh
                                val speakerHigh = ViewBindings.findChildViewById<ImageView>(view, id)
                                if (speakerHigh != null) {
                                    // Every lookup succeeded, so the root is cast to
                                    // ConstraintLayout and the binding stored.
                                    binding = PortalAlertBinding(
                                        view as ConstraintLayout,
                                        alertTimer,
                                        remainingTime,
                                        changeBtn,
                                        seekBar,
                                        speakerLow,
                                        volumeTxt,
                                        speakerHigh,
                                    )
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.changeBtn.setOnClickListener(SetupClickListener(this, 2))
        // The running buffer timer wins over the active timer
        val timer = (timerService as TimerServiceImpl).db.selectRunningBufferTimer().executeAsOneOrNull()?.toTimer(timerService as TimerServiceImpl)
            ?: (timerService as TimerServiceImpl).getActiveTimer()
        // An overdue timer hides the countdown just as a missing timer does, and no coroutine is
        // started.
        if (timer == null || timer.isOverdue()) {
            binding.alertTimer.visibility = View.GONE
        } else {
            // Collection runs off the main thread; each tick launches a separate Main coroutine
            // for the text, since views must be touched on the UI thread.
            timerJob = CoroutineScope(Dispatchers.IO).launch {
                (timer.onTick() as Flow<Timer>).collect { timeStep ->
                    if (timeStep.remainingTime.milliSeconds < 0L) {
                        // A negative remaining time closes the screen and cancels collection;
                        // the text update below still runs for that tick.
                        finish()
                        cancel()
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        // Whole seconds come from integer division, which truncates toward zero:
                        // 12500 ms shows 12, and -400 ms shows 0 on the final tick.
                        binding.remainingTime.text = "${timeStep.remainingTime.milliSeconds / 1000} ${getString(R.string.seconds)}"
                    }
                }
            }
        }

        // max is set before progress because SeekBar clamps progress to the current max; the
        // listener is attached last, so these initial values do not reach it.
        binding.seekBar.max = deviceState.getMaxVolume()
        binding.seekBar.progress = deviceState.getVolume()
        binding.seekBar.setOnSeekBarChangeListener(VolumeSeekListener(this))
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 0))
    }

    override fun onDestroy() {
        // Stops the tick collection so it no longer finishes or updates this activity after
        // destruction.
        timerJob?.cancel()
        super.onDestroy()
    }

}
