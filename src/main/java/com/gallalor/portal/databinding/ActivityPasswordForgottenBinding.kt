/*
 * Binds the forgotten-password layout and defines required, the shared lookup that the portal
 * bindings use for each view id. bind casts the root to LinearLayout and resolves the four
 * children in argument order. The first missing one throws, so the message names only that view.
 */
package com.gallalor.portal.databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.gallalor.portal.R
import com.google.android.material.textfield.TextInputEditText

/** View binding of layout/activity_password_forgotten. */
class ActivityPasswordForgottenBinding(
    private val rootView: LinearLayout,
    @JvmField val inputField: TextInputEditText,
    @JvmField val codeField: Button,
    @JvmField val secondaryButton: Button,
    @JvmField val progressOverlay: FrameLayout
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Each required call takes its type from the constructor parameter, so a view of another
         * class fails with ClassCastException when bind runs, not at first use.
         */
        @JvmStatic
        fun bind(view: View): ActivityPasswordForgottenBinding =
            ActivityPasswordForgottenBinding(view as LinearLayout, required(view, R.id.input_field), required(view, R.id.code_field),
                required(view, R.id.secondary_button), required(view, R.id.progress_overlay))
    }
}

/** The child view with the id, or the error that names the missing view. */
internal fun <T : View> required(view: View, id: Int): T = ViewBindings.findChildViewById<T>(view, id)
    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
