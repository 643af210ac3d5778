/*
 * Inserts one camera check and returns the row id the database assigned to it, as the body of a
 * SQLDelight transaction.
 */
package com.gallalor.appsshared.persistence.cameraCheck

import com.gallalor.appsshared.persistence.databaseservice.persistence.CameraCheckQueriesImpl
import com.squareup.sqldelight.TransactionWithReturn
import app.camera.CameraCheckObject

class AddCameraCheckLambda(private val service: CameraCheckServiceImpl, private val cameraCheck: CameraCheckObject) : (TransactionWithReturn<Long>) -> Long {
    override fun invoke(transactionWithReturn: TransactionWithReturn<Long>): Long {
        (service.database as CameraCheckQueriesImpl).insertCameraCheckObject(
            cameraCheck.toCameraCheck())
        // Reads the id right after the insert, through the same queries object and within this
        // transaction body.
        return (service.database as CameraCheckQueriesImpl).lastInsertRowId().executeAsOne() as Long
    }
}
