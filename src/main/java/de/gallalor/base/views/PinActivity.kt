/*
 * Runs the PIN lock screen in one of three modes: changing a PIN, unlocking with an existing PIN,
 * or setting a first PIN. The mode comes from the "change" intent extra and whether
 * PreferenceStore holds a "pinKey" value. Once the app is bootstrapped, a missing "pinKey" is
 * first copied over from SettingsStore. A LockscreenPinController is built with a state object for
 * the chosen mode. Its currentPinsRelay drives the four digit indicators, and its completionRelay
 * drives the feedback, the result and the closing animations.
 */
package de.gallalor.base.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.gallalor.appsshared.core.LockscreenPinController
import com.gallalor.appsshared.utils.SettingsStore
import app.listeners2.ActionClickListener
import app.listeners2.PinAnimationRunnable
import app.listeners2.PinClickListener
import app.listeners2.PinTextView
import app.listeners2.ViewActionRunnable
import de.gallalor.base.BuildConfig
import de.gallalor.base.R
import de.gallalor.base.service.BaseAppState
import com.badoo.reaktive.observable.subscribe
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import lockscreen.PinChangeState
import lockscreen.PinResult
import lockscreen.PinSetupState
import lockscreen.PinUnlockState
import app.camera.PreferenceStore
import timber.log.Timber
import app.ui2.BaseActivity

