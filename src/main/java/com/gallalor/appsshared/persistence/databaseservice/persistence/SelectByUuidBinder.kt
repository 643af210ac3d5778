/*
 * Binds the portalUuid of the given query object as parameter 1. The value is read when the
 * statement is bound, not when the binder is built.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SelectByUuidBinder (
    private val query: HistorySelectByUuidQuery,
): (SqlPreparedStatement) -> Unit {
    override fun invoke(
        statement:
            SqlPreparedStatement,
    ) {
        statement.bindString(1,
            query.portalUuid
        )
    }
}
