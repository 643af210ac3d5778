/*
 * Resolves three child views by id from a given root and bundles them; it does not implement
 * ViewBinding and keeps no reference to the root, so callers must hold the root themselves.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.viewbinding.ViewBindings
import com.gallalor.portal.R
import com.google.android.material.textfield.TextInputEditText

/**
 * The views that the account deletion (layout_31) and MFA deactivation (activity_mfa_deactivate) screens use: the
 * confirm button, its progress bar and the password or confirmation input.
 */
class AccountDeletionBinding(
    @JvmField val button: Button,
    @JvmField val progressBar: ProgressBar,
    @JvmField val accountDeleteTextInput: TextInputEditText
) {
    companion object {
        @JvmStatic
        fun bind(view: View): AccountDeletionBinding {
            // One helper serves every field; the view type comes from the constructor parameter
            // that each call feeds.
            fun <T : View> required(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return AccountDeletionBinding(required(R.id.button), required(R.id.progress_bar), required(R.id.account_delete_input))
        }
    }
}
