/*
 * Fills the parameters of an insert statement from one CameraCheck. Each value is bound by its
 * 1-based position. Booleans are stored as 1L or 0L. The barcode coordinate list is encoded to
 * text through the listConverter adapter, which is reached through the queries object.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import app.barcode.SharedPoint
import app.measurement.CameraCheck
import com.squareup.sqldelight.db.SqlPreparedStatement

private class InsertCameraCheckBinder (private val checkObject: CameraCheck, private val queries: CameraCheckQueriesImpl): (Any) -> Any {
    override fun invoke(statement: Any): Any {
        // The statement arrives untyped, and anything other than a SqlPreparedStatement throws
        // ClassCastException here.
        val cursor = statement as SqlPreparedStatement
        cursor.bindString(1, checkObject.appVersion)
        cursor.bindString(2, checkObject.deviceIdentifier)
        cursor.bindString(3, checkObject.deviceIdentifier)
        cursor.bindString(4, checkObject.userId)
        // true is stored as 1L and false as 0L; the row reader treats only 1L as true.
        cursor.bindLong(5, if (checkObject.valid) 1L else 0L)
        cursor.bindDouble(6, checkObject.measurementResult)
        cursor.bindDouble(7, checkObject.expectedConcentration)
        cursor.bindDouble(8, checkObject.concentrationDelta)
        cursor.bindDouble(9, checkObject.concentrationDelta)
        cursor.bindString(10, checkObject.batchCode)
        cursor.bindString(11, checkObject.cameraCheckType)
        cursor.bindLong(12, if (checkObject.duringSetup) 1L else 0L)
        cursor.bindString(13, queries.database.adapters.listConverter.encode(checkObject.barcodeCoordinates as List<SharedPoint>))
        cursor.bindLong(14, checkObject.checkTime)
        cursor.bindLong(15, if (checkObject.uploaded) 1L else 0L)
        return Unit
    }

}
