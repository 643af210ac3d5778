/*
 * Runs the sign-up form. Submit is enabled only when the email field holds a valid address and
 * termsAccepted is true. register sends the credentials through the injected portal client and, on
 * success, moves to the mail-confirmation screen. A bootstrap flag read from the launching intent
 * is forwarded to every screen opened from here. binding is lateinit, so bindViews must have run
 * before onCreate attaches listeners to it or updateSubmitState reads it.
 */
package com.gallalor.portal.setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.ui2.BaseActivity
import com.gallalor.appsshared.persistence.history.HistoryService
import com.gallalor.appsshared.portal.FormField
import com.gallalor.appsshared.portal.PortalClient
import app.ui.binding.RegisterBinding
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.gallalor.portal.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import controls.ButtonGroupBinding
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber
import toast.Toaster
import listeners.RegisterTextWatcher

class MySmarTestRegisterActivity : BaseActivity() {
    private val historyService: HistoryService by instance()
    private val portalClient: PortalClient by instance()
    /**
     * Set once in onCreate from the intent and read each time another screen is launched.
     */
    private var bootstrap = false
    /**
     * Nothing in this class sets this flag, so submit stays disabled until other code sets it to
     * true.
     */
    var termsAccepted = false

    override fun getLayoutId(): Int
        = R.layout.smartest_register_activity

    override fun getTitleResId(): Int
        = R.string.smartest_title

    lateinit var binding: RegisterBinding

    /**
     * Unlike the success branch of register, this does not call finish on the current screen. It
     * also serves as the back-press handler.
     */
    fun goToIntro() {
        val intent = Intent(this, MySmarTestIntroActivity::class.java)
        intent.putExtra("bootstrap", bootstrap)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * The root view is cast to LinearLayout, so a layout with any other root type throws here.
     */
    override fun bindViews(view: View) {
        binding = RegisterBinding(view as LinearLayout, ButtonGroupBinding.bind(view.findViewById(R.id.password_rules)),
            view.findViewById<Button>(R.id.submit_button), view.findViewById<TextInputEditText>(R.id.register_email),
            view.findViewById<TextInputLayout>(R.id.register_email_field), view.findViewById<TextInputEditText>(R.id.register_password),
            view.findViewById<TextInputLayout>(R.id.register_password_field), view.findViewById<LinearLayout>(R.id.register_form),
            view.findViewById<ProgressBar>(R.id.register_progress))
    }

    /**
     * Both conditions must hold. A valid email with termsAccepted still false leaves the button
     * disabled.
     */
    fun updateSubmitState() {
        val emailFilled = FormField.Email((binding.headerView as TextInputEditText).text.toString()).isValid
        binding.retryButton.isEnabled = emailFilled && termsAccepted
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields false.
        bootstrap = intent.getBooleanExtra("bootstrap", false)
        showStartButton(R.drawable.ic_logo)
        titleView.text = getText(R.string.smartest_title)
        // The start, end and submit buttons share one listener class, told apart by the codes 1, 2
        // and 0.
        startButton.setOnClickListener(
            RegisterClickListener(
                this,
                1
            )
        )
        endButton.visibility = View.VISIBLE
        endButton.background = null
        endButton.setImageResource(R.drawable.ic_information)
        endButton.setOnClickListener(
            RegisterClickListener(
                this,
                2
            )
        )
        // Passing true enables the callback immediately, so back presses reach goToIntro instead
        // of the default handling.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goToIntro()
            }
        })
        binding.retryButton.setOnClickListener(
            RegisterClickListener(
                this,
                0
            )
        )
        (binding.headerView as TextInputEditText).addTextChangedListener(RegisterTextWatcher(this, 0))
        (binding.descriptionText as TextInputEditText).addTextChangedListener(RegisterTextWatcher(this, 1))
    }

    /**
     * The outcome is read through exceptionOrNull, so a failed result takes the error branch
     * rather than throwing. buttonText is the label that gets restored on failure.
     */
    suspend fun register(email: String, password: String, buttonText: CharSequence) {
        val signUpResult = portalClient.signUp(email, password)
        val exception: Throwable? = signUpResult.exceptionOrNull()
        if (exception != null) {
            Timber.e(exception)
            // This is an exact text comparison. A null message, or any other wording, counts as a
            // generic error: it shows only a toast, with no field error.
            val isLocal = exception.message == "PreSignUp failed with error email address already in use."
            // UI updates are posted to the main dispatcher because this suspend function may run
            // elsewhere. The block runs later, so the failure log line can appear before them.
            CoroutineScope(Dispatchers.Main).launch {
                binding.progressBar.visibility = View.GONE
                val message = if (isLocal) getString(R.string.smartest_error_already_registered)
                else getString(R.string.smartest_error)
                binding.retryButton.text = buttonText
                Toaster.show(this@MySmarTestRegisterActivity, message, ToastDuration.SHORT)
                if (isLocal) {
                    (binding.bottomView as TextInputLayout).isErrorEnabled = true
                    (binding.bottomView as TextInputLayout).error = message
                }
            }
            Timber.d("registration failed")
        } else {
            Timber.d("registration successful")
            // On success, the confirmation screen is told it came from registration. This screen
            // is finished, so back will not return to the form.
            val intent = Intent(this, MySmarTestMailConfirmActivity::class.java)
            intent.putExtra("bootstrap", bootstrap)
            intent.putExtra("fromRegister", true)
            startActivity(intent)
            this@MySmarTestRegisterActivity.finish()
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
