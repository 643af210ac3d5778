/*
 * Gives the home screen code direct fields for sixteen views of layout/home: container layouts for
 * the logo, test, results, timer and download areas, plus a few single widgets such as the
 * settings and start buttons, an image and an animation view. inflate loads the layout and hands
 * it to bind. bind resolves each id in declaration order, throws on the first absent one, and only
 * then constructs the binding with the root cast to LinearLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R
import de.gallalor.shared.views.IDKLottieAnimationView

/** View binding of layout/home. */
class HomeBinding(
    private val rootView: LinearLayout,
    @JvmField val rootLayout: LinearLayout,
    @JvmField val logoGroup: LinearLayout,
    @JvmField val rplanLogo: LinearLayout,
    @JvmField val headImage: ImageView,
    @JvmField val mainAnimation: IDKLottieAnimationView,
    @JvmField val settingsButton: ImageButton,
    @JvmField val startTestGroup: LinearLayout,
    @JvmField val mainStartTestButton: Button,
    @JvmField val changeTestGroup: LinearLayout,
    @JvmField val testAllGroup: LinearLayout,
    @JvmField val resultsGroup: LinearLayout,
    @JvmField val resultsEntry: LinearLayout,
    @JvmField val profUseEntry: LinearLayout,
    @JvmField val timerEntry: LinearLayout,
    @JvmField val timerIcon: ImageView,
    @JvmField val downloadGroup: LinearLayout
) : ViewBinding {
    /**
     * Returns the outer view passed to bind; rootLayout is a different LinearLayout found below
     * it, because the id search never matches the root itself.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): HomeBinding =
            bind(inflater.inflate(R.layout.home, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): HomeBinding {
            val rootLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.root_layout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.root_layout))
            val logoGroup = ViewBindings.findChildViewById<LinearLayout>(view, R.id.logo_group)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.logo_group))
            // Found as a LinearLayout, so the logo here is a container view, not an image.
            val rplanLogo = ViewBindings.findChildViewById<LinearLayout>(view, R.id.rplan_logo)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rplan_logo))
            val headImage = ViewBindings.findChildViewById<ImageView>(view, R.id.head_image)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.head_image))
            // The cast fails unless the view at main_animation is IDKLottieAnimationView or a
            // subclass.
            val mainAnimation = ViewBindings.findChildViewById<IDKLottieAnimationView>(view, R.id.main_animation)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.main_animation))
            // ImageButton, not Button: it extends ImageView, so code that expects a Button or a
            // TextView cannot take it.
            val settingsButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.settings_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.settings_button))
            val startTestGroup = ViewBindings.findChildViewById<LinearLayout>(view, R.id.start_test_group)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.start_test_group))
            // The only Button in this binding; the other test areas are bound only as LinearLayout
            // containers.
            val mainStartTestButton = ViewBindings.findChildViewById<Button>(view, R.id.main_start_test_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.main_start_test_button))
            val changeTestGroup = ViewBindings.findChildViewById<LinearLayout>(view, R.id.change_test_group)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.change_test_group))
            val testAllGroup = ViewBindings.findChildViewById<LinearLayout>(view, R.id.test_all_group)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.test_all_group))
            val resultsGroup = ViewBindings.findChildViewById<LinearLayout>(view, R.id.results_group)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.results_group))
            val resultsEntry = ViewBindings.findChildViewById<LinearLayout>(view, R.id.results_entry)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.results_entry))
            val profUseEntry = ViewBindings.findChildViewById<LinearLayout>(view, R.id.prof_use_entry)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.prof_use_entry))
            // timerEntry and timerIcon are each searched from the root, so the icon binds wherever
            // the layout places it.
            val timerEntry = ViewBindings.findChildViewById<LinearLayout>(view, R.id.timer_entry)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.timer_entry))
            val timerIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.timer_icon)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.timer_icon))
            val downloadGroup = ViewBindings.findChildViewById<LinearLayout>(view, R.id.download_group)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.download_group))
            // Seventeen positional arguments, twelve of them LinearLayout counting the root;
            // swapping two of the same type compiles and binds the wrong view.
            return HomeBinding(view as LinearLayout, rootLayout, logoGroup, rplanLogo, headImage, mainAnimation, settingsButton, startTestGroup, mainStartTestButton, changeTestGroup, testAllGroup, resultsGroup, resultsEntry, profUseEntry, timerEntry, timerIcon, downloadGroup)
        }
    }
}
