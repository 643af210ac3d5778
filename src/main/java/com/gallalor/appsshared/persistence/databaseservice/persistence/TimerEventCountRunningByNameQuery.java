package com.gallalor.appsshared.persistence.databaseservice.persistence;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.db.SqlCursor;

import Z2.h_2;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

/**
 * Counts timers with the given name that are not expired, cancelled or completed.
 */
public final class TimerEventCountRunningByNameQuery extends Query {
    /** Query handler. */
    public final TimerEventQueries queries;
    /** The name. */
    public final String name;

    /**
     * Constructs a new instance.
     * @param queries the timer event queries
     * @param name the timer name
     * @param mapper the mapper
     */
    public TimerEventCountRunningByNameQuery(TimerEventQueries queries, String name, kotlin.jvm.functions.Function1 mapper) {
        super(queries.runningCountByNameQueries, mapper);
        // The mapper is checked right after the super constructor.
        h_2.n("mapper", mapper);
        this.queries = queries;
        this.name = name;
    }

    /**
     * Executes the execute.
     * @return D5.b_2
     */
    @Override
    public final SqlCursor execute() {
        String operator;
        // A null name uses IS so that rows with a NULL name are counted.
        if(this.name == null) {
            operator = "IS";
        } else {
            operator = "=";
        }

        // The SQL text depends on the operator, so no statement identifier is passed.
        return ((AndroidSqliteDriver)this.queries.driver).executeQuery((Integer)null, "SELECT COUNT(*) FROM TimerEvent WHERE expired = 0 AND cancelled = 0 AND completed = 0 AND name " + operator + " ?", 1, (kotlin.jvm.functions.Function1) new CountRunningByNameExecuteBinder(this));
    }

    /**
     * Returns a string.
     * @return java.lang.String
     */
    @Override
    public final String toString() {
        return "TimerEvent.sq:countRunningByName";
    }
}
