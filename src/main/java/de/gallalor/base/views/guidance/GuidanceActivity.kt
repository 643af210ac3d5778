/*
 * Runs a multi-step guidance flow in which a subclass supplies the steps list, and each
 * GuidanceItem's title, description, button label and animation resource are shown in turn inside
 * an AnimationView. A progress bar is scaled at 100 units per step. onNextClicked moves
 * currentStep forward and starts the button animations, advanceStep moves it back, and
 * showCurrentStep renders the current index. An index past the last step hands off to the timer
 * screen, and an index below zero hands off to the onboarding screen. updateGuidanceText puts the
 * stored text on screen, reads it aloud when ttsEnabled is set and shortens text that overflows;
 * the TextToSpeech engine created in onCreate is stopped and shut down in both finish and
 * onDestroy.
 */
package de.gallalor.base.views.guidance

import app.guidance.animations.GuidanceCallback as AnimationViewCallback
import app.guidance.animations.FadeOutAnimationListener
import steps.GuidanceAnimatorListener
import app.guidance.animations.GuidanceItem
import app.guidance.animations.GuidanceStepRunnable
import steps.GuidanceUpdateListener
import steps.HeightAnimationListener
import app.guidance.animations.SpeechAnimationListener
import app.listeners.LongClickListener
import app.listeners2.BackPressedCallback
import app.timer.TimerService
import timing.TimerFactory
import de.gallalor.shared.service.DeviceState
import de.gallalor.shared.service.NotificationService
import display.DisplayHelper
import events.StepCompletedEvent
import databinding.ActivityGuidanceBinding
import com.gallalor.appsshared.utils.SettingsStore
import com.ralrirex.smartest.vitd.views.VitdTimerActivity
import com.ralrirex.smartest.vitd.views.onboard.VitdTestOnboardActivity
import de.gallalor.base.views.VolumeAlertActivity
import de.gallalor.shared.service.NotificationType
import de.gallalor.shared.config.Config
import app.ui2.AnimationView
import app.ui2.BaseActivity
import ui.GuidanceHost
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import kotlinx.coroutines.launch
import org.json.JSONException
import org.kodein.di.instance
import timber.log.Timber

/**
 * Step-by-step guidance screen.
 */
abstract class GuidanceActivity : BaseActivity(), TextToSpeech.OnInitListener, GuidanceHost {

    /**
     * Label for the action button: set to a default string in onCreate, replaced for each step by
     * showCurrentStep, and only put on the button by updateGuidanceText.
     */
    @JvmField
    var buttonText: String? = null
    /**
     * Raw step description kept as a string so updateGuidanceText can parse it as HTML; a null
     * value leaves the text view empty.
     */
    var guidanceText: String? = null
    /**
     * Index into steps; it may reach -1 or steps.size, which advanceStep and showCurrentStep treat
     * as leaving the flow rather than as a step.
     */
    @JvmField
    var currentStep: Int = 0

    // region BaseActivity resource contract
    override fun getLayoutId(): Int
        = 2131558440 // R.layout.activity_guidance

    /**
     * binding is lateinit, so any access to it before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun bindViews(view: View) {
        binding = ActivityGuidanceBinding.bind(view)
    }

    /**
     * The screen title comes from the first step, so steps must be non-empty whenever this is
     * asked for.
     */
    override fun getTitleResId(): Int = steps[0].title
    // endregion

    // region Abstract data contract
    abstract val steps: List<GuidanceItem>
    // endregion

    lateinit var binding: ActivityGuidanceBinding

    /**
     * Created in onCreate and added to videoLayout; step animations, play/stop and the cross-fade
     * all go through this one view.
     */
    lateinit var animationView: AnimationView

    // Dependencies
    val notificationService: NotificationService by instance()
    val timerService: TimerService by instance()
    val deviceState: DeviceState by instance()
    val config: Config by instance()
    val settingsStore = SettingsStore.instance
    @JvmField
    val stepCount = 2
    /**
     * Cleared by onNextClicked when a step transition begins.
     */
    @JvmField
    var canProceed = true
    @JvmField
    val videoHelper = DisplayHelper

