/*
 * Formats, places and classifies a value against a TestValueConfig. Out-of-range values print as
 * the bound behind < or >, and the indicator is clamped to the range. resultFor returns the first
 * segment that contains the value, with each end open or closed by its flag, or null.
 */
package formatting

import app.config.Segment
import app.config.TestValueConfig
import java.util.Locale

/**
 * A test value as the screens show it: in the config's format, or "< min" / "> max" outside the
 * range that the batch (or, without one, the config) gives.
 */
fun TestValueConfig.testValue(value: Double, min: Double, max: Double): String = when {
    // Locale.ROOT keeps a dot as the decimal mark; with format %.1f and min 2.0, value 1.37 prints
    // < 2.0.
    value < min -> "< ${String.format(Locale.ROOT, format, min)}"
    value > max -> "> ${String.format(Locale.ROOT, format, max)}"
    else -> String.format(Locale.ROOT, format, value)
}

/** Where the indicator points for this value: the value, held within min and max. */
fun TestValueConfig.indicatorPosition(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)

/** The segment of the scale that holds this value (its title and text name the result's strings). */
fun TestValueConfig.resultFor(value: Double): Segment? = segments.firstOrNull {
    (value > it.start || it.startInclusive && value == it.start) && (value < it.end || it.endInclusive && value == it.end)
}
