package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R

/** View binding of layout/settings. */
class SettingsBinding(
    private val rootView: LinearLayout,
    @JvmField val addTimer: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): SettingsBinding =
            bind(inflater.inflate(R.layout.settings, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): SettingsBinding {
            val addTimer = ViewBindings.findChildViewById<Button>(view, R.id.add_timer)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.add_timer))
            return SettingsBinding(view as LinearLayout, addTimer)
        }
    }
}
