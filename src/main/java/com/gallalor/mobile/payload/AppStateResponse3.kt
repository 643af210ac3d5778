/*
 * Holds the shape of the app-state response as nested serializable data classes with no behaviour
 * of their own. The top level carries app details, a list of per-batch settings, optional overlay
 * and device data, and response metadata. Each batch nests camera, signal, metrics and
 * concentration groups, and the signal group holds numeric tuning values.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoded from JSON by kotlinx.serialization; batch_data, device_known, device_quali and _meta map
 * to the camel-case properties. overlay and renvoZo may be JSON null but must still be present
 * as keys, since they have no defaults.
 */
@Serializable
data class AppStateResponse3(
    val app: App,
    @SerialName("batch_data")
    val batchData: List<BatchData3>,
    val overlay: OverlayDTO?,
    @SerialName("device_known")
    val deviceKnown: Boolean,
    @SerialName("device_quali")
    val renvoZo: RenvoZoDTO?,
    @SerialName("_meta")
    val meta: ResponseMeta
) {
    /**
     * These keys carry no SerialName, so each JSON key must match its camel-case property name
     * exactly. No property has a default, so a batch missing any key fails to decode.
     */
    @Serializable
    data class BatchData3(
        val batchCode: String,

        val meta: Meta,
        val cameraCheck: CameraCheck,
        val signal: Signal3,
        val metrics: Metrics,
        val concentration: Concentration,
    ){
        /**
         * Every value is a required number. Int fields reject fractional JSON numbers under
         * default decoding, while Float fields also accept whole numbers, so 2 and 2.0 both decode
         * as a Float.
         */
        @Serializable
        data class Signal3(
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

            )
    }
}
