/*
 * Wraps a ConstraintLayout root and looks up its four rule buttons once, so callers reach them as
 * fields instead of repeating view searches.
 */
package controls

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.gallalor.portal.R
import com.google.android.material.button.MaterialButton

/** View binding of layout/password_rules: the register form's four password-rule indicators. */
class ButtonGroupBinding(
    @JvmField val container: ConstraintLayout,
    @JvmField val btnPasswordLength: MaterialButton,
    @JvmField val btnPasswordCharacterRules: MaterialButton,
    @JvmField val btnPasswordNumber: MaterialButton,
    @JvmField val btnPasswordSpecial: MaterialButton
) : ViewBinding {
    /**
     * Returns the container that bind took straight from the view it was given.
     */
    override fun getRoot(): ConstraintLayout = container

    companion object {
        @JvmStatic
        fun bind(view: View): ButtonGroupBinding {
            // Shared by all four lookups: an absent id fails before any binding is built, and the
            // message carries that id's resource name.
            fun button(id: Int) = ViewBindings.findChildViewById<MaterialButton>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root is cast, not searched, so a root of another class throws
            // ClassCastException; arguments must follow the constructor's parameter order.
            return ButtonGroupBinding(view as ConstraintLayout, button(R.id.btn_password_length), button(R.id.btn_password_character_rules),
                button(R.id.btn_password_number), button(R.id.btn_password_special))
        }
    }
}
