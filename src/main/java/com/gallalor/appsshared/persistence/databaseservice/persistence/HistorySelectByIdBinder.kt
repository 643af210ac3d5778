/*
 * The driver runs this each time the statement executes, and query.id is read at that moment, not
 * when the binder is built.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

/**
 * Supplies the single parameter of the select-by-id statement from the query object.
 */
internal class HistorySelectByIdBinder (
    private val query: HistorySelectByIdQuery,
): (SqlPreparedStatement) -> Unit {
    override fun invoke(
        statement:
            SqlPreparedStatement,
    ) {
        // Parameter indexes are 1-based, so the id fills the first placeholder.
        statement.bindLong(1,
            query.id
        )
    }
}
