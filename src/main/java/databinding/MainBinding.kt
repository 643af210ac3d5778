/*
 * Binds layout/my_smartest_main into one object: inflate loads it, bind finds nine descendants by
 * id, and then bind casts the root to LinearLayout. Container layouts and the text and icon views
 * are held as separate fields, all resolved from the root rather than from each other, so showing
 * or hiding a container and filling its texts are separate calls.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R

/** View binding of layout/my_smartest_main. */
class MainBinding(
    private val rootView: LinearLayout,
    @JvmField val primaryActionLayout: LinearLayout,
    @JvmField val lastSaveDateText: TextView,
    @JvmField val lastSaveCountText: TextView,
    @JvmField val shareLayout: LinearLayout,
    @JvmField val shareIcon: ImageView,
    @JvmField val shareText: TextView,
    @JvmField val restrictedOptionsLayout: LinearLayout,
    @JvmField val restrictedActionsLayout: LinearLayout,
    @JvmField val inactiveButton: Button
) : ViewBinding {
    /**
     * The root given to bind; none of the nine fields is this view, because the search starts at
     * its children.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): MainBinding =
            bind(inflater.inflate(R.layout.my_smartest_main, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): MainBinding {
            // Lookups follow constructor order; the first absent id throws and the ids after it
            // are not checked.
            val primaryActionLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.primary_action_layout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.primary_action_layout))
            // The date and the count are separate TextViews, so each can be set without touching
            // the other.
            val lastSaveDateText = ViewBindings.findChildViewById<TextView>(view, R.id.last_save_date_text)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.last_save_date_text))
            val lastSaveCountText = ViewBindings.findChildViewById<TextView>(view, R.id.last_save_count_text)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.last_save_count_text))
            val shareLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.share_layout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.share_layout))
            val shareIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.share_icon)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.share_icon))
            val shareText = ViewBindings.findChildViewById<TextView>(view, R.id.share_text)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.share_text))
            // restrictedOptionsLayout and restrictedActionsLayout have similar names and the same
            // type; a swap between them compiles, so check the id strings when editing.
            val restrictedOptionsLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.restricted_options_layout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.restricted_options_layout))
            val restrictedActionsLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.restricted_actions_layout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.restricted_actions_layout))
            // Found as Button; if another widget class carries this id, the cast fails.
            val inactiveButton = ViewBindings.findChildViewById<Button>(view, R.id.inactive_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.inactive_button))
            // Seven of the nine views after the root are LinearLayout or TextView, so a swap among
            // same-typed arguments compiles and exchanges the views.
            return MainBinding(view as LinearLayout, primaryActionLayout, lastSaveDateText, lastSaveCountText, shareLayout, shareIcon, shareText, restrictedOptionsLayout, restrictedActionsLayout, inactiveButton)
        }
    }
}
