/*
 * Serializable response body with app data, batch entries reusing AppStateResponse1.BatchData1, a
 * nullable overlay, a device_known flag and _meta metadata.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class AppStateResponse2(
    val app: App,
    @SerialName("batch_data")
    val batchData: List<AppStateResponse1.BatchData1>,
    val overlay: OverlayDTO?,
    @SerialName("device_known")
    val deviceKnown: Boolean,
    @SerialName("_meta")
    val meta: ResponseMeta
)
