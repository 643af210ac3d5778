package com.gallalor.appsshared.core.workflowselector

import com.gallalor.appsshared.utils.SettingsStore
import com.gallalor.mobile.payload.AppStateResponse5
import com.gallalor.mobile.payload.Workflow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import timber.log.Timber

/**
 * A class that resolves the workflow based on the following precedence order:
 * 1. override workflow
 * 2. stored workflow
 * 3. set workflow based on the response from the backend validation
 * 4. default workflow //the default workflow to fallback to (if exists)
 * If none of the above exist, Workflow.None is returned.
 */
class WorkflowSelector(
    private val defaultWorkflow: Workflow?
) : workflow.WorkflowSelector {
    private val overrideWorkflow: Workflow? = null
    private var persistedWorkflow: String? = null
    private val tag = WorkflowSelector::class.simpleName
    private val scope = CoroutineScope(Dispatchers.Default)

    init {
        scope.launch {
            // Loaded asynchronously, so a resolveWorkflow call made right after construction can
            // still see null and fall back to the default.
            persistedWorkflow = SettingsStore.getStringValue("app_workflow")
        }
    }

    override fun resolveWorkflow(): Workflow {
        return try {
            // A persisted name that no longer matches a Workflow constant makes valueOf throw,
            // which also lands in the fallback.
            overrideWorkflow ?: Workflow.valueOf(persistedWorkflow?: throw Exception("Workflow not persisted"))
        } catch (e: Exception) {
            Logger.error(tag, e.message)
            Timber.d(e)
            // Any failure yields the default workflow, or Workflow.None when no default was given.
            defaultWorkflow ?: Workflow.None
        }
    }

    override fun setWorkflow(data: AppStateResponse5.BatchData5): Workflow {
        return try {
            // The backend workflow is written to settings in the background only when no override
            // exists; an override is never persisted.
            val selectedWorkflow = overrideWorkflow ?: data.meta.workflow.also{workflow -> scope.launch { SettingsStore.setString("app_workflow", workflow.name)}}
            // Updating the in-memory copy here lets resolveWorkflow return the new value before
            // the background write completes.
            persistedWorkflow = selectedWorkflow.name
            selectedWorkflow
        } catch (e: Exception) {
            Logger.error(tag, e.message)
            Timber.d(e)
            Workflow.None
        }
    }
}
