/*
 * Checks the defaults that a null green zone gives (range 5 to 100 as one segment, no decimals)
 * and that an empty segment list is refused with NoSuchElementException.
 */
package app.config

import org.junit.Assert.assertEquals
import org.junit.Test

class TestValueConfigTest {
    @Test
    fun defaultRangeAndSegmentsMustNotBeEmpty() {
        val config = TestValueConfig(null as GreenZone?)
        assertEquals(5.0, config.min, 0.0)
        assertEquals(100.0, config.max, 0.0)
        assertEquals(listOf(Segment(5.0, 100.0)), config.segments)
        assertEquals("%.0f", config.format)
        try {
            TestValueConfig(emptyList<Segment>(), null, emptyMap<Any, Any>())
            throw AssertionError("empty segments accepted")
        } catch (expected: NoSuchElementException) {
        }
    }
}
