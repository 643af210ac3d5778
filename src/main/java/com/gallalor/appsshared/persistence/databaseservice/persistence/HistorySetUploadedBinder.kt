/*
 * Holds the batch code and id fixed at construction, and binds those same values each time the
 * set-uploaded statement runs.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

/**
 * Binds the two parameters of the set-uploaded statement: first the batch code, then the id.
 */
internal class HistorySetUploadedBinder (
    private val batchCode: String,
    private val id: Long,
): (SqlPreparedStatement) -> Unit {
    override fun invoke(
        statement:
            SqlPreparedStatement,
    ) {
        // Swapping these binds would pass the batch code where the id placeholder expects it.
        statement.bindString(1,
            batchCode
        )
        // The id fills the second placeholder, so the statement's SQL must name the batch code
        // parameter before the id.
        statement.bindLong(2,
            id
        )
    }
}
