package com.gallalor.portal.mfa

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.ui2.BaseActivity
import com.gallalor.appsshared.portal.PortalClient
import databinding.RegisterBinding
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import toast.Toaster

/**
 * Shows the secret for an authenticator app and lets the user copy it or open it as an otpauth
 * link.
 */
class MySmarTestMfaSetupActivity : BaseActivity() {
    private val portalClient: PortalClient by instance()

    private lateinit var binding: RegisterBinding
    override fun getLayoutId() = R.layout.content_setup_mfa

    override fun bindViews(v: View) {
        binding = RegisterBinding.bind(v)
    }

    override val titleId get() = R.string.mfa_setup_supply_app_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(2131230884)

        val backButton = getBackButton()
        backButton.setOnClickListener { onBackPressed() }
        binding.continueButton.setOnClickListener { onProceedPressed() }
        // The token request runs off the main thread, and every view change is posted back to
        // Dispatchers.Main. This scope is not tied to the activity, so it can still finish after
        // the activity is gone.
        CoroutineScope(Dispatchers.IO).launch {
            val response = portalClient.associateMfaToken()
            if (response.isFailure) {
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
                    binding.loadingImage.visibility = View.GONE
                    // Continue is enabled only once a secret has been shown, so the user cannot
                    // move on without it.
                    binding.continueButton.isEnabled = true
                    val secretCodeTextView = binding.secretCodeText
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
                    binding.copySecretButton.setOnClickListener(onCopySecretButtonClicked)
                    binding.authenticatorAppLayout.setOnClickListener {
                        this@MySmarTestMfaSetupActivity.openGoogleAuthenticator(
                            urlParameters
                        )
                    }
                    binding.openAuthenticatorButton.setOnClickListener(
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
        // Back, whether from the system or from the toolbar button, only closes this screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }
}
