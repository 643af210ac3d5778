package com.gallalor.appsshared.persistence.databaseservice.persistence

import app.measurement.BatchData
import com.squareup.sqldelight.db.SqlPreparedStatement

/**
 * Binds one row for the insert, with indices 1 to 51 that must match the column order of the
 * statement exactly; inserting a column shifts every later index.
 */
private class InsertBatchObjectBind(
    private val data: BatchData,
    private val queries: BatchDataQueriesImpl,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
        statement.bindString(1, data.batchCode)
        statement.bindString(2, data.type)
        statement.bindString(3, data.comment)
        // Booleans are stored as 1 or 0, and the mapper reads back only 1 as true, so any other
        // stored value becomes false.
        statement.bindLong(4, if (data.isClosed) 1L else 0L)
        statement.bindString(5, data.modified)
        statement.bindString(6, data.expiration)
        statement.bindLong(7, if (data.isLocked) 1L else 0L)
        statement.bindLong(8, if (data.isTest) 1L else 0L)
        statement.bindLong(9, if (data.isDeleted) 1L else 0L)
        statement.bindDouble(10, data.minValue)
        statement.bindDouble(11, data.maxValue)
        statement.bindLong(12, data.count)
        // A null list binds as SQL NULL; otherwise the list adapter encodes it to a string, which
        // the mapper decodes with the same adapter.
        statement.bindString(13, data.items?.let { queries.`database`.adapters.listAdapter.encode(it) })
        statement.bindLong(14, data.sizeLimit)
        statement.bindLong(15, data.capacity)
        statement.bindDouble(16, data.weight)
        statement.bindDouble(17, data.ratio)
        statement.bindDouble(18, data.threshold)
        statement.bindDouble(19, data.offset)
        statement.bindLong(20, data.firstIndex)
        statement.bindLong(21, data.lastIndex)
        statement.bindDouble(22, data.alpha)
        statement.bindDouble(23, data.beta)
        statement.bindDouble(24, data.gamma)
        statement.bindDouble(25, data.delta)
        statement.bindLong(26, data.epoch)
        statement.bindLong(27, data.runs)
        statement.bindLong(28, data.steps)
        statement.bindLong(29, data.cycles)
        statement.bindLong(30, data.retries)
        statement.bindLong(31, data.timeoutMs)
        statement.bindLong(32, data.limitMs)
        statement.bindDouble(33, data.scaleA)
        statement.bindDouble(34, data.scaleB)
        statement.bindDouble(35, data.scaleC)
        statement.bindDouble(36, data.scaleD)
        statement.bindLong(37, data.seqNo)
        statement.bindDouble(38, data.rateA)
        statement.bindDouble(39, data.rateB)
        statement.bindDouble(40, data.rateC)
        statement.bindDouble(41, data.rateD)
        statement.bindDouble(42, data.rateE)
        statement.bindDouble(43, data.rateF)
        statement.bindDouble(44, data.rateG)
        statement.bindDouble(45, data.rateH)
        statement.bindDouble(46, data.rateI)
        statement.bindDouble(47, data.rateJ)
        statement.bindDouble(48, data.rateK)
        statement.bindLong(49, if (data.isFinal) 1L else 0L)
        statement.bindDouble(50, data.tolerance)
        statement.bindDouble(51, data.deviation)
    }
}
