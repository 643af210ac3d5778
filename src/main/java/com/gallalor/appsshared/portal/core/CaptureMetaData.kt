/*
 * Carries one capture's barcode, concentration, version map and optional position, signal and
 * metrics for serialization.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding needs every key, nullable ones included.
 */
@Serializable
data class CaptureMetaData(
    val barcode: String,
    @SerialName("barcode_type")
    val barcodeType: String?,
    val position: List<Position>?,
    val signal: List<Int>?,
    val concentration: Double,
    val metrics: Metrics?,
    val versions: Map<String, String>
)
