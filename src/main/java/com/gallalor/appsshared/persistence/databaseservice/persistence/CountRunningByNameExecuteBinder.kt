/*
 * Binds the name carried by a count-running-by-name query as the statement's only parameter, at
 * index 1.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

private class CountRunningByNameExecuteBinder(
    private val query: TimerEventCountRunningByNameQuery,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindString(1, query.name)
    }
}
