package com.gallalor.portal.setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.ui2.BaseActivity
import com.gallalor.appsshared.persistence.history.HistoryService
import com.gallalor.appsshared.portal.FormField
import com.gallalor.appsshared.portal.PortalClient
import databinding.RegisterBinding
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber
import toast.Toaster
import listeners.RegisterTextWatcher

/**
 * Registration screen: submit stays disabled until the email is valid and terms are accepted, and
 * every way back leads to the intro screen.
 */
class MySmarTestRegisterActivity : BaseActivity() {
    private val historyService: HistoryService by instance()
    private val portalClient: PortalClient by instance()
    /**
     * Read from the "bootstrap" extra and passed on to each screen this one opens, so the flag
     * survives the whole setup flow.
     */
    private var bootstrap = false
    var termsAccepted = false

    override fun getLayoutId(): Int
        = R.layout.smartest_register_activity

    override fun getTitleResId(): Int
        = R.string.smartest_title

    private lateinit var binding: RegisterBinding

    override fun goToIntro() {
        val intent = Intent(this, MySmarTestIntroActivity::class.java)
        intent.putExtra("bootstrap", bootstrap)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun bindViews(view: View) {
        binding = RegisterBinding.bind(view)
    }

    /**
     * Both a valid email and accepted terms are required; the password is not checked here.
     */
    fun updateSubmitState() {
        val emailFilled = FormField.Email(binding.registerEmail.text.toString()).isValid()
        binding.submitButton.isEnabled = emailFilled && termsAccepted
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bootstrap = intent.getBooleanExtra("bootstrap", false)
        backButton = R.drawable.ic_logo
        titleView().text = getText(R.string.smartest_title)
        backButtonView().setOnClickListener(
            RegisterClickListener(
                this,
                1
            )
        )
        optionsButton.visibility = View.VISIBLE
        optionsButton.background = null
        optionsButton.setImageResource(R.drawable.ic_information)
        optionsButton.setOnClickListener(
            RegisterClickListener(
                this,
                2
            )
        )
        // System back goes to the intro screen like the toolbar button, instead of just closing
        // this activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goToIntro()
            }
        })
        binding.submitButton.setOnClickListener(
            RegisterClickListener(
                this,
                0
            )
        )
        binding.registerEmail.addTextChangedListener(RegisterTextWatcher(this, 0))
        binding.registerPassword.addTextChangedListener(RegisterTextWatcher(this, 1))
    }

    /**
     * Runs outside the main thread, so UI changes on failure are posted to Dispatchers.Main; on
     * success the next screen is opened directly.
     */
    suspend fun register(email: String, password: String, buttonText: CharSequence) {
        val signUpResult = portalClient.signUp(email, password)
        val exception: Throwable? = signUpResult.exceptionOrNull()
        if (exception != null) {
            Timber.e(exception)
            // Only this exact server message counts as an already-registered email; any other
            // wording falls back to the generic error.
            val isLocal = exception.message == "PreSignUp failed with error email address already in use."
            CoroutineScope(Dispatchers.Main).launch {
                binding.progressBar.visibility = View.GONE
                val message = if (isLocal) getString(R.string.smartest_error_already_registered)
                else getString(R.string.smartest_error)
                // Restores the label the caller saved before replacing it during the request.
                binding.submitButton.text = buttonText
                Toaster.show(this@MySmarTestRegisterActivity, message, ToastDuration.SHORT)
                // The error is shown under the email field only for the duplicate-email case,
                // because other failures are not about the address.
                if (isLocal) {
                    binding.registerEmailField.isErrorEnabled = true
                    binding.registerEmailField.error = message
                }
            }
            Timber.d("registration failed")
        } else {
            Timber.d("registration successful")
            val intent = Intent(this, MySmarTestMailConfirmActivity::class.java)
            intent.putExtra("bootstrap", bootstrap)
            intent.putExtra("fromRegister", true)
            startActivity(intent)
            // This activity is finished so that back from the confirmation screen does not return
            // to the filled-in form.
            this@MySmarTestRegisterActivity.finish()
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
