/*
 * Shows a scrollable instruction text with a button that opens MySmarTestScanActivity. The toolbar
 * back arrow and system back both close the screen. bindViews has to set the lateinit binding
 * before onCreate registers the button listener.
 */
package com.gallalor.portal.share

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBindings
import app.ui2.BaseActivity
import com.gallalor.portal.R
import com.gallalor.portal.databinding.ScanInstructionBinding
import app.portal.toolbar.ToolbarBinding

class MySmarTestScanInstructionActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_my_smartest_scan_instruction

    private lateinit var binding: ScanInstructionBinding

    /**
     * Each lookup updates id first, so when one returns null the exception names that missing
     * view. The root must be a FrameLayout for the cast at the end.
     */
    override fun bindViews(root: View) {
        var id = R.id.scan_instruction_button
        val button = ViewBindings.findChildViewById<Button>(root, id)
        if (button != null) {
            id = R.id.scan_instruction_scroll
            val scrollView = ViewBindings.findChildViewById<ScrollView>(root, id)
            if (scrollView != null) {
                id = R.id.scan_instruction_text
                val text = ViewBindings.findChildViewById<TextView>(root, id)
                if (text != null) {
                    id = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<View>(root, id)
                    if (toolbar != null) {
                        val toolbarBinding = ToolbarBinding.bind(toolbar)
                        binding = ScanInstructionBinding(root as FrameLayout, button, scrollView, text, toolbarBinding)
                        return
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getTitleResId() = R.string.scan_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (binding.button as Button).setOnClickListener {
            // The scanner is started on top of this screen without finishing it, so leaving the
            // scanner returns here.
            startActivity(Intent(this, MySmarTestScanActivity::class.java))
        }

        setToolbarIcon(R.drawable.ic_back_white_24dp)

        navigationButton.setOnClickListener {
            finish()
        }

        // System back finishes the screen, the same as the toolbar arrow.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }
}
