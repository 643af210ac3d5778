package X5

import android.util.SparseIntArray
import android.view.View
import android.widget.ExpandableListView
import app.expandable.ExpandableSettingsAdapter
import de.gallalor.base.R
import de.gallalor.shared.views.BaseActivity

/**
 * A screen of expandable sections: each header (a string id) opens the one text (a string id) that
 * children maps it to, in the shared list_group/list_item rows. Subclasses list their sections.
 */
open class ExpandableBaseActivity : BaseActivity() {
    open val headers: ArrayList<Int> = ArrayList()
    open val children: SparseIntArray = SparseIntArray()

    override fun getLayoutId(): Int = R.layout.activity_expandable

    override fun bindViews(view: View) {
        view.findViewById<ExpandableListView>(R.id.expandable_list)
            .setAdapter(ExpandableSettingsAdapter(this, headers, children))
    }
}
