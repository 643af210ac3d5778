/*
 * Holds one batch's identity, expiry, calibration parameters, value bounds, type, workflow and
 * band weights, and converts it to and from a transfer payload and a backwards-compatible copy.
 * toPayload turns the enums into their constant names and the band-weight map into an array of
 * named weights. The companion's from reverses both steps. toMigrationSafeHistory passes every
 * field straight through and adds one empty list.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.serialization.Serializable
import bandweights.BandWeightWithName
import java.util.UUID

/**
 * Each UUID field is encoded with UUIDSerializer and each Instant field with
 * OffsetDateTimeSerializer. Only the nullable fields may be absent in value, while bandWeights is
 * always a map, possibly empty.
 */
@Serializable
data class BatchDataEntity(@Serializable(with = UUIDSerializer::class) val id: UUID,
                           val batchCode: String,
                           @Serializable(with = OffsetDateTimeSerializer::class) val expiration: Instant,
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
                           val bandWeights: Map<String, Float>,
                           @Serializable(with = UUIDSerializer::class) val algorithmParameterId: UUID,
                           val algorithmParameterName: String?,
                           @Serializable(with = OffsetDateTimeSerializer::class) val lastChanged: Instant?,
                           @Serializable(with = UUIDSerializer::class) val lastChangedBy: UUID?) {

    /**
     * Fields keep their declared order, with emptyList() passed between workflow and bandWeights.
     * The bandWeights map itself is passed as is.
     */
    fun toMigrationSafeHistory(): BackwardsCompatibleBatchDataCopy = BackwardsCompatibleBatchDataCopy(id, batchCode, expiration, enabled, calibrationParamA, calibrationParamB, calibrationParamC, calibrationParamD, maxValue, minValue, concentrationDelta, expectedConcentration, type, name, workflow, emptyList(), bandWeights, algorithmParameterId, algorithmParameterName, lastChanged, lastChangedBy)

    /**
     * A null workflow stays null. Map entries become BandWeightWithName(key, value) in the map's
     * iteration order, so {"a"=0.5} gives [BandWeightWithName("a", 0.5)].
     */
    fun toPayload(): BatchDataPayload = BatchDataPayload(id, batchCode, expiration, enabled, calibrationParamA, calibrationParamB, calibrationParamC, calibrationParamD, maxValue, minValue, concentrationDelta, expectedConcentration, type.name, name, workflow?.name, bandWeights.map { BandWeightWithName(it.key, it.value) }.toTypedArray(), algorithmParameterId, algorithmParameterName, lastChanged, lastChangedBy)

    companion object {
        // valueOf throws IllegalArgumentException when the type name, or a non-null workflow name,
        // matches no constant. associate keeps the last weight for a repeated name, so ("a", 1),
        // ("a", 2) gives {"a"=2}.
        fun from(payload: BatchDataPayload): BatchDataEntity =
            BatchDataEntity(
                payload.id,
                payload.batchCode,
                payload.expiration,
                payload.enabled,
                payload.calibrationParamA,
                payload.calibrationParamB,
                payload.calibrationParamC,
                payload.calibrationParamD,
                payload.maxValue,
                payload.minValue,
                payload.concentrationDelta,
                payload.expectedConcentration,
                BatchType.valueOf(payload.type),
                payload.name,
                payload.workflow?.let(Workflow::valueOf),
                payload.bandWeights.associate { it.name to it.weight },
                payload.algorithmParameterId,
                payload.algorithmParameterName,
                payload.lastChanged,
                payload.lastChangedBy,
            )
    }
}
