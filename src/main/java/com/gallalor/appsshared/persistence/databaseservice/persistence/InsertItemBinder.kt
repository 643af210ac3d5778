/*
 * Binds a new timer event's values to the ten positional parameters of an insert statement.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

private class InsertItemBinder(
    private val id: Long,
    private val startDate: Long,
    private val name: String?,
    private val duration: Long,
    private val interval: Long,
    private val description: String?,
    private val parentId: Long?,
) : Function1<SqlPreparedStatement, Unit> {
    // New timer events are always stored with these flags unset.
    private val cancelled: Boolean = false

    private val completed: Boolean = false

    private val recurring: Boolean = false

    /**
     * Indices are 1-based and must follow the column order of the insert SQL. The name,
     * description and parentId values may be bound as null.
     */
    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindLong(1, id)
        p1.bindLong(2, startDate)
        p1.bindString(3, name)
        p1.bindLong(4, duration)
        p1.bindLong(5, interval)
        // Flags go in as 1 or 0, so with the fixed values above, slots 6, 7 and 9 always get 0.
        p1.bindLong(6, if (cancelled) 1L else 0L)
        p1.bindLong(7, if (completed) 1L else 0L)
        p1.bindString(8, description)
        p1.bindLong(9, if (recurring) 1L else 0L)
        p1.bindLong(10, parentId)
    }
}
