package com.gallalor.portal.settings

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.R
import app.ui2.BaseActivity
import app.passwordchange.ActivityPasswordChangeBinding
import app.passwordchange.PasswordChangeWatcher
import app.portal.toast.Toaster
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber

class MySmarTestPasswordChangeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_password_change

    override fun getTitleResId(): Int = R.string.change_password

    private lateinit var binding: ActivityPasswordChangeBinding

    private val portalClient: PortalClient by instance()

    var newPasswordValid = false
    var passwordsMatch = false

    override fun bindViews(view: View) {
        binding = ActivityPasswordChangeBinding.bind(view)
    }

    fun validateConfirmation(confirmedPassword: String?) {
        binding.let {
            // Equality is tested first, so a match wins even when both fields are empty. The
            // button still stays off until newPasswordValid is true.
            if (confirmedPassword == binding.passwordChangeNew.text.toString()) {
                binding.passwordChangeValidationField.isErrorEnabled = false
                passwordsMatch = true
                updateSubmitState()
            } else if (confirmedPassword != null && !confirmedPassword.isBlank()) {
                binding.passwordChangeValidationField.isErrorEnabled = true
                binding.passwordChangeValidationField.error = getString(R.string.confirm_password_error)
                passwordsMatch = false
                updateSubmitState()
            } else {
                binding.passwordChangeValidationField.isErrorEnabled = false
                passwordsMatch = false
                updateSubmitState()
            }
        }
    }

    fun updateSubmitState() {
        // Both flags must be true, and every change to either one must be followed by this call.
        binding.changePasswordButton.isEnabled = newPasswordValid && passwordsMatch
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarIcon(R.drawable.ic_action_back)
        // Routes the toolbar arrow through the dispatcher so it uses the same finish-and-slide
        // callback as system back.
        toolbarNavigationButton().setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                overridePendingTransition(R.anim.fade_in_activity, R.anim.slide_out_to_right)
            }
        })
        binding.changePasswordButton.setOnClickListener {
            val confirmedPassword = binding.passwordChangeValidation.text

            binding.passwordChangeProgress.visibility = View.VISIBLE
            val oldText = binding.changePasswordButton.text
            // Clears the label so the progress indicator shows in its place. The failure path puts
            // the saved label back.
            binding.changePasswordButton.text = null

            // Reads the text here on the main thread, so the background coroutine never touches a
            // view. The button is only enabled when this equals the new-password field, so sending
            // the confirmation is the same as sending the new password.
            val password = confirmedPassword.toString()
            CoroutineScope(Dispatchers.Default).launch {
                changePassword(password, oldText)
            }
        }
        binding.passwordChangeNew.addTextChangedListener(PasswordChangeWatcher(this, 0))
        binding.passwordChangeValidation.addTextChangedListener(PasswordChangeWatcher(this, 1))
    }

    private suspend fun changePassword(password: String, oldText: CharSequence) {
        val result = portalClient.updatePassword(password)

        if (result.isSuccess) {
            Timber.d("update password was successful")
            // changePassword runs on Dispatchers.Default, so finishing and animating must be
            // posted back to the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                finish()
                overridePendingTransition(R.anim.fade_in_activity, R.anim.slide_out_to_right)
            }
        } else {
            // Restores the button and shows the error on the main thread. The screen stays open so
            // the user can retry.
            CoroutineScope(Dispatchers.Main).launch {
                binding.passwordChangeProgress.visibility = View.GONE
                binding.changePasswordButton.text = oldText
                Toaster.show(this@MySmarTestPasswordChangeActivity, getString(R.string.password_change_error), ToastDuration.SHORT)
            }
            Timber.d("password change failed")
        }
    }
}
