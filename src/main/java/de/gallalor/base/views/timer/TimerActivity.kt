/*
 * Base screen for a running timer. It shows the remaining time on labels and two Circle views,
 * reacts to each tick of the Timer, and sends every way out through a confirmation dialog that
 * deletes the timer's data. onCreate does the wiring: back presses call exit, colours are applied,
 * and the animated ring gets the incubation time and a starting sweep. It also starts a tick
 * collector in lifecycleScope. The flags overdueTextSet and startScanShown make the overdue texts
 * and the completion sequence run once each. Scanning only happens when the concrete activity is a
 * VitdTimerActivity.
 */
package de.gallalor.base.views.timer

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import timer.animation.CameraPermissions
import timer.animation.CircleAnimation
import app.ui2.BaseActivity
import com.gallalor.appsshared.persistence.timer.Timer
import com.gallalor.appsshared.persistence.timer.TimerServiceImpl
import com.gallalor.appsshared.utils.SettingsStore
import com.ralrirex.smartest.vitd.views.VitdMainActivity
import com.ralrirex.smartest.vitd.views.VitdTimerActivity
import app.core.CoroutineScopes
import databinding.TimerBinding
import de.gallalor.base.R
import de.gallalor.shared.util.AlarmHelper
import events.TimerExitEvent
import events.TimerStartEvent
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.listeners.LongClickListener
import de.gallalor.shared.service.NotificationService
import org.kodein.di.instance
import app.permissions.PermissionUtils
import de.gallalor.shared.service.NotificationServiceImpl
import com.gallalor.appsshared.core.configuration.AppMode
import settings.ConfigHolder
import app.timer.TimerService
import renvozo.listeners.DialogActionListener

abstract class TimerActivity : BaseActivity() {
    /**
     * Set in bindViews; because it is lateinit, reading it earlier throws.
     */
    lateinit var binding: TimerBinding
    val timerService: TimerService by instance()
    private val configHolder: ConfigHolder by instance()
    private val notificationService: NotificationService by instance()

    private lateinit var startScanButton: Button

    /**
     * Read in onCreate for the starting sweep and the tick flow. If it is still null then, no
     * ticks are collected and the ring starts with a zero sweep.
     */
    @JvmField var timer: Timer? = null

    /**
     * Ensures the overdue descriptions are written on the first overdue tick only.
     */
    private var overdueTextSet = false

    private lateinit var alertTimer: ImageView

    /**
     * Set after the completion sequence has run once, so later completed ticks only refresh the
     * paused-time label.
     */
    private var startScanShown = false

    /**
     * Asks before leaving. The dismiss button hands off to DialogActionListener, while the
     * continue button only closes the dialog, so the timer keeps running.
     */
    @SuppressLint("WrongConstant")
    fun exit() {
        with(AlertDialog.Builder(this)) {
            setTitle(R.string.exit_question_timer_activity_alert_title)
            setPositiveButton(R.string.exit_question_timer_activity_alert_dismiss, DialogActionListener(5, this@TimerActivity))
            setNegativeButton(R.string.exit_question_timer_activity_alert_continue) { _, _ ->
                // nothing happens here
            }
            show()
        }
    }

    /** The exit dialog's leave choice: the alarm, the timer's notifications and data go, then the screen. */
    fun confirmDeleteAll() {
        AlarmHelper.releaseMediaPlayer()
        // Both twice the timer's id (for example, timer 7 gives 14) and the id itself are
        // cancelled. The injected services must be the Impl classes, otherwise these casts throw.
        timer?.let {
            (notificationService as NotificationServiceImpl).cancelNotification((2 * it.id).toInt())
            notificationService.cancel(it.id)
            (timerService as TimerServiceImpl).deleteTimer(it.id)
        }

        analytics.track(TimerExitEvent())
        // Launched without waiting, so finish below does not wait for the stored id to be deleted.
        activityScope.launch { SettingsStore.delete("questionnaireDatabaseId") }
        // Only VitdTimerActivity opens a next screen; any other subclass only finishes.
        when (this@TimerActivity) {
            is VitdTimerActivity -> {
                startActivity(Intent(this@TimerActivity, VitdMainActivity::class.java))
            }
        }
        // Called after startActivity and before finish, so the slide-up transition applies to this
        // switch.
        overridePendingTransition(
            R.anim.exit_question_timer_activity_slide_up_entering,
            R.anim.exit_question_timer_activity_slide_up_exiting
        )
        finish()
    }

