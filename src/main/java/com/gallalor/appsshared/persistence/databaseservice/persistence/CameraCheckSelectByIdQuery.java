package com.gallalor.appsshared.persistence.databaseservice.persistence;

import B5.c_2;

import D5.b_2;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

/**
 * Query for a single camera check by its id; it registers with the selectByIdQueries list.
 */
public final class CameraCheckSelectByIdQuery extends c_2 {
    /** Query handler. */
    public final CameraCheckQueriesImpl queries;
    /** The id. */
    public final long id;

    /**
     * Constructs a new instance.
     * @param queries the camera check queries
     * @param id the id
     * @param mapper the mapper
     */
    public CameraCheckSelectByIdQuery(CameraCheckQueriesImpl queries, long id, h7.e_2 mapper) {
        // Listeners registered on selectByIdQueries are the ones notified when this query changes.
        super(queries.selectByIdQueries, mapper);
        this.queries = queries;
        this.id = id;
    }

    /**
     * Executes the execute.
     * @return D5.b_2
     */
    @Override
    public final b_2 execute() {
        // The id is the only bound parameter; the statement identifier is constant, so the
        // statement can be cached.
        return ((AndroidSqliteDriver)this.queries.driver).executeQuery(2020719438, "SELECT * FROM CameraCheck WHERE id = ?", 1, new CameraCheckQueriesImpl$SelectByIdQuery$execute$1(this));
    }

    /**
     * Returns a string.
     * @return java.lang.String
     */
    @Override
    public final String toString() {
        return "CameraCheck.sq:selectById";
    }
}
