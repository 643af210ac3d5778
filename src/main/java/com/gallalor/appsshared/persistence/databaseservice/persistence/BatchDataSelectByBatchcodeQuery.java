package com.gallalor.appsshared.persistence.databaseservice.persistence;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.db.SqlCursor;

import Z2.h_2;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

/**
 * Query for batch data rows that match one batch code; it registers with the selectQueries list of
 * its queries object.
 */
public final class BatchDataSelectByBatchcodeQuery extends Query {
    /** Query handler. */
    public final BatchDataQueriesImpl queries;
    /** The batch code. */
    public final String batchCode;

    /**
     * Constructs a new instance.
     * @param queries the batch data queries
     * @param batchCode the batch code
     * @param mapper the mapper
     */
    public BatchDataSelectByBatchcodeQuery(BatchDataQueriesImpl queries, String batchCode, kotlin.jvm.functions.Function1 mapper) {
        super(queries.selectQueries, mapper);
        // A null batch code is rejected as the query is built.
        h_2.n("batchCode", batchCode);
        this.queries = queries;
        this.batchCode = batchCode;
    }

    /**
     * Executes the execute.
     * @return D5.b_2
     */
    @Override
    public final SqlCursor execute() {
        // The batch code is bound as the single parameter; the constant identifier lets the driver
        // reuse the prepared statement.
        return ((AndroidSqliteDriver)this.queries.driver).executeQuery(1396411475, "SELECT * FROM batchdata WHERE batch_code = ?", 1, (kotlin.jvm.functions.Function1) new SelectByBatchcodeExecute(this));
    }

    /**
     * Returns a string.
     * @return java.lang.String
     */
    @Override
    public final String toString() {
        return "BatchData.sq:selectByBatchcode";
    }
}
