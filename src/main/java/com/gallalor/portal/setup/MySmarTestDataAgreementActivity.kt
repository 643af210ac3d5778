/*
 * Shows the data agreement screen and routes its buttons. bindViews resolves every required child
 * of the inflated layout into an OverlayBinding. onCreate then reads that binding to fill the
 * markdown text and to hook the floating scroll button to the scroll view's layout and scroll
 * events. It also attaches AgreementButtonListener instances with codes 0 to 3 to the accept,
 * decline, start and end buttons. The bootstrap flag from the launching intent is kept on the
 * activity so goToIntro and the registration dialog action can pass it on, and animateScale scales
 * a floating action button without cutting off a running animation.
 */
package com.gallalor.portal.setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.ui2.BaseActivity
import overlay.OverlayBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.gallalor.portal.R
import com.gallalor.portal.recovery.RecoveryClickListener
import de.gallalor.shared.views.MarkdownTextView
import listeners.FabVisibilityAnimationListener
import listeners.ScrollButtonScrollListener
import listeners.ScrollButtonLayoutListener
import app.portal.toolbar.ToolbarBinding
import androidx.viewbinding.ViewBindings

class MySmarTestDataAgreementActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.overlay
    }

    override fun bindViews(view: View) {
        // missingId is moved forward before each lookup, so when a lookup returns null it still
        // holds that view's ID and the exception below names the first missing one; e.g. if
        // accept_button and agreement_text resolve but decline_button does not, the message names
        // decline_button.
        var missingId = R.id.accept_button
        val acceptButton = ViewBindings.findChildViewById<Button>(view, R.id.accept_button)
        if (acceptButton != null) {
            missingId = R.id.agreement_text
            val agreementText = ViewBindings.findChildViewById<MarkdownTextView>(view, R.id.agreement_text)
            if (agreementText != null) {
                missingId = R.id.decline_button
                val declineButton = ViewBindings.findChildViewById<Button>(view, R.id.decline_button)
                if (declineButton != null) {
                    missingId = R.id.agreement_title
                    val agreementTitle = ViewBindings.findChildViewById<TextView>(view, R.id.agreement_title)
                    if (agreementTitle != null) {
                        missingId = R.id.scroll_button
                        val scrollButton =
                            ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.scroll_button)
                        if (scrollButton != null) {
                            missingId = R.id.scroll_view
                            val scrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.scroll_view)
                            if (scrollView != null) {
                                missingId = R.id.toolbar
                                val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                if (toolbarView != null) {
                                    // The toolbar is a nested layout, so it is wrapped in its own
                                    // ToolbarBinding rather than stored as a bare view.
                                    val toolbar = ToolbarBinding.bind(toolbarView)
                                    missingId = R.id.button_layout
                                    val buttonLayout =
                                        ViewBindings.findChildViewById<LinearLayout>(view, R.id.button_layout)
                                    if (buttonLayout != null) {
                                        // Reached only when all eight lookups succeed; the cast
                                        // also requires the layout root to be a RelativeLayout,
                                        // otherwise a ClassCastException is thrown instead.
                                        binding = OverlayBinding(
                                            view as RelativeLayout, acceptButton, agreementText, declineButton,
                                            agreementTitle, scrollButton, scrollView, toolbar, buttonLayout
                                        )
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name so the message is readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getTitleResId(): Int {
        return R.string.title_data_agreement
    }

    /**
     * lateinit: reading it before bindViews assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: OverlayBinding
    /**
     * Setup mode flag copied from the launching intent's "bootstrap" extra; it stays false when
     * the extra is absent.
     */
    var bootstrap: Boolean = false

    /** Back to the portal intro, keeping the setup mode. */
    fun goToIntro() {
        startActivity(Intent(this, MySmarTestIntroActivity::class.java).putExtra("bootstrap", bootstrap))
        finish()
        // overridePendingTransition applies to the transition just requested by startActivity and
        // finish, so it has to come after them.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bootstrap = intent.getBooleanExtra("bootstrap", false)

        startButton

        (binding.contentView as MarkdownTextView).setText(getString(R.string.data_agreement_text))

        // The binding fields are cast to concrete widget types here, so a layout whose views have
        // other types fails with ClassCastException at these casts.
        val scrollButton = binding.scrollButton as FloatingActionButton
        val scrollView = binding.containerView as ScrollView
        // The scroll button is registered with both the layout and the scroll-change observers of
        // the scroll view's tree, so its listeners hear about every layout pass and every scroll
        // change.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(
            ScrollButtonLayoutListener(this, scrollButton, 0)
        )
        scrollView.viewTreeObserver.addOnScrollChangedListener(ScrollButtonScrollListener(this, scrollButton))
        scrollButton.setOnClickListener(RecoveryClickListener(scrollView, 2, this))

        (binding.acceptButton as Button).setOnClickListener(AgreementButtonListener(this, 0))
        (binding.declineButton as Button).setOnClickListener(AgreementButtonListener(this, 1))

        // The four AgreementButtonListener instances share this activity and differ only by code:
        // 0 accept, 1 decline, 2 start button with the close icon, 3 end button with the language
        // icon.
        showStartButton(R.drawable.ic_close)
        this.startButton.setOnClickListener(AgreementButtonListener(this, 2))

        this.endButton.visibility = View.VISIBLE
        // Clearing the background leaves only the icon drawn on the end button.
        this.endButton.background = null
        this.endButton.setImageResource(R.drawable.ic_language)
        this.endButton.setOnClickListener(AgreementButtonListener(this, 3))
    }

    companion object {
        const val defaultCode: Int = 0

        /**
         * Scales from `from` to `to` on both axes around a pivot at the horizontal centre and
         * bottom edge of the button; e.g. from 0 to 1 grows it upward from its bottom edge.
         */
        @JvmStatic
        fun animateScale(button: com.google.android.material.floatingactionbutton.FloatingActionButton, from: Float, to: Float) {
            val animation = ScaleAnimation(
                    from, to, from, to, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 1.0f
            )
            // fillAfter keeps the final scale after the 200 ms run, so a button shrunk to 0 stays
            // at that size instead of snapping back.
            animation.fillAfter = true
            animation.duration = 200
            // FabVisibilityAnimationListener receives the same from and to values as the
            // animation.
            val listener = FabVisibilityAnimationListener(button, from, to)
            animation.setAnimationListener(listener)
            val current = button.animation

            val ended = current?.hasEnded()

            // A new animation starts only when none is attached or the attached one has ended, so
            // calls made during a run are dropped rather than restarting it; ended is non-null
            // whenever current is non-null.
            if (current == null || ended!!) {
                button.startAnimation(animation)
            }

        }
    }
}
