package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlCursor

/**
 * Reads the new row id from column 0; a null value there throws through !!.
 */
private object LastInsertRowIdMapper : Function1<SqlCursor, Long> {
    override fun invoke(p1: SqlCursor): Long = p1.getLong(0)!!
}
