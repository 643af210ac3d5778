/*
 * Requests a password reset code for a username, then opens MySmarTestPasswordResetActivity with
 * that username as the "username" extra and finishes itself. requestCode is the suspend step that
 * ResetCodeRequestTask runs: it calls the portal on the caller's dispatcher, then switches to Main
 * to hide progressOverlay, restore the codeField label and either open the reset screen or show an
 * error toast. The secondary button skips the request and opens the reset screen with the typed
 * username.
 */
package com.gallalor.portal.recovery

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.fragment.callbacks.BackPressedCallback
import app.ui2.BaseActivity
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.R
import com.gallalor.portal.databinding.ActivityPasswordForgottenBinding
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.instance
import timber.log.Timber
import toast.Toaster

/**
 * Password forgotten: sends a reset code to the account's address, then opens the reset screen for
 * that user; the secondary button opens it directly for a code that already came.
 */
class MySmarTestPasswordForgottenActivity : BaseActivity() {
    private val portalClient: PortalClient by instance()

    /**
     * Set in bindViews; onCreate reads it right after super.onCreate, so that call must already
     * have bound the views, or an UninitializedPropertyAccessException follows.
     */
    lateinit var binding: ActivityPasswordForgottenBinding

    override fun getLayoutId(): Int = R.layout.activity_password_forgotten

    override fun getTitleResId(): Int = R.string.password_forgotten

    override fun bindViews(view: View) {
        binding = ActivityPasswordForgottenBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStartButton(R.drawable.ic_img_arrow_back)
        startButton.setOnClickListener(PasswordForgottenClickListener(this, 2))
        binding.codeField.setOnClickListener(PasswordForgottenClickListener(this, 0))
        binding.secondaryButton.setOnClickListener(PasswordForgottenClickListener(this, 1))
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 8))
    }

    /** Asks the portal for a reset code; the button gets its label back when that fails. */
    suspend fun requestCode(username: String, buttonText: CharSequence) {
        val result = portalClient.forgotPassword(username)
        // Only the view changes move to the main thread, because Android allows view changes only
        // there; the portal call above stays on the launching dispatcher.
        withContext(Dispatchers.Main) {
            binding.progressOverlay.visibility = View.GONE
            // Label and overlay are restored on success and on failure alike, so the button is
            // usable again after an error.
            binding.codeField.text = buttonText
            if (result.isSuccess) {
                openReset(username)
            } else {
                Timber.d(result.exceptionOrNull())
                Toaster.show(this@MySmarTestPasswordForgottenActivity, getString(R.string.smartest_error), ToastDuration.SHORT)
            }
        }
    }

    /** The user already has a code: straight on to the reset screen. */
    fun onSecondaryAction() {
        // The username is taken as typed, with no trimming; an empty field opens the reset screen
        // with an empty username.
        openReset(binding.inputField.text.toString())
    }

    private fun openReset(username: String) {
        startActivity(Intent(this, MySmarTestPasswordResetActivity::class.java).putExtra("username", username))
        // the reset screen closes onto the login, so this screen leaves the back stack
        finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
