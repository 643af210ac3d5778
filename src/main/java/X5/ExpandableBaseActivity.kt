/*
 * Builds a screen whose expandable list takes its groups from headers and the child rows from
 * children, both overridable so that each subclass supplies its own sections. The back arrow calls
 * goBack. An intent flagged "guidance" expands one group once the base creation has run.
 */
package X5

import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.ExpandableListView
import app.expandable.ExpandableSettingsAdapter
import app.ui2.BaseActivity
import de.gallalor.base.R

/**
 * A screen of expandable sections under the toolbar: each header (a string id) opens the one text (a string id)
 * that children maps it to, in the shared list_group/list_item rows. Subclasses list their sections; opened from
 * the guidance ("guidance"), the section "item" names is open.
 */
open class ExpandableBaseActivity : BaseActivity() {
    open val headers: ArrayList<Int> = ArrayList()
    open val children: SparseIntArray = SparseIntArray()

    override fun getLayoutId(): Int = R.layout.activity_expandable

    override fun getTitleResId(): Int = R.string.labels_settings_sound_filter_title

    /**
     * Reads headers and children through the overridable properties, so a subclass's sections
     * reach the adapter.
     */
    override fun bindViews(view: View) {
        view.findViewById<ExpandableListView>(R.id.expandable_list)
            .setAdapter(ExpandableSettingsAdapter(this, headers, children))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationIcon(R.drawable.ic_arrow_back)
        navigationButton.setOnClickListener { goBack() }
        if (intent.getBooleanExtra("guidance", false)) {
            // "item" is a group position, an index into headers rather than a string id, and
            // without it the first section opens. The list is looked up again here, so the layout
            // must already hold it.
            findViewById<ExpandableListView>(R.id.expandable_list).expandGroup(intent.getIntExtra("item", 0))
        }
    }
}
