/*
 * Defines the leaflet screen's content for the expandable base activity. It gives an ordered list
 * of section header strings, and a map from each header id to the id of its body text.
 */
package com.ralrirex.smartest.vitd.views

import android.util.SparseIntArray
import workflow.WorkflowSelector
import X5.ExpandableBaseActivity
import com.ralrirex.smartest.vitd.R
import org.kodein.di.instance

class VitdLeafletActivity: ExpandableBaseActivity() {

    private val workflowSelector: WorkflowSelector by instance()

    /** The leaflet's sections in its order; the guidance opens the test procedure (its step count, 2). */
    override val headers = arrayListOf(
        R.string.leaflet_intended_use, R.string.leaflet_kit_contents, R.string.leaflet_test_procedure,
        R.string.leaflet_reading_result, R.string.leaflet_warnings,
    )
    /**
     * Keyed by the header ids listed above, so a new section needs an entry in both. A header
     * missing here reads as 0, the SparseIntArray default.
     */
    override val children = SparseIntArray().apply {
        put(R.string.leaflet_intended_use, R.string.leaflet_intended_use_text)
        put(R.string.leaflet_kit_contents, R.string.leaflet_kit_contents_text)
        put(R.string.leaflet_test_procedure, R.string.leaflet_test_procedure_text)
        put(R.string.leaflet_reading_result, R.string.leaflet_reading_result_text)
        put(R.string.leaflet_warnings, R.string.leaflet_warnings_text)
    }
}
