package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlCursor

/**
 * Reads the single value returned by the last-insert-row-id query of each table (CameraCheck,
 * History, TimerEvent).
 * Reads the new row id from column 0; a null value there throws through !!.
 */
internal object LastInsertRowIdMapper: (SqlCursor) -> Long {
    /**
     * Throws if the value is NULL, so it must only run after an insert on the same connection.
     */
    override fun invoke(
        cursor:
            SqlCursor,
    ): Long = cursor.getLong( 0)!!
}
