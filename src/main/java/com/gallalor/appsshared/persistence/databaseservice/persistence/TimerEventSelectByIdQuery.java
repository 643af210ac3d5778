/*
 * Backs selectById: it passes the shared selectByIdQueries list to the superclass and, when
 * executed, reads the TimerEvent row whose id equals selectedId.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.db.SqlCursor;
import com.squareup.sqldelight.db.SqlDriver;

public final class TimerEventSelectByIdQuery extends Query {
    public final TimerEventQueries queries;
    public final long selectedId;

    public TimerEventSelectByIdQuery(TimerEventQueries queries, long selectedId, kotlin.jvm.functions.Function1 mapper) {
        super(queries.selectByIdQueries, mapper);
        this.queries = queries;
        this.selectedId = selectedId;
    }

    @Override
    public final SqlCursor execute() {
        SqlDriver driver = this.queries.driver;
        // The single placeholder is bound by SelectByIdExecuteBinder, which is given this query
        // rather than the id itself.
        return ((AndroidSqliteDriver) driver).executeQuery(-1812280254, "SELECT * FROM TimerEvent WHERE id = ?", 1, (kotlin.jvm.functions.Function1) new SelectByIdExecuteBinder(this));
    }

    @Override
    public final String toString() {
        return "TimerEvent.sq:selectById";
    }
}
