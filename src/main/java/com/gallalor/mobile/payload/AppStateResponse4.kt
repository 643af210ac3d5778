/*
 * Defines the serializable shape of an app-state response: a top-level record with app data, a
 * list of batch entries, optional overlay and renvoZo data, and response metadata. Each batch
 * entry nests a Signal4 block of numeric settings.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppStateResponse4(
	val app: App,
	@SerialName("batch_data") val batchData: List<BatchData4>,
	val overlay: OverlayDTO?,
	@SerialName("device_known") val deviceKnown: Boolean,
	@SerialName("device_quali") val renvoZo: RenvoZoDTO?,
	@SerialName("_meta") val meta: ResponseMeta,
) {


	@Serializable
	data class BatchData4 (
		val batchCode: String,
		val meta: Meta,
		val cameraCheck: CameraCheck,
		val signal: Signal4,
		val metrics: Metrics,
		val concentration: Concentration
	) {
		/**
		 * Only the last three properties are nullable, so null is accepted for them but rejected
		 * for every other field.
		 */
		@Serializable
		data class Signal4(
			val bandCount: Int,
			val bandWeights: List<Float>,
			val movingAverage: Int,
			val referenceHeightRatio: Float,
			val vpLinesThresholdParam: Float,
			val vpMinLineLengthParam: Float,
			val vpMaxLineGapParam: Float,
			val vpWidth: Int,
			val vpHeight: Int,
			val vpWidthToReference: Float,
			val vpHeightToWidthRatio: Float,
			val vpX: Float,
			val vpY: Float,
			val vpCropLeft: Int,
			val vpCropRight: Int,
			val vpCropTop: Int,
			val vpCropBottom: Int,
			val cXExpected: Int,
			val featureToViewportAngle: Int,
			val purgeKSize: Int,
			val cannySigma: Float,
			val cBandRelPosRoughPos: Float,
			val cBandRelOffset: Float,
			val cBandHeightOffset: Float,
			val searchCBandStart: Boolean?,
			val cBandChangeFactor: Float?,
			val cBandHeightFactor: Float?
		)
	}
}
