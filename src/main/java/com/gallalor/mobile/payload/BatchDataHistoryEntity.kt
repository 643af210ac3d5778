/*
 * Holds one serializable history record of an edit to a batch-data entry: the new copy, an
 * optional previous copy, the diff, and who made the change and when. toPayload converts it field
 * by field into a BatchDataHistoryPayload, handing the nested copies and the diff to their own
 * toPayload.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * The UUID and Instant fields are encoded by the custom serializers named in their annotations,
 * not by the default ones.
 */
@Serializable
data class BatchDataHistoryEntity(
    @Serializable(with = UUIDSerializer::class)
    val batchDataId: UUID,

    val version: Int,  // версия записи

    val newBatchData: BackwardsCompatibleBatchDataCopy,  // копия обновленной записи
    val oldBatchData: BackwardsCompatibleBatchDataCopy? = null,  // копия предыдущей записи

    val diff: DiffMapEntity,

    @Serializable(with = OffsetDateTimeSerializer::class)
    val changedDate: Instant,  // когда отредактировали

    @Serializable(with = UUIDSerializer::class)
    val changedBy: UUID,  // кем отредактировали

    val changedByName: String,
) {
    fun toPayload(): BatchDataHistoryPayload {
        // When there is no previous copy, the safe call leaves oldBatchData null in the payload
        // rather than failing.
        return BatchDataHistoryPayload(
            batchDataId = batchDataId,
            version = version,
            newBatchData = newBatchData.toPayload(),
            oldBatchData = oldBatchData?.toPayload(),
            diff = diff.toPayload(),
            changedDate = changedDate,
            changedBy = changedBy,
            changedByName = changedByName
        )
    }
}
