/*
 * Binds layout/activity_share_list: inflate loads it, and bind resolves a progress bar, a scroll
 * view, two RecyclerViews and a button by id before it casts the root to LinearLayout. The binding
 * only holds references and sets no adapters or layout managers, so the caller must configure the
 * two lists.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R

/** View binding of layout/activity_share_list. */
class HistoryItemBinding(
    private val rootView: LinearLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val scrollView: ScrollView,
    @JvmField val myRightsList: RecyclerView,
    @JvmField val trialRightsList: RecyclerView,
    @JvmField val imageButton: Button
) : ViewBinding {
    /**
     * The root passed to bind; the lookups start at its children.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): HistoryItemBinding =
            bind(inflater.inflate(R.layout.activity_share_list, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): HistoryItemBinding {
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progress_bar))
            val scrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.scroll_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.scroll_view))
            // Two lists of the same type; each needs its own adapter and layout manager, because a
            // RecyclerView shows no items without a layout manager.
            val myRightsList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.my_rights_list)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.my_rights_list))
            val trialRightsList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.trial_rights_list)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.trial_rights_list))
            // Typed as Button despite the field name; the id must carry a Button or a subclass,
            // and an ImageButton is not one.
            val imageButton = ViewBindings.findChildViewById<Button>(view, R.id.image_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.image_button))
            // The two RecyclerView arguments are adjacent and share a type, so swapping them
            // compiles and exchanges the lists.
            return HistoryItemBinding(view as LinearLayout, progressBar, scrollView, myRightsList, trialRightsList, imageButton)
        }
    }
}
