/*
 * Account settings screen. bindViews collects the screen's views into one ActivityBinding.
 * onCreate then wires each view to a SettingsClickListener with its own type number, or to a
 * RecoveryClickListener. onResume refreshes the email text, the verification prompt and the MFA
 * switch from PortalClient every time the screen comes back. Result code 10 is passed to the
 * caller both after a successful signOut and when an activity opened through resultLauncher
 * returns it. After either, this screen finishes.
 */
package com.gallalor.portal.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.ui2.BaseActivity
import app.fragment.callbacks.BackPressedCallback
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.mfa.MySmarTestMfaDeactivationActivity
import com.gallalor.portal.mfa.MySmarTestMfaExplanationActivity
import com.gallalor.portal.recovery.RecoveryClickListener
import settings.ConfigHolder
import app.ui.binding.ActivityBinding
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallalor.portal.R
import de.gallalor.base.views.SupportActivity
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.kodein.di.instance
import toast.Toaster

/**
 * Activity showing general settings for a MySmarTest account
 */
class MySmarTestSettingsActivity : BaseActivity() {

    /**
     * Resolved lazily through Kodein on first access. It is the only source of the email,
     * verification and MFA state shown here.
     */
    val portalClient: PortalClient by instance()

    private val config: ConfigHolder by instance()

    /**
     * When a launched activity returns 10, this screen passes the same code to its own caller and
     * closes.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if(it.resultCode == 10) {
            setResult(10)
            finish()
        }
    }

    /**
     * lateinit, so bindViews must assign it before onCreate or onResume reads it; earlier access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBinding



    override fun getLayoutId(): Int {
        return 2131558430
    }

    override fun bindViews(view: View) {
        // The argument order decides which view each ActivityBinding property holds. onCreate and
        // onResume cast extraData to TextView and progressView to SwitchCompat, so reordering the
        // arguments breaks those casts.
        binding = ActivityBinding(view.findViewById<TextView>(R.id.email_text), view.findViewById<TextView>(R.id.verify_email_text),
            view.findViewById<TextView>(R.id.change_password_text), view.findViewById<ConstraintLayout>(R.id.mfa_layout),
            view.findViewById<SwitchCompat>(R.id.mfa_switch), view.findViewById<TextView>(R.id.email_button),
            view.findViewById<Button>(R.id.sign_out_button), view.findViewById<Button>(R.id.support_button),
            view.findViewById<TextView>(R.id.delete_account_button))
    }

    override fun getTitleResId(): Int {
        return 2132017702
    }

    fun openMfaScreen() {
        // The choice follows the current isMfaEnabled: enabled opens the deactivation screen,
        // disabled opens the explanation screen.
        val mfaIntent = if(portalClient.isMfaEnabled) Intent(this, MySmarTestMfaDeactivationActivity::class.java) else Intent(this, MySmarTestMfaExplanationActivity::class.java)
        startActivity(mfaIntent)
        overridePendingTransition(2130772001, 2130772020)
    }

    /**
     * The fold callbacks launch on MainScope, so setResult, finish and the toast run on the main
     * thread.
     */
    suspend fun signOut() {
        portalClient.signOut().fold(
            onSuccess = {
                MainScope().launch {
                    val returnIntent = Intent()
                    // Uses the same code that resultLauncher checks for.
                    setResult(10, returnIntent)
                    finish()
                }
            },
            onFailure = {
                MainScope().launch {
                    // On failure the screen stays open and only a short toast is shown.
                    Toaster.show(this@MySmarTestSettingsActivity, getString(2132017609), ToastDuration.SHORT)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStartButton(2131230884)
        // The number passed to each SettingsClickListener selects which action that view triggers.
        startButton.setOnClickListener(SettingsClickListener(this, 1))
        val supportIntent = Intent(this, SupportActivity::class.java)
        binding.secondaryButton.visibility = View.VISIBLE
        binding.secondaryButton.setOnClickListener(RecoveryClickListener(this, 1, supportIntent))
        binding.footerView.setOnClickListener(SettingsClickListener(this, 2))
        (binding.extraData as TextView).setOnClickListener(SettingsClickListener(this, 3))
        binding.messageText.setOnClickListener(SettingsClickListener(this, 4))
        binding.primaryButton.setOnClickListener(SettingsClickListener(this, 5))
        binding.contentView.setOnClickListener(SettingsClickListener(this, 6))
        (binding.progressView as SwitchCompat).setOnClickListener(SettingsClickListener(this, 7))
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 13))
    }

    override fun onResume() {
        super.onResume()
        // Without an email, the subtitle's visibility is left as it was.
        if(portalClient.hasEmail) {
            (binding.extraData as TextView).text = getString(2132017610)
            if(!portalClient.isEmailVerified) {
                // The verification prompt and its click handler appear only for an email that is
                // not yet verified.
                binding.subtitleText.visibility = View.VISIBLE
                binding.subtitleText.setOnClickListener(SettingsClickListener(this, 0))
            } else binding.subtitleText.visibility = View.GONE
        }
        // A null email is shown as an empty string.
        val identifier = portalClient.email ?: ""
        binding.titleText.text = identifier
        (binding.progressView as SwitchCompat).isChecked = portalClient.isMfaEnabled
    }
}
