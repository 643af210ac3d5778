/*
 * Holds the five views of a share-selection test-type row as the caller gives them; getRoot
 * returns the relative layout, narrowing ViewBinding's return type.
 */
package layouts

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding of layout/layout_ee, a test type row of the share selection: divider, label, indicator icon and check mark. */
class ButtonGroupBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val layout: LinearLayout,
    @JvmField val label: TextView,
    @JvmField val icon: ImageView,
    @JvmField val checkImage: ImageView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = root
}
