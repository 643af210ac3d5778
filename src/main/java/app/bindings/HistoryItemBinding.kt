/*
 * Holds the views of one inflated layout as public fields for Java callers. getRoot returns the
 * coordinator layout that the binding was built around.
 */
package app.bindings

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import app.portal.toolbar.ToolbarBinding

/** View binding of layout/activity_support, bound by SupportActivity.bindViews. */
class HistoryItemBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val callButton: ImageButton,
    @JvmField val supportLayout: CoordinatorLayout,
    @JvmField val filterTab: TextView,
    @JvmField val filterDateRange: TextView,
    @JvmField val filterMenu: TextView,
    @JvmField val filterMonth: TextView,
    @JvmField val labelView: TextView,
    @JvmField val phoneView: TextView,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val supportList: LinearLayout
) : ViewBinding {
    /**
     * Returns the constructor's rootView, the view a caller puts on screen.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
