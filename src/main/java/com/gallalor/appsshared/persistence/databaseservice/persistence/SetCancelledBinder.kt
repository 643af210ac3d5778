/*
 * Binds the timer id as the only parameter, at index 1, of the set-cancelled statement.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

private class SetCancelledBinder(
    private val timerId: Long,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindLong(1, timerId)
    }
}
