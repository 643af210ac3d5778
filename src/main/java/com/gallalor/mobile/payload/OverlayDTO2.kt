/*
 * Extends the overlay payload with camera settings, reusing OverlayDTO's nested meta and position
 * types.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

/**
 * cameraType may be null.
 */
@Serializable
data class OverlayDTO2(
  val meta: OverlayDTO.OverlayMeta,
  val pos: OverlayDTO.OverlayPosition,
  val useCameraX: Boolean,
  val cameraType: String?
)
