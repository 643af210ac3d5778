package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

/**
 *  Device aggregation response
 *
 *  @param deviceIdentifier The deviceIdentifier for which the response is formulated.
 *  @param count The number of entries for the deviceIdentifier.
 *
 */
@Serializable
data class DeviceAggregationResponse(
    val deviceIdentifier: String,
    val count: Int
)
