package com.gallalor.appsshared.persistence.databaseservice.persistence;

import B5.c_2;

import B.j_2;

import D5.b_2;

import Z2.h_2;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

/**
 * Counts timers with the given name that are not expired, cancelled or completed.
 */
public final class TimerEventCountRunningByNameQuery extends c_2 {
    /** Query handler. */
    public final TimerEventQueriesImpl queries;
    /** The name. */
    public final String name;

    /**
     * Constructs a new instance.
     * @param queries the timer event queries
     * @param name the timer name
     * @param mapper the mapper
     */
    public TimerEventCountRunningByNameQuery(TimerEventQueriesImpl queries, String name, h7.e_2 mapper) {
        // The mapper is checked before the super constructor runs.
        h_2.n("mapper", mapper);
        super(queries.completedQueries, mapper);
        this.queries = queries;
        this.name = name;
    }

    /**
     * Executes the execute.
     * @return D5.b_2
     */
    @Override
    public final b_2 execute() {
        String operator;
        // A null name uses IS so that rows with a NULL name are counted.
        if(this.name == null) {
            operator = "IS";
        } else {
            operator = "=";
        }

        // The SQL text depends on the operator, so no statement identifier is passed.
        return ((AndroidSqliteDriver)this.queries.driver).executeQuery((Integer)null, j_2.B("SELECT COUNT(*) FROM TimerEvent WHERE expired = 0 AND cancelled = 0 AND completed = 0 AND name ", operator, " ?"), 1, new TimerEventQueriesImpl$CountRunningByNameQuery$execute$1(this));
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
