/*
 * Fetches an authenticator secret from the portal client on a background coroutine. Once it
 * arrives, the code switches to the main thread to hide the loading views, show the secret and
 * wire the copy, link and open actions. The secret and the otpauth URI built from it are captured
 * by those click handlers, so the handlers exist only after a successful response. Back presses,
 * from the start button or the system, end in finish().
 */
package com.gallalor.portal.mfa

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.ui2.BaseActivity
import com.gallalor.appsshared.portal.PortalClient
import app.ui.binding.RegisterBinding
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallalor.portal.R
import de.gallalor.shared.views.MarkdownTextView
import mfa.listeners.ClipboardCopyListener
import mfa.listeners.MfaSetupClickListener
import mfa.listeners.MfaSetupLinkClickListener
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import toast.Toaster

/**
 * Shows the secret for an authenticator app and lets the user copy it, open it as an otpauth
 * link or show that link as a QR code (the secret area).
 */
class MySmarTestMfaSetupActivity : BaseActivity() {
    private val portalClient: PortalClient by instance()

    /**
     * Assigned in bindViews; because it is lateinit, reading it before that throws.
     */
    lateinit var binding: RegisterBinding
    override fun getLayoutId() = R.layout.content_setup_mfa

    override fun bindViews(v: View) {
        // Casts the inflated root to LinearLayout, so the layout's root must be one, and gathers
        // the child views by id into a single binding.
        binding = RegisterBinding(v as LinearLayout, v.findViewById<LinearLayout>(R.id.open_authenticator_button),
            v.findViewById<ConstraintLayout>(R.id.authenticator_app_layout), v.findViewById<Button>(R.id.continue_button),
            v.findViewById<ProgressBar>(R.id.mfa_setup_progress), v.findViewById<ImageView>(R.id.loading_image),
            v.findViewById<MarkdownTextView>(R.id.mfa_setup_text), v.findViewById<ImageView>(R.id.copy_secret_button),
            v.findViewById<TextView>(R.id.secret_code_text))
    }

    override fun getTitleResId(): Int = R.string.mfa_setup_supply_app_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStartButton(2131230884)

        val backButton = startButton
        // Goes through onBackPressed so the dispatcher callback registered at the end of onCreate
        // handles it.
        backButton.setOnClickListener { onBackPressed() }
        binding.retryButton.setOnClickListener { onProceedPressed() }
        CoroutineScope(Dispatchers.IO).launch {
            val response = portalClient.associateMfaToken()
            // On failure only a toast appears; the progress views stay and no secret handlers are
            // set. A success whose secret is null does nothing at all.
            if (response.isFailure) {
                // Toasts and view changes must run on the main thread, since this block runs on an
                // IO thread.
                CoroutineScope(Dispatchers.Main).launch {
                    Toaster.show(
                        this@MySmarTestMfaSetupActivity,
                        getString(R.string.error),
                        ToastDuration.SHORT
                    )
                }
            } else response.getOrNull()?.secretCode?.let { secretCode ->
                CoroutineScope(Dispatchers.Main).launch {
                    binding.progressBar.visibility = View.GONE
                    (binding.icon as View).visibility = View.GONE
                    binding.retryButton.isEnabled = true
                    val secretCodeTextView = binding.footerView as TextView
                    secretCodeTextView.text = secretCode
                    val issuer = getString(R.string.eins)
                    val urlParameters = "otpauth://totp/${issuer}:${portalClient.username}?secret=$secretCode&issuer=$issuer&algorithm=SHA1&digits=6&period=30"
                    val onCopySecretButtonClicked =
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                this@MySmarTestMfaSetupActivity.copyToClipboard(
                                    issuer,
                                    secretCode
                                )
                            }
                        }
                    binding.bottomView.setOnClickListener(onCopySecretButtonClicked)
                    // the secret area shows the link as a QR code for an authenticator on another device
                    binding.headerView.setOnClickListener(MfaSetupLinkClickListener(this@MySmarTestMfaSetupActivity, urlParameters))
                    binding.listView.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                this@MySmarTestMfaSetupActivity.openGoogleAuthenticator(
                                    urlParameters
                                )
                            }
                        }
                    )
                }
            }
        }
        // Registered with this activity as lifecycle owner and enabled from the start, so each
        // back press closes the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    /**
     * Builds a fresh listener on every call and fires it as though the proceed button had been
     * clicked.
     */
    fun onProceedPressed() = MfaSetupClickListener(this, 1).onClick(binding.retryButton)

    /**
     * Like the helpers around it, this wraps the work in a new listener and invokes it with the
     * matching bound view.
     */
    fun copyToClipboard(label: String, text: String) = ClipboardCopyListener(this, label, text).onClick(binding.bottomView)

    fun openGoogleAuthenticator(uri: String) = MfaSetupLinkClickListener(uri, this).onClick(binding.listView)
}
