/*
 * Drives the mail-confirmation screen for two flows chosen by the fromRegister extra: confirming a
 * new sign-up, or verifying a changed email address. Button handlers launch coroutines that call
 * PortalClient. Each result comes back to the UI through separate launches on the main dispatcher,
 * which toggle the progress views and the status overlay or show a toast. A confirmed sign-up
 * signs in and starts a sync; if the history database still holds uploaded results, a dialog asks
 * how to handle them before leaving. Exits that leave the screen after a portal call go through
 * navigateToMain, which either opens the main activity or just finishes.
 */
package com.gallalor.portal.setup

import app.fragment.callbacks.BackPressedCallback
import app.ui.binding.ActivityBinding
import android.widget.Button
import android.widget.ProgressBar
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.gallalor.portal.sync.PortalSyncServiceImpl
import com.gallalor.portal.sync.db
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import overlay.OverlayBinding
import toast.Toaster
import app.ui2.BaseActivity
import com.gallalor.appsshared.persistence.history.HistoryService
import portalsync.PortalSyncServiceApi
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.MySmarTestMainActivity
import com.gallalor.portal.R
import com.liftric.cognito.idp.core.CodeDeliveryDetails
import com.liftric.cognito.idp.core.IdentityProviderException
import com.afollestad.materialdialogs.MaterialDialog
import de.gallalor.shared.util.ToastDuration
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber

class MySmarTestMailConfirmActivity : BaseActivity() {
    /**
     * Assigned only in bindViews; reading it before that assignment throws
     * UninitializedPropertyAccessException, and every handler below reads views through it.
     */
    lateinit var binding: ActivityBinding
    private val historyService: HistoryService by instance()
    val portalClient: PortalClient by instance()
    private val syncService: PortalSyncServiceApi by instance()
    /**
     * Read from the intent in onCreate; when true, a completed sign-up only finishes this activity
     * instead of starting the main activity.
     */
    private var bootstrap = false

    override fun getLayoutId() = R.layout.activity_mail_confirm

    override fun bindViews(view: View) {
        // The argument order decides which ActivityBinding property each view becomes; the status
        // overlay is wrapped with OverlayBinding.bind, and later code reaches it by casting
        // binding.extraData back to OverlayBinding.
        binding = ActivityBinding(view.findViewById<Button>(R.id.confirm_button), view.findViewById<ProgressBar>(R.id.confirm_progress),
            view.findViewById<TextInputEditText>(R.id.email_input), view.findViewById<Button>(R.id.resend_button),
            view.findViewById<TextInputEditText>(R.id.code_input), view.findViewById<TextInputLayout>(R.id.code_input_field),
            OverlayBinding.bind(view.findViewById(R.id.status_overlay)), view.findViewById<Button>(R.id.cancel_button),
            view.findViewById<ProgressBar>(R.id.resend_progress))
    }

