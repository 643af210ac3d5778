package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.Query

/**
 * Lists the queries to notify after every row's upload flag is cleared.
 */
internal class UnsetUploadedAllQueryLists (
    private val queries: HistoryQueriesImpl,
): () -> List<Query<*>> {
    /**
     * This needs no binder, since the statement takes no parameters, but every history query is
     * still notified.
     */
    override fun invoke(): List<
        Query<*>,
        > = queries.database.historyQueries.selectAll +
        queries.database.historyQueries.selectById +
        queries.database.historyQueries.selectNotUploaded +
        queries.database.historyQueries.selectUploaded +
        queries.database.historyQueries.selectByUuid +
        queries.database.historyQueries.lastInsertRowId
}
