/*
 * Fetches every column of the current not-uploaded row, 0 to 32, into one array and passes it to
 * the supplied FunctionN. Columns 0 to 6, 8, 11 and 31 carry !!, so a NULL there throws
 * NullPointerException. Each Boolean is computed as == 1L, so a stored 0 or 2 both read as false.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

/**
 * The queries reference is held only to reach the signal and metrics adapters.
 */
internal class SelectNotUploadedRowMapper (
    private val mapper: FunctionN<Any>,
    private val queries: HistoryQueriesImpl,
): (SqlCursor) -> Any {
    /**
     * The array positions are the zero-based cursor columns, and the assembler expects them in
     * exactly this order.
     */
    override fun invoke(
        cursor:
            SqlCursor,
    ): Any = mapper.invoke(
        *arrayOf<Any?>(
                cursor.getLong( 0)!!,
                cursor.getLong( 1)!! == 1L,
                cursor.getString( 2)!!,
                cursor.getDouble( 3)!!,
                cursor.getString( 4)!!,
                cursor.getLong( 5)!! == 1L,
                cursor.getLong( 6)!!,
                cursor.getString( 7),
                cursor.getLong( 8)!! == 1L,
                cursor.getString( 9),
                cursor.getLong( 10),
                cursor.getLong( 11)!! == 1L,
                cursor.getString( 12),
                cursor.getString( 13),
                cursor.getString( 14),
                cursor.getString( 15),
                cursor.getString( 16),
                cursor.getString( 17),
                cursor.getLong( 18),
                cursor.getLong( 19),
                cursor.getLong( 20),
                cursor.getLong( 21),
                cursor.getLong( 22),
                cursor.getLong( 23),
                cursor.getString( 24)
                    ?.let {
                        // The signal adapter decodes column 24 when it holds a String and is
                        // skipped when the column is NULL.
                        queries.database.adapters.signal.decode(
                            it,
                        )
                    },
                cursor.getString( 25)
                    ?.let {
                        // Column 25 is handled the same way through the metrics adapter.
                        queries.database.adapters.metrics.decode(
                            it,
                        )
                    },
                cursor.getLong( 26),
                cursor.getString( 27),
                cursor.getString( 28),
                cursor.getString( 29),
                cursor.getString( 30),
                cursor.getLong( 31)!! == 1L,
                cursor.getString( 32),
            )
    )
}
