/*
 * Holds one validation step of a device overlay: its measured cv and median recovery, the accepted
 * cv and recovery bounds, and whether the step was judged valid.
 */
package com.gallalor.renvozo.db.model

data class ValidationStep(
    val id: Long,
    val step_number: Long,
    val cv: Double,
    val median_recovery: Double,
    val accepted_cv: Double,
    val accepted_min_recovery: Double,
    val accepted_max_recovery: Double,
    val valid: Boolean,
    val device_overlay_id: Long
) {
    /**
     * Gives the same multi-line layout as ValidationImage.toString.
     */
    override fun toString(): String = """
  |ValidationStep [
  |  id: $id
  |  step_number: $step_number
  |  cv: $cv
  |  median_recovery: $median_recovery
  |  accepted_cv: $accepted_cv
  |  accepted_min_recovery: $accepted_min_recovery
  |  accepted_max_recovery: $accepted_max_recovery
  |  valid: $valid
  |  device_overlay_id: $device_overlay_id
  |]
  """.trimMargin()
}
