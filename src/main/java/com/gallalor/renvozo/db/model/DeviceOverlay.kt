/*
 * Holds one device overlay row: exposure compensation, translation, scale, validation result,
 * failed attempts, a millisecond epoch timestamp, several version strings and a numeric OS
 * version.
 */
package com.gallalor.renvozo.db.model

data class DeviceOverlay (
    val id : Long,
    val exposure_compensation : Long,
    val translation_x : Long,
    val translation_y : Long,
    val scale : Double,
    val app_id : Long,
    val validation_successful : Boolean,
    val failed_attempts : Long,
    val timestamp : Long,
    val app_version : String,
    val device_quali_version : String,
    val renvozo_native_version : String,
    val analysis_version : String,
    val algore_version : String,
    val os_version : Long
)
