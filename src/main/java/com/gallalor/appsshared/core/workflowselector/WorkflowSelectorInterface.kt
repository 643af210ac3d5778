package com.gallalor.appsshared.core.workflowselector

/** The workflow selector's type under the name the settings screen asks for. */
typealias WorkflowSelectorInterface = workflow.WorkflowSelector
