/*
 * Signs a user into a portal account and, once signed in, starts sync and leaves the screen.
 * signInUser calls PortalClient.signIn. If that returns an authentication result, it goes straight
 * to handleSuccess. Otherwise it opens the MFA screen through signInLauncher, and an OK result
 * from there also reaches handleSuccess. handleSuccess looks for foreign results and, if any
 * exist, makes the user delete or keep them before navigateAfterSignIn runs. onCreate reads
 * binding right after super.onCreate, so bindViews must already have run by then.
 */
package com.gallalor.portal.setup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.Guideline
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.appsshared.portal.PortalClientException
import com.gallalor.portal.MySmarTestMainActivity
import com.gallalor.portal.R
import com.gallalor.portal.sync.PortalSyncServiceImpl
import app.fragment.callbacks.BackPressedCallback
import portalsync.PortalSyncServiceApi
import app.portal.toolbar.ToolbarBinding
import app.ui.binding.RegisterBinding
import app.ui2.BaseActivity
import toast.Toaster
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.LoginTextWatcher
import org.kodein.di.instance
import timber.log.Timber

class MySmarTestLoginActivity : BaseActivity()
{
    /**
     * Set only in bindViews; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding : RegisterBinding
    /**
     * Resolved lazily through Kodein. Several methods cast it to PortalSyncServiceImpl, so any
     * other bound implementation would throw ClassCastException at those casts.
     */
    private val syncService: PortalSyncServiceApi by instance()
    private val portalClient: PortalClient by instance()
    /**
     * Taken from the "bootstrap" extra; decides whether the main activity opens after sign-in, and
     * is passed back on navigateBack.
     */
    private var isBootstrap: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_register
    }

    override fun bindViews(view:View){

        // The two guidelines are only checked for presence and are not kept.
        view.findViewById<Guideline>(R.id.guideline1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.guideline1))
        view.findViewById<Guideline>(R.id.guideline2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.guideline2))
        val image = view.findViewById<ImageView>(R.id.imageLogo)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imageLogo))
        val button = view.findViewById<Button>(R.id.RetryButton)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.RetryButton))
        val layout = view.findViewById<LinearLayout>(R.id.emailLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.emailLayout))
        val username = view.findViewById<TextInputEditText>(R.id.emailText)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.emailText))
        val tv = view.findViewById<Button>(R.id.textView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textView))
        val textLayout = view.findViewById<TextInputLayout>(R.id.editText)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.editText))
        val progress = view.findViewById<ProgressBar>(R.id.progressBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progressBar))
        val password = view.findViewById<TextInputEditText>(R.id.passwordText)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.passwordText))
        val passwordLayout = view.findViewById<TextInputLayout>(R.id.passwordLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.passwordLayout))
        val toolbar = view.findViewById<View>(R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
        // The toolbar is bound on its own and is not part of RegisterBinding.
        ToolbarBinding.bindRoot(toolbar)

        // The arguments are positional, so reordering them changes which view each RegisterBinding
        // property refers to.
        binding = RegisterBinding(image, button, layout, username, tv, textLayout, progress, password, passwordLayout)
    }

    override fun getTitleResId(): Int {
        return R.string.login_title_mySmartest
    }

    private fun onSignInResult(result: ActivityResult) {
        // Only RESULT_OK continues; any other result from the MFA screen leaves the user here with
        // nothing further done.
        if (result.resultCode == Activity.RESULT_OK) {
            CoroutineScope(Dispatchers.IO).launch {
                handleSuccess()
            }
        }
    }

    /**
     * As a property initializer this registers during construction, before the activity starts,
     * which the Activity Result API requires.
     */
    private val signInLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) {
        onSignInResult(it)
    }

    private suspend fun handleSuccess() {
        // Runs on the caller's dispatcher, which is IO for every caller in this class.
        val foreignResults = (syncService as PortalSyncServiceImpl).fetchForeignResults()
        if (foreignResults.isEmpty()) {
            navigateAfterSignIn()
        } else {
            // The dialog must be built and shown on the main thread, unlike the fetch above.
            CoroutineScope(Dispatchers.Main).launch {
                val dialog = MaterialDialog(this@MySmarTestLoginActivity)
                dialog.title(R.string.foreign_results_title)
                dialog.message(R.string.foreign_results_message)
                // Tapping outside does not dismiss it, so the flow continues only through one of
                // the two buttons.
                dialog.cancelOnTouchOutside(false)
                dialog.positiveButton(R.string.foreign_results_delete) {
                    it.dismiss()
                    // The service call finishes before navigation starts, because both run in
                    // sequence in the same coroutine; the keep branch below follows the same
                    // pattern.
                    CoroutineScope(Dispatchers.IO).launch {
                        (syncService as PortalSyncServiceImpl).deleteResults(foreignResults)
                        navigateAfterSignIn()
                    }
                }
                dialog.negativeButton(R.string.foreign_results_keep) {
                    it.dismiss()
                    CoroutineScope(Dispatchers.IO).launch {
                        (syncService as PortalSyncServiceImpl).removeResults(foreignResults)
                        navigateAfterSignIn()
                    }
                }
                dialog.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false when the extra is absent.
        isBootstrap = intent.getBooleanExtra("bootstrap", false)
        showStartButton(R.drawable.ic_img_arrow_back)
        startButton.setOnClickListener(LoginClickListener(this, 2))
        endButton.visibility = View.VISIBLE
        endButton.background = null
        endButton.setImageResource(R.drawable.ic_img_help)
        endButton.setOnClickListener(LoginClickListener(this, 3))
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 14))

        binding.descriptionText.addTextChangedListener(LoginTextWatcher(this, 0))
        (binding.headerView as TextInputEditText).addTextChangedListener(LoginTextWatcher(this, 1))
        binding.retryButton.setOnClickListener(LoginClickListener(this, 0))
        binding.listView.setOnClickListener(LoginClickListener(this, 1))
    }

    /**
     * startSync runs on the calling thread, which is IO here; only the navigation is moved to the
     * main thread.
     */
    private fun navigateAfterSignIn() {
        (syncService as PortalSyncServiceImpl).startSync()
        CoroutineScope(Dispatchers.Main).launch {
            // In bootstrap mode the screen just finishes and returns to whatever started it.
            if (!isBootstrap) {
                startActivity(Intent(this@MySmarTestLoginActivity, MySmarTestMainActivity::class.java))
            }
            finish()
            // Called after finish so that these animations apply to the closing transition.
            overridePendingTransition(R.anim.no_animation, R.anim.fade)
        }
    }

    /**
     * text is the label put back on retryButton once the progress bar is hidden, either on failure
     * or before the MFA screen opens.
     */
    suspend fun signInUser(username: String, password: String, text: CharSequence) {
        val outcome = portalClient.signIn(username, password)
        outcome.fold(
            onSuccess = { result ->
                CoroutineScope(Dispatchers.IO).launch {
                    // On direct success the progress bar is not hidden; the activity moves to the
                    // dialog or finishes instead.
                    if (result.authenticationResult != null) {
                        handleSuccess()
                    } else withContext(Dispatchers.Main) {
                        // a second factor is required; continue in the MFA screen
                        val intent = Intent(this@MySmarTestLoginActivity, MySmarTestMfaLoginActivity::class.java)
                        intent.putExtra("username", username)
                        // The session ties the MFA step to this sign-in attempt.
                        intent.putExtra("session", result.session)
                        signInLauncher.launch(intent)
                        binding.progressBar.visibility = View.GONE
                        binding.retryButton.text = text
                    }
                }
            },
            onFailure = { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    // A WrongRole failure gets its own message; every other error shares the
                    // generic login error.
                    val msg = if (error is PortalClientException.WrongRole) {
                        getString(R.string.login_error_mySmartest_wrongRole)
                    } else {
                        getString(R.string.login_error_mySmartest)
                    }
                    binding.progressBar.visibility = View.GONE
                    binding.retryButton.text = text
                    Toaster.show(this@MySmarTestLoginActivity, msg, ToastDuration.LONG)
                }
                Timber.i("login failed")
                Timber.i(error.message)
            }
        )
    }

    /**
     * Returns to the intro screen and carries the bootstrap flag forward so the flow keeps its
     * mode.
     */
    override fun navigateBack() {
        val intent = Intent(this, MySmarTestIntroActivity::class.java)
        intent.putExtra("bootstrap", isBootstrap)
        startActivity(intent)
        finish()
        overridePendingTransition(R.anim.back_enter, R.anim.fade_out)
    }
}
