/*
 * Open so that other bindings can extend it; it only keeps the root, kind and button it is given.
 */
package widget

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding

/** The binding of a layout whose root is its one action button (kind numbers the layouts of this shape); also named
 * bindings.ButtonBinding and app.buttons.ButtonBinding. */
open class ActionButtonBinding(private val rootView: View, @JvmField val kind: Int, @JvmField val button: Button) : ViewBinding {
    override fun getRoot(): View = rootView
}
