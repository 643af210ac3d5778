/*
 * Writes one History into the 32 parameters of a prepared insert, turning Booleans into 1L or 0L
 * and encoding signal and metrics through the database adapters. The id is never bound. Each
 * position must match the statement's column list one for one, because a shift of one slot moves
 * every later value into the wrong column. The row mappers read columns in a different order, with
 * id first and timezone last, so changing one side does not change the other.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlPreparedStatement
import app.measurement.History

/**
 * Holds the row to write and the queries object whose database adapters encode the two structured
 * fields.
 */
internal class InsertHistoryBinder (
    private val history: History,
    private val queries: HistoryQueriesImpl,
): (SqlPreparedStatement) -> Unit {
    override fun invoke(
        statement:
            SqlPreparedStatement,
    ) {
        // Parameter indices start at 1. Booleans are stored as 1L for true and 0L for false, and
        // the row mappers read them back with == 1L, so the two conversions must change together.
        statement.bindLong(1,
            if (history.valid) 1L else 0L
        )
        statement.bindString(2,
            history.device
        )
        statement.bindDouble(3,
            history.value
        )
        statement.bindString(4,
            history.batchCode
        )
        statement.bindLong(5,
            if (history.cameraCheckValid) 1L else 0L
        )
        statement.bindLong(6,
            history.date
        )
        // The insert lists timezone before name.
        statement.bindString(7,
            history.timezone
        )
        statement.bindString(8,
            history.name
        )
        statement.bindLong(9,
            if (history.imageSaved) 1L else 0L
        )
        statement.bindString(10,
            history.imageFilename
        )
        statement.bindLong(11,
            history.questionnaireId
        )
        statement.bindLong(12,
            if (history.uploaded) 1L else 0L
        )
        statement.bindString(13,
            history.portalUuid
        )
        statement.bindString(14,
            history.appVersion
        )
        statement.bindString(15,
            history.appVersionCode
        )
        statement.bindString(16,
            history.algoVersion
        )
        statement.bindString(17,
            history.calculationVersion
        )
        statement.bindString(18,
            history.renvoZoVersion
        )
        statement.bindLong(19,
            history.x1
        )
        statement.bindLong(20,
            history.y1
        )
        statement.bindLong(21,
            history.x2
        )
        statement.bindLong(22,
            history.y2
        )
        statement.bindLong(23,
            history.x3
        )
        statement.bindLong(24,
            history.y3
        )
        // A null signal binds null and skips the adapter. A non-null signal is cast to List<Int>
        // and encoded to a String by the signal adapter.
        statement.bindString(25,
            history.signal
                ?.let {
                    queries.database.adapters.signal.encode(
                        value
                            = it as List<Int>,
                    )
                }
        )
        // Metrics follows the same pattern: the metrics adapter encodes the value only when it is
        // non-null, and otherwise null is bound.
        statement.bindString(26,
            history.metrics
                ?.let {
                    queries.database.adapters.metrics.encode(
                        value
                            = it,
                    )
                }
        )
        statement.bindLong(27,
            history.lastFetch
        )
        statement.bindString(28,
            history.osType
        )
        statement.bindString(29,
            history.osVersion
        )
        statement.bindString(30,
            history.barcodeType
        )
        statement.bindString(31,
            history.additionalInformation
        )
        // This is the last parameter, so 32 values are bound in all, one fewer than the 33 columns
        // the row mappers read, because id is not supplied here.
        statement.bindLong(32,
            if (history.edited) 1L else 0L
        )
    }
}
