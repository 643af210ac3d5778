/*
 * Builds, at call time, one list from historyQueries' selectAll, selectById, selectNotUploaded,
 * selectUploaded, selectByUuid and lastInsertRowId query lists, so a single notification reaches
 * every one of those queries.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.Query

internal class SetUploadedQueryLists (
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
