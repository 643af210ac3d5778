/*
 * Binds the history screen. inflate inflates the big history layout, and bind finds its result
 * list and no-results text under a LinearLayout root. A missing id throws a NullPointerException
 * naming it, and any other root type throws a ClassCastException.
 */
package de.gallalor.base.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R

/** View binding of layout/activity_history_big. */
class ActivityHistoryBinding(
    private val rootView: LinearLayout,
    @JvmField val resultList: RecyclerView,
    @JvmField val noResultsText: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityHistoryBinding =
            bind(inflater.inflate(R.layout.activity_history_big, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): ActivityHistoryBinding {
            // The lookups run in order, so when both ids are missing the error names result_list.
            // Both ids must lie below the root, since findChildViewById never matches the root
            // itself.
            val resultList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.result_list)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.result_list))
            val noResultsText = ViewBindings.findChildViewById<TextView>(view, R.id.no_results_text)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.no_results_text))
            return ActivityHistoryBinding(view as LinearLayout, resultList, noResultsText)
        }
    }
}
