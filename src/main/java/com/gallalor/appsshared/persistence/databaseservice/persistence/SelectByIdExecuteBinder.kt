/*
 * Binds the selected id held by a select-by-id query as the statement's single parameter, at index
 * 1.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

private class SelectByIdExecuteBinder(
    private val query: TimerEventSelectByIdQuery,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindLong(1, query.selectedId)
    }
}
