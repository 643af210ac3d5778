/*
 * Only a holder, with a FrameLayout root. Its creator finds the button, scroll view, text and
 * toolbar binding and passes them in.
 */
package com.gallalor.portal.databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.portal.toolbar.ToolbarBinding

/** View binding of layout/activity_my_smartest_scan_instruction (the screen looks its views up itself). */
class ScanInstructionBinding(
    private val rootView: FrameLayout,
    @JvmField val button: Button,
    @JvmField val scrollView: ScrollView,
    @JvmField val text: TextView,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {
    /**
     * Returns the FrameLayout as given, with no lookup.
     */
    override fun getRoot(): FrameLayout = rootView
}
