/*
 * Walks the first-run set-up as the user does. Both tests follow the launcher to the welcome
 * screen with AppStart. Each step clicks a screen's views, reads the intents it started with
 * started(), and builds the next screen from one of them with create. The first test goes through
 * privacy, the PIN, customization and the intro question to the main screen, checking the
 * BaseAppState flags along the way. The second test replaces the backend's vitd record between
 * taps. A refused version keeps the welcome screen in place; re-enabling it lets next go on.
 */
package de.gallalor.base.views

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.camera.PreferenceStore
import com.gallalor.portal.setup.MySmarTestIntroQuestionActivity
import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.eventually
import com.ralrirex.smartest.vitd.views.VitdMainActivity
import com.ralrirex.smartest.vitd.views.VitdPrivacySettingActivity
import com.ralrirex.smartest.vitd.views.VitdSetupActivity
import com.ralrirex.smartest.vitd.views.VitdWelcomeActivity
import de.gallalor.base.R
import de.gallalor.base.service.BaseAppState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandIn
import java.time.Duration
import com.ralrirex.smartest.vitd.R as VitdR

/** The set-up that follows the welcome screen on a fresh install, step by step as the user takes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class OnboardingTest {
    private val start = AppStart()

    @Before
    fun setUp() = start.startServers()

    @After
    fun tearDown() = start.stopServers()

    @Test
    fun setUpGoesFromTheWelcomeScreenThroughPrivacyPinAndCustomizationToTheMainScreen() {
        val welcome = start.follow(3).last() as VitdWelcomeActivity
        // Cast to BaseAppState to read the flags that the screens set.
        val state = welcome.appState as BaseAppState

        // Next fetches the app state (its notification screen comes first), then opens the privacy set-up.
        (welcome.welcomeBinding.buttonView as View).performClick()
        // Two intents in start order: the notification screen, then the privacy screen with
        // setup_privacy set.
        val afterWelcome = started(2)
        assertEquals(listOf(NotificationActivity::class.java.name, VitdPrivacySettingActivity::class.java.name), afterWelcome.map { it.component!!.className })
        assertTrue(afterWelcome[1].getBooleanExtra("setup_privacy", false))
        assertTrue(state.welcomeCompleted)

        // Continuing before the consent is given stays on the screen; with it, the set-up screen follows.
        val privacy = create<VitdPrivacySettingActivity>(afterWelcome[1])
        // Before the switch is on, continue only shows a toast with that resource's string.
        privacy.findViewById<View>(VitdR.id.shared_prefs_neu_button).performClick()
        assertEquals(privacy.getString(2132017835), ShadowToast.getTextOfLatestToast())
        privacy.findViewById<View>(VitdR.id.dataPrivacySwitch).performClick()
        // Turning the switch on stores a consent value of at least the config's privacyVersion.
        assertTrue(state.lastPrivacyPolicyConsent >= privacy.appConfig.privacyVersion)
        privacy.findViewById<View>(VitdR.id.shared_prefs_neu_button).performClick()
        assertEquals(listOf(VitdSetupActivity::class.java.name), started().map { it.component!!.className })

        // The set-up's last screen (camera check or device qualification) hands back to the routing: the PIN is created.
        Robolectric.buildActivity(RoutingActivity::class.java, Intent(welcome, RoutingActivity::class.java)).setup()
        val toPin = started(2)
        assertEquals(listOf(RoutingActivity::class.java.name, PinActivity::class.java.name), toPin.map { it.component!!.className })
        val pin = create<PinActivity>(toPin[1])
        // Each round taps the keys 1, 9, 0 and 4, once to enter the PIN and once to confirm it.
        // The stored pinKey is then "1904".
        repeat(2) {
            listOf(R.id.lockscreen_1, R.id.lockscreen_9, R.id.lockscreen_0, R.id.lockscreen_4).forEach { pin.findViewById<View>(it).performClick() }
        }
        assertEquals("1904", PreferenceStore.store.preferences.getString("pinKey", null))
        assertTrue(state.pinCreated && state.pinUnlocked)
        // One second of looper time lets the PIN screen's posted finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(pin.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pin).resultCode)

        // The routing under the PIN screen resumes: customization, then the portal's intro question, then the main screen.
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, toPin[0]).setup()
        // single() fails unless exactly one screen was started.
        val customization = create<CustomizationSetupActivity>(started().single())
        customization.findViewById<View>(R.id.later_button).performClick()
        assertTrue(state.customized && customization.isFinishing)
        // Each pause and resume makes the routing pick its next screen again, now that the
        // previous step set its flag.
        routing.pause().resume()
        assertEquals(MySmarTestIntroQuestionActivity::class.java.name, started().single().component!!.className)
        assertTrue(state.bootstrapped)
        routing.pause().resume()
        val main = started().single()
        assertEquals(VitdMainActivity::class.java.name, main.component!!.className)
        // The `and` masks off any other flags, so both NEW_TASK and CLEAR_TASK must be set for the
        // main screen to replace the task.
        val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        assertEquals(newTask, main.flags and newTask)
    }

    @Test
    fun nextGoesOnOnceTheBackendEnablesTheAppVersionItRefusedBefore() {
        val welcome = start.follow(3).last() as VitdWelcomeActivity
        val state = welcome.appState as BaseAppState
        // The routing's own fetch is through before the backend refuses the version.
        eventually { start.backend.appStateRequests.get() > 0 }
        val vitd = start.backend.apps.getValue("vitd")
        // Same uuid, but no enabled versions, so the next fetch refuses the app version.
        start.backend.addApp(BackendStandIn.App("vitd", vitd.uuid, enabledVersions = emptySet()))
        (welcome.welcomeBinding.buttonView as View).performClick()
        // The notification screen opens before the fetch and again with the refusal.
        assertEquals(2, started(2).size)
        assertFalse(state.versionEligible)

        // Enabled again, next goes on to the privacy set-up, and the notification screen's app-not-eligible notice is off.
        start.backend.addApp(vitd)
        (welcome.welcomeBinding.buttonView as View).performClick()
        // The last of the two starts is the privacy set-up.
        assertEquals(VitdPrivacySettingActivity::class.java.name, started(2).last().component!!.className)
        assertTrue(state.versionEligible)
    }

    /**
     * Builds the activity of type T from the given intent and runs it through setup.
     */
    private inline fun <reified T : Activity> create(intent: Intent): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** Lets the main looper and background work run until [count] screens were started (for up to 10 s); those, in the order started. */
    private fun started(count: Int = 1): List<Intent> {
        // Only the application's queue is drained here, unlike AppStart.nextStarted, which reads
        // the screen's queue first.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intents = mutableListOf<Intent>()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Each round's batch is reversed to oldest first and appended, so the list stays in
            // start order across rounds.
            intents += generateSequence { app.nextStartedActivity }.toList().asReversed()
            // Returns as soon as at least count intents are collected; a round can yield more.
            if (intents.size >= count) return intents
            Thread.sleep(50)
        }
        // After 200 rounds the shorter list is returned, so the caller's assertion shows what did
        // start.
        return intents
    }
}
