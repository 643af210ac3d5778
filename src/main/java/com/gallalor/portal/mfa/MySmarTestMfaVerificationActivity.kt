package com.gallalor.portal.mfa

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import app.ui2.BaseActivity
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.R
import app.ui.binding.ActivityMailChangeBinding
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.portal.toolbar.ToolbarBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import overlay.OverlayBinding
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber
import toast.Toaster

class MySmarTestMfaVerificationActivity : BaseActivity() {

    private val portalClient: PortalClient by instance()
    /**
     * Assigned in bindViews; onCreate reads it right after super.onCreate, so bindViews must have
     * run by then or the lateinit access throws.
     */
    private lateinit var binding: ActivityMailChangeBinding

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.activity_mail_change

    override fun bindViews(view: View) {
        // The argument order decides which view lands in each binding field, and the casts below
        // rely on contentView being the code input and animationHolder being the overlay binding.
        binding = ActivityMailChangeBinding(OverlayBinding.bind(view.findViewById(R.id.status_overlay)), view.findViewById<TextView>(R.id.resend_view),
            view.findViewById<Button>(R.id.mail_submit_button), view.findViewById<Button>(R.id.mail_submit_button),
            ToolbarBinding.bind(view.findViewById(R.id.toolbar)), view.findViewById<TextInputEditText>(R.id.mail_change_input),
            view.findViewById<TextInputLayout>(R.id.mail_change_field))
    }

    override fun getTitleResId(): Int = R.string.mfa_verification_title

    /**
     * Submits the typed code and, on success, enables MFA, shows the success overlay and closes
     * the screen through the navigation button.
     */
    fun checkVerificationCode() {
        // The text is read here on the calling thread, before switching to the IO dispatcher, so
        // the view is never touched from a background thread.
        val code = (binding.contentView as TextInputEditText).text.toString()
        CoroutineScope(Dispatchers.IO).launch {
            val result = portalClient.verifyMfaToken(code)
            // On failure the error is only logged and a toast is shown on the main dispatcher;
            // return@launch ends the IO coroutine so configureMfa is never reached.
            if (!result.isSuccess) {
                Timber.d(result.exceptionOrNull())
                CoroutineScope(Dispatchers.Main).launch {
                    Toaster.show(
                        this@MySmarTestMfaVerificationActivity,
                        getString(R.string.invalid_verification_code),
                        ToastDuration.SHORT
                    )
                }
                return@launch
            }

            // Runs only after verifyMfaToken succeeded; the overlay below is shown on the main
            // dispatcher because it changes views.
            portalClient.configureMfa(true)
            // Show the success overlay, then leave the screen after a second
            CoroutineScope(Dispatchers.Main).launch {
                val title = findViewById<TextView>(R.id.title_text)
                val icon = findViewById<ImageView>(R.id.overlay_icon)
                icon.setImageResource(R.drawable.ic_success)
                title.setText(R.string.successfully_activated_mfa)
                (binding.animationHolder as OverlayBinding).root.isVisible = true
                (binding.animationHolder as OverlayBinding).root.bringToFront()
                (binding.animationHolder as OverlayBinding).root.postDelayed({
                    // The click reaches the listener set in onCreate, so the activity finishes one
                    // second (1_000 ms) after the overlay appears.
                    navigationButton.performClick()
                }, 1_000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is shared with the mail-change and competence-centre screens: their views stay hidden here.
        listOf(R.id.share_button, R.id.back_button).forEach { findViewById<View>(it).visibility = View.GONE }
        setNavigationIcon(R.drawable.ic_back)
        // The toolbar back button finishes the activity, and the success path reuses it through
        // performClick.
        navigationButton.setOnClickListener { finish() }
        binding.bodyView.setOnClickListener {
            Toaster.show(this, "ToDo", ToastDuration.SHORT)
        }
        // The submit button and the keyboard action below both start the same verification.
        binding.closeButton.setOnClickListener {
            checkVerificationCode()
        }
        (binding.contentView as TextInputEditText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                checkVerificationCode()
                true
            } else {
                false
            }
        }

        // Back presses also just finish, matching the navigation button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }
}
