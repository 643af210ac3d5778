/*
 * Only a holder, with no bind method. Its creator passes each view, including the camera
 * PreviewView and the nested toolbar binding, and getRoot hands back the ConstraintLayout it was
 * given.
 */
package com.gallalor.portal.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.portal.toolbar.ToolbarBinding

/** View binding of layout/activity_scan (the screen looks its views up itself). */
class ActivityScanBinding(
    private val rootView: ConstraintLayout,
    @JvmField val hintDescription: TextView,
    @JvmField val hintTitle: TextView,
    @JvmField val hintLayout: RelativeLayout,
    @JvmField val previewContainer: FrameLayout,
    @JvmField val scanOverlay: ImageView,
    @JvmField val preview: PreviewView,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {
    /**
     * Typed as ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
