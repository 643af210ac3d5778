/*
 * Holds the settings screen's views. Seven arrive through the constructor and four more are looked
 * up by id in the root while the binding is built. The root passed in must therefore already
 * contain those ids.
 */
package bindings

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.portal.toolbar.ToolbarBinding
import de.gallalor.base.R

/** View binding of layout/settings (the settings screen, app.settings2.BaseSettingsActivity). */
class SettingsBinding(
    private val rootView: RelativeLayout,
    @JvmField val backIcon: TextView,
    @JvmField val backgroundImage: TextView,
    @JvmField val centralLayout: RelativeLayout,
    @JvmField val settingsList: RecyclerView,
    @JvmField val versionText: TextView,
    @JvmField val toolbar: ToolbarBinding,
) : ViewBinding {
    /**
     * Property initialisers run in declaration order after the constructor parameters are stored,
     * so rootView is already set when these lookups run.
     */
    @JvmField val workflowContainer: View = rootView.findViewById(R.id.workflow_container)
    @JvmField val infoText: TextView = rootView.findViewById(R.id.info_text)
    @JvmField val badge: View = rootView.findViewById(R.id.badge)
    @JvmField val demoModeLabel: TextView = rootView.findViewById(R.id.demo_mode_label)

    override fun getRoot(): RelativeLayout = rootView
}
