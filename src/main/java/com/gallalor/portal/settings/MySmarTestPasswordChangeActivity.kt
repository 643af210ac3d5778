/*
 * Lets the user enter a new password and a confirmation, and enables the submit button only while
 * newPasswordValid and passwordsMatch are both true. Each field gets its own
 * PasswordChangeWatcher. Pressing the button shows a spinner and sends the password through
 * portalClient on a background coroutine. On success the screen closes with a slide-out animation;
 * on failure the button label comes back and an error toast appears.
 */
package com.gallalor.portal.settings

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.R
import app.ui2.BaseActivity
import app.ui.binding.ActivityPasswordChangeBinding
import android.widget.Button
import android.widget.ProgressBar
import app.passwordchange.PasswordChangeWatcher
import toast.Toaster
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber

class MySmarTestPasswordChangeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_password_change

    override fun getTitleResId(): Int = R.string.change_password

    /**
     * Set in bindViews; because the property is lateinit, any read before that assignment throws.
     */
    lateinit var binding: ActivityPasswordChangeBinding

    private val portalClient: PortalClient by instance()

    /**
     * Both flags start false, so the submit button stays disabled until each has been set true.
     */
    var newPasswordValid = false
    var passwordsMatch = false

    override fun bindViews(view: View) {
        binding = ActivityPasswordChangeBinding(view.findViewById<Button>(R.id.change_password_button), view.findViewById(R.id.password_change_new),
            view.findViewById(R.id.password_change_new_field), view.findViewById(R.id.password_change_validation),
            view.findViewById(R.id.password_change_validation_field), view.findViewById<ProgressBar>(R.id.password_change_progress))
    }

    /**
     * Compares the confirmation with the text of emailField. An exact match clears the error and
     * sets passwordsMatch. A non-blank mismatch, such as "abc" against "abc1", shows
     * confirm_password_error and clears the flag. Null or blank input hides the error but still
     * counts as no match. Two empty fields also compare equal and count as a match. Every branch
     * ends by updating the submit button.
     */
    fun validateConfirmation(confirmedPassword: String?) {
        binding.let {
            if (confirmedPassword == binding.emailField.text.toString()) {
                binding.passwordLayout.isErrorEnabled = false
                passwordsMatch = true
                updateSubmitState()
            } else if (confirmedPassword != null && !confirmedPassword.isBlank()) {
                binding.passwordLayout.isErrorEnabled = true
                binding.passwordLayout.error = getString(R.string.confirm_password_error)
                passwordsMatch = false
                updateSubmitState()
            } else {
                binding.passwordLayout.isErrorEnabled = false
                passwordsMatch = false
                updateSubmitState()
            }
        }
    }

    /**
     * A single false flag keeps the button disabled.
     */
    fun updateSubmitState() {
        binding.actionButton.isEnabled = newPasswordValid && passwordsMatch
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStartButton(R.drawable.ic_action_back)
        // Goes through the dispatcher so the toolbar button and system back both reach the
        // callback below.
        startButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                overridePendingTransition(R.anim.fade_in_activity, R.anim.slide_out_to_right)
            }
        })
        binding.actionButton.setOnClickListener {
            // Reads passwordField, the field that validateConfirmation compares against
            // emailField.
            val confirmedPassword = binding.passwordField.text

            binding.spinner.visibility = View.VISIBLE
            // Saved so the failure path can restore the label after it is blanked to make room for
            // the spinner.
            val oldText = binding.actionButton.text
            binding.actionButton.text = null

            // Converted to a String here so the coroutine gets a fixed copy of the text, not the
            // live editable.
            val password = confirmedPassword.toString()
            CoroutineScope(Dispatchers.Default).launch {
                changePassword(password, oldText)
            }
        }
        binding.emailField.addTextChangedListener(PasswordChangeWatcher(this, 0))
        binding.passwordField.addTextChangedListener(PasswordChangeWatcher(this, 1))
    }

    suspend fun changePassword(password: String, oldText: CharSequence) {
        val result = portalClient.updatePassword(password)

        // Runs on Dispatchers.Default, so both outcomes post their UI changes to Dispatchers.Main.
        if (result.isSuccess) {
            Timber.d("update password was successful")
            CoroutineScope(Dispatchers.Main).launch {
                finish()
                overridePendingTransition(R.anim.fade_in_activity, R.anim.slide_out_to_right)
            }
        } else {
            // Hides the spinner and restores the saved label that the click handler set, so the
            // user can retry.
            CoroutineScope(Dispatchers.Main).launch {
                binding.spinner.visibility = View.GONE
                binding.actionButton.text = oldText
                Toaster.show(this@MySmarTestPasswordChangeActivity, getString(R.string.password_change_error), ToastDuration.SHORT)
            }
            Timber.d("password change failed")
        }
    }
}
