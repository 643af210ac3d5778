package com.gallalor.appsshared.persistence.history;

import app.measurement.History;
import app.measurement.HistorySyncable;

import repository.HistoryRepository;

import transaction.Transactional;

import com.gallalor.appsshared.persistence.databaseservice.persistence.HistoryQueriesImpl;

/**
 * Repository for history entries; every write goes through the transaction support of the query
 * object passed in.
 */
public final class HistoryServiceImpl implements HistoryRepository {
    public final HistorySyncable db;

    public HistoryServiceImpl(HistoryQueriesImpl db) {
        this.db = db;
    }

    // Stores the item inside a transaction and returns its id
    public final long addTestResult(History item) {
        HistoryServiceImpl$addTestResult$id$1 block = new HistoryServiceImpl$addTestResult$id$1(this, item);
        // The block runs with false as the first transaction argument and its boxed result is
        // unboxed to the stored id.
        return ((Number) ((Transactional) db).transactionWithResult(false, block)).longValue();
    }
}
