package app.analytics

import com.gallalor.appsshared.core.analytics.AnalyticsEvent

/** The user went through every page of the test onboarding. */
object OnboardFinished : AnalyticsEvent(emptyMap())
