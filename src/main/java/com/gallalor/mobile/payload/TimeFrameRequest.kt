/*
 * Carries an optional start and end instant, each serialized through OffsetDateTimeSerializer;
 * either bound may be null.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant

import kotlinx.serialization.Serializable

import com.gallalor.renvozo.model.OffsetDateTimeSerializer

@Serializable
data class TimeFrameRequest(
    @Serializable(with = OffsetDateTimeSerializer::class) val startTime: Instant?,
    @Serializable(with = OffsetDateTimeSerializer::class) val endTime: Instant?
)
