/*
 * Holds one batch's calibration parameters, value limits, band weights and change-tracking fields
 * as a kotlinx.serialization payload, with UUID and Instant fields encoded by the custom
 * serializers named on each property. Because bandWeights is an array, the data class's generated
 * equals and hashCode would compare it by reference. Both are therefore overridden to compare and
 * hash it by content, so two separately decoded payloads with the same weights are equal.
 */
package com.gallalor.mobile.payload

import bandweights.BandWeightWithName
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Only the last three properties have defaults, so decoding may omit just those; every other
 * property, nullable or not, must be present in the input.
 */
@Serializable
data class BatchDataPayload(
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
    val type: String,
    val name: String?,
    val workflow: String?,
    val bandWeights: Array<BandWeightWithName>,
    @Serializable(with = UUIDSerializer::class)
    val algorithmParameterId: UUID,
    val algorithmParameterName: String? = null,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null
) {
    // Compares bandWeights by content instead of by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, which guarantees the cast below succeeds.
        if (javaClass != other?.javaClass) return false

        other as BatchDataPayload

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
        // Element-wise comparison relies on BandWeightWithName's own equals, and order matters:
        // the same weights in a different order are not equal.
        if (!bandWeights.contentEquals(other.bandWeights)) return false
        if (algorithmParameterId != other.algorithmParameterId) return false
        if (algorithmParameterName != other.algorithmParameterName) return false
        if (lastChanged != other.lastChanged) return false
        if (lastChangedBy != other.lastChangedBy) return false

        return true
    }

    /**
     * Must hash exactly the fields equals compares, so that equal payloads give equal hashes in
     * sets and map keys.
     */
    override fun hashCode(): Int {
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
        // A null nullable field adds 0, so null and absent-by-default values hash alike.
        result = 31 * result + (concentrationDelta?.hashCode() ?: 0)
        result = 31 * result + (expectedConcentration?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (workflow?.hashCode() ?: 0)
        // Content hash matches the contentEquals check; the array's identity hash would make equal
        // payloads hash differently.
        result = 31 * result + bandWeights.contentHashCode()
        result = 31 * result + algorithmParameterId.hashCode()
        result = 31 * result + (algorithmParameterName?.hashCode() ?: 0)
        result = 31 * result + (lastChanged?.hashCode() ?: 0)
        result = 31 * result + (lastChangedBy?.hashCode() ?: 0)
        // Each step multiplies the running value by 31 and adds the next field's hash, wrapping on
        // Int overflow.
        return result
    }
}
