package com.gallalor.renvozo.payload

import kotlinx.serialization.Serializable

/**
 * One step of a device qualification as it is uploaded with its overlay: the step's statistics and
 * the captures taken in it.
 */
@Serializable
data class ValidationStepPayload(
    val stepNumber: Int,
    val valid: Boolean,
    val cv: Double,
    val medianRecovery: Double,
    val acceptedCv: Double,
    val acceptedMinRecovery: Double,
    val acceptedMaxRecovery: Double,
    val captures: List<ValidationCapturePayload>,
)

/** The images of one capture. */
@Serializable
data class ValidationCapturePayload(val images: List<ValidationImagePayload>)

/** The values measured on one image of a capture. */
@Serializable
data class ValidationImagePayload(
    val barcode: String,
    val signal: List<Int>,
    val concentration: Double,
    val blurryness: Double,
    val brightness: Double,
    val gradientness: Double,
    val reflectance: Double,
)
