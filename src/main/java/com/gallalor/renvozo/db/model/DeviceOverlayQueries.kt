/*
 * Declares device overlay queries for lookup by id, insert, reading the last inserted row id,
 * updating exposure or validation, and delete; Transacter lets callers group them.
 */
package com.gallalor.renvozo.db.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface DeviceOverlayQueries : Transacter {
    /**
     * The mapper receives the columns in DeviceOverlay's field order.
     */
    fun <T : Any> findById(
        id: Long,
        mapper: (
            Long, Long, Long, Long, Double, Long, Boolean, Long, Long,
            String, String, String, String, String, Long
        ) -> T
    ): Query<T>

    fun findById(id: Long): Query<DeviceOverlay>

    fun insertDeviceOverlayObject(overlay: DeviceOverlay)

    fun lastInsertRowId(): Query<Long>

    fun setExposure(exposure_compensation: Long, id: Long)

    fun delete(id: Long)

    fun setValidation(validation_successful: Boolean, id: Long)

}
