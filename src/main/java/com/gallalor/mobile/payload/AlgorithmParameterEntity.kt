/*
 * Defines a serializable value type that carries one record of numeric, boolean and string
 * parameters tied to an id and an appId, along with modification timestamps. kotlinx.serialization
 * builds its serializer. UUID and Instant fields go through the UUIDSerializer and
 * OffsetDateTimeSerializer from the model package.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Only lastChanged and lastChangedBy have defaults, so they alone may be missing when decoding.
 * The nullable thresholds and comment have no default, so under default Json settings their keys
 * must still appear, even if their value is null.
 */
@Serializable
data class AlgorithmParameterEntity(
    @Serializable(with = UUIDSerializer::class) val id: UUID,
    @Serializable(with = UUIDSerializer::class) val appId: UUID,
    val ean: Boolean,
    val featureToViewportAngle: Int,
    @Serializable(with = OffsetDateTimeSerializer::class) val modified: Instant,
    val bandCount: Int,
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
    val purgeKSize: Int,
    val cannySigma: Float,
    val cBandRelPosRoughPos: Float,
    val cBandRelOffset: Float,
    val cBandHeightOffset: Float,
    val vpCropLeft: Int,
    val vpCropRight: Int,
    val vpCropTop: Int,
    val vpCropBottom: Int,
    val method: String,
    val cXExpected: Int,
    val cMinSignal: Int,
    val blurrinessThreshold: Float?,
    val reflectanceThreshold: Float?,
    val gradientThreshold: Float?,
    val brightnessTopThreshold: Float?,
    val brightnessBottomThreshold: Float?,
    val comment: String?,
    val firebaseML: Boolean  ,
    val enabled: Boolean,
    val searchCBandStart: Boolean,
    val cBandChangeFactor: Float,
    val cBandHeightFactor: Float,
    val state: AlgorithmParameterDevelopmentState,
    @Serializable(with = OffsetDateTimeSerializer::class) val lastChanged: Instant? = null,
    @Serializable(with = UUIDSerializer::class) val lastChangedBy: UUID? = null
)
