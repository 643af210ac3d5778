package com.ralrirex.smartest.vitd.views

import workflow.WorkflowSelector
import X5.ExpandableBaseActivity
import org.kodein.di.instance

/**
 * Uses the shared expandable layout; the selector is resolved lazily and only on first access.
 */
class VitdLeafletActivity: ExpandableBaseActivity() {

    private val workflowSelector: WorkflowSelector by instance()

}
