package events

import com.gallalor.appsshared.core.analytics.AnalyticsEvent

/** The user finished a step of the test guidance. */
class StepCompletedEvent(step: Int) : AnalyticsEvent(mapOf("step" to step.toString()))
