package com.gallalor.appsshared.persistence.cameraCheck

import B5.h_2
import app.camera.CameraCheckObject

class AddCameraCheckLambda(private val service: CameraCheckServiceImpl, private val cameraCheck: CameraCheckObject) : (h_2<Long>) -> Long {
    override fun invoke(transactionWithReturn: h_2<Long>): Long {
        service.database.insertCameraCheck(
            cameraCheck.toCameraCheck())
        // Must run inside the same transaction as the insert so the row id belongs to this camera
        // check.
        return service.database.lastInsertRowId().executeAsOne()
    }
}