    override fun getTitleResId() = R.string.register_mail_confirm_screen_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 15));

        // A missing extra defaults to false, so a completed sign-up then opens the main activity.
        bootstrap = intent.getBooleanExtra("bootstrap", false)

        // Chooses the flow: true confirms a sign-up and shows the account email, false confirms an
        // email change and shows the pending new address; a null address is shown as an empty
        // string.
        val fromRegister = intent.extras?.getBoolean("fromRegister") ?: false
        val email = if (fromRegister) {
            portalClient.email ?: ""
        } else {
            portalClient.newEmail ?: ""
        }

        binding.titleText.setText(email)

        // Showing progress and sending the request are two separate main-dispatcher launches; the
        // progress view is hidden again in resendVerificationCodeToast on both success and
        // failure.
        binding.secondaryButton.setOnClickListener {
            CoroutineScope(Dispatchers.Main).launch {
                binding.progressView.visibility = View.VISIBLE
                binding.progressView.bringToFront()
            }
            CoroutineScope(Dispatchers.Main).launch {
                resendCode(fromRegister)
            }
        }

        binding.primaryButton.setOnClickListener {
            CoroutineScope(Dispatchers.Main).launch {
                confirm(fromRegister)
            }
        }

        // Tapping this view leaves the screen without confirming anything.
        binding.messageText.setOnClickListener {
            finish()
        }
    }

    /**
     * Resend verification code
     *
     * @param fromRegister true if resending verification code from register flow, false from update email
     */
    suspend fun resendCode(fromRegister: Boolean) {
        // The sign-up flow requests a fresh sign-up code; the email-change flow resends by issuing
        // the update-email request again for the stored new address, using an empty string when
        // none is stored.
        if (fromRegister) {
            portalClient.resendSignUpVerificationCode()
                .fold(::onResendVerificationCodeSuccess, ::onResendVerificationCodeFail)
        } else {
            portalClient.updateEmail(portalClient.newEmail ?: "")
                .fold(::onResendVerificationCodeSuccess, ::onResendVerificationCodeFail)
        }
    }

    /**
     * Typed as Any so this one handler serves both fold calls in resendCode; the details are only
     * logged.
     */
    private fun onResendVerificationCodeSuccess(details: Any) {
        resendVerificationCodeToast(R.string.register_and_confirm_resend_verification_code_text)
        Timber.d("verification code request success to $details")
    }

    private fun onResendVerificationCodeFail(exception: Throwable) {
        resendVerificationCodeToast(R.string.register_and_confirm_resend_verification_code_failed_text)
        Timber.e("verification code request failed with $exception")
    }

    private fun resendVerificationCodeToast(@StringRes textId: Int) {
        // Hides the progress view shown by the resend click handler, then shows a short toast with
        // the given text.
        CoroutineScope(Dispatchers.Main).launch {
            binding.progressView.visibility = View.GONE
            Toast.makeText(
                this@MySmarTestMailConfirmActivity,
                getString(textId),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Confirm either SignUp or EmailVerification, based on whether the user registered an account or is updating their email
     *
     * @param fromRegister true if this method was called from the register activity, false if update email activity
     */
    suspend fun confirm(fromRegister: Boolean) {
        // The button label is saved before the launch below clears it, so the failure paths
        // (displayErrorToast and the failure branch of confirmEmailVerification) can restore it;
        // on success the label stays empty because the screen is left.
        val verificationCode = binding.primaryButton.text
        CoroutineScope(Dispatchers.Main).launch {
            binding.primaryButton.setText("")
            binding.contentView.visibility = View.VISIBLE
            binding.contentView.bringToFront()
        }

        // The code typed by the user is passed on as is, so an empty field still reaches the
        // portal call.
        val code = binding.subtitleText.text.toString()

        if (fromRegister) {
            confirmSignUp(code, verificationCode)
        } else {
            confirmEmailVerification(code, verificationCode)
        }
    }

    /**
     * Confirm SignUp operation with given code from user
     *
     * @param code user confirmation code received via mail
     * @param verificationCode label of the confirm button, restored when confirmation fails
     */
    private suspend fun confirmSignUp(code: String, verificationCode: CharSequence) {

        // confirm signup operation
        portalClient.confirmSignUp(code).exceptionOrNull()?.let {
            // Only a wrong or expired code gets its own message; every other exception maps to the
            // generic unknown-error text.
            val errorTextResource = when (it) {
                is IdentityProviderException.CodeMismatch -> R.string.confirm_mail_confirm_screen_code_mismatch
                is IdentityProviderException.ExpiredCode -> R.string.confirm_mail_confirm_screen_expired_confirmation_code
                else -> R.string.confirm_mail_confirm_screen_unknown_error
            }

            // Hides the progress view and restores the button label so the user can retry; the
            // screen stays open.
            displayErrorToast(verificationCode, errorTextResource)
            Timber.d("mail confirm failed with $it")
            return
        }

        // log in after confirmation
        portalClient.signInAfterConfirmSignUp().exceptionOrNull()?.let {
            // A failed sign-in still leaves the screen, since the account is already confirmed,
            // but it skips the sync and the pending-result check.
            Timber.d("failed to sign in with $it")
            navigateToMain(true)
            return
        }

        // sync
        syncService.startSync()

        // there are foreign pending results
        if ((historyService as HistoryServiceImpl).db.selectUploaded().executeAsList().isNotEmpty()) {
            // Any row returned by selectUploaded counts as pending; startSync has already been
            // called, and navigation waits until the user picks a dialog button.
            displayForeignResultDialog(onDone = { navigateToMain(true) })
        } else {
            // no foreign pending results
            navigateToMain(true)
        }
    }

    /**
     * Built on the main dispatcher because the dialog touches views; cancelOnTouchOutside(false)
     * keeps an outside tap from closing it without running onDone.
     */
    private fun displayForeignResultDialog(onDone: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            MaterialDialog(this@MySmarTestMailConfirmActivity).show {
                title(res = R.string.setup_portal_mail_confirm_foreign_result_dialog_title)
                message(res = R.string.setup_portal_mail_confirm_foreign_result_dialog_message)
                cancelOnTouchOutside(false)
                positiveButton(
                    res = R.string.setup_portal_mail_confirm_foreign_result_dialog_import_button,
                ) {
                    it.dismiss()
                    // Both buttons fetch the foreign results on the IO dispatcher; this one passes
                    // them to deleteResults, the negative button to removeResults. onDone then
                    // runs on that IO coroutine, which works with navigateToMain because it
                    // relaunches on the main dispatcher.
                    CoroutineScope(Dispatchers.IO).launch {
                        with(syncService as PortalSyncServiceImpl) {
                            val pending = fetchForeignResults()
                            deleteResults(pending)
                            onDone()
                        }
                    }
                }
                negativeButton(
                    res = R.string.setup_portal_mail_confirm_foreign_result_dialog_discard_button,
                ) {
                    it.dismiss()
                    CoroutineScope(Dispatchers.IO).launch {
                        with(syncService as PortalSyncServiceImpl) {
                            val pending = fetchForeignResults()
                            removeResults(pending)
                            onDone()
                        }
                    }
                }
            }
        }
    }

    /**
     * Confirm user email change
     *
     * @param code user confirmation code received via mail
     * @param verificationCode label of the confirm button, restored when confirmation fails
     */
    private suspend fun confirmEmailVerification(code: String, verificationCode: CharSequence) {
        // On success the overlay shows the done icon, and after the one-second delay in
        // showResultScreen, navigateToMain(false) simply finishes the activity.
        portalClient.verifyUpdateEmail(code).fold({
            Timber.d("mail confirm success")
            CoroutineScope(Dispatchers.Main).launch {
                showResultScreen(
                    R.drawable.ic_done,
                    R.string.setup_portal_mai_confirm_result_success_text
                ) {
                    navigateToMain(false)
                }
            }
        }) { x ->
            Timber.d("mail confirm failed with $x")

            // email already taken?
            val emailTaken = x is IdentityProviderException.Unknown &&
                x.message?.equals("An account with the email already exists.") ?: false

            // An address owned by another account is recognised only as an Unknown exception whose
            // message equals that exact text, so it is tested before the code-specific cases; any
            // other wording falls through to the generic email-update error.
            val errorTextResource = if (emailTaken) {
                R.string.confirm_email_update_mail_taken
            } else {
                when (x) {
                    is IdentityProviderException.CodeMismatch -> R.string.confirm_mail_confirm_screen_code_mismatch
                    is IdentityProviderException.ExpiredCode -> R.string.confirm_mail_confirm_screen_expired_confirmation_code
                    else -> R.string.confirm_email_update_unknown_error
                }
            }

            // Unlike sign-up, failures here use the overlay rather than a toast; the overlay hides
            // itself after one second, leaving the restored button ready for another attempt.
            CoroutineScope(Dispatchers.Main).launch {
                binding.contentView.visibility = View.GONE
                binding.primaryButton.setText(verificationCode)

                showResultScreen(
                    R.drawable.ic_close,
                    errorTextResource
                ) {
                    (binding.extraData as OverlayBinding).root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Example: after sign-up with bootstrap false, the main activity starts and this one finishes
     * with a slide animation; with bootstrap true, or for any call with fromRegister false, it
     * only finishes. The work is relaunched on the main dispatcher, so callers on IO coroutines
     * can use it.
     */
    private fun navigateToMain(fromRegister: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            if (fromRegister && !bootstrap) {
                val intent = Intent(this@MySmarTestMailConfirmActivity, MySmarTestMainActivity::class.java)
                startActivity(intent)
                finish()
                overridePendingTransition(R.anim.from_left, R.anim.to_right)
            } else {
                finish()
            }
        }
    }

    /**
     * Touches views directly, so it must run on the main thread; both callers launch it on
     * Dispatchers.Main. The result image and text are looked up by id rather than through binding.
     */
    private fun showResultScreen(@DrawableRes drawableId: Int, @StringRes textId: Int, onDone: (() -> Unit)) {
        val textView = findViewById<TextView>(R.id.confirm_email_updated_failed_view)
        findViewById<ImageView>(R.id.confirm_email_updated_result_image)
            .setImageResource(drawableId)
        textView.setText(textId)

        (binding.extraData as OverlayBinding).root.visibility = View.VISIBLE
        (binding.extraData as OverlayBinding).root.bringToFront()

        (binding.extraData as OverlayBinding).root.postDelayed(
            {
                // Runs one second after the overlay appears, posted to the overlay view's message
                // queue.
                onDone()
            },
            1000
        )
    }

    /**
     * Same cleanup as the overlay failure path in confirmEmailVerification, but reports through
     * Toaster; only confirmSignUp uses it.
     */
    private fun displayErrorToast(verificationCode: CharSequence, errorTextResource: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            binding.contentView.visibility = View.GONE
            binding.primaryButton.setText(verificationCode)
            val message = getString(errorTextResource)
            Toaster.show(
                this@MySmarTestMailConfirmActivity,
                message,
                ToastDuration.SHORT
            )
        }
    }
}
