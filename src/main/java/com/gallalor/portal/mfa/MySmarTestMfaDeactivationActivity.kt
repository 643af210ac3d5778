/*
 * Runs the screen for turning multi-factor authentication off. The layout comes from getLayoutId
 * and is bound in bindViews. onCreate then hands the start button, the binding's button and back
 * navigation to listener objects that hold this activity. deactivateMfa sends the request on an IO
 * coroutine and switches to the main thread for every view or navigation change. Because binding
 * is lateinit, bindViews must have run before onCreate reads binding.button after super.onCreate.
 */
package com.gallalor.portal.mfa

import android.os.Bundle
import android.view.View
import app.ui2.BaseActivity
import app.fragment.callbacks.BackPressedCallback
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.R
import databinding.AccountDeletionBinding
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber
import toast.Toaster

class MySmarTestMfaDeactivationActivity: BaseActivity() {

  /**
   * Resolved lazily from the Kodein container on first access, which here happens inside
   * deactivateMfa.
   */
  val portalClient: PortalClient by instance()
  lateinit var binding: AccountDeletionBinding

  override fun getLayoutId(): Int = R.layout.activity_mfa_deactivate

  public override fun bindViews(view: View) {
    binding       = AccountDeletionBinding.bind(view)
  }

  override fun getTitleResId(): Int = R.string.mfa_deactivation_header

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    showStartButton(2131230884)
    startButton.setOnClickListener(MfaDeactivationClickListener(this, 0))
    binding.button.setOnClickListener(MfaDeactivationClickListener(this, 1))
    onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 3))
  }

  // Turns MFA off; closes the screen on success, otherwise restores the button and shows an error toast.
  fun deactivateMfa(oldButtonText: CharSequence) {
    // The portal request runs on the IO dispatcher so the main thread is not blocked while it
    // waits.
    CoroutineScope(Dispatchers.IO).launch {
      // The Result from configureMfa(false) is only checked for isSuccess and, on failure, for its
      // exception.
      val result = portalClient.configureMfa(false)
      if (result.isSuccess) {
        Timber.d("mfa deactivation was successful")
        // Finishing the activity and touching views must happen on the main thread, so both
        // outcomes post back to Dispatchers.Main.
        CoroutineScope(Dispatchers.Main).launch {
          finish()
          overridePendingTransition(R.anim.slide_settings_in, R.anim.slide_settings_out)
        }
        // Returning here skips the failure branch below, so a success never restores the button or
        // shows the toast.
        return@launch
      }
      // oldButtonText is the text put back here, so the caller has to capture it before changing
      // the button.
      CoroutineScope(Dispatchers.Main).launch {
        binding.progressBar.visibility = View.GONE
        binding.button.text = oldButtonText
        val message = getString(R.string.mfa_disabling_error_message)
        Toaster.show(this@MySmarTestMfaDeactivationActivity, message, ToastDuration.SHORT)
      }
      // This runs on the IO thread and may log before the main-thread toast appears.
      Timber.w("account deletion failed: ${result.exceptionOrNull()}")
    }
  }
}
