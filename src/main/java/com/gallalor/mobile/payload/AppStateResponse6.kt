/*
 * Models a decoded app state reply combining app, batch, overlay and device data with response
 * metadata.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake-case JSON keys map to camel-case properties, and device_quali fills renvoZo; batch entries
 * reuse AppStateResponse5.BatchData5.
 */
@Serializable
data class AppStateResponse6(
	val app: App,
	@SerialName(value = "batch_data") val batchData: List<AppStateResponse5.BatchData5>,
	val overlay: OverlayDTO2?,
	@SerialName(value = "device_known") val deviceKnown: Boolean,
	@SerialName(value = "device_quali") val renvoZo: RenvoZoDTO?,
	@SerialName(value = "_meta") val meta: ResponseMeta
)
