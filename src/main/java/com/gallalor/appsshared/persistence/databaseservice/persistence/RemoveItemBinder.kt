/*
 * Supplies one Long, the id it was built with, as parameter 1 of a prepared statement; no other
 * parameter is bound.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class RemoveItemBinder (
    private val id: Long,
): (SqlPreparedStatement) -> Unit {
    override fun invoke(
        statement:
            SqlPreparedStatement,
    ) {
        statement.bindLong(1,
            id
        )
    }
}
