/*
 * Returns the select, select-by-id and listener queries as one list, so their observers refresh
 * when a check's uploaded flag changes.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

// Queries to notify after the uploaded flag changes.
private class SetUploadedListeners (private val queries: CameraCheckQueriesImpl): () -> List<Any> {
    override fun invoke(): List<Any> {
        return queries.database.cameraCheckQueries.selectQueries +
                queries.database.cameraCheckQueries.selectByIdQueries +
                queries.database.cameraCheckQueries.listeners
    }

}