open class PinActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Older store that the PIN is copied out of during the migration in onCreate.
     */
    private val settingsStore = SettingsStore

    lateinit var viewModel: LockscreenPinController

    /**
     * The layout depends on unlockMode, so onCreate recomputes unlockMode before it calls
     * super.onCreate.
     */
    override fun getLayoutId(): Int
        = if (unlockMode) R.layout.lockscreen_keypad_unlock else R.layout.lockscreen_keypad

    override fun getTitleResId(): Int = R.string.lockscreen_set_pin_title

    /**
     * Left empty because onCreate looks up every view itself after super.onCreate.
     */
    override fun bindViews(view: View) {}

    lateinit var pinCodeStepTextView: TextView
    private lateinit var notification: RelativeLayout
    private lateinit var notificationText: TextView
    private lateinit var notificationImage: ImageView
    lateinit var pinTick: ImageView
    lateinit var keypadLayout: LinearLayout

    private var hasPin: Boolean = false
    /**
     * This initializer runs at construction while hasPin is still false, so it always starts
     * false; onCreate sets the real value.
     */
    var unlockMode: Boolean = !isChangeMode() && hasPin

    /**
     * Filled in onCreate in indicator order, so index i shows digit i of the controller's pin
     * list.
     */
    val pinEntries = mutableListOf<PinTextView>()

    /**
     * Posts two PinAnimationRunnable steps on the main looper, 500 ms and 1500 ms from now; used
     * after CONFIRM_FAILURE and SET_COMPLETE.
     */
    private fun scheduleFeedbackReset() {
        val handler = Handler(mainLooper)
        handler.postDelayed(PinAnimationRunnable(this, 4), 500)
        handler.postDelayed(PinAnimationRunnable(this, 5), 1500)
    }

    private fun isChangeMode(): Boolean {
        // A missing intent, missing extras or missing key all yield false.
        return intent?.extras?.getBoolean("change") ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so getLayoutId sees the right unlockMode.
        val lockscreenCode = PreferenceStore.store.preferences.getString("pinKey", null)
        hasPin = lockscreenCode != null
        unlockMode = !isChangeMode() && hasPin

        super.onCreate(savedInstanceState)

        pinCodeStepTextView = findViewById(R.id.lockscreen_info)
        notification = findViewById(R.id.lockscreen_error_layout)
        notificationText = findViewById(R.id.lockscreen_error_text)
        notificationImage = findViewById(R.id.lockscreen_error_image)
        pinTick = findViewById(R.id.lockscreen_ok)
        keypadLayout = findViewById(R.id.pin_keypad)

        pinEntries += PinTextView(findViewById(R.id.lockscreen_1_indicator), 0)
        pinEntries += PinTextView(findViewById(R.id.lockscreen_2_indicator), 1)
        pinEntries += PinTextView(findViewById(R.id.lockscreen_3_indicator), 2)
        pinEntries += PinTextView(findViewById(R.id.lockscreen_4_indicator), 3)

        // Each button is paired with the digit it enters; the 0 key is listed last, matching its
        // place after 9.
        val inputButtons = listOf(
            Pair(findViewById<Button>(R.id.lockscreen_1), 1),
            Pair(findViewById<Button>(R.id.lockscreen_2), 2),
            Pair(findViewById<Button>(R.id.lockscreen_3), 3),
            Pair(findViewById<Button>(R.id.lockscreen_4), 4),
            Pair(findViewById<Button>(R.id.lockscreen_5), 5),
            Pair(findViewById<Button>(R.id.lockscreen_6), 6),
            Pair(findViewById<Button>(R.id.lockscreen_7), 7),
            Pair(findViewById<Button>(R.id.lockscreen_8), 8),
            Pair(findViewById<Button>(R.id.lockscreen_9), 9),
            Pair(findViewById<Button>(R.id.lockscreen_0), 0)
        )

        inputButtons.asSequence().forEach {
            it.first.setOnClickListener(ActionClickListener(it, this, 0))
        }

        // viewModel is only assigned inside this coroutine, so until it runs the lateinit field is
        // uninitialized.
        MainScope().launch {
            // Without bootstrapping no migration happens, and the mode stays as computed from the
            // first read.
            if (!(appState as BaseAppState).bootstrapped) {

            }
            else {
                // Migration runs only when PreferenceStore lacks "pinKey". It tries
                // SettingsStore's "pinKey" first, then "pin", and copies the value before deleting
                // the old entry. commit writes synchronously, so the re-read below sees the copied
                // value.
                if (PreferenceStore.store.preferences.getString("pinKey", null) == null) {
                    Timber.d("pin migration needed")
                    val pin = settingsStore.getStringValue("pinKey")
                    if (pin != null) {
                        PreferenceStore.store.preferences.edit().putString("pinKey", pin).commit()
                        settingsStore.delete("pinKey")
                        Timber.d("pin migration done")
                    } else {
                        val pin2 = settingsStore.getStringValue("pin")
                        if (pin2 != null) {
                            PreferenceStore.store.preferences.edit().putString("pinKey", pin2).commit()
                            settingsStore.delete("pin")
                            Timber.d("pin migration done")
                        } else {
                            Timber.w("pin migration failed")
                        }
                    }

                    // Recomputed because the migration may have just added a PIN.
                    hasPin = PreferenceStore.store.preferences.getString("pinKey", null) != null
                    unlockMode = !isChangeMode() && hasPin
                }
            }


            Timber.d("determinModeAndModel()")
            // Change mode wins over unlock, and unlock needs a stored PIN. Anything else falls
            // through to first-time setup.
            if (isChangeMode()) {
                Timber.d("determinModeAndModel() LockscreenMode.Change")
                getTitleView().setText(R.string.lockscreen_new_pin_title)
                pinCodeStepTextView.setText(R.string.lockscreen_change_pin_info)
                setHeaderIcon(R.drawable.lockscreen_logo)
                viewModel = LockscreenPinController(PinChangeState)
            } else if (unlockMode) {
                Timber.d("determinModeAndModel() LockscreenMode.Unlock")
                getTitleView().setText(R.string.lockscreen_set_pin_title)
                pinCodeStepTextView.setText(R.string.lockscreen_enter_existing_pin)

                // The biometric prompt is offered alongside the keypad, and only when enabled in
                // app state and the hardware reports BIOMETRIC_SUCCESS.
                if (appState.fingerprintUnlock && BiometricManager.from(this@PinActivity).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                    runBiometrics()
                }

                viewModel = LockscreenPinController(PinUnlockState)
            } else {
                Timber.d("determinModeAndModel() LockscreenMode.Set")
                getTitleView().setText(R.string.lockscreen_set_pin_title)
                pinCodeStepTextView.setText(R.string.lockscreen_enter_pin)
                viewModel = LockscreenPinController(PinSetupState)
            }


            viewModel.currentPinsRelay.subscribe(onNext = { newPins ->
                Timber.d("newPins: " + newPins.size + " digits")
                for ((id, pinTextView) in pinEntries.withIndex()) {
                    // getOrNull handles a short list: with two digits entered, indicators 0 and 1
                    // show digits and indicators 2 and 3 take the empty branch.
                    val newValue = newPins.getOrNull(id)

                    if (newValue != null) {
                        Timber.d("id=" + id + " entered")

                        val newString = newValue.toString()
                        Timber.d("handlePinInput() pin=" + pinTextView.position)
                        // Only a changed digit updates the view, so repeated emissions don't
                        // re-post the delayed action.
                        if (pinTextView.lastValue != newString) {
                            pinTextView.lastValue = newString
                            pinTextView.textView.background = null
                            pinTextView.textView.text = newString
                            Handler(mainLooper).postDelayed(ViewActionRunnable(pinTextView, 6, this@PinActivity), 500)
                        }

                    } else {
                        Timber.d("id=" + id + " empty")
                        Timber.d("handleEmptyDigit() pin=" + pinTextView.position)
                        // Cleared once per emptying; the empty background matches the mode's
                        // keypad style.
                        if (pinTextView.lastValue != null)
                        {
                            pinTextView.lastValue = null
                            pinTextView.textView.text = ""
                            if (unlockMode) pinTextView.textView.setBackgroundResource(R.drawable.pin_unlock_digit_background)
                            else pinTextView.textView.setBackgroundResource(R.drawable.pin_set_digit_background)
                        }
                    }
                }
            })

            viewModel.completionRelay.subscribe(onNext = { result ->
                if (result == PinResult.UNLOCK_SUCCESS && isChangeMode()) {
                    val handler = Handler(mainLooper)
                    pinTick.visibility = View.VISIBLE

                    for (pinTextView in pinEntries) {
                        pinTextView.textView.visibility = View.GONE
                    }

                    handler.postDelayed(PinAnimationRunnable(this@PinActivity, 3), 1000)
                } else if (result == PinResult.UNLOCK_FAILURE) {
                    setStatusBarColor(R.color.colorRed)
                    notificationText.setText(R.string.lockscreen_incorrect_pin)
                    notificationImage.setImageResource(R.drawable.ic_lockscreen_notification_image_red)
                    notification.bringToFront()
                    Handler(mainLooper).postDelayed(PinAnimationRunnable(this@PinActivity, 1), 1000)
                } else if (result == PinResult.CONFIRM_FAILURE) {
                    // Confirmation mismatch returns the texts to the first entry step.
                    scheduleFeedbackReset()
                    getTitleView().setText(R.string.lockscreen_set_pin_title)
                    pinCodeStepTextView.setText(R.string.lockscreen_enter_pin)
                } else if (result == PinResult.CONFIRM_SUCCESS || result == PinResult.UNLOCK_SUCCESS) {
                    val changeMode = isChangeMode()
                    // UNLOCK_SUCCESS in change mode is already taken by the first branch, so here
                    // change mode can only mean CONFIRM_SUCCESS.
                    if (changeMode) {
                        val handler = Handler(mainLooper)
                        pinTick.visibility = View.VISIBLE
                        for (pinTextView in pinEntries) {
                            pinTextView.textView.visibility = View.GONE
                        }

                        handler.postDelayed(PinAnimationRunnable(this@PinActivity, 2), 1000)
                    } else {
                        // A confirmed new PIN is the set-up's PIN step done (BaseAppState.isAppSetUp).
                        if (result == PinResult.CONFIRM_SUCCESS) (appState as BaseAppState).setPinCreated(true)
                        (appState as BaseAppState).pinUnlocked = true
                        // Result is set before the closing animation so the caller receives
                        // RESULT_OK when the activity ends.
                        setResult(Activity.RESULT_OK, Intent())
                        pinTick.visibility = View.VISIBLE
                        for (pinTextView in pinEntries) {
                            pinTextView.textView.visibility = View.GONE
                        }

                        Handler(mainLooper).postDelayed(PinAnimationRunnable(this@PinActivity, 0), 500)
                    }
                } else if (result == PinResult.SET_COMPLETE) {
                    scheduleFeedbackReset()
                }
            })
        }

        val backspaceButton = findViewById<ImageView>(R.id.lockscreen_back)
        // Substring check, so any flavor whose name contains "kiweno" gets the alternate arrow.
        if ("kiweno" in BuildConfig.FLAVOR) {
            backspaceButton.setImageResource(R.drawable.alt_lockscreen_backarrow_image)
        }
        // Backspace and the navigation button share PinClickListener and differ only by the code
        // passed.
        backspaceButton.setOnClickListener(PinClickListener(this, 0))
        getNavigationButton().setOnClickListener(PinClickListener(this, 1))

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Closes this activity together with those below it in the task rather than
                // returning to them.
                finishAffinity()
            }
        })
    }

    /**
     * Only success is handled: errors or the "use PIN" button leave the keypad in place, while
     * success unlocks and finishes at once, bypassing the tick animation.
     */
    private fun runBiometrics() {
        // Main executor so the callback may touch views and app state directly.
        val executor = ContextCompat.getMainExecutor(this)
        val biometricPrompt = BiometricPrompt(this, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                (appState as BaseAppState).pinUnlocked = true
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        })
        // The negative button text is required by the builder when device credentials are not
        // allowed.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.lockscreen_unlock_title))
            .setNegativeButtonText(getString(R.string.lockscreen_unlock_use_pin))
            .build()
        biometricPrompt.authenticate(promptInfo)
    }
}
