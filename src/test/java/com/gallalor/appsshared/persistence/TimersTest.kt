package com.gallalor.appsshared.persistence

import app.database.schema.DatabaseInstance
import app.timer.NamedInfo
import app.timer.TimerConfig
import app.timer.TimerRunning
import com.gallalor.appsshared.persistence.timer.Time
import com.gallalor.appsshared.persistence.timer.Timer
import com.gallalor.appsshared.persistence.timer.TimerMigrationHelper
import com.gallalor.appsshared.persistence.timer.TimerServiceImpl
import com.gallalor.appsshared.utils.SettingsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.DatabaseHolder

@RunWith(RobolectricTestRunner::class)
class TimersTest {
    private lateinit var db: DatabaseInstance
    private lateinit var timers: TimerServiceImpl

    @Before
    fun openDatabase() {
        DatabaseHolder.database = null
        DatabaseHolder.init(RuntimeEnvironment.getApplication())
        db = DatabaseHolder.database!!
        timers = TimerServiceImpl(TimerConfig(Time(10), Time(5)), db.timerEventQueries)
    }

    @Test
    fun timerStartedListedAsRunningAndCompleted() = runBlocking {
        val test = timers.startTimer(TimerRunning.INSTANCE, null)
        assertEquals(test.id, timers.activeTimer!!.id)
        assertTrue(test.running)
        assertEquals(Time(10), test.offset)
        assertFalse(test.isCompleted)
        assertTrue(test.remainingTime.milliSeconds in 599_000L..600_000L)

        @Suppress("UNCHECKED_CAST")
        val changes = async(Dispatchers.IO) { (timers.didChangeRunningTimers() as Flow<List<Timer>>).take(2).toList() }
        Thread.sleep(200)
        val kit = timers.startTimer(NamedInfo("Kit A"), test.id)
        val lists = withTimeout(5000) { changes.await() }
        assertEquals(listOf(emptyList(), listOf("Kit A")), lists.map { list -> list.map { it.label } })
        assertEquals(test.id, kit.previous!!.id)
        assertEquals(listOf(kit.id), timers.runningMultiTimers().map { it.id })

        timers.setCompleted(kit.id)
        assertTrue(timers.runningMultiTimers().isEmpty())
        assertFalse(timers.getTimerById(kit.id)!!.running)

        // a second test timer ends the first one
        val next = timers.startTimer(TimerRunning.INSTANCE, null)
        assertEquals(next.id, timers.activeTimer!!.id)
        assertFalse(timers.getTimerById(test.id)!!.running)
        timers.deleteTimer(next.id)
        assertNull(timers.activeTimer)
        assertEquals(next.id, (db.timerEventQueries.selectLatest().executeAsOne()).id)
    }

    @Test
    fun oldTestStartBecomesTimerUnlessStale() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        SettingsStore.init(context)
        SettingsStore.setLong("testStart", System.currentTimeMillis() - 60_000L)
        TimerMigrationHelper(context, db.timerEventQueries, 600_000L, 300_000L).migrateSingleTimer()
        var migrated: Timer? = null
        for (i in 0 until 50) {
            migrated = timers.activeTimer
            if (migrated != null) break
            Thread.sleep(100)
        }
        assertEquals(Time(10), migrated!!.offset)
        assertNull(SettingsStore.getLongValue("testStart"))

        timers.deleteTimer(migrated.id)
        SettingsStore.setLong("testStart", System.currentTimeMillis() - 3_600_000L)
        TimerMigrationHelper(context, db.timerEventQueries, 600_000L, 300_000L).migrateSingleTimer()
        for (i in 0 until 50) {
            if (SettingsStore.getLongValue("testStart") == null) break
            Thread.sleep(100)
        }
        Thread.sleep(200)
        assertNull(timers.activeTimer)
    }
}
