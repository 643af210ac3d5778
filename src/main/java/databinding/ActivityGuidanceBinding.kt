/*
 * Binds the guidance screen's RelativeLayout root and twelve child views by id, then exposes five
 * extra fields that are second references to four of those views. inflate hands the inflated root
 * to bind, and bind resolves every id in order before it constructs the binding. The constructor
 * fills the alias fields from its own parameters, so each alias and its source are always the same
 * object, and a change made through one shows through the other.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R

/** View binding of layout/activity_guidance. */
class ActivityGuidanceBinding(
    private val rootView: RelativeLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val contentLayout: LinearLayout,
    @JvmField val imageView: ImageView,
    @JvmField val videoLayout: LinearLayout,
    @JvmField val guidanceText: TextView,
    @JvmField val actionButton: Button,
    @JvmField val secondaryButton: Button,
    @JvmField val nextButton: Button,
    @JvmField val revealView: View,
    @JvmField val overlayView: View,
    @JvmField val titleView: TextView,
    @JvmField val iconView: ImageView
) : ViewBinding {
    /**
     * Always the RelativeLayout that bind cast, so callers can use RelativeLayout layout params
     * without a cast.
     */
    override fun getRoot(): RelativeLayout = rootView

    /** The listeners' other names of the same views: the step text, the step notice, the leaflet's reveal and its button. */
    @JvmField val guidanceTextView: TextView = guidanceText
    /**
     * The same TextView as guidanceText and guidanceTextView; text set through any of the three
     * lands on the one widget.
     */
    @JvmField val instructionText: TextView = guidanceText
    /**
     * Refers to overlayView, not revealView, even though the next field is named overlay.
     */
    @JvmField val animationView: View = overlayView
    /**
     * Refers to revealView; the view with id overlay_view is reached through overlayView or
     * animationView instead.
     */
    @JvmField val overlay: View = revealView
    /**
     * Typed as View, so Button members need a cast even though this is nextButton; a click
     * listener set here replaces the one set on nextButton, because a view holds only one.
     */
    @JvmField val circleView: View = nextButton

    companion object {
        /**
         * Inflates activity_guidance under the optional parent and binds the result; with the
         * defaults the root is not attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityGuidanceBinding =
            bind(inflater.inflate(R.layout.activity_guidance, parent, attachToParent))

        /**
         * Throws NullPointerException naming the first id that is not found among the root's
         * descendants, so it never returns a partly filled binding.
         */
        @JvmStatic
        fun bind(view: View): ActivityGuidanceBinding {
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progress_bar))
            val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.content_layout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.content_layout))
            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.image_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.image_view))
            val videoLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.video_layout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.video_layout))
            val guidanceText = ViewBindings.findChildViewById<TextView>(view, R.id.guidance_text)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.guidance_text))
            val actionButton = ViewBindings.findChildViewById<Button>(view, R.id.action_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.action_button))
            val secondaryButton = ViewBindings.findChildViewById<Button>(view, R.id.secondary_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.secondary_button))
            val nextButton = ViewBindings.findChildViewById<Button>(view, R.id.next_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.next_button))
            // reveal_view and overlay_view are looked up as plain View, so any widget class in the
            // layout passes.
            val revealView = ViewBindings.findChildViewById<View>(view, R.id.reveal_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.reveal_view))
            val overlayView = ViewBindings.findChildViewById<View>(view, R.id.overlay_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.overlay_view))
            val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.title_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title_view))
            val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.icon_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.icon_view))
            // Arguments are positional: swapping two of the three Button parameters would compile
            // and bind the wrong views without any error.
            return ActivityGuidanceBinding(view as RelativeLayout, progressBar, contentLayout, imageView, videoLayout, guidanceText, actionButton, secondaryButton, nextButton, revealView, overlayView, titleView, iconView)
        }
    }
}
