/*
 * Runs a two-scan device quality check. The intro animation plays in an AnimationView, and the
 * start button is unlocked only after it finishes. Each scan's outcome comes back through
 * resultLauncher as a validation step id, which is looked up in the database. A valid first scan
 * calls prepareForSecondScan. A valid second scan stores the result on the overlay and calls
 * showValidationResult, which finishes the activity. An invalid scan clears validationPassed,
 * uploads, and shows the failure layout with an alternative validation button. The secondScan and
 * validationPassed fields carry state between these steps.
 */
package com.gallalor.android.renvozo.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.gallalor.android.renvozo.R
import com.gallalor.android.renvozo.backend.OverlayUploadWorker
import com.gallalor.android.renvozo.databinding.ValidationBinding
import com.gallalor.appsshared.core.configuration.AppMode
import com.gallalor.appsshared.utils.SettingsStore
import com.gallalor.renvozo.RenvozoDatabase
import com.gallalor.renvozo.service.RenvoZoAnalyticsEvent
import app.ui2.AnimationView
import app.ui2.BaseActivity
import app.ui2.VideoActionCallback
import de.gallalor.shared.config.Config
import de.gallalor.shared.views.IDKLottieAnimationView
import display.DisplayHelper
import kotlinx.coroutines.launch
import org.kodein.di.instance
import renvozo.listeners.DeferredStartCallback
import renvozo.listeners.ValidationExplanationClickListener

class DeviceValidationExplanationActivity : BaseActivity() {
    private val settingsStore = SettingsStore
    private val db: RenvozoDatabase by instance()
    val config: Config by instance()
    /**
     * Starts true and is only ever set to false, in the result callback. Nothing in this class
     * sets it back to true, so it also decides which branch showValidationResult takes.
     */
    private var validationPassed = true
    private lateinit var binding: ValidationBinding
    /**
     * Read from the intent in onCreate and 0 when the extra is missing. It is the key for the
     * database write and the "resultId" input of the upload worker.
     */
    var overlayId: Long = 0
    /**
     * Set to true only by prepareForSecondScan. It decides which failure event is tracked and
     * whether a valid step finishes the check or starts the second scan.
     */
    var secondScan: Boolean = false
    lateinit var animationView: AnimationView
    @JvmField var animationStarted = false
    override fun getLayoutId(): Int = R.layout.validation
    override fun getTitleResId(): Int = R.string.modulName_deviceQuality
    val introTitleResId = R.raw.intro_title_devicequality
    val secondScanAnimResId = R.raw.intro_info_devicequality
    private var resultPending: Boolean = false

