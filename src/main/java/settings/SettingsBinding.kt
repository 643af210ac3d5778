/*
 * Holds references to the portal intro's views, all handed in already found; it inflates and looks
 * up nothing itself. The toolbar is the included toolbar's own binding, so its views are reached
 * through it.
 */
package settings

import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBinding
import app.portal.toolbar.ToolbarBinding

/** View binding of layout/intro, the portal intro: its pager, the indicator row and the two buttons. */
class SettingsBinding(
    private val rootView: RelativeLayout,
    @JvmField val primaryButton: Button,
    @JvmField val secondaryButton: Button,
    @JvmField val introPager: ViewPager2,
    @JvmField val container: RelativeLayout,
    @JvmField val indicatorLayout: LinearLayout,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
