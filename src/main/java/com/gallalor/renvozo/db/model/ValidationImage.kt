/*
 * Holds one validation image row: a barcode, an integer signal list and five image measures, tied
 * to a validation capture by validation_capture_id.
 */
package com.gallalor.renvozo.db.model

import com.squareup.sqldelight.ColumnAdapter

data class ValidationImage(
    val id: Long,
    val barcode: String,
    val signal: List<Int>,
    val concentration: Double,
    val blurryness: Double,
    val brightness: Double,
    val reflectance: Double,
    val gradientness: Double,
    val validation_capture_id: Long
) {
    /**
     * A multi-line dump in which trimMargin strips the leading whitespace and the "|" from each
     * line.
     */
    override fun toString(): String = """
  |ValidationImage [
  |  id: $id
  |  barcode: $barcode
  |  signal: $signal
  |  concentration: $concentration
  |  blurryness: $blurryness
  |  brightness: $brightness
  |  reflectance: $reflectance
  |  gradientness: $gradientness
  |  validation_capture_id: $validation_capture_id
  |]
  """.trimMargin()

    /**
     * Converts the signal list to and from a String column.
     */
    class Adapter(val signalAdapter: ColumnAdapter<List<Int>, String>)
}
