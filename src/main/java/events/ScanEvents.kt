/*
 * Scan analytics events. Every subclass of the sealed base passes its barcode into the event's
 * parameters under barcode, with a null barcode becoming an empty string, and adds nothing else,
 * so events differ only by class. The explanation event carries an error count instead, and the
 * capture-finished event is one object with no parameters.
 */
package events

import com.gallalor.appsshared.core.analytics.AnalyticsEvent

/**
 * The scan screens' analytics events: a refused batch or a hint shown, with the last barcode read.
 * The event name is the class name made readable.
 */
sealed class ScanEvent(barcode: String?) : AnalyticsEvent(mapOf("barcode" to barcode.orEmpty()))

/**
 * ScanEvent is sealed, so each subclass must be declared in this package and module, which lets a
 * when over ScanEvent be exhaustive.
 */
class CBandHintEvent(barcode: String?) : ScanEvent(barcode)
class WrongProductEvent(barcode: String?) : ScanEvent(barcode)
class WrongComponentEvent(barcode: String?) : ScanEvent(barcode)
class RecalledBatchEvent(barcode: String?) : ScanEvent(barcode)
class ExpiredBatchEvent(barcode: String?) : ScanEvent(barcode)

/** The explanation screen was opened for this many scan errors. */
class ExplanationEvent(errors: Int) : AnalyticsEvent(mapOf("errors" to errors.toString()))

// The hints that the hint screen shows.
class InputOnDisplayHintShown(barcode: String?) : ScanEvent(barcode)
class CorrectlyAppliedHintShown(barcode: String?) : ScanEvent(barcode)
class InfoCorrectlySetHintShown(barcode: String?) : ScanEvent(barcode)
class PerpendicularDistanceHintShown(barcode: String?) : ScanEvent(barcode)
class SharpFieldHintShown(barcode: String?) : ScanEvent(barcode)
class LaneBorderHintShown(barcode: String?) : ScanEvent(barcode)
class LightingHintShown(barcode: String?) : ScanEvent(barcode)
class ScanNewContainerHintShown(barcode: String?) : ScanEvent(barcode)
class MatchingNumberHintShown(barcode: String?) : ScanEvent(barcode)
class PackagingMaterialHintShown(barcode: String?) : ScanEvent(barcode)

// The user's answer on the hint question screen, by the refused batch's reason.
@Suppress("ClassName")
class C_BAND(barcode: String?) : ScanEvent(barcode)
@Suppress("ClassName")
class WRONG_PRODUCT(barcode: String?) : ScanEvent(barcode)
@Suppress("ClassName")
class WRONG_COMPONENT(barcode: String?) : ScanEvent(barcode)
@Suppress("ClassName")
class RECALLED(barcode: String?) : ScanEvent(barcode)
@Suppress("ClassName")
class EXPIRED(barcode: String?) : ScanEvent(barcode)

/** The scan's result is stored and its screen opens. */
object CaptureFinished : AnalyticsEvent(emptyMap())
