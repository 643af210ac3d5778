package de.gallalor.analysis.activity

import workflow.WorkflowSelector
import org.kodein.type.TypeReference

// Captures the generic type for a Kodein instance lookup.
class SpecialWorkflowSelectorTypeRef : TypeReference<WorkflowSelector>()
