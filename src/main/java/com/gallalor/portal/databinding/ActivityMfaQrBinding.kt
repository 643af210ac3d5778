/*
 * Binds the QR image and continue button of the MFA layout below a root that must be a
 * LinearLayout; required throws with the resource name of any missing id.
 */
package com.gallalor.portal.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.gallalor.portal.R

/** View binding of layout/activity_mfa_qr. */
class ActivityMfaQrBinding(
    private val rootView: LinearLayout,
    @JvmField val qrImage: ImageView,
    @JvmField val continueButton: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * There is no inflate here, so the caller inflates the layout and passes its root.
         */
        @JvmStatic
        fun bind(view: View): ActivityMfaQrBinding =
            ActivityMfaQrBinding(view as LinearLayout, required(view, R.id.qr_image), required(view, R.id.continue_button))
    }
}
