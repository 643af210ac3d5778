/*
 * Describes a serializable overlay payload: a modification timestamp plus placement, scale and
 * exposure values, each grouped in its own nested type.
 */
package com.gallalor.mobile.payload

import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * The modified Instant is encoded through OffsetDateTimeSerializer instead of the default Instant
 * serializer.
 */
@Serializable
data class OverlayDTO(
  val meta: OverlayMeta,
  val pos: OverlayPosition,
  ) {
  /**
   * meta object
   */
  @Serializable
  data class OverlayMeta(
    @Serializable(with = OffsetDateTimeSerializer::class)
    val modified: Instant
  )

  /**
   * pos object
   */
  @Serializable
  data class OverlayPosition(
    val x: Int,
    val y:Int,
    val scale: Float,
    val exposure: Int
  )
}
