package app.settings2

import com.gallalor.mobile.payload.Workflow

/**
 * What the settings screen shows besides its rows: the workflows that the workflow row stands for
 * (it answers taps only when there are some) and an info line with its message.
 */
class SettingsScreenConfig(
    val workflows: List<Workflow> = Workflow.entries.filter { it != Workflow.None },
    val showInfo: Boolean = false,
    val infoMessage: String? = null,
)

/** The state of the session that the settings screen marks: whether its badge shows. */
class SessionState(val showBadge: Boolean)

/** The workflow's code, under the getter name that the settings screen calls. */
fun Workflow.getWorkflow(): String = workflow
