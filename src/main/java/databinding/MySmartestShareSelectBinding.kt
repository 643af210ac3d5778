/*
 * Binds the share-selection screen: inflate loads my_smartest_share_select, and bind finds the
 * list, the progress bar, the confirm button and the status overlay's view. It then wraps the
 * overlay view with OverlayBinding.bind, so the overlay's own children are reached through a
 * nested binding and not through fields of this class.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import overlay.OverlayBinding
import de.gallalor.base.R

/** View binding of layout/my_smartest_share_select. */
class MySmartestShareSelectBinding(
    private val rootView: LinearLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val confirmButton: Button,
    @JvmField val overlay: OverlayBinding
) : ViewBinding {
    /**
     * The root passed to bind, cast to LinearLayout there.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): MySmartestShareSelectBinding =
            bind(inflater.inflate(R.layout.my_smartest_share_select, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): MySmartestShareSelectBinding {
            // The first absent id among the four lookups throws, naming its resource, before the
            // nested overlay binding is attempted.
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view))
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progress_bar))
            val confirmButton = ViewBindings.findChildViewById<Button>(view, R.id.confirm_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.confirm_button))
            // Looked up as a plain View; the id is status_overlay while the field is named
            // overlay, so search the layout for status_overlay.
            val overlay = ViewBindings.findChildViewById<View>(view, R.id.status_overlay)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.status_overlay))
            // Arguments are evaluated left to right, so the root cast runs first and
            // OverlayBinding.bind runs last, only after every lookup here has succeeded.
            return MySmartestShareSelectBinding(view as LinearLayout, recyclerView, progressBar, confirmButton, OverlayBinding.bind(overlay))
        }
    }
}
