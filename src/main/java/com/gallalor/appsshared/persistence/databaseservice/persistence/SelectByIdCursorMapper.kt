/*
 * Decodes one eleven-column row, by position, into whatever type T the supplied mapper produces.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlCursor

private class SelectByIdCursorMapper<out T : Any>(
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
        // For example, a row with 1 in column 6 and 0 in column 7 yields cancelled true and
        // expired false. A NULL name passes through, but a NULL id throws via !!.
        return mapper(cursor.getLong(0)!!, cursor.getLong(1)!!,
          cursor.getLong(2)!!, cursor.getString(3), cursor.getLong(4)!!, cursor.getLong(5)!!,
          cursor.getLong(6)!! == 1L, cursor.getLong(7)!! == 1L, cursor.getString(8),
          cursor.getLong(9)!! == 1L, cursor.getLong(10))
  }
}
