package com.gallalor.appsshared.persistence.cameraCheck

import app.camera.CameraCheckObject
import app.measurement.CameraCheck

/** The row to insert for this check; the database gives it its id. */
fun CameraCheckObject.toCameraCheck(): CameraCheck = CameraCheck(
    0L, appVersion, deviceIdentifier, userId, valid, measurementResult, expectedConcentration,
    concentrationDelta, batchCode, cameraCheckType, duringSetup, barcodeCoordinates, checkTime, uploaded,
)
