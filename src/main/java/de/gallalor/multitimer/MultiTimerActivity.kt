/*
 * Abstract activity for the multi-timer screen, with its services injected through Kodein.
 * bindViews stores the layout binding. onCreate then wires back handling, and points both the
 * navigation button and the add button at MultiTimerClickListener. It also launches
 * startTimerCollectors on the main dispatcher and calls AlarmHelper.checkExactAlarmAllowed.
 * onDestroy cancels pendingJob and secondaryJob before the base teardown.
 */
package de.gallalor.multitimer

import android.os.Bundle
import android.view.View
import app.ui2.BaseActivity
import app.listeners2.BackPressedCallback
import app.timer.TimerService
import databinding.SettingsBinding
import de.gallalor.shared.service.DeviceState
import de.gallalor.shared.service.NotificationService
import de.gallalor.shared.util.AlarmHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.kodein.di.instance

/** Multiple timers. */
@Suppress("TooManyFunctions")
abstract class MultiTimerActivity : BaseActivity() {
    val timerService: TimerService by instance()
    val notificationService: NotificationService by instance()
    val deviceState: DeviceState by instance()
    var pendingJob: Job? = null
    var secondaryJob: Job? = null
    /**
     * Set only in bindViews; reading it earlier, as binding.addTimer does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SettingsBinding
    override fun getLayoutId(): Int
        = R.layout.activity_multitimer
    override fun getTitleResId(): Int
        = R.string.title_multitimer_activity

    override fun bindViews(view: View) {
        binding = SettingsBinding.bind(view)
    }

    override fun onDestroy() {
        // The safe calls skip a job that was never assigned.
        pendingJob?.cancel()
        secondaryJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 10))
        setNavigationIcon(R.drawable.ic_arrow_back)
        // Type 0 makes the listener call goBack; type 1 on addTimer falls into the branch that
        // opens the add-timer dialog.
        navigationButton.setOnClickListener(MultiTimerClickListener(this, 0))
        CoroutineScope(Dispatchers.Main).launch { startTimerCollectors() }
        binding.addTimer.setOnClickListener(MultiTimerClickListener(this, 1))
        AlarmHelper.checkExactAlarmAllowed(this)
    }
}
