/*
 * Reads columns 0 through 10 of a result row by position and passes them to the supplied mapper,
 * so the caller chooses what T each row becomes.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlCursor

private class RunningSingleTimerCursorMapper<out T : Any>(
    private val mapper: (
        id: Long,
        startDate: Long,
        type: Long,
        name: String?,
        passiveDuration: Long,
        activeDuration: Long,
        cancelled: Boolean,
        expired: Boolean,
        additionalInformation: String?,
        recurring: Boolean,
        parentId: Long?,
    ) -> T,
) : Function1<SqlCursor, T> {
    override fun invoke(cursor: SqlCursor): T {
        // Flags at columns 6, 7 and 9 are true only for 1. NULL is allowed for name,
        // additionalInformation and parentId, and throws for any other column.
        return mapper(cursor.getLong(0)!!, cursor.getLong(1)!!,
          cursor.getLong(2)!!, cursor.getString(3), cursor.getLong(4)!!, cursor.getLong(5)!!,
          cursor.getLong(6)!! == 1L, cursor.getLong(7)!! == 1L, cursor.getString(8),
          cursor.getLong(9)!! == 1L, cursor.getLong(10))
  }
}
