/*
 * Turns the current cursor row of the select-by-batch-code result into a caller-chosen type T. It
 * reads 51 columns in order and hands them to the supplied mapper, such as batchDataFromRow.
 * Column indices start at 0, so column k holds the value bound at parameter k + 1 by
 * InsertBatchObjectBind.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.db.SqlCursor

private class SelectByBatchcodeMapper<T : Any>(
    private val mapper: (
        String, String, String?, Boolean, String, String, Boolean, Boolean, Boolean, Double?,
        Double?, Long, List<Double>?, Long, Long, Double, Double, Double, Double, Long, Long,
        Double, Double, Double, Double, Long, Long, Long, Long, Long, Long, Long,
        Double, Double, Double, Double, Long, Double, Double, Double, Double, Double, Double,
        Double, Double, Double, Double, Double, Boolean, Double, Double,
    ) -> T,
    private val queries: BatchDataQueriesImpl,
) : (SqlCursor) -> T {
    override fun invoke(cursor: SqlCursor): T {
        // Integer flags are true only when the stored value is exactly 1L, so any other stored
        // number reads as false. Columns 2, 9, 10 and 12 may be NULL and pass null on. Any other
        // column uses !!, which throws NullPointerException if the row holds NULL there. Column 12
        // is decoded by the same list adapter that encoded it, so a stored string becomes a
        // List<Double> and a NULL stays null.
        return mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2),
            cursor.getLong(3)!! == 1L,
            cursor.getString(4)!!,
            cursor.getString(5)!!,
            cursor.getLong(6)!! == 1L,
            cursor.getLong(7)!! == 1L,
            cursor.getLong(8)!! == 1L,
            cursor.getDouble(9),
            cursor.getDouble(10),
            cursor.getLong(11)!!,
            cursor.getString(12)?.let { queries.`database`.adapters.listAdapter.decode(it) },
            cursor.getLong(13)!!,
            cursor.getLong(14)!!,
            cursor.getDouble(15)!!,
            cursor.getDouble(16)!!,
            cursor.getDouble(17)!!,
            cursor.getDouble(18)!!,
            cursor.getLong(19)!!,
            cursor.getLong(20)!!,
            cursor.getDouble(21)!!,
            cursor.getDouble(22)!!,
            cursor.getDouble(23)!!,
            cursor.getDouble(24)!!,
            cursor.getLong(25)!!,
            cursor.getLong(26)!!,
            cursor.getLong(27)!!,
            cursor.getLong(28)!!,
            cursor.getLong(29)!!,
            cursor.getLong(30)!!,
            cursor.getLong(31)!!,
            cursor.getDouble(32)!!,
            cursor.getDouble(33)!!,
            cursor.getDouble(34)!!,
            cursor.getDouble(35)!!,
            cursor.getLong(36)!!,
            cursor.getDouble(37)!!,
            cursor.getDouble(38)!!,
            cursor.getDouble(39)!!,
            cursor.getDouble(40)!!,
            cursor.getDouble(41)!!,
            cursor.getDouble(42)!!,
            cursor.getDouble(43)!!,
            cursor.getDouble(44)!!,
            cursor.getDouble(45)!!,
            cursor.getDouble(46)!!,
            cursor.getDouble(47)!!,
            cursor.getLong(48)!! == 1L,
            cursor.getDouble(49)!!,
            cursor.getDouble(50)!!,
        )
    }
}
