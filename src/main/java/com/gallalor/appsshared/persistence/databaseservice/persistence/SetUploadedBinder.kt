/*
 * Binds the target row id as the only parameter of the statement that marks a camera check as
 * uploaded.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

private class SetUploadedBinder (private val rowId: Long): (Any) -> Any {
    override fun invoke(statement: Any): Any {
        val cursor = statement as SqlPreparedStatement
        cursor.bindLong(1, rowId)
        return Unit
    }

}
