package com.gallalor.appsshared.persistence.databaseservice.persistence;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.db.SqlCursor;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

/**
 * Query for history entries by portal uuid; a null uuid matches rows where the column is NULL.
 */
public final class HistorySelectByUuidQuery extends Query {
    /** Query handler. */
    public final HistoryQueriesImpl queries;
    /** The portal uuid. */
    public final String portalUuid;

    /**
     * Constructs a new instance.
     * @param queries the history queries
     * @param portalUuid the portal uuid
     * @param mapper the mapper
     */
    public HistorySelectByUuidQuery(HistoryQueriesImpl queries, String portalUuid, kotlin.jvm.functions.Function1 mapper) {
        // It registers with selectByIdQueries and not with selectByUuidQueries.
        super(queries.selectByIdQueries, mapper);
        this.queries = queries;
        this.portalUuid = portalUuid;
    }

    /**
     * Executes the execute.
     * @return D5.b_2
     */
    @Override
    public final SqlCursor execute() {
        String operator;
        // In SQL "= NULL" never matches, so a null uuid needs IS to find rows with NULL.
        if(this.portalUuid == null) {
            operator = "IS";
        } else {
            operator = "=";
        }

        // The SQL text depends on the operator, so no statement identifier is passed and the
        // statement is not cached.
        return ((AndroidSqliteDriver)this.queries.driver).executeQuery((Integer)null, "SELECT * FROM history WHERE portal_uuid " + operator + " ?", 1, (kotlin.jvm.functions.Function1) new SelectByUuidBinder(this));
    }

    /**
     * Returns a string.
     * @return java.lang.String
     */
    @Override
    public final String toString() {
        return "History.sq:selectByUUID";
    }
}
