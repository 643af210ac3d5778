/*
 * Both forms must give the same instant: 23:13:20 at +01:00 and 22:13:20 without offset are both 1
 * 700 000 000 000 ms, so text without an offset is read as UTC.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DateTimeParserTest {
    @Test
    fun readsAnInstantWithItsOffset() {
        assertEquals(1_700_000_000_000L, DateTimeParser.parseDateTime("2023-11-14T23:13:20+01:00")!!.time)
    }

    @Test
    fun readsALocalDateTimeWithoutOffsetAsUtc() {
        assertEquals(1_700_000_000_000L, DateTimeParser.parseDateTime("2023-11-14T22:13:20")!!.time)
    }

    @Test
    fun givesNullWhenNeitherFormParses() {
        assertNull(DateTimeParser.parseDateTime("14.11.2023"))
    }
}
