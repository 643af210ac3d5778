/*
 * Turns a result row into its first column as a Long; a NULL in that column throws.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlCursor

private object CountRunningByNameMapper : Function1<SqlCursor, Long> {
    override fun invoke(p1: SqlCursor): Long = p1.getLong(0)!!
}
