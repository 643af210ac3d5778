package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlCursor

private object LastInsertRowIdMapper: (Any) -> Any {
    override fun invoke(cursor: Any): Any {
        // Reads column 0 of the single-row result; the !! throws if that value is null.
        return (cursor as SqlCursor).getLong(0)!!
    }

}
