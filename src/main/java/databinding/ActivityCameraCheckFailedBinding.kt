/*
 * Inflates or wraps the camera-check-failure screen and resolves the quote image, the animation
 * and two buttons by id. inflate passes the inflated view to bind, so both routes run the same
 * lookups, and bind stops at the first absent id before building the object.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import de.gallalor.base.R

/** View binding of layout/activity_camera_check_failed. */
class ActivityCameraCheckFailedBinding(
    private val rootView: LinearLayout,
    @JvmField val ivQuote: ImageView,
    @JvmField val lavQuote: LottieAnimationView,
    @JvmField val btnOkay: Button,
    @JvmField val btnContact: Button
) : ViewBinding {
    /**
     * Returns the view passed to bind, which is the inflated root when the binding came from
     * inflate.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With a null parent and attachToParent false, the inflated view comes back detached, and
         * the caller adds it to a window or container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityCameraCheckFailedBinding =
            bind(inflater.inflate(R.layout.activity_camera_check_failed, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): ActivityCameraCheckFailedBinding {
            // Lookups run in field order, and the first absent id throws with its resource name,
            // so ids after it are not checked.
            val ivQuote = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_quote)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_quote))
            val lavQuote = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lav_quote)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.lav_quote))
            val btnOkay = ViewBindings.findChildViewById<Button>(view, R.id.btn_okay)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_okay))
            val btnContact = ViewBindings.findChildViewById<Button>(view, R.id.btn_contact)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_contact))
            // The root is cast rather than looked up, so a layout whose root is not a LinearLayout
            // fails here with ClassCastException.
            return ActivityCameraCheckFailedBinding(view as LinearLayout, ivQuote, lavQuote, btnOkay, btnContact)
        }
    }
}
