/*
 * Binds the query's id as the single parameter of the select-by-id statement, after casting the
 * untyped statement to SqlPreparedStatement.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

private class SelectByIdBinder (private val query: CameraCheckSelectByIdQuery): (Any) -> Any {
    override fun invoke(statement: Any): Any {
        val cursor = statement as SqlPreparedStatement
        cursor.bindLong(1, query.id)
        return Unit
    }

}
