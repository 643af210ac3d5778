/*
 * Reads and writes History records through one generated query object, kept in the database field,
 * which each method casts to the concrete query type or to Transacter before use. Inserts run
 * inside a transaction. Single-record reads return null when no row matches. The flow variant
 * re-emits its mapped result on the IO dispatcher whenever the query's data changes.
 */
package com.gallalor.appsshared.persistence.history;

import app.measurement.History;
import app.measurement.HistorySyncable;

import com.squareup.sqldelight.Transacter;
import com.squareup.sqldelight.runtime.coroutines.FlowQuery;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

import com.gallalor.appsshared.persistence.databaseservice.persistence.HistoryQueriesImpl;

public final class HistoryServiceImpl implements HistoryService {
    /**
     * Typed as HistorySyncable, but the constructor stores a HistoryQueriesImpl, which the casts
     * below rely on.
     */
    public final HistorySyncable database;

    public HistoryServiceImpl(HistoryQueriesImpl db) {
        this.database = db;
    }

    // Stores the item inside a transaction and returns its id
    @Override
    public final long addTestResult(History item) {
        AddTestResultIdLambda block = new AddTestResultIdLambda(this, item);
        // The transaction's result comes back as an Object, so it is unboxed through Number to a
        // primitive long.
        return ((Number) ((Transacter) database).transactionWithResult(false, block)).longValue();
    }

    @Override
    public final History getById(long id) {
        return (History) ((HistoryQueriesImpl) database).selectById(id).executeAsOneOrNull();
    }

    @Override
    public final Flow<History> getByIdAsFlow(long id) {
        return FlowQuery.mapToOneOrNull(FlowQuery.toFlow(((HistoryQueriesImpl) database).selectById(id)), Dispatchers.getIO());
    }

    @Override
    public final List<History> readAll() {
        return ((HistoryQueriesImpl) database).selectAll().executeAsList();
    }
}
