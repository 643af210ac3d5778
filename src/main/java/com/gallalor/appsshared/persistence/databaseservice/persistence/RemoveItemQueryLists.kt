/*
 * Lists the queries to notify after a write: all five select families and lastInsertRowId, joined
 * in that order and read again from historyQueries whenever invoke runs.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.Query

internal class RemoveItemQueryLists (
    private val queries: HistoryQueriesImpl,
): () -> List<Query<*>> {
    override fun invoke(): List<
        Query<*>,
        > = queries.database.historyQueries.selectAllQueries +
        queries.database.historyQueries.selectByIdQueries +
        queries.database.historyQueries.selectNotUploadedQueries +
        queries.database.historyQueries.selectUploadedQueries +
        queries.database.historyQueries.selectByUuidQueries +
        queries.database.historyQueries.lastInsertRowIdQueries
}
