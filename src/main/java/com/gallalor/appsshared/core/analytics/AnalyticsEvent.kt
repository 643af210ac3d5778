package com.gallalor.appsshared.core.analytics

import java.util.Locale

/**
 * The event name comes from the concrete subclass name, so renaming a subclass changes the
 * reported event name.
 */
abstract class AnalyticsEvent(val properties: Map<String, String>) {

  // Splits the class name at inner capitals and lower-cases it, e.g. "AppStarted" -> "app started".
  val eventName = this::class.simpleName!!
    .replace("(?<=[a-zA-Z])[A-Z]".toRegex(), ReadableNameTransform)
    .lowercase(Locale.ROOT)
}
