/*
 * Derives both feature switches from the workflow resolved at the moment of the call; the stored
 * app state it receives is not read by either switch.
 */
package security

import com.gallalor.mobile.payload.Workflow
import de.gallalor.shared.service.AndroidAppState
import features.FeatureFlags
import workflow.WorkflowSelector

/**
 * The feature switches of the running app, bound as its FeatureFlags: the portal belongs to the home
 * workflows, so it and its sync are off while the professional-use workflow is selected.
 */
class PinStore(private val appState: AndroidAppState, private val workflowSelector: WorkflowSelector) : FeatureFlags {
    /**
     * Resolved again on every call, so a workflow change shows at the next check: Home1 gives
     * true, ProfUse1 false.
     */
    override fun isEnabled(): Boolean = workflowSelector.resolveWorkflow() != Workflow.ProfUse1

    override fun isPortalSyncEnabled(): Boolean = isEnabled()
}
