/*
 * Serializable record of one change to a batch data entry: its id, version, new and optional
 * previous copies, a diff payload, and when and by whom.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class BatchDataHistoryPayload(
    @Serializable(with = UUIDSerializer::class)
    val batchDataId: UUID,
    val version: Int,
    val newBatchData: BackwardsCompatibleBatchDataCopyPayload,
    val oldBatchData: BackwardsCompatibleBatchDataCopyPayload? = null,
    val diff: DiffMapPayload,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val changedDate: Instant,
    @Serializable(with = UUIDSerializer::class)
    val changedBy: UUID,
    val changedByName: String
)
