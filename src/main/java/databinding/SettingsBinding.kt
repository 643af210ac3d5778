/*
 * Binds the multi-timer layout. inflate builds the view tree, and bind looks up the add button,
 * overlay, list container and timer list under the LinearLayout root. It does this through the
 * required helper, which throws a NullPointerException naming any id not found.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R

/** View binding of layout/activity_multitimer (the multi-timer screen). */
class SettingsBinding(
    private val rootView: LinearLayout,
    @JvmField val addTimer: Button,
    @JvmField val overlay: View,
    @JvmField val timerListContainer: FrameLayout,
    @JvmField val timerList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The layout is inflated without attaching it, so the returned view is the layout's own
         * root rather than the parent. The parent still supplies that root's layout params. Only
         * then, when attachToParent is set and a parent is given, is the root added to it. With a
         * null parent nothing is attached, whatever the flag.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): SettingsBinding =
            bind(inflater.inflate(R.layout.activity_multitimer, parent, false).also { if (attachToParent) parent?.addView(it) })

        private fun <T : View> View.required(id: Int): T = ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        @JvmStatic
        fun bind(view: View): SettingsBinding =
            SettingsBinding(view as LinearLayout, view.required(R.id.add_timer), view.required(R.id.overlay),
                view.required(R.id.timer_list_container), view.required(R.id.timer_list))
    }
}
