/*
 * Binds the single Long id it holds to parameter 1 when invoked; the statement's other parameters,
 * if any, are left untouched.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class UnsetUploadedBinder (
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
