/*
 * Builds the notification screen's binding from its root: inflate produces the view, bind searches
 * the root's descendants for five ids and casts the root, and the result holds the heading, the
 * body text, the animated icon, the button and an inner layout. Any absent id aborts the whole
 * bind, and no binding is returned.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R
import de.gallalor.shared.views.IDKLottieAnimationView

/** View binding of layout/activity_notification. */
class ActivityNotificationBinding(
    private val rootView: RelativeLayout,
    @JvmField val layoutRoot: RelativeLayout,
    @JvmField val icon: IDKLottieAnimationView,
    @JvmField val heading: TextView,
    @JvmField val text: TextView,
    @JvmField val button: Button
) : ViewBinding {
    /**
     * The outer RelativeLayout; layoutRoot is a separate view inside it.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityNotificationBinding =
            bind(inflater.inflate(R.layout.activity_notification, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): ActivityNotificationBinding {
            // findChildViewById searches only the root's children and their subtrees, never the
            // root itself, so layout_root must be on a descendant. When several descendants share
            // an id, the first child subtree that holds it wins.
            val layoutRoot = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.layout_root)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_root))
            // The layout must declare IDKLottieAnimationView or a subclass at this id, or the cast
            // fails.
            val icon = ViewBindings.findChildViewById<IDKLottieAnimationView>(view, R.id.icon)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.icon))
            val heading = ViewBindings.findChildViewById<TextView>(view, R.id.heading)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.heading))
            val text = ViewBindings.findChildViewById<TextView>(view, R.id.text)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.text))
            val button = ViewBindings.findChildViewById<Button>(view, R.id.button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button))
            // The root is cast, not found by id, so it must be a RelativeLayout for this to
            // succeed.
            return ActivityNotificationBinding(view as RelativeLayout, layoutRoot, icon, heading, text, button)
        }
    }
}
