/*
 * Holds one batch record as a serializable value and turns it into a payload object whose named
 * band weights are an array of entries instead of a map. kotlinx.serialization encodes and decodes
 * the class, and the UUID and time-stamp fields go through the custom serializers named in their
 * annotations. Calling toPayload is the only way data leaves the class: it reads all of its
 * properties and builds a new payload, so callers decode first and convert afterwards.
 */
package com.gallalor.mobile.payload

import bandweights.BandWeightWithName
import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Only bandWeightsWithNames has a default (null), so input that omits it still decodes; the other
 * nullable fields have no default and, under default format settings, must appear in the input,
 * even if only as null.
 */
@Serializable
data class BackwardsCompatibleBatchDataCopy(
    @Serializable(with = UUIDSerializer::class)
    val id: UUID,
    val batchCode: String,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val expiration: Instant,
    val enabled: Boolean,
    val calibrationParamA: Float,
    val calibrationParamB: Float,
    val calibrationParamC: Float,
    val calibrationParamD: Float,
    val maxValue: Float,
    val minValue: Float,
    val concentrationDelta: Float?,
    val expectedConcentration: Float?,
    val type: BatchType,
    val name: String?,
    val workflow: Workflow?,
    val bandWeights: List<Float>,
    val bandWeightsWithNames: Map<String, Float>? = null,
    @Serializable(with = UUIDSerializer::class)
    val algorithmParameterId: UUID,
    val algorithmParameterName: String?,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant?,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID?
) {
    /**
     * The plain bandWeights list and the named map are copied independently, so nothing here
     * checks that they agree in length or order.
     */
    fun toPayload(): BackwardsCompatibleBatchDataCopyPayload {
        // bandWeightsWithNames is turned from a map into name/weight entries, in the map's
        // iteration order; a null map stays null rather than becoming an empty array. Every other
        // field is passed through unchanged.
        return BackwardsCompatibleBatchDataCopyPayload(
            id = id,
            batchCode = batchCode,
            expiration = expiration,
            enabled = enabled,
            calibrationParamA = calibrationParamA,
            calibrationParamB = calibrationParamB,
            calibrationParamC = calibrationParamC,
            calibrationParamD = calibrationParamD,
            maxValue = maxValue,
            minValue = minValue,
            concentrationDelta = concentrationDelta,
            expectedConcentration = expectedConcentration,
            type = type,
            name = name,
            workflow = workflow,
            bandWeights = bandWeights,
            bandWeightsWithNames = bandWeightsWithNames?.map { BandWeightWithName(it.key, it.value) }?.toTypedArray(),
            algorithmParameterId = algorithmParameterId,
            algorithmParameterName = algorithmParameterName,
            lastChanged = lastChanged,
            lastChangedBy = lastChangedBy
        )
    }
}
