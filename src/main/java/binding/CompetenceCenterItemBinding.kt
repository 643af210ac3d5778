/*
 * Holds the six views of one share-list row. The @JvmField properties let Java code read them as
 * plain fields, and getRoot narrows its return type to RelativeLayout so callers need no cast.
 */
package binding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding of layout/layout_ed, a row of the share list: the contact, the center, its indicator, the divider and the validity. */
class CompetenceCenterItemBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val contactView: TextView,
    @JvmField val centerNameView: TextView,
    @JvmField val indicatorView: ImageView,
    @JvmField val layout: LinearLayout,
    @JvmField val validityView: TextView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = root
}
