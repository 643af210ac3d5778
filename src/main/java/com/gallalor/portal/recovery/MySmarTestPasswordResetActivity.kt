/*
 * Completes a password reset. resetPassword reads the code from verificationCodeInput on the main
 * thread and checks that the two passwords match; only then does it call confirmForgotPassword.
 * Back on Main it hides progressOverlay, restores the codeField label and either finishes or shows
 * an error toast. codeField's RecoveryClickListener, made with the "username" extra, starts this
 * work, and onSubmitClick reuses that same path.
 */
package com.gallalor.portal.recovery

import android.os.Bundle
import android.view.View
import app.fragment.callbacks.BackPressedCallback
import app.recovery.ui.ResetActivityClickListener
import app.ui2.BaseActivity
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.R
import com.gallalor.portal.databinding.ActivityPasswordResetBinding
import com.liftric.cognito.idp.core.Result
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.instance
import timber.log.Timber
import toast.Toaster

/**
 * Password reset: the mailed code and the new password twice; a confirmed reset closes the screen,
 * so the user signs in with the new password.
 */
class MySmarTestPasswordResetActivity : BaseActivity() {
    private val portalClient: PortalClient by instance()

    lateinit var binding: ActivityPasswordResetBinding

    override fun getLayoutId(): Int = R.layout.activity_password_reset

    override fun getTitleResId(): Int = R.string.password_reset

    override fun bindViews(view: View) {
        binding = ActivityPasswordResetBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStartButton(R.drawable.ic_img_arrow_back)
        startButton.setOnClickListener(ResetActivityClickListener(this, 1))
        // The username is fixed when the listener is made; a missing extra gives an empty string,
        // which is then sent to the portal as is.
        binding.codeField.setOnClickListener(RecoveryClickListener(this, 0, intent.getStringExtra("username") ?: ""))
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 9))
    }

    /** The same as tapping the submit button. */
    fun onSubmitClick() {
        binding.codeField.performClick()
    }

    /** Sets the new password with the mailed code; the button gets its label back when that fails. */
    suspend fun resetPassword(newPassword: String, username: String, confirmation: String, buttonText: CharSequence) {
        // EditText must be read on the main thread, so only this read switches context; the rest
        // of the method keeps the caller's dispatcher.
        val code = withContext(Dispatchers.Main) { binding.verificationCodeInput.text.toString() }
        // Differing passwords never reach the portal: "abc" against "abd" makes a local failure
        // that takes the same toast path as a portal error.
        val result: Result<Any> = if (newPassword == confirmation) portalClient.confirmForgotPassword(code, username, newPassword)
        else Result.failure(IllegalArgumentException("the passwords differ"))
        withContext(Dispatchers.Main) {
            binding.progressOverlay.visibility = View.GONE
            binding.codeField.text = buttonText
            if (result.isSuccess) {
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            } else {
                Timber.d(result.exceptionOrNull())
                Toaster.show(this@MySmarTestPasswordResetActivity, getString(R.string.smartest_error), ToastDuration.SHORT)
            }
        }
    }
}
