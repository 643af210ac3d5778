/*
 * Binds the password-reset layout through required, finding three text inputs, the code_field
 * button and the progress overlay below a LinearLayout root, in constructor order.
 */
package com.gallalor.portal.databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.gallalor.portal.R
import com.google.android.material.textfield.TextInputEditText

/** View binding of layout/activity_password_reset. */
class ActivityPasswordResetBinding(
    private val rootView: LinearLayout,
    @JvmField val verificationCodeInput: TextInputEditText,
    @JvmField val newPasswordInput: TextInputEditText,
    @JvmField val passwordConfirmationInput: TextInputEditText,
    @JvmField val codeField: Button,
    @JvmField val progressOverlay: FrameLayout
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The lookups run left to right, so a layout missing several ids reports only the first of
         * them; once that one is fixed, bind fails again on the next.
         */
        @JvmStatic
        fun bind(view: View): ActivityPasswordResetBinding =
            ActivityPasswordResetBinding(view as LinearLayout, required(view, R.id.verification_code_input), required(view, R.id.new_password_input),
                required(view, R.id.password_confirmation_input), required(view, R.id.code_field), required(view, R.id.progress_overlay))
    }
}
