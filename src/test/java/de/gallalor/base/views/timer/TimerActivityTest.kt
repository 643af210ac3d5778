/*
 * Runs the VitD app under Robolectric, with AppStart's servers started before each test and
 * stopped after it. A timer is started through the TimerService taken from the app's Kodein
 * container, and the VitdTimerActivity intent that RoutingActivity starts is replayed into a real
 * activity. The test then checks the remaining time on screen and backs out through the confirm
 * dialog. It expects the timer gone from the service, marked cancelled in the database, and the
 * screen finishing toward VitdMainActivity.
 */
package de.gallalor.base.views.timer

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.database.schema.DatabaseInstance
import app.timer.TimerRunning
import app.timer.TimerService
import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.views.VitdMainActivity
import com.ralrirex.smartest.vitd.views.VitdTimerActivity
import de.gallalor.base.R
import de.gallalor.base.views.AppStart
import de.gallalor.base.views.RoutingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The single-timer screen as the app's lock opens it over a running test timer, and its way out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class TimerActivityTest {
    /**
     * setUp and tearDown call startServers and stopServers on this same instance around each test.
     */
    private val start = AppStart()

    @Before
    fun setUp() = start.startServers()

    @After
    fun tearDown() = start.stopServers()

    @Test
    fun runningTimerShowsItsTimeAndTheExitDialogDeletesIt() {
        val di = (RuntimeEnvironment.getApplication() as VitD).di.direct
        val timers = di.instance<TimerService>()
        val timer = timers.startTimer(TimerRunning.INSTANCE, null)

        // The routing screen's lock opens the timer screen above the main screen.
        val routing = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        // Drains every activity the routing screen started, because it starts more than one.
        // single then requires exactly one of them to be the timer screen.
        val started = generateSequence { shadowOf(routing).nextStartedActivity }.toList()
        val timerIntent = started.single { it.component?.className == VitdTimerActivity::class.java.name }
        val screen = Robolectric.buildActivity(VitdTimerActivity::class.java, timerIntent).setup().get()
        // Runs the main looper's pending tasks so the screen's queued work has run before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle()

        // The scan waits for the end of the incubation.
        assertFalse(screen.requireStartScanButton().isShown)
        val shown = screen.findViewById<TextView>(R.id.text_timer_expired_title)
        assertEquals(View.VISIBLE, shown.visibility)
        // The title reads minutes:seconds, so 9:58 gives 598 seconds. The check allows one second
        // either way, because the remaining time is read after the text was set and milliseconds
        // are truncated to whole seconds.
        val (minutes, seconds) = shown.text.split(":").map { it.toInt() }
        assertTrue("${shown.text} for ${timer.remainingTime.milliSeconds} ms",
            timer.remainingTime.milliSeconds / 1000 - (minutes * 60L + seconds) in -1L..1L)

        // Back asks first; its leave button deletes the timer and goes to the main screen.
        screen.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the click left queued on the main looper before the checks below.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(timers.activeTimer)
        assertTrue(di.instance<DatabaseInstance>().timerEventQueries.selectById(timer.id).executeAsOne().cancelled)
        assertTrue(screen.isFinishing)
        assertEquals(VitdMainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