    override fun getLayoutId(): Int = R.layout.timer_activity

    override fun bindViews(view: View) {
        binding =
            TimerBinding.bind(view)
    }

    override fun getTitleResId(): Int = 2132017964

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBarColor(R.color.light)

        // make sure this activity cannot be accidently left without data deletion
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    exit()
                }
            }
        )

        // Applies one text colour to every listed label. Each id must exist in timer_activity, or
        // findViewById yields null and setTextColor throws.
        ContextCompat.getColor(this, R.color.settings_item_color).also { mainColor ->
            findViewById<TextView>(2131362896).setTextColor(mainColor)
            findViewById<TextView>(2131362828).setTextColor(mainColor)
            findViewById<TextView>(2131362829).setTextColor(mainColor)
            findViewById<TextView>(2131362402).setTextColor(mainColor)
            findViewById<TextView>(2131362068).setTextColor(mainColor)
            findViewById<TextView>(2131362713).setTextColor(mainColor)
            findViewById<TextView>(R.id.text_timer_expired_title).setTextColor(mainColor)
            findViewById<TextView>(2131362878).setTextColor(mainColor)
            findViewById<TextView>(R.id.text_timer_expired_hint_one).setTextColor(mainColor)
            findViewById<TextView>(2131362879).setTextColor(mainColor)
            findViewById<TextView>(2131362882).setTextColor(mainColor)
            findViewById<TextView>(2131362880).setTextColor(mainColor)
        }
        // The static ring takes the light-blue colour and the animated ring the item colour;
        // invalidate makes each ring redraw with its new paint.
        ContextCompat.getColor(this, R.color.rgba_light_blue).also {
            findViewById<Circle>(2131362039).paint.color = it
            findViewById<Circle>(2131362039).invalidate()
        }
        ContextCompat.getColor(this, R.color.settings_item_color).also {
            findViewById<AnimatedCircle>(2131361996).paint.color = it
            findViewById<AnimatedCircle>(2131361996).invalidate()
        }

        val animationView = findViewById<ImageView>(2131362687)
        val textExpiredTitle = findViewById<TextView>(R.id.text_timer_expired_hint_one)
        val animationCircle = findViewById<AnimatedCircle>(2131361996)
        val textTimer = findViewById<TextView>(R.id.text_timer_expired_title)
        alertTimer = findViewById(2131361890)

        startScanButton = findViewById(2131362793)

        animationView.setImageResource(R.drawable.alert_end)
        textExpiredTitle.text = getString(R.string.timer_activity_timer_expired_title)

        // Must be set before the ring's first onDraw, because that draw builds the ring's
        // animation from this duration.
        animationCircle?.totalDuration = appConfig.timerConfig.incubationTime.milliSeconds

        // Turns the share of incubation time still left into degrees: 450000 ms left of 900000
        // gives 0.5 × 360 = 180°.
        animationCircle?.sweepAngle =
            ((
                timer?.getRemainingTime()?.milliSeconds?.toFloat() ?: 0f
            ) /
                (appConfig.timerConfig.incubationTime.milliSeconds)) * 360f

        // Before completion, a tap goes through the camera permission check; the completion branch
        // later replaces this listener.
        startScanButton.setOnClickListener {
            when (this) {
                is VitdTimerActivity -> {
                    checkScanPermission()
                }
            }
        }

        // Collected in lifecycleScope, so collection ends with the activity's lifecycle. Each tick
        // passes two separate checks: the first writes the overdue texts, and the second picks one
        // of three display states.
        this.timer?.onTick()?.onEach {
            when {
                it.isOverdue() && !overdueTextSet -> {
                    findViewById<TextView>(2131362879).setText(
                        R.string.timer_activity_timer_overdue_description_one
                    )
                    findViewById<TextView>(2131362880).setText(
                        R.string.timer_activity_timer_overdue_description_two
                    )
                    overdueTextSet = true
                }
            }

            when {
                // First completed tick: the scan button is offered and the static ring plays a
                // 3-second half-turn together with CircleAnimation. The timer text is hidden at
                // 1.5 s, and the hint is swapped at 3 s, when the animation ends.
                it.isCompleted() && !startScanShown -> {
                    when (this) {
                        is VitdTimerActivity -> {
                            startScanButton.text =
                                this.getString(R.string.questionnaire_upload_dialog_button_scan)
                            startScanButton.visibility = View.VISIBLE
                            startScanButton.isEnabled = true

                            // From now on, a tap starts the scan directly instead of calling
                            // checkScanPermission.
                            startScanButton.setOnClickListener {
                                startScanActivity()
                            }
                        }
                    }
                    AnimationSet(true).apply {
                        // RELATIVE_TO_SELF with 0.5 on both axes pivots the turn on the ring's own
                        // centre.
                        RotateAnimation(
                            0f,
                            180f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f
                        ).also {
                            it.repeatCount = 0
                            it.duration = 3000
                            addAnimation(it)
                        }

                        CircleAnimation(findViewById<Circle>(2131362039)).also {
                            it.duration = 3000
                            addAnimation(it)
                        }
                        interpolator = LinearInterpolator()
                        findViewById<Circle>(2131362039).startAnimation(this)
                    }

                    findViewById<TextView>(R.id.text_timer_expired_title).also {
                        it.postDelayed({
                            it.visibility = View.INVISIBLE
                        }, 1500)
                    }

                    findViewById<TextView>(R.id.text_timer_expired_hint_one).also { tView ->

                        tView.postDelayed({
                            tView.text = getString(R.string.timer_activity_timer_expired_description)
                        }, 3000)
                    }

                    startScanShown = true

                    // This is the same view that the postDelayed call above hides after 1500 ms,
                    // so 00:00 shows only until then.
                    textTimer?.text = "00:00"
                }

                // Later completed ticks update a different label with the time including pauses.
                it.isCompleted() -> {
                    findViewById<TextView>(2131362882).text =
                        it.getRemainingTimeWithPause().digits.string
                }

                else -> {
                    val minutesRemaining = it.getRemainingTime().digits.minutes
                    val secondsRemaining = it.getRemainingTime().digits.seconds

                    textTimer?.text = it.getRemainingTime().digits.string
                    // Swaps the alert icon only on a tick whose digits read exactly 2 minutes and
                    // 0 seconds while the timer is not overdue.
                    if (minutesRemaining == 2 && secondsRemaining == 0 && !it.isOverdue()) {
                        alertTimer.setImageResource(R.drawable.alert_two_minutes)
                    }
                }
            }
        }?.launchIn(lifecycleScope)

        // True for demo and dev modes; together with a debug build, this decides whether the
        // long-press listener is attached.
        when (appState.appMode) {
            AppMode.demo, AppMode.dev -> {
                true
            }
            else -> {
                false
            }
        }.also { isDebugMode ->
            if (isDebugMode || configHolder.isDebugBuild) {
                findViewById<FrameLayout>(2131362001).setOnLongClickListener(LongClickListener(this, 3))
            }
        }

        // Tracked once per creation, after all listeners and the tick collector are set up.
        analytics.track(TimerStartEvent())
    }

    /**
     * returns the start scan button, which is assigned in onCreate
     */
    fun requireStartScanButton(): Button {
        // Throws if called before onCreate has assigned the button.
        return startScanButton
    }

    /**
     * checks if permission to use the camera has been granted by user
     * if so directly start the scan activity
     * else explicitly requests the permissions displaying the system default permissions dialog
     */
    fun checkScanPermission() {
        // Runs for every subclass, including those that skip the camera branch below.
        AlarmHelper.releaseMediaPlayer()

        when (this) {
            is VitdTimerActivity -> {
                if (PermissionUtils.hasPermissions(this, *CameraPermissions.CAMERA_PERMISSIONS)) {
                    startScanActivity()
                } else {
                    // The request code 3 is handed back with the permission result.
                    ActivityCompat.requestPermissions(
                        this,
                        CameraPermissions.CAMERA_PERMISSIONS,
                        3
                    )
                }
            }
        }
    }

    companion object {
        /** The exit dialog's leave button (DialogActionListener's last kind). */
        @JvmStatic
        fun confirmDeleteAll(activity: TimerActivity) = activity.confirmDeleteAll()
    }
}
