package de.gallalor.shared.config

/**
 * The screens' switches that differ between the apps built on these modules: whether the portal's
 * profiling can be cancelled without agreeing to the data processing or skipped at all, and the text
 * that the device validation shows when it failed (null: its own).
 */
class Config(
    val canCancelProfileWithoutDataProcessing: Boolean,
    val hideProfilingSkip: Boolean,
    val deviceQualityValidationInfoFailedRes: Int?,
    /** The home screen's test start and results entries (HomeActivity); the camera check failure's contact button and quote animation (null: none). */
    val startTestAllowed: Boolean = true,
    val showResults: Boolean = true,
    val contactButtonVisible: Boolean = false,
    val quoteId: Int? = null,
    /** The guidance's action button works from the start of each step (false: only once the step's animation has played). */
    val actionEnabled: Boolean = false,
)
