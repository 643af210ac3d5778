package workflow

/** Picks the test workflow of the app; the portal upload worker looks it up with its other services. */
interface WorkflowSelector
