/*
 * One binding for three layouts of the same shape. The constructor takes eight views in layout
 * order and exposes each under every name a screen gives that position, all typed Any. Only the
 * result overlay is bound here, by bind, which looks up eight child ids in a fixed order and
 * throws on the first one missing.
 */
package layouts

import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R

/**
 * One binding class for three layouts of the same shape (a root and eight views): the welcome screen,
 * the camera check and the camera check's result overlay. Each screen names the eight views its own
 * way, so each name is a field on the view at its place.
 */
class OverlayBinding(
    private val rootView: View,
    first: Any, second: Any, third: Any, fourth: Any, fifth: Any, sixth: Any, seventh: Any, eighth: Any
) : ViewBinding {
    override fun getRoot(): View = rootView

    // the welcome screen (activity_welcome)
    @JvmField val devicesView: Any = first
    /**
     * The welcome names leave out the second and eighth positions.
     */
    @JvmField val descriptionView: Any = third
    @JvmField val imageView: Any = fourth
    @JvmField val buttonView: Any = fifth
    @JvmField val infoView: Any = sixth
    @JvmField val supportView: Any = seventh

    // the camera check (portal_camera_check)
    @JvmField val animationContainer: Any = first
    @JvmField val animationLayout: Any = second
    @JvmField val header: Any = third
    @JvmField val headerSkip: Any = fourth
    @JvmField val headerText: Any = fifth
    @JvmField val ccExplanationVideoLayout: Any = sixth
    @JvmField val resultLayout: Any = seventh
    @JvmField val toolbar: Any = eighth

    companion object {
        /**
         * Position i here becomes constructor argument i, so result_detail_text also appears as
         * devicesView and animationContainer, and button as toolbar.
         */
        private val resultViews = intArrayOf(
            R.id.result_detail_text, R.id.result_title_view, R.id.result_image_view, R.id.result_overlay, R.id.resultImage, R.id.resultText, R.id.resultTitleText, R.id.button
        )

        /** Binds the camera check's result overlay. */
        @JvmStatic
        fun bind(view: View): OverlayBinding {
            // The search covers the view's descendants; the error message names the missing
            // resource.
            val views = resultViews.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return OverlayBinding(view, views[0], views[1], views[2], views[3], views[4], views[5], views[6], views[7])
        }
    }
}
