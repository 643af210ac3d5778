/*
 * Joins the same six query lists that the other history writes use, reading them afresh on each
 * invoke so that queries added after construction are still covered when listeners are notified.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.Query

internal class UnsetUploadedAllQueryLists (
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
