/*
 * Turns one result row into an object. The untyped cursor is cast to SqlCursor, and columns 0 to
 * 13 are read in order. The values then go to the supplied mapper, which decides the type that is
 * returned. The queries object supplies the listConverter adapter that decodes the coordinate
 * column.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlCursor

private class SelectByIdMapper (
    private val mapper: (Long, String, String, String, Boolean, Double, Double, Double, String, String, Boolean,
        List<*>, Long, Boolean) -> Any,
    private val queries: CameraCheckQueriesImpl
): (Any) -> Any {
    override fun invoke(cursor: Any): Any {
        cursor as SqlCursor
        // Every column is required, so a null in any of them throws NullPointerException through
        // !!.
        val id: Long = cursor.getLong(0)!!
        val appVersion: String = cursor.getString(1)!!
        val deviceIdentifier: String = cursor.getString(2)!!
        val userId: String = cursor.getString(3)!!
        // Only a stored 1L counts as true; 0L or any other number reads as false.
        val valid: Boolean = cursor.getLong(4)!! == 1L
        val measurementResult: Double = cursor.getDouble(5)!!
        val expectedConcentration: Double = cursor.getDouble(6)!!
        val concentrationDelta: Double = cursor.getDouble(7)!!
        val batchCode: String = cursor.getString(8)!!
        val cameraCheckType: String = cursor.getString(9)!!
        val duringSetup: Boolean = cursor.getLong(10)!! == 1L
        val barcodeCoordinates: List<*> =
            queries.database.adapters.listConverter.decode(
                cursor.getString(11)!!)
        val checkTime: Long = cursor.getLong(12)!!
        val uploaded: Boolean = cursor.getLong(13)!! == 1L
        return mapper(
            id, appVersion, deviceIdentifier, userId, valid, measurementResult, expectedConcentration,
            concentrationDelta, batchCode, cameraCheckType, duringSetup, barcodeCoordinates, checkTime,
            uploaded
        )
    }

}