    /**
     * Registered as a field initializer, so it is created during construction, as
     * registerForActivityResult requires it to be registered before the activity is started.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                RESULT_OK -> {
                    val data = it.data
                    // API 33 offers a typed lookup for serializable extras
                    val id = if (Build.VERSION.SDK_INT >= 33) {
                        data?.getSerializableExtra("result", Long::class.javaObjectType) as Long
                    } else {
                        data?.getSerializableExtra("result") as Long
                    }
                    // executeAsOne expects exactly one row for the returned id.
                    val step = db.validationStepQueries.findById(id).executeAsOne()
                    if (!step.valid) {
                        if (secondScan) {
                            analytics.track(
                                RenvoZoAnalyticsEvent.validationStepTwoFailed
                            )
                        } else {
                            analytics.track(
                                RenvoZoAnalyticsEvent.validationStepOneFailed
                            )
                        }
                        // Must be set before sendToBackend, which reads this flag to decide
                        // whether to increment the failed-attempt counter.
                        validationPassed = false
                        sendToBackend()
                        setStatusBarColor(R.color.white)
                        val iconView =
                            findViewById<IDKLottieAnimationView>(R.id.validation_result_icon)
                        val warningLayout =
                            findViewById<RelativeLayout>(R.id.validation_warning_layout)
                        val warningDisplayInfo = findViewById<TextView>(R.id.warning_display_info)
                        val alternativeValidationTextView =
                            findViewById<TextView>(R.id.alternativ_validation_text)
                        val alternativeValidationButtonTextView =
                            findViewById<Button>(R.id.alternativ_validation_button)
                        val infoView = findViewById<ImageView>(R.id.alternativ_validation_info)
                        // When the config names a failure animation, that animation plays and the
                        // info icon fades in once it ends. Tapping the icon opens the explanation
                        // dialog. Without such a resource, a static warning icon is shown and the
                        // info icon gets no click handler.
                        config.deviceQualityValidationInfoFailedRes?.let { infoRes ->
                            infoView.setOnClickListener {
                                showInfoDialog(
                                    anchor = infoView,
                                    resControlAnimation = iconView,
                                )
                            }
                            iconView.setAnimation(infoRes)
                            iconView.playAnimation()
                            val listener = object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    infoView.visibility = View.VISIBLE
                                    infoView.startAnimation(
                                        AnimationUtils.loadAnimation(
                                            this@DeviceValidationExplanationActivity,
                                            R.anim.fade_in_long2
                                        )
                                    )
                                }
                            }
                            iconView.addAnimatorListener(listener)
                        } ?: run {
                            iconView.setImageResource(R.drawable.ic_warning)
                        }
                        alternativeValidationTextView.visibility = View.VISIBLE
                        alternativeValidationTextView.text =
                            getString(R.string.alternativ_validation_text)
                        warningDisplayInfo.text =
                            getString(R.string.validation_failed)
                        alternativeValidationButtonTextView.text =
                            getString(R.string.online_validation)
                        alternativeValidationButtonTextView.visibility = View.VISIBLE
                        warningLayout.visibility = View.VISIBLE
                        // Raised above the sibling views so the result overlay is drawn on top of
                        // the animation layout.
                        warningLayout.bringToFront()
                        alternativeValidationButtonTextView.setOnClickListener {
                            // The other way to validate: the qualification starts again from its
                            // explanation, in place of this screen.
                            resultPending = true
                            ValidationExplanationClickListener(this, 2).onClick(it)
                        }
                    } else {
                        // A valid step either advances to the second scan or, on the second scan,
                        // completes the check.
                        if (secondScan) {
                            // The overlay's validation is written only after the second valid
                            // scan; step.valid is always true in this branch.
                            db.deviceOverlayQueries.setValidation(
                                step.valid, overlayId
                            )
                            showValidationResult()
                        } else {
                            prepareForSecondScan()
                        }
                    }
                }

                // A cancelled scan is only tracked. The UI and secondScan stay as they were, so
                // the same scan can be started again.
                RESULT_CANCELED -> analytics.track(
                    RenvoZoAnalyticsEvent.validationCanceled
                )
            }
        }

    private val androidConfig: Config by instance()

    override fun bindViews(view: View) {
        binding = ValidationBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overlayId = intent.getLongExtra("overlayId", 0)
        // Hidden and disabled so no scan can start before the intro animation has played.
        binding.deviceValidationButton.isEnabled = false
        binding.deviceValidationButton.visibility = View.INVISIBLE
        binding.deviceValidationButton.setOnClickListener(ValidationExplanationClickListener(this, 0))
        if (secondScan) binding.titleView.text = getString(R.string.tutorial2)
        animationView = AnimationView(this)
        binding.validationVideoLayout.addView(animationView)
        DisplayHelper.resizeToScreen(
            windowManager,
            binding.validationVideoLayout
        )
        // When the animation has played, the button is enabled and fades in.
        animationView.completionCallback = VideoActionCallback(
            animationView,
            binding.deviceValidationButton
        )
        // The intro plays once the player is ready; a tap on the animation replays it.
        animationView.readyCallback = DeferredStartCallback(this, 0)
        animationView.bindClickListener(ValidationExplanationClickListener(this, 1))
    }

    /**
     * secondScan is set first so that the next result handled by resultLauncher takes the
     * second-scan branches. The start button is hidden again, and the step-one success overlay is
     * shown.
     */
    private fun prepareForSecondScan() {
        secondScan = true
        binding.deviceValidationButton.isEnabled = false
        binding.deviceValidationButton.visibility = View.INVISIBLE
        animationView.hideOverlay()
        binding.titleView.text = getString(R.string.tutorial2)
        val onContinue = {
            animationView.showResource(secondScanAnimResId, true)
        }
        setStatusBarColor(R.color.white)
        findViewById<TextView>(R.id.alternativ_validation_text).text = ""
        val resultTextView = findViewById<TextView>(R.id.warning_display_info)
        val resultIconView = findViewById<ImageView>(R.id.validation_result_icon)
        val resultLayout = findViewById<RelativeLayout>(R.id.validation_warning_layout)
        resultTextView.text = getString(R.string.device_validation_step_one_successfull)
        resultIconView.setImageResource(R.drawable.ic_check)
        resultLayout.visibility = View.VISIBLE
        resultLayout.bringToFront()
        // After 1000 ms the success overlay disappears and the second-scan animation plays from
        // secondScanAnimResId.
        resultLayout.postDelayed({
            resultLayout.visibility = View.GONE
            onContinue()
        }, 1000)
    }

