/*
 * Builds a CameraCheck from the fourteen values that SelectByIdMapper decodes from a row, passing
 * them to the constructor in column order. Its function type matches that class's mapper
 * parameter, so it can serve as the row-to-object step. Nothing is checked or converted here.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import app.measurement.CameraCheck

private object SelectByIdCreator: (Long, String, String, String, Boolean, Double, Double, Double, String, String,
    Boolean, List<*>, Long, Boolean) -> CameraCheck {
    override fun invoke(
        id: Long,
        appVersion: String,
        deviceIdentifier: String,
        userId: String,
        valid: Boolean,
        measurementResult: Double,
        expectedConcentration: Double,
        concentrationDelta: Double,
        batchCode: String,
        cameraCheckType: String,
        duringSetup: Boolean,
        barcodeCoordinates: List<*>,
        checkTime: Long,
        uploaded: Boolean
    ): CameraCheck = CameraCheck(id, appVersion, deviceIdentifier, userId, valid, measurementResult, expectedConcentration,
        concentrationDelta, batchCode, cameraCheckType, duringSetup, barcodeCoordinates, checkTime, uploaded
    )

}
