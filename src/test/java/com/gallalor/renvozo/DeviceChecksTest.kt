/*
 * Checks that DeviceChecks rejects bad aspect ratios and screen sizes, and that each rejection
 * becomes one "[Analytics]" line. The lines are captured by a sink installed in LogSinks before
 * each test and removed after it. With the user opted out, a check still fails, but no line
 * appears.
 */
package com.gallalor.renvozo

import com.gallalor.appsshared.core.analytics.Analytics
import com.gallalor.appsshared.core.configuration.appState.AppState
import com.gallalor.appsshared.utils.SettingsStore
import com.gallalor.appsshared.utils.logging.Level
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import logsinks.LogSink
import logsinks.LogSinks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The device's screen checks, whose failures go through the analytics tracker to the app's log. */
@RunWith(RobolectricTestRunner::class)
class DeviceChecksTest {
    /**
     * The sink can be called from the app state's coroutine as well as the test thread, so appends
     * are synchronized on the list.
     */
    private val lines = mutableListOf<String?>()
    private val sink = object : LogSink {
        override fun isEnabled(level: Level) = true
        override fun log(level: Level, timestamp: String, message: String?) {
            // Only the tracker's lines: the app state's own load may log from its coroutine meanwhile.
            if (message?.startsWith("[Analytics]") == true) synchronized(lines) { lines += message }
        }
    }

    @Before
    fun setUp() {
        SettingsStore.init(RuntimeEnvironment.getApplication())
        LogSinks.sinks.value = listOf(sink)
    }

    @After
    fun tearDown() {
        LogSinks.sinks.value = emptyList()
    }

    private fun checks(optedOut: Boolean): DeviceChecks {
        val state = AppState()
        // Joins the state's child jobs repeatedly until none remain, since new children can start
        // while others are joined; only then is the opt-out set.
        runBlocking { while (state.scope.coroutineContext.job.children.any()) state.scope.coroutineContext.job.children.forEach { it.join() } }
        state.setAnalyticsOptedOut(optedOut)
        return DeviceChecks(Analytics(state))
    }

    @Test
    fun failedScreenChecksAreTracked() {
        val checks = checks(optedOut = false)
        assertTrue(checks.checkAspectRatio(1080, 1920))
        assertTrue(checks.checkScreensize(720, 1280))
        assertEquals(emptyList<String>(), lines)
        assertFalse(checks.checkAspectRatio(3000, 1000))
        assertFalse(checks.checkScreensize(1280, 600))
        // Each line is the event name followed by its parameters, written as a map.
        assertEquals(
            listOf("[Analytics] aspect ratio failed {width=3000, height=1000}", "[Analytics] screen size failed {width=1280, height=600}"),
            lines,
        )
    }

    @Test
    fun nothingIsTrackedWhenTheUserOptedOut() {
        assertFalse(checks(optedOut = true).checkAspectRatio(1000, 1000))
        assertEquals(emptyList<String>(), lines)
    }
}
