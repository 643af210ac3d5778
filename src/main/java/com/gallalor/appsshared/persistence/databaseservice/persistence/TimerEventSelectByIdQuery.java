package com.gallalor.appsshared.persistence.databaseservice.persistence;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

import mapping.FetchResult;
import queries.BaseQuery;
import sql.ResultCursor;
import sql.SqlDatabase;

/**
 * Query object for a single TimerEvent row, re-run when listeners on the shared selectById list
 * are notified.
 */
public final class TimerEventSelectByIdQuery extends BaseQuery {
    public final TimerEventQueries queries;
    public final long selectedId;

    public TimerEventSelectByIdQuery(TimerEventQueries queries, long selectedId, FetchResult mapper) {
        super(queries.selectByIdQueries, mapper);
        this.queries = queries;
        this.selectedId = selectedId;
    }

    @Override
    public final ResultCursor execute() {
        SqlDatabase driver = this.queries.driver;
        // The single placeholder is bound from selectedId. An id with no row yields an empty
        // cursor, not an error.
        return ((AndroidSqliteDriver) driver).executeQuery(-1812280254, "SELECT * FROM TimerEvent WHERE id = ?", 1, new TimerEventQueriesImpl$SelectByIdQuery$execute$1(this));
    }

    @Override
    public final String toString() {
        return "TimerEvent.sq:selectById";
    }
}
