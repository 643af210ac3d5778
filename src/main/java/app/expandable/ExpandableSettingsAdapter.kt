/*
 * Feeds an ExpandableListView in which every group has exactly one child, and both levels show
 * string resource ids. The group id at a position is the key into the SparseIntArray that gives
 * the child's string id. Row views are inflated only when no recycled view is passed in, and every
 * bind resets text, background and icon.
 */
package app.expandable

import android.content.Context
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

class ExpandableSettingsAdapter(
    _context: Context,
    _listDataHeader: ArrayList<Int>,
    _listDataChild: SparseIntArray) : BaseExpandableListAdapter() {

    private val context = _context
    private val listDataHeader: List<Int> = _listDataHeader
    private val listDataChild = _listDataChild

    /**
     * childPosition is ignored, since each group has a single child. Headers [A] with map {A→B}
     * give B. A header missing from the map yields the SparseIntArray default of 0.
     */
    override fun getChild(groupPosition: Int, childPosititon: Int): Any {
        return this.listDataChild.get(this.listDataHeader[groupPosition])
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, cnvV: View?, parent: ViewGroup?): View {
        var convertView = cnvV
        // The value is a string resource id, passed to setText(Int) below.
        val childText = getChild(groupPosition, childPosition as Int) as Int
        if (convertView == null) {
            val infalInflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    as LayoutInflater
            convertView = infalInflater.inflate(R.layout.list_item, null)
        }
        // A nullable cast, so a layout without lblListItem returns the row unchanged instead of
        // crashing.
        val txtListChild = convertView!!.findViewById<View>(R.id.lblListItem) as TextView?
        txtListChild?.setText(childText)
        // Lets links in the resource text be tapped.
        txtListChild?.movementMethod = LinkMovementMethod.getInstance()
        return convertView!!
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Must stay 1 while getChild ignores childPosition, or extra rows repeat the same text.
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return this.listDataHeader[groupPosition]
    }

    override fun getGroupCount(): Int {
        return this.listDataHeader.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, cnvV: View?, parent: ViewGroup): View {
        var convertView = cnvV
        val headerTitle = this.getGroup(groupPosition) as Int
        if (convertView == null) {
            val infalInflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    as LayoutInflater
            convertView = infalInflater.inflate(R.layout.list_group, null)
        }
        val headerTextView = convertView!!.findViewById<View>(R.id.lblListHeader) as TextView
        headerTextView.setTypeface(null, Typeface.BOLD)
        headerTextView.setText(headerTitle)
        val iconArrow = convertView.findViewById<View>(R.id.expandableIcon) as ImageView

        // Both branches set background and icon, because a recycled view otherwise keeps the look
        // of the group it last showed.
        if (isExpanded) {
            convertView!!.setBackgroundResource(R.color.color_primary_dark)
            iconArrow.setImageResource(R.drawable.ic_arrow_right_v1)
        } else {
            convertView!!.setBackgroundResource(R.color.color_primary)
            iconArrow.setImageResource(R.drawable.ic_arrow_down_v1)
        }


        return convertView
    }

    /**
     * Ids are plain positions, so they change whenever the header list changes.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
