/*
 * Shows the intro question screen. bindViews looks up the scroll area, the close and back layouts
 * with their images, the next button and the question text. It stops at the first one missing and
 * throws with its resource name; on success everything goes into an OverlayBinding together with
 * the toolbar binding. onCreate then attaches IntroQuestionClickListener instances with codes 0, 1
 * and 2 to the next button and to the binding's container and content views.
 */
package com.gallalor.portal.setup

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.ui2.BaseActivity
import overlay.OverlayBinding
import com.gallalor.portal.R
import listeners.IntroQuestionClickListener
import app.portal.toolbar.ToolbarBinding
import androidx.viewbinding.ViewBindings

class MySmarTestIntroQuestionActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.intro_question
    }

    override fun bindViews(view: View) {
        // missingId always holds the ID of the lookup in progress, so a null result leaves it
        // pointing at the missing view for the message below.
        var missingId = R.id.question_scroll
        val questionScroll = ViewBindings.findChildViewById<NestedScrollView>(view, R.id.question_scroll)
        if (questionScroll != null) {
            missingId = R.id.close_layout
            val closeLayout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.close_layout)
            if (closeLayout != null) {
                missingId = R.id.close_image
                val closeImage = ViewBindings.findChildViewById<ImageView>(view, R.id.close_image)
                if (closeImage != null) {
                    missingId = R.id.next_button
                    val nextButton = ViewBindings.findChildViewById<Button>(view, R.id.next_button)
                    if (nextButton != null) {
                        missingId = R.id.question_text
                        val questionText = ViewBindings.findChildViewById<TextView>(view, R.id.question_text)
                        if (questionText != null) {
                            missingId = R.id.back_layout
                            val backLayout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.back_layout)
                            if (backLayout != null) {
                                missingId = R.id.back_image
                                val backImage = ViewBindings.findChildViewById<ImageView>(view, R.id.back_image)
                                if (backImage != null) {
                                    missingId = R.id.toolbar
                                    val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                    if (toolbarView != null) {
                                        // The toolbar include gets its own ToolbarBinding before
                                        // being placed in the overlay binding.
                                        val toolbar = ToolbarBinding.bind(toolbarView)
                                        // The root must be a RelativeLayout for this cast to
                                        // succeed.
                                        binding = OverlayBinding(
                                            view as RelativeLayout, questionScroll, closeLayout, closeImage,
                                            nextButton, questionText, backLayout, backImage, toolbar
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
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getTitleResId(): Int {
        return R.string.title_question
    }

    var isFirstRun = true

    /**
     * lateinit: onCreate reads it after super.onCreate, so bindViews must have assigned it by then
     * or the read throws.
     */
    lateinit var binding: OverlayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each listener gets this activity plus a distinct code: 0 for the next button, 1 for
        // containerView and 2 for contentView, and both of the latter are cast to RelativeLayout.
        super.onCreate(savedInstanceState)

        (this.binding.nextButton as Button).setOnClickListener(IntroQuestionClickListener(this, 0))
        (this.binding.containerView as RelativeLayout).setOnClickListener(IntroQuestionClickListener(this, 1))
        (this.binding.contentView as RelativeLayout).setOnClickListener(IntroQuestionClickListener(this, 2))
    }

    companion object {
        const val defaultCode: Int = 0
    }
}
