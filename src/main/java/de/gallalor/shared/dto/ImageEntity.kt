/*
 * Holds one image result: barcode data, signal, concentration, bounding box, save state and three
 * coordinate pairs.
 */
package de.gallalor.shared.dto

import geometry.BoundingBox

data class ImageEntity(
    val barcode: String,
    val barcodeType: String,
    val signal: IntArray,
    val concentration: Double,
    val metrics: BoundingBox,
    val imageSaved: Boolean,
    val imageName: String?,
    val x1: Int,
    val y1: Int,
    val x2: Int,
    val y2: Int,
    val x3: Int,
    val y3: Int,
) : Comparable<ImageEntity> {

    /**
     * Ordering uses concentration only, so sorting ranks entries by ascending concentration.
     */
    override fun compareTo(other: ImageEntity): Int {
        return this.concentration.compareTo(other.concentration)
    }
}
