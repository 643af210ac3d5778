/*
 * Wraps a FrameLayout root and exposes its button and the overlay view, the overlay only as a
 * minimal ViewBinding whose sole member is its root.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R

/** View binding of layout/device_quali_explanation: the continue button and the warning overlay (an included layout). */
class CompetenceCenterItemBinding(
    private val rootView: FrameLayout,
    @JvmField val overlay: ViewBinding,
    @JvmField val button: Button
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): CompetenceCenterItemBinding {
            val overlay = ViewBindings.findChildViewById<View>(view, R.id.overlay)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.overlay))
            val button = ViewBindings.findChildViewById<Button>(view, R.id.button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button))
            // ViewBinding is a Java single-method interface, so the lambda becomes its getRoot;
            // callers reach the overlay only through overlay.root and must look up its children
            // themselves.
            return CompetenceCenterItemBinding(view as FrameLayout, ViewBinding { overlay }, button)
        }
    }
}
