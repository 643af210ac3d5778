/*
 * Lets the user enter a new e-mail address, checks it locally and sends it to the portal through
 * PortalClient. bindViews fills the binding, and onCreate then wires the submit button, back
 * navigation and the text field to it. A valid address is sent from an IO coroutine. The outcome
 * is handled on the main thread: a failure shows a status overlay for one second, and a success
 * opens the confirmation screen and closes this one.
 */
package com.gallalor.portal.settings

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback

import app.ui2.BaseActivity

import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.R
import com.gallalor.portal.setup.MySmarTestMailConfirmActivity

import app.ui.binding.ActivityMailChangeBinding
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.portal.toolbar.ToolbarBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import overlay.OverlayBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.kodein.di.instance

import timber.log.Timber

/**
 * Lets the user change the e-mail address of the portal account.
 */
class MySmarTestMailChangeActivity : BaseActivity() {

    /**
     * Set only in bindViews. Any access before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMailChangeBinding
    /**
     * Resolved lazily through the Kodein instance delegate, on first use in onCreate.
     */
    private val portalClient: PortalClient by instance<PortalClient>()

    override fun getLayoutId(): Int = R.layout.activity_mail_change

    override fun bindViews(view: View) {
        // Each view is looked up under the given root; the overlay and toolbar are wrapped with
        // their own bind helpers.
        binding = ActivityMailChangeBinding(view.findViewById<LinearLayout>(R.id.mail_change_body), view.findViewById<TextInputEditText>(R.id.mail_change_input),
            view.findViewById<Button>(R.id.mail_submit_button), view.findViewById<TextInputLayout>(R.id.mail_change_field),
            view.findViewById<ProgressBar>(R.id.mail_change_progress), OverlayBinding.bind(view.findViewById(R.id.status_overlay)),
            ToolbarBinding.bind(view.findViewById(R.id.toolbar)))
    }

    override fun getTitleResId(): Int = R.string.mail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is shared with the competence-centre and MFA screens: their views stay hidden here.
        listOf(R.id.share_button, R.id.back_button, R.id.resend_view).forEach { findViewById<View>(it).visibility = View.GONE }

        setNavigationIcon(R.drawable.ic_arrow_back)
        // The toolbar arrow and the system back action both just finish the activity.
        navigationButton.setOnClickListener {
            finish()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        // Only accounts that already have an address get the edit title; otherwise the title from
        // getTitleResId stays.
        if (portalClient.hasEmail) {
            titleView.text = getString(R.string.edit_mail)
        }

        binding.closeButton.setOnClickListener {
            // Saved so every path that ends without navigating away can restore the label.
            val buttonText = binding.closeButton.text
            binding.closeButton.text = getText(R.string.s_searching)
            binding.captionText.visibility = View.VISIBLE
            val email = (binding.contentView as TextInputEditText).text.toString().trim().replace("\r\n", "", true)
            // The empty check comes first so that a blank field gets its own message instead of
            // the generic invalid-address error. Each failing branch undoes the busy state set
            // just above.
            when {
                email.isEmpty() -> {
                    (binding.contentView as TextInputEditText).error = getString(R.string.error_enter_mail)
                    binding.closeButton.text = buttonText
                    binding.captionText.visibility = View.GONE
                }
                // Uses Android's built-in address pattern; nothing is sent to the server unless it
                // matches.
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                    (binding.contentView as TextInputEditText).error = getString(R.string.error_not_a_mail)
                    binding.closeButton.text = buttonText
                    binding.captionText.visibility = View.GONE
                }
                else -> {
                    // The network call runs off the main thread, and every view change after it is
                    // posted back to Dispatchers.Main.
                    CoroutineScope(Dispatchers.IO).launch {
                        val result = portalClient.updateEmail(email)
                        // A failed Result takes this branch, and return@launch keeps the success
                        // navigation below from running.
                        result.exceptionOrNull()?.let { exception ->
                            CoroutineScope(Dispatchers.Main).launch {
                                binding.captionText.visibility = View.GONE
                                binding.closeButton.text = buttonText

                                // The overlay's text and icon are looked up by id in the
                                // activity's view tree, then filled before the overlay is shown.
                                val overlayText = findViewById<TextView>(R.id.text_overlay_info)
                                val overlayIcon = findViewById<ImageView>(R.id.image_overlay_info)
                                overlayIcon.setImageResource(R.drawable.ic_cross)
                                overlayText.setText(R.string.s_update_failed)
                                (binding.animationHolder as OverlayBinding).root.run {
                                    visibility = View.VISIBLE
                                    bringToFront()
                                    // hide the failure overlay again after a second
                                    postDelayed({
                                        (binding.animationHolder as OverlayBinding).root.visibility = View.GONE
                                    }, 1000L)
                                }
                            }
                            Timber.d("mail change failed with $exception")
                            return@launch
                        }
                        // Reached only when updateEmail returned a successful Result.
                        Timber.d("update mail was successful")
                        CoroutineScope(Dispatchers.Main).launch {
                            startActivity(
                                Intent(
                                    this@MySmarTestMailChangeActivity,
                                    MySmarTestMailConfirmActivity::class.java
                                )
                            )
                            // Finishing removes this screen from the back stack, so Back on the
                            // confirmation screen does not return here.
                            finish()
                            // Called right after startActivity and finish so that the slide
                            // animation applies to this transition.
                            overridePendingTransition(R.anim.screen_slide_in_right, R.anim.screen_slide_out_left)
                        }
                    }
                }
            }
        }
        (binding.contentView as TextInputEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any edit clears the error shown by a previous submit attempt.
            override fun afterTextChanged(s: Editable?) {
                (binding.contentView as TextInputEditText).error = null
            }
        })
    }
}
