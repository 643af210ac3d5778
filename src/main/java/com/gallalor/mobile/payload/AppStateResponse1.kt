/*
 * Kotlinx.serialization models for an app-state response: the top level holds the app, a list of
 * batch entries, an overlay and response metadata, and each batch entry nests its own numeric
 * signal settings. JSON keys match the property names except where @SerialName renames them.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing.
 */
@Serializable
data class AppStateResponse1(
    val app: App,
    @SerialName("batch_data") val batchData: List<BatchData1>,
    val overlay: OverlayDTO,
    @SerialName("_meta") val meta: ResponseMeta,
) {
    /**
     * Keys here keep the camelCase property names.
     */
    @Serializable
    data class BatchData1(
        val batchCode: String,
        val meta: Meta,
        val cameraCheck: CameraCheck,
        val signal: Signal1,
        val metrics: Metrics,
        val concentration: Concentration,
    ) {
        /**
         * Int fields need whole JSON numbers, while Float fields accept whole or fractional ones.
         */
        @Serializable
        data class Signal1(
            val bandCount: Int,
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
