package com.gallalor.portal.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import appconfig.AppConfig
import app.ui2.BaseActivity
import app.fragment.callbacks.BackPressedCallback
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.mfa.MySmarTestMfaDeactivationActivity
import com.gallalor.portal.mfa.MySmarTestMfaExplanationActivity
import com.gallalor.portal.recovery.RecoveryClickListener
import config.ConfigHolder
import databinding.ActivityBinding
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

    val portalClient: PortalClient by instance()

    private val config: ConfigHolder by instance()

    /**
     * When a launched screen returns result code 10, this screen passes the same code to its own
     * caller and closes, so the whole chain unwinds together.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if(it.resultCode == 10) {
            setResult(10)
            finish()
        }
    }

    lateinit var binding: ActivityBinding



    override fun getLayoutId(): Int {
        return 2131558430
    }

    override fun bindViews(view: View) {
        binding = ActivityBinding.bind(view)
    }

    override fun getTitleResId(): Int {
        return 2132017702
    }

    fun openMfaScreen() {
        // Picks deactivation when MFA is already on and the explanation screen otherwise, so one
        // entry point serves both directions.
        val mfaIntent = if(portalClient.isMfaEnabled) Intent(this, MySmarTestMfaDeactivationActivity::class.java) else Intent(this, MySmarTestMfaExplanationActivity::class.java)
        startActivity(mfaIntent)
        overridePendingTransition(2130772001, 2130772020)
    }

    /**
     * Both outcomes post their UI work through MainScope, so setResult, finish and the toast run
     * on the main thread whatever dispatcher the caller uses.
     */
    suspend fun signOut() {
        portalClient.signOut().fold(
            onSuccess = {
                MainScope().launch {
                    val returnIntent = Intent()
                    // Same result code as the launcher callback, so the caller can treat a
                    // sign-out like a returned code 10.
                    setResult(10, returnIntent)
                    finish()
                }
            },
            onFailure = {
                MainScope().launch {
                    Toaster.show(this@MySmarTestSettingsActivity, getString(2132017609), ToastDuration.SHORT)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initBase()
        super.onCreate(savedInstanceState)
        setToolbar(2131230884)
        getToolbarButton().setOnClickListener(SettingsClickListener(this, 1))
        // Throws ClassCastException if the injected ConfigHolder is not an AppConfig.
        val supportIntent = Intent((config as AppConfig).context, SupportActivity::class.java)
        binding.supportButton.visibility = View.VISIBLE
        binding.supportButton.setOnClickListener(RecoveryClickListener(this, 1, supportIntent))
        binding.changePasswordText.setOnClickListener(SettingsClickListener(this, 2))
        binding.emailButton.setOnClickListener(SettingsClickListener(this, 3))
        binding.deleteAccountButton.setOnClickListener(SettingsClickListener(this, 4))
        binding.signOutButton.setOnClickListener(SettingsClickListener(this, 5))
        binding.mfaLayout.setOnClickListener(SettingsClickListener(this, 6))
        binding.mfaSwitch.setOnClickListener(SettingsClickListener(this, 7))
        composeBackButtonHandling().observe(this, BackPressedCallback(this, 13))
    }

    /**
     * State is re-read on every resume so changes made in other screens show up when the user
     * returns.
     */
    override fun onResume() {
        super.onResume()
        if(portalClient.hasEmail) {
            binding.emailButton.text = getString(2132017610)
            if(!portalClient.isEmailVerified) {
                binding.verifyEmailText.visibility = View.VISIBLE
                // The verify action is attached only while the address is unverified.
                binding.verifyEmailText.setOnClickListener(SettingsClickListener(this, 0))
            } else binding.verifyEmailText.visibility = View.GONE
        }
        // A missing email is shown as empty text rather than "null".
        val identifier = portalClient.email ?: ""
        binding.emailText.text = identifier
        binding.mfaSwitch.isChecked = portalClient.isMfaEnabled
    }
}
