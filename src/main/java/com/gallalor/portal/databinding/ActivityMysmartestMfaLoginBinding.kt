/*
 * Only a holder, with no bind or inflate. Whoever constructs it passes every view, including the
 * nested toolbar binding, and getRoot returns the ConstraintLayout it was given.
 */
package com.gallalor.portal.databinding

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import app.portal.toolbar.ToolbarBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** View binding of layout/activity_mysmartest_mfa_login (the screen looks its views up itself). */
class ActivityMysmartestMfaLoginBinding(
    private val rootView: ConstraintLayout,
    @JvmField val guidelineStart: Guideline,
    @JvmField val guidelineEnd: Guideline,
    @JvmField val codeInput: TextInputEditText,
    @JvmField val codeInputLayout: TextInputLayout,
    @JvmField val confirmButton: Button,
    @JvmField val hintText: TextView,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {
    /**
     * Narrows the return type from View, so callers can use the root as a ConstraintLayout without
     * a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
