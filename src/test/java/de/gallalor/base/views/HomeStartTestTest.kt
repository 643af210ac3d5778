/*
 * Checks that the home screen's start-test button opens the not-ready notice while the backend
 * does not yet know the device. The test starts BackendStandIn with the vitd app, waits for the
 * app state to load, and sets the flags that the set-up leaves. It then fetches the backend state
 * and calls startTest. startTest is internal so other tests in the module can use it. It taps the
 * button on a freshly built home screen and returns the first intent that the screen starts.
 */
package de.gallalor.base.views

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import app.camera.PreferenceStore
import app.preferences.PreferenceHolder
import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.eventually
import com.ralrirex.smartest.vitd.views.VitdMainActivity
import de.gallalor.base.service.BaseAppState
import org.junit.After
import org.junit.Assert.assertEquals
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
import stubs.backend.BackendStandIn
import java.time.Duration
import java.time.Instant

/** The home screen's start-test button: the not-ready notice before the device qualification. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class HomeStartTestTest {
    private val backend = BackendStandIn()
    private val vitd = BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7"))
    private val app = RuntimeEnvironment.getApplication() as VitD

    @Before
    fun setUp() {
        // Set before the app state is first read, so the state's preferences come from this
        // holder.
        PreferenceStore.store = PreferenceHolder(app, 0)
        backend.addApp(vitd)
        System.setProperty("backend.url", backend.start())
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("backend.url")
    }

    @Test
    fun startTestOpensTheNotReadyScreenBeforeTheDeviceIsQualified() {
        val state = app.di.direct.instance<BaseAppState>()
        // Waits until the state has loaded its configuration and has a non-empty device
        // identifier.
        eventually { state.configurationLoaded && state.deviceIdentifier.isNotEmpty() }
        // As the set-up leaves the state: the welcome passed, the privacy consent given, the PIN created.
        state.setWelcomeCompleted(true)
        state.setLastPrivacyPolicyConsent(Instant.now().epochSecond)
        state.setPinCreated(true)

        // Before the device qualification the backend does not know the device: not ready. The qualification's own test
        // (DeviceQualificationTest) goes on from here to the test's onboarding.
        var fetched = false
        // fetched takes the callback's argument, so a fetch that reports false keeps eventually
        // waiting.
        state.fetchAppState(false) { fetched = it }
        eventually { fetched }
        val started = startTest(app)
        assertEquals(NotificationActivity::class.java.name, started.component!!.className)
        // It shows the not-ready notice, and its continue closes it.
        val notice = Robolectric.buildActivity(NotificationActivity::class.java, started).setup().get()
        val heading = notice.binding.heading
        assertEquals(View.VISIBLE, heading.visibility)
        assertEquals(notice.getString(R.string.not_ready_title), heading.text.toString())
        // Continue finishes the notice and starts nothing else.
        notice.nextButton.performClick()
        assertTrue(notice.isFinishing)
    }
}

/** Opens the home screen, taps its start-test button and returns the screen it starts (within 10 s). */
internal fun startTest(app: Application): Intent {
    // The home screen is built directly, not through the launch and routing screens.
    val home = Robolectric.buildActivity(VitdMainActivity::class.java, Intent(app, VitdMainActivity::class.java)).setup().get()
    // Drains the intents started during setup, so the loop below sees only what the tap starts.
    while (shadowOf(home).nextStartedActivity != null) Unit
    home.binding.mainStartTestButton.performClick()
    // Up to 200 rounds, each with 100 ms of looper time and 50 ms of real sleep.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        shadowOf(home).nextStartedActivity?.let { return it }
        Thread.sleep(50)
    }
    // No screen started within the rounds fails the calling test.
    throw AssertionError("nothing started")
}
