/*
 * Checks when VitdMainActivity asks for the PIN again after a pause. With AppStart's servers
 * running, the screen is built and marked unlocked, then paused twice. A 300 ms pause resumes
 * without starting anything, while a pause of one second starts PinActivity on resume, so the
 * threshold lies between these two values.
 */
package com.ralrirex.smartest.vitd.views

import android.content.Intent
import android.os.Looper
import com.ralrirex.smartest.vitd.VitD
import de.gallalor.base.service.BaseAppState
import de.gallalor.base.views.AppStart
import de.gallalor.base.views.PinActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import java.time.Duration

/** The home screen as the routing opens it once the app is set up and unlocked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class VitdMainActivityTest {
    private val start = AppStart()
    private val app = RuntimeEnvironment.getApplication() as VitD

    @Before
    fun setUp() = start.startServers()

    @After
    fun tearDown() = start.stopServers()

    @Test
    fun comingBackFromTheBackgroundAsksForThePinAndAShortPauseDoesNot() {
        val state = app.di.direct.instance<BaseAppState>()
        val home = Robolectric.buildActivity(VitdMainActivity::class.java, Intent(app, VitdMainActivity::class.java)).setup()
        // Unlocked with the PIN, as the PIN screen leaves it.
        state.pinUnlocked = true
        val looper = shadowOf(Looper.getMainLooper())
        val shadowApp = shadowOf(app)
        // Drains every screen started while the home screen was set up, so the next reads see only
        // what a resume starts.
        while (shadowApp.nextStartedActivity != null) Unit

        home.pause()
        // Idling moves the looper clock forward, and that is the time the screen spends paused.
        looper.idleFor(Duration.ofMillis(300))
        home.resume()
        assertNull(shadowApp.nextStartedActivity)

        home.pause()
        looper.idleFor(Duration.ofSeconds(1))
        home.resume()
        assertEquals(PinActivity::class.java.name, shadowApp.nextStartedActivity.component!!.className)
    }
}