    /**
     * Copied from config in onCreate; when false the action button is disabled and hidden, though
     * its click and long-click listeners are still attached.
     */
    @JvmField
    var actionEnabled: Boolean = false
    /**
     * Guards showFirstStep so the first animation resource is loaded at most once.
     */
    var firstStepShown = false
    @JvmField
    var ttsEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 2))

        setStatusBarColor(2131100514) // R.color.statusBarNoShadowColor
        actionEnabled = config.actionEnabled
        activityScope.launch {
            loadReadOutSetting()
        }
        binding.imageView.setImageResource(2131230886) // R.drawable.chest_frame
        setToolbarIcon(2131230883) // R.drawable.back_button

        animationView = AnimationView(this)
        animationView.completionCallback = AnimationViewCallback(this, 0)
        binding.videoLayout.addView(animationView)
        toolbar.bringToFront()
        // Each step gets 100 progress units and the last step sits exactly at max, e.g. 5 steps
        // give max 400, so step index 2 is progress 200.
        binding.progressBar.max = (steps.size - 1) * 100
        screenWidth = videoHelper.getScreenWidth(windowManager)

        // The activity is its own OnInitListener, so onInit runs once the engine reports whether
        // it started.
        textToSpeech = TextToSpeech(this, this)

        videoHelper.adjustLayout(windowManager, binding.videoLayout)

        buttonText = getString(2132017209) // R.string.guidance_next
        animationView.bindClickListener(GuidanceClickListener(this, 0))
        binding.guidanceText.setOnClickListener(GuidanceClickListener(this, 1))
        if (!actionEnabled) {
            binding.actionButton.isEnabled = false
            binding.actionButton.visibility = View.INVISIBLE
        }
        binding.actionButton.setOnClickListener(GuidanceClickListener(this, 2))
        binding.actionButton.setOnLongClickListener(LongClickListener(this, 2))
        binding.actionButton.text = buttonText
        binding.actionButton.post(GuidanceStepRunnable(this, 0))
        binding.nextButton.setOnClickListener(GuidanceClickListener(this, 3))
        navigationButton.setOnClickListener(GuidanceClickListener(this, 4))
        toolbarRightButton = findViewById<View>(2131362895) as ImageButton // R.id.tbRightMenuButton
        toolbarRightButton.visibility = View.VISIBLE
        // The icon reflects ttsEnabled as it stands at this point in onCreate.
        if (ttsEnabled) toolbarRightButton.setBackgroundResource(2131231238) // R.drawable.sound_active
        else toolbarRightButton.setBackgroundResource(2131231239) // R.drawable.sound_inactive
        toolbarRightButton.setOnClickListener(GuidanceClickListener(this, 5))
        // Only the first step's text is set here; later steps go through showCurrentStep and
        // updateGuidanceText.
        binding.guidanceText.setText(steps[0].description)
        // Lets long descriptions scroll inside the view; animateHeight later resets that scroll to
        // the top.
        binding.guidanceText.movementMethod = ScrollingMovementMethod()
        animationView.readyCallback = this
    }

    /**
     * When the reveal overlay is still visible on return, the step animation restarts and the
     * overlay shrinks in a 500 ms circular reveal centred on nextButton, from the larger of its
     * width and height down to radius 0.
     */
    override fun onResume() {
        super.onResume()
        if (binding.revealView.visibility == View.VISIBLE) {
            binding.revealView.bringToFront()
            animationView.play()
            // Centre of nextButton in its parent's coordinates, e.g. x 40 and width 120 give 40 +
            // 60 = 100.
            val cx = (binding.nextButton.x + binding.nextButton.width * 0.5).toInt()
            val cy = (binding.nextButton.y + binding.nextButton.height * 0.5).toInt()
            val finalRadius = maxOf(binding.revealView.height, binding.revealView.width).toFloat()
            val anim: Animator =
                ViewAnimationUtils.createCircularReveal(binding.revealView, cx, cy, finalRadius, 0f)
            anim.duration = 500
            anim.interpolator = AccelerateDecelerateInterpolator()
            anim.addListener(GuidanceAnimatorListener(this, 0))
            anim.start()
        }
    }

    /**
     * Loads the animation of steps[0] once, however often this is called.
     */
    override fun showFirstStep() {
        if (!firstStepShown) {
            val animationRes = steps[0].resId
            animationView.showResource(animationRes, true)
            firstStepShown = true
        }
    }

    /**
     * A negative index does nothing here, because advanceStep already leaves the screen at -1. An
     * index past the last step ends the flow with the timer. Otherwise the title is set at once,
     * while the description and button label are only stored for updateGuidanceText to show.
     */
    fun showCurrentStep() {
        if (currentStep < 0) return
        if (currentStep >= steps.size) {
            openTimerAndFinish()
            return
        }
        val item = steps[currentStep]
        titleView.text = getString(item.title)
        guidanceText = getString(item.description)
        buttonText = getString(item.nextString)
        animationView.showResource(item.resId, true)
    }

    fun stopAnimation() {
        if (animationView.isPlaying) {
            animationView.stop()
        }
    }

    /**
     * Moves one step back. From step 0 the index becomes -1, and the onboarding screen replaces
     * this one instead of a step being shown.
     */
    fun advanceStep() {
        currentStep--
        if (currentStep == -1) {
            startActivity(Intent(this, VitdTestOnboardActivity::class.java))
            finish()
            overridePendingTransition(2130772000, 2130772021)
            return
        }
        crossFade(false)
        stopAnimation()
        // Animate progress to the previous step
        val previousProgress = currentStep * 100
        ObjectAnimator.ofInt(binding.progressBar, "progress", binding.progressBar.progress, previousProgress).apply {
            duration = 1100
            interpolator = LinearInterpolator()
            start()
        }
        // Delay showing previous step so users can see progress decrease
        Handler(mainLooper).postDelayed(GuidanceStepRunnable(this, 1), 500)
    }

    /**
     * Moves to the next step: it blocks further taps, logs the step just finished, and runs two
     * animations on the action button. The text colour fades to transparent over 200 ms, and the
     * button's width shrinks to its height over 300 ms. The next step is not rendered here; that
     * is left to the listeners attached below.
     */
    fun onNextClicked() {
        canProceed = false
        binding.actionButton.isClickable = false
        navigationButton.isClickable = false
        try {
            // The event carries the index before it is incremented, i.e. the finished step; a
            // JSONException is only logged, so the transition still runs.
            analytics.track(StepCompletedEvent(currentStep))
        } catch (e: JSONException) {
            Timber.d(e)
        }
        // Going past the last index is allowed; showCurrentStep turns steps.size into the exit to
        // the timer screen.
        currentStep += 1
        stopAnimation()
        // start colour animation
        binding.actionButton.setBackgroundResource(2131230910) // R.drawable.guidance_action_button_background_transparent
        // ArgbEvaluator interpolates each colour channel separately; the default int evaluator
        // would blend the packed ARGB values as plain numbers.
        ObjectAnimator.ofInt(
            binding.actionButton,
            "textColor",
            ContextCompat.getColor(this, 2131099709),
            Color.TRANSPARENT
        ).apply {
            duration = 200
            setEvaluator(ArgbEvaluator())
            addUpdateListener(GuidanceUpdateListener(this@GuidanceActivity, 0))
            start()
        }
        // shrink the button from its width to its height
        ValueAnimator.ofInt(buttonWidth ?: binding.actionButton.width, binding.actionButton.height).apply {
            addUpdateListener(GuidanceUpdateListener(this@GuidanceActivity, 1))
            duration = 300
            addListener(GuidanceAnimatorListener(this@GuidanceActivity, 1))
            start()
        }
    }

    lateinit var toolbarRightButton: ImageButton
    @JvmField
    var screenWidth: Int = 0
    /**
     * Set by updateGuidanceText when it cuts the description short.
     */
    @JvmField
    var textTruncated = false

    @JvmField
    var textToSpeech: TextToSpeech? = null
    /**
     * Optional stored width used as the start of the shrink animation; null falls back to the
     * button's current width.
     */
    @JvmField
    var buttonWidth: Int? = null

    /**
     * Releases the speech engine as soon as the screen is left; onDestroy does the same for
     * destruction without a call to finish.
     */
    override fun finish() {
        textToSpeech?.stop()
        textToSpeech?.shutdown()
        super.finish()
    }

    override fun onDestroy() {
        textToSpeech?.stop()
        textToSpeech?.shutdown()
        super.onDestroy()
    }

    /**
     * On API 24 and later, tries each configured locale in order and keeps the first one the
     * engine accepts; older versions use the single deprecated locale. A failed init is only
     * logged. In either case, when ttsEnabled is set the current guidance text is spoken, flushing
     * anything already queued.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            // Try to use the Devices current language settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val locales = resources.configuration.locales
                val count = locales.size()
                // An empty locale list skips the loop, so no locale is read.
                if (count > 0) {
                    var i = 0
                    while (true) {
                        // A null engine yields -1, which equals TextToSpeech.LANG_MISSING_DATA, so
                        // each locale is then logged as unsupported and the next one is tried.
                        val result = textToSpeech?.setLanguage(locales[i]) ?: -1
                        //noinspection Switch
                        when (result) {
                            // Only these two codes move on to the next locale; any other result,
                            // such as LANG_AVAILABLE or a country variant, stops the search with
                            // that language set.
                            TextToSpeech.LANG_MISSING_DATA, TextToSpeech.LANG_NOT_SUPPORTED -> {
                                Timber.w("${locales[i]} is not supported by TextToSpeech")
                            }
                            else -> break // This is the language we support
                        }
                        // The exit test runs after locales[i] has been read, so i takes values 0
                        // through count - 1 inclusive before the loop stops.
                        if (i == count - 1) break
                        i++
                    }
                }
            } else {
                @Suppress("DEPRECATION")
                textToSpeech?.setLanguage(resources.configuration.locale)
            }
        } else {
            Timber.e("TextToSpeech initilization failed!")
        }
        if (ttsEnabled) textToSpeech?.speak(
            binding.guidanceText.text.toString(),
            TextToSpeech.QUEUE_FLUSH,
            null,
            ""
        )
    }

    /**
     * Animates videoLayout from its measured height to screenHeight over 500 ms, with pivotY 0
     * keeping the top edge fixed. The height and width are captured before the start and passed to
     * HeightAnimationListener. The text scroll jumps to the top at once, not when the animation
     * ends.
     */
    fun animateHeight(screenHeight: Int) {
        binding.videoLayout.pivotY = 0f
        val height = binding.videoLayout.height
        val width = binding.videoLayout.width
        val va = ValueAnimator.ofInt(binding.videoLayout.measuredHeight, screenHeight)
        va.addUpdateListener(HeightAnimationListener(height, this, width))
        va.interpolator = AccelerateDecelerateInterpolator()
        // set Duration
        va.duration = 500
        va.start()
        binding.guidanceText.scrollTo(0, 0)
    }

    /**
     * Fades animationView out over 300 ms. The fade-in is handed to FadeOutAnimationListener
     * rather than started here, and the after flag goes to both listeners; advanceStep passes
     * false.
     */
    fun crossFade(after: Boolean) {
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.interpolator = AccelerateInterpolator()
        fadeIn.duration = 300
        fadeIn.setAnimationListener(SpeechAnimationListener(after, this))

        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.interpolator = AccelerateInterpolator()
        fadeOut.duration = 300
        fadeOut.setAnimationListener(FadeOutAnimationListener(this@GuidanceActivity, fadeIn, after))

        animationView.startAnimation(fadeOut)
    }

    /**
     * Creates a timer and schedules two notifications under the same id: one at the timer's offset
     * and one at offset plus pause. For example, an offset of 600000 ms and a pause of 300000 ms
     * place them at 600000 and 900000 ms. The timer screen starts first, and the volume alert,
     * when required, is started after it.
     */
    fun openTimerAndFinish() {
        val timer = TimerFactory.createTimer(timerService)
        notificationService.scheduleNotification(
            timer.id.toInt(), NotificationType.INCUBATION_TIMER, timer.offset.milliSeconds,
            timer.getRemainingTimeWithPause().digits.string, false
        )
        notificationService.scheduleNotification(
            timer.id.toInt(), NotificationType.MEASUREMENT_TIMER, timer.offset.milliSeconds + timer.pause.milliSeconds,
            timer.getRemainingTimeWithPause().digits.string, false
        )
        val timerIntent = Intent(this, VitdTimerActivity::class.java)
        startActivity(timerIntent)
        if (deviceState.isVolumeAlertRequired()) {
            val alertIntent = Intent(this, VolumeAlertActivity::class.java)
            startActivity(alertIntent)
        }
        overridePendingTransition(2130772001, 2130772020)
        finish()
    }

    /** The toolbar's back button, which onNextClicked blocks with the action button; it takes taps again once the next step has slid in. */
    val nextButton: View
        get() = navigationButton

    /** The slide distance of the step changes follows the screen's width (the animations' starts measure it). */
    fun updateScreenWidth(width: Int) {
        screenWidth = width
    }

    /** A step's notice has faded out: the action button advances again, and the step is left. */
    fun onOverlayHidden() {
        binding.actionButton.setOnClickListener(GuidanceClickListener(this, 2))
        onNextClicked()
    }

    companion object {
        /**
         * Puts the stored buttonText and guidanceText on screen, parsing the description as HTML,
         * and reads it aloud when ttsEnabled is set. It then checks whether the text overflows its
         * view and either truncates it or re-enables the action button.
         */
        @JvmStatic
        fun updateGuidanceText(activity: GuidanceActivity) {
            activity.binding.actionButton.text = activity.buttonText
            // Clears any line limit left from a truncated earlier step before the new text is
            // measured.
            activity.binding.guidanceText.maxLines = Integer.MAX_VALUE
            activity.binding.guidanceText.text = activity.guidanceText?.let { HtmlCompat.fromHtml(it, 63) }
            if (activity.ttsEnabled) {
                // Stopping first cuts off the previous step's speech before the new text is
                // queued.
                activity.textToSpeech?.stop()
                activity.textToSpeech?.speak(
                    activity.binding.guidanceText.text,
                    TextToSpeech.QUEUE_FLUSH,
                    null,
                    ""
                )
            }

            val height = activity.binding.guidanceText.height

            // Overflow test: line height plus extra spacing, times the line count, against the
            // view height. For example, 40 px lines with 4 px extra and 6 lines give 264, which
            // overflows a 250 px view.
            if ((activity.binding.guidanceText.lineHeight + activity.binding.guidanceText.lineSpacingExtra) * activity.binding.guidanceText.lineCount >= height) {
                // Keeps the whole lines that fit minus one, e.g. 250 / 40 = 6 by integer division,
                // so 5. The drawable and end ellipsis mark the cut, the action button is disabled,
                // and the text becomes clickable.
                activity.binding.guidanceText.maxLines = (height / activity.binding.guidanceText.lineHeight) - 1;
                activity.binding.guidanceText.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, ContextCompat.getDrawable(
                        activity,
                        2131230978
                    )
                )
                activity.binding.guidanceText.ellipsize = TextUtils.TruncateAt.END
                activity.binding.actionButton.isEnabled = false
                activity.binding.guidanceText.isClickable = true
                activity.textTruncated = true
            } else {
                // The text fits, so the bottom drawable is removed, the action button is enabled
                // again, and taps on the text are turned off.
                activity.binding.guidanceText.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null
                )
                activity.binding.actionButton.isEnabled = true
                activity.binding.guidanceText.isClickable = false
            }
        }
    }
}
