/*
 * Lets the user enter a verification code to answer a multi-factor login challenge and reports the
 * outcome to the launching activity as an activity result. bindViews builds the view binding from
 * the inflated layout. onCreate wires the confirm button, the code field's editor action and both
 * back paths. checkVerificationCode sends the code with the username and session from the
 * launching intent. Success returns RESULT_OK and closes the screen, failure keeps it open with an
 * error toast, and leaving by back returns RESULT_CANCELED.
 */
package com.gallalor.portal.setup

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui2.BaseActivity
import com.gallalor.portal.databinding.ActivityMysmartestMfaLoginBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.R
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import app.portal.toolbar.ToolbarBinding
import toast.Toaster

class MySmarTestMfaLoginActivity : BaseActivity() {
    /**
     * Resolved from the dependency container on first access, not at construction.
     */
    private val portalClient: PortalClient by instance()

    /**
     * Assigned only by bindViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMysmartestMfaLoginBinding

    override fun getLayoutId(): Int
        = R.layout.activity_mysmartest_mfa_login

    // Looks up every required child view and fails with the missing view's resource name.
    override fun bindViews(view: View) {
        // id always holds the view currently being looked up, so when a lookup fails it still
        // names that view. For example, if both guidelines are found but the edit text is not, id
        // keeps its third value for the error message.
        var id = 2131362197
        val guideline = ViewBindings.findChildViewById<Guideline>(view, id)
        if (guideline != null) {
            id = 2131362198
            val guideline1 = ViewBindings.findChildViewById<Guideline>(view, id)
            if (guideline1 != null) {
                id = 2131362392
                val editText = ViewBindings.findChildViewById<TextInputEditText>(view, id)
                if (editText != null) {
                    id = 2131362393
                    val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, id)
                    if (inputLayout != null) {
                        id = 2131362562
                        val button = ViewBindings.findChildViewById<Button>(view, id)
                        if (button != null) {
                            id = 2131362563
                            val textView = ViewBindings.findChildViewById<TextView>(view, id)
                            if (textView != null) {
                                id = 2131362886
                                val includeView = ViewBindings.findChildViewById<View>(view, id)
                                if (includeView != null) {
                                    val toolbarBinding = ToolbarBinding.bind(includeView)
                                    // The root view must be a ConstraintLayout, or this cast
                                    // throws ClassCastException.
                                    binding = ActivityMysmartestMfaLoginBinding(
                                        view as ConstraintLayout,
                                        guideline, guideline1, editText, inputLayout, button, textView, toolbarBinding
                                    )
                                    // Returning here is the only way to skip the exception below.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getTitleResId(): Int = R.string.activity_mfa_name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStartButton(R.drawable.ic_round_arrow_back_24)
        startButton.setOnClickListener { navigateBack() }

        binding.confirmButton.setOnClickListener {
            checkVerificationCode()
        }

        // Every editor action triggers a check, whatever its action ID. Returning false leaves the
        // event unconsumed, so the default handling still runs.
        binding.codeInput.setOnEditorActionListener { _, _, _ ->
            checkVerificationCode()
            false
        }

        // System back goes through navigateBack too, so the caller always receives the cancelled
        // result.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBack()
            }
        })
    }

    override fun navigateBack() {
        // The result is set before the activity closes so the caller sees RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        super.navigateBack()
    }

    fun checkVerificationCode() {
        // The text is read on the calling thread before the request moves to the IO dispatcher.
        val verificationCode = binding.codeInput.text.toString()
        CoroutineScope(Dispatchers.IO).launch {
            // Missing intent extras become empty strings, and the request is still sent.
            val result = portalClient.respondToMfaChallenge(
                intent.getStringExtra("username") ?: "",
                intent.getStringExtra("session") ?: "",
                verificationCode
            )
            // Only on success does the screen close. A wrong code leaves the field in place so the
            // user can try again.
            if (result.isSuccess) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // The toast has to be shown on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    Toaster.show(this@MySmarTestMfaLoginActivity, getString(R.string.mfa_wrong_code_error), ToastDuration.SHORT)
                }
            }
        }
    }
}
