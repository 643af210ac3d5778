package com.gallalor.appsshared.persistence.databaseservice.persistence;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.db.SqlCursor;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

/**
 * Query for a single camera check by its id; it registers with the selectByIdQueries list.
 */
public final class CameraCheckSelectByIdQuery extends Query {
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
    public CameraCheckSelectByIdQuery(CameraCheckQueriesImpl queries, long id, kotlin.jvm.functions.Function1 mapper) {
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
    public final SqlCursor execute() {
        // The id is the only bound parameter; the statement identifier is constant, so the
        // statement can be cached.
        return ((AndroidSqliteDriver)this.queries.driver).executeQuery(2020719438, "SELECT * FROM CameraCheck WHERE id = ?", 1, (kotlin.jvm.functions.Function1) new SelectByIdBinder(this));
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
