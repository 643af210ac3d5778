/*
 * Builds the refresh list for after an insert by joining the camera check select queries, the
 * select-by-id queries and the extra listeners into one new list.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

// Queries to notify after an insert.
private class InsertCameraCheckListeners (private val queries: CameraCheckQueriesImpl): () -> List<Any> {
    override fun invoke(): List<Any> {
        return queries.database.cameraCheckQueries.selectQueries +
                queries.database.cameraCheckQueries.selectByIdQueries +
                queries.database.cameraCheckQueries.listeners
    }

}
