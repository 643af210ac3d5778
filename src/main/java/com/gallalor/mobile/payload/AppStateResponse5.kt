/*
 * Maps a JSON app-state response onto kotlinx.serialization data classes, with a list of
 * BatchData5 entries that each hold one Signal5 parameter block. Only the top-level properties use
 * @SerialName, so nested keys match the property names exactly.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so under the default Json configuration every key must be present;
 * overlay and device_quali accept null but not absence.
 */
@Serializable
data class AppStateResponse5(
    val app: App,
    @SerialName("batch_data") val batchData: List<BatchData5>,
    val overlay: OverlayDTO?,
    @SerialName("device_known") val deviceKnown: Boolean,
    @SerialName("device_quali") val renvoZo: RenvoZoDTO?,
    @SerialName("_meta") val meta: ResponseMeta,
) {

    /**
     * Keys such as batchCode are read in camelCase, unlike the outer snake_case keys.
     */
    @Serializable
    data class BatchData5 (
        val batchCode: String,
        val meta: Meta,
        val cameraCheck: CameraCheck,
        val signal: Signal5,
        val metrics: Metrics,
        val concentration: Concentration
    ) {

        /**
         * Only the final three parameters are nullable; every other one must carry a number.
         */
        @Serializable
        data class Signal5(
            val bandCount: Int,
            val bandWeights: List<Float>,
            val bandWidth: Int,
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
            val cBandHeightFactor: Float?,
        )
    }
}
