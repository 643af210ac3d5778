/*
 * Starts the app from its launcher entry and follows the chain of screens it opens. startServers
 * must run before follow, and stopServers after. Between them the BackendStandIn and PortalServer
 * URLs are published as the system properties backend.url and portal.url. follow creates each
 * screen with Robolectric's full lifecycle. nextStarted then polls the main looper and the
 * started-intent queues for the next intent. Every intent seen is also added to started, in the
 * order started.
 */
package de.gallalor.base.views

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.camera.PreferenceStore
import app.preferences.PreferenceHolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.portal.PortalServer
import stubs.backend.BackendStandIn
import java.time.Duration

/**
 * Starts the app as Android does from the launcher (LaunchscreenActivity with MAIN/LAUNCHER) with
 * the backend and portal stand-ins running, and follows each screen to the screen it starts.
 */
class AppStart {
    /**
     * Public so tests can swap the backend's app records and read its request counts.
     */
    val backend = BackendStandIn()
    private val portal = PortalServer()

    fun startServers() {
        // SharedApplication leaves the preference store to the tests under Robolectric.
        PreferenceStore.store = PreferenceHolder(RuntimeEnvironment.getApplication(), 0)
        // Registers the app "vitd" with only version 2.0.7 enabled.
        backend.addApp(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7")))
        // start returns the URL that the app reads from the system property.
        System.setProperty("backend.url", backend.start())
        System.setProperty("portal.url", portal.start().url)
    }

    /** Every screen that the followed screens started, in the order started. */
    val started = mutableListOf<Intent>()

    fun stopServers() {
        backend.stop()
        portal.stop()
        System.clearProperty("backend.url")
        System.clearProperty("portal.url")
    }

    /** Creates up to [maxScreens] screens, each from the intent that the one before started; [onScreen] sees each shown. */
    fun follow(maxScreens: Int, onScreen: (Activity) -> Unit = {}): List<Activity> {
        val app = RuntimeEnvironment.getApplication()
        // Granted at install time on a phone.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // The same action, category and component as a launcher tap, so the launch screen sees the
        // intent it gets on a phone.
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, LaunchscreenActivity::class.java.name)
        val screens = mutableListOf<Activity>()
        while (intent != null && screens.size < maxScreens) {
            // The class comes from the intent's explicit component. An intent without a component
            // makes the !! throw.
            val screenClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val screen = Robolectric.buildActivity(screenClass, intent).setup().get()
            screens += screen
            onScreen(screen)
            // Once maxScreens screens exist, the loop stops without waiting for a further start,
            // so no intent after the last screen is recorded.
            intent = if (screens.size < maxScreens) nextStarted(screen) else null
        }
        return screens
    }

    /**
     * Runs the main looper's clock and lets background work answer until the screen (or the app) starts another, for up
     * to 10 s; of the screens started meanwhile, the first (Robolectric hands them out newest first).
     */
    private fun nextStarted(screen: Activity): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each round advances the looper clock 100 ms and sleeps 50 ms of real time, so background
        // threads can post their answers. There are at most 200 rounds.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The screen's queue is drained first, then the application's, until both return null.
            // The batch is reversed to oldest first and recorded in full, but only its first
            // intent is followed.
            val intents = generateSequence { shadowOf(screen).nextStartedActivity ?: app.nextStartedActivity }.toList().asReversed()
            started += intents
            intents.firstOrNull()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }
}
