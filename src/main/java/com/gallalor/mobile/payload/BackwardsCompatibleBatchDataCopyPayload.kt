/*
 * A serializable data class holding one batch record: its identity and code, expiration, enabled
 * flag, four calibration parameters, value bounds, concentration figures, type and workflow, band
 * weights, algorithm parameter reference and change-audit fields. The UUIDs and timestamps are
 * encoded with the UUIDSerializer and OffsetDateTimeSerializer. One property is an Array, which a
 * data class's generated equality compares by reference, so equals and hashCode are written by
 * hand to compare and hash that array by content.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import bandweights.BandWeightWithName
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Only the named band weight array has a default, so by default serialization settings input may
 * omit that field while every other property must be present.
 */
@Serializable
data class BackwardsCompatibleBatchDataCopyPayload(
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
    val bandWeightsWithNames: Array<BandWeightWithName>? = null,
    @Serializable(with = UUIDSerializer::class)
    val algorithmParameterId: UUID,
    val algorithmParameterName: String?,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant?,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID?
) {
    // The band weight array is compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // When other is null, other?.javaClass is null and differs from this class, so this check
        // also returns false for null.
        if (javaClass != other?.javaClass) return false

        // Smart-casts other so that its properties can be read in the checks below.
        other as BackwardsCompatibleBatchDataCopyPayload

        if (id != other.id) return false
        if (batchCode != other.batchCode) return false
        if (expiration != other.expiration) return false
        if (enabled != other.enabled) return false
        if (calibrationParamA != other.calibrationParamA) return false
        if (calibrationParamB != other.calibrationParamB) return false
        if (calibrationParamC != other.calibrationParamC) return false
        if (calibrationParamD != other.calibrationParamD) return false
        if (maxValue != other.maxValue) return false
        if (minValue != other.minValue) return false
        if (concentrationDelta != other.concentrationDelta) return false
        if (expectedConcentration != other.expectedConcentration) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (workflow != other.workflow) return false
        // The List is compared element by element in order, so weights in a different order make
        // the payloads unequal.
        if (bandWeights != other.bandWeights) return false
        // If both arrays are null the payloads can still be equal, but if only one side is null
        // they are not.
        if (bandWeightsWithNames != null) {
            if (other.bandWeightsWithNames == null) return false
            // Compares the arrays by length and then element-wise using each element's own equals.
            if (!bandWeightsWithNames.contentEquals(other.bandWeightsWithNames)) return false
        } else if (other.bandWeightsWithNames != null) return false
        if (algorithmParameterId != other.algorithmParameterId) return false
        if (algorithmParameterName != other.algorithmParameterName) return false
        if (lastChanged != other.lastChanged) return false
        return lastChangedBy == other.lastChangedBy
    }

    /**
     * Hashes the same properties that equals compares, so payloads that are equal produce the same
     * hash.
     */
    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next hash, and Int overflow
        // simply wraps. For example, an id hash of 1 and a batchCode hash of 2 give 31 * 1 + 2 =
        // 33.
        var result = id.hashCode()
        result = 31 * result + batchCode.hashCode()
        result = 31 * result + expiration.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + calibrationParamA.hashCode()
        result = 31 * result + calibrationParamB.hashCode()
        result = 31 * result + calibrationParamC.hashCode()
        result = 31 * result + calibrationParamD.hashCode()
        result = 31 * result + maxValue.hashCode()
        result = 31 * result + minValue.hashCode()
        result = 31 * result + (concentrationDelta?.hashCode() ?: 0)
        result = 31 * result + (expectedConcentration?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (workflow?.hashCode() ?: 0)
        result = 31 * result + bandWeights.hashCode()
        // contentHashCode hashes the array elements rather than the array identity, which matches
        // the contentEquals check, and a null array contributes 0.
        result = 31 * result + (bandWeightsWithNames?.contentHashCode() ?: 0)
        result = 31 * result + algorithmParameterId.hashCode()
        result = 31 * result + (algorithmParameterName?.hashCode() ?: 0)
        result = 31 * result + (lastChanged?.hashCode() ?: 0)
        result = 31 * result + (lastChangedBy?.hashCode() ?: 0)
        return result
    }
}
