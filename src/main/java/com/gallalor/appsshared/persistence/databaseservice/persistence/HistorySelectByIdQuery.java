package com.gallalor.appsshared.persistence.databaseservice.persistence;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.db.SqlCursor;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

/**
 * Query for a single history entry by id; it registers with the selectByIdQueries list, which every
 * write of the table notifies.
 */
public final class HistorySelectByIdQuery extends Query {
    /** Query handler. */
    public final HistoryQueriesImpl queries;
    /** The id. */
    public final long id;

    /**
     * Constructs a new instance.
     * @param queries the history queries
     * @param id the id
     * @param mapper the mapper
     */
    public HistorySelectByIdQuery(HistoryQueriesImpl queries, long id, kotlin.jvm.functions.Function1 mapper) {
        super(queries.selectByIdQueries, mapper);
        this.queries = queries;
        this.id = id;
    }

    /**
     * Executes the execute.
     * @return D5.b_2
     */
    @Override
    public final SqlCursor execute() {
        // The id is the only bound parameter.
        return ((AndroidSqliteDriver)this.queries.driver).executeQuery(-803695425, "SELECT * FROM history WHERE id = ?", 1, (kotlin.jvm.functions.Function1) new HistorySelectByIdBinder(this));
    }

    /**
     * Returns a string.
     * @return java.lang.String
     */
    @Override
    public final String toString() {
        return "History.sq:selectById";
    }
}
