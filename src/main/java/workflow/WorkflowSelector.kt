/*
 * setWorkflow derives a Workflow from a batch's data; resolveWorkflow takes no input and is what
 * PinStore checks.
 */
package workflow

import com.gallalor.mobile.payload.AppStateResponse5
import com.gallalor.mobile.payload.Workflow

/** Picks the test workflow of the app; the portal upload worker looks it up with its other services. */
interface WorkflowSelector {
    fun resolveWorkflow(): Workflow

    fun setWorkflow(data: AppStateResponse5.BatchData5): Workflow
}
