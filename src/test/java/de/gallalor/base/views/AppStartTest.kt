/*
 * Each test starts the servers, follows the launcher for three screens, and checks the screen
 * classes in order. It also checks the intents recorded in AppStart.started and the welcome
 * screen's description text.
 */
package de.gallalor.base.views

import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.views.VitdWelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app started from the launcher on a fresh install. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class AppStartTest {
    private val start = AppStart()

    @Before
    fun setUp() = start.startServers()

    @After
    fun tearDown() = start.stopServers()

    @Test
    fun freshInstallRoutesFromTheLaunchScreenToTheWelcomeScreen() {
        // follow(3) does not wait after the third screen, so started holds only the two intents
        // that led to the routing and welcome screens.
        val screens = start.follow(3)
        assertEquals(
            listOf(LaunchscreenActivity::class.java, RoutingActivity::class.java, VitdWelcomeActivity::class.java),
            screens.map { it.javaClass }
        )
        // The launch screen starts the routing screen only; the routing screen opens the welcome screen.
        assertEquals(listOf(RoutingActivity::class.java.name, VitdWelcomeActivity::class.java.name), start.started.map { it.component!!.className })
        val welcome = screens.last() as VitdWelcomeActivity
        // The description view must show the string of that resource id.
        assertEquals(welcome.getString(2132017840), welcome.welcomeBinding.descriptionView.let { (it as android.widget.TextView).text.toString() })
    }
}
