package de.gallalor.base.views.settings

import org.kodein.type.TypeReference
import workflow.WorkflowSelector

/**
 * Kodein type token for [WorkflowSelector].
 */
class WorkflowSelectorType : TypeReference<WorkflowSelector>()
