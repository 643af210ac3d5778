/*
 * Binds the query's batch code to the only placeholder of the select-by-batch-code statement, at
 * parameter index 1.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement

private class SelectByBatchcodeExecute(
    private val `query`: BatchDataSelectByBatchcodeQuery,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
        statement.bindString(1, `query`.`batchCode`)
    }
}
