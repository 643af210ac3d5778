package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.Query

private class ClearLambda(
    private val queries: BatchDataQueriesImpl,
) : () -> List<Query<*>> {
    override fun invoke(): List<Query<*>> {
        // Queries that must be notified after the table has changed
        val batchQueries = queries.`database`.batchDataQueries
        // Both selects are returned so listeners of either result refresh after a clear; a new
        // select on this table must be added here too.
        return batchQueries.listeners + batchQueries.selectQueries
    }
}
