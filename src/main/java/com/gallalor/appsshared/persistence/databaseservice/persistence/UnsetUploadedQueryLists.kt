/*
 * Produces the notification list for this write: every cached select over history plus
 * lastInsertRowId, so that any live result derived from those queries can be refreshed once the
 * write completes.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.Query

internal class UnsetUploadedQueryLists (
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
