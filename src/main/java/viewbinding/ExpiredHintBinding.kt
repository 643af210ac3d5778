/*
 * inflate inflates the layout and hands its root to bind, which looks up the one button and wraps
 * both. A layout without the button fails at bind time, not at first use.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.analysis.R

/** View binding of layout/hint_expired. */
class ExpiredHintBinding(
    private val rootView: LinearLayout,
    @JvmField val button: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ExpiredHintBinding =
            bind(inflater.inflate(R.layout.hint_expired, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): ExpiredHintBinding {
            // Throws NullPointerException naming the missing id's resource, so the failing layout
            // is easy to find.
            val button = ViewBindings.findChildViewById<Button>(view, R.id.button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button))
            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException.
            return ExpiredHintBinding(view as LinearLayout, button)
        }
    }
}
