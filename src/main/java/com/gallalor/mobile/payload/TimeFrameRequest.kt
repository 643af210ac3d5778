package com.gallalor.mobile.payload

import B8.d_2

import kotlinx.serialization.Serializable

import com.gallalor.renvozo.model.OffsetDateTimeSerializer

/**
 * Both bounds are nullable, so either end of the time frame may be left open; values pass through
 * OffsetDateTimeSerializer.
 */
@Serializable
data class TimeFrameRequest(
    @Serializable(with = OffsetDateTimeSerializer::class) val startTime: d_2?,
    @Serializable(with = OffsetDateTimeSerializer::class) val endTime: d_2?
)
