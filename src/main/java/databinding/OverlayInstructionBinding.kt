/*
 * Binds the overlay-instruction layout's views. inflate inflates the layout and hands the result
 * to bind. bind finds the video layout and the continue button under the given view, throws when
 * either is missing, and casts the view itself to the FrameLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R

/** View binding of layout/activity_overlay_instruction. */
class OverlayInstructionBinding(
    private val rootView: FrameLayout,
    @JvmField val qualiVideoLayout: LinearLayout,
    @JvmField val adjustOverlayContinueButton: Button
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): OverlayInstructionBinding =
            bind(inflater.inflate(R.layout.activity_overlay_instruction, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): OverlayInstructionBinding {
            // findChildViewById looks only inside the root's children and their subtrees, never at
            // the root itself, so both ids must sit below the root. A missing id throws at bind
            // time with the id's resource name.
            val qualiVideoLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.quali_video_layout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.quali_video_layout))
            val adjustOverlayContinueButton = ViewBindings.findChildViewById<Button>(view, R.id.adjust_overlay_continue_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.adjust_overlay_continue_button))
            // The root must be a FrameLayout; any other root type throws a ClassCastException
            // here.
            return OverlayInstructionBinding(view as FrameLayout, qualiVideoLayout, adjustOverlayContinueButton)
        }
    }
}