    /**
     * Uploads the result, records the camera state, and shows the final message. Only the passed
     * case tracks an event here, since a failure was already tracked when the invalid step
     * arrived.
     */
    fun showValidationResult() {
        sendToBackend()
        setStatusBarColor(R.color.white)
        findViewById<TextView>(R.id.alternativ_validation_text).text = ""
        val releaseWarningLayout =
            findViewById<RelativeLayout>(R.id.validation_warning_layout)
        val releaseIconView = findViewById<ImageView>(R.id.validation_result_icon)
        val releaseWarningDisplayInfo = findViewById<TextView>(R.id.warning_display_info)
        // The app state records that the camera was checked and whether it works.
        val validationState = appState
        if (validationPassed) {
            releaseWarningDisplayInfo.text = getString(R.string.device_validation_successfull)
            releaseIconView.setImageResource(R.drawable.ic_check)
            validationState.setCameraChecked(true)
            validationState.setCameraFunctional(true)
            analytics.track(
                RenvoZoAnalyticsEvent.validationPassed
            )
        } else {
            validationState.setCameraChecked(true)
            validationState.setCameraFunctional(false)
            releaseWarningDisplayInfo.text = getString(R.string.device_validation_failed)
            releaseIconView.setImageResource(R.drawable.ic_warning)
        }
        releaseWarningLayout.visibility = View.VISIBLE
        releaseWarningLayout.bringToFront()
        // The result stays visible for 1000 ms, then the activity closes.
        releaseWarningLayout.postDelayed({
            finish()
        }, 1000)
    }

    /** Explains the failed validation; the failure animation plays again once the dialog is closed. */
    private fun showInfoDialog(anchor: View, resControlAnimation: IDKLottieAnimationView) {
        // Disabling the anchor stops repeated taps from opening stacked dialogs; the dismiss
        // listener enables it again.
        anchor.isEnabled = false
        AlertDialog.Builder(this)
            .setTitle(R.string.validation_failed)
            .setMessage(R.string.alternativ_validation_text)
            .setPositiveButton(R.string.text_ok, null)
            .setOnDismissListener {
                anchor.isEnabled = true
                resControlAnimation.playAnimation()
            }
            .show()
    }

    /**
     * Skipped entirely in demo mode: nothing is counted or uploaded.
     */
    private fun sendToBackend() {
        if (appState.appMode == AppMode.demo) return
        if (!validationPassed) {
            // Count failed attempts before the result is uploaded
            activityScope.launch {
                // A missing stored value counts as 0, so the first failure stores 1 and a stored 2
                // becomes 3.
                val current = settingsStore.getLongValue("failedValidationAttempts") ?: 0L
                settingsStore.setLong("failedValidationAttempts", current + 1)
            }
        }
        // The worker receives the overlayId under "resultId" and runs only while a network
        // connection is available.
        val request = OneTimeWorkRequestBuilder<OverlayUploadWorker>().setInputData(
            workDataOf("resultId" to overlayId)
        )
            .setConstraints(
                Constraints(
                    requiredNetworkType = NetworkType.CONNECTED
                )
            )
            .build()

        // Each call enqueues a new request. A failed scan followed by showValidationResult
        // therefore enqueues two uploads for the same overlayId.
        WorkManager.getInstance(this).enqueue(listOf(request))
    }
}
