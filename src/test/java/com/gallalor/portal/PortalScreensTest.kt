package com.gallalor.portal

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import app.camera.PreferenceStore
import app.preferences.PreferenceHolder
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.mfa.MySmarTestMfaVerificationActivity
import com.gallalor.portal.settings.MySmarTestPasswordChangeActivity
import com.gallalor.portal.setup.MySmarTestMfaLoginActivity
import com.gallalor.portal.sync.PortalSyncTest
import com.liftric.cognito.idp.UserPool
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
import org.robolectric.shadows.ShadowToast
import standin.portal.PortalServer

/** The portal screens' own jobs, through the portal DI module, against the Cognito and portal stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PortalSyncTest.TestApp::class)
class PortalScreensTest {
    private val app = RuntimeEnvironment.getApplication() as PortalSyncTest.TestApp
    private val server = PortalServer().start()
    private val email = "screens-${UUID.randomUUID()}@example.org"
    private val password = "Sunshine#2024"
    private lateinit var client: PortalClient

    @Before
    fun setUp() = runBlocking {
        System.setProperty("portal.url", server.url)
        PreferenceStore.store = PreferenceHolder(app, 0)
        client = app.di.direct.instance()
        client.signUp(email, password)
        client.confirmSignUp(UserPool.lastCode(email)!!)
        assertTrue(client.signInAfterConfirmSignUp().isSuccess)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("portal.url")
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    @Test
    fun mfaLoginAnswersTheChallengeWithTheAuthenticatorCode() = runBlocking {
        val secret = client.associateMfaToken().getOrNull()!!.secretCode
        assertTrue(client.verifyMfaToken(UserPool.totp(secret)).isSuccess)
        assertTrue(client.configureMfa(true).isSuccess)
        client.removeData()
        val challenge = client.signIn(email, password).getOrNull()!!

        val intent = Intent(app, MySmarTestMfaLoginActivity::class.java).putExtra("username", email).putExtra("session", challenge.session)
        val screen = Robolectric.buildActivity(MySmarTestMfaLoginActivity::class.java, intent).setup().get()
        val code = screen.findViewById<EditText>(R.id.id_258)
        val confirm = screen.findViewById<Button>(R.id.id_302)

        // a wrong code leaves the screen open with an error
        code.setText(((UserPool.totp(secret).toInt() + 1) % 1_000_000).toString().padStart(6, '0'))
        confirm.performClick()
        waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(screen.isFinishing)
        assertFalse(client.isAuthenticated())

        code.setText(UserPool.totp(secret))
        confirm.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(client.isAuthenticated())
    }

    @Test
    fun passwordChangeSetsTheNewPassword() = runBlocking {
        val screen = Robolectric.buildActivity(MySmarTestPasswordChangeActivity::class.java).setup().get()
        val submit = screen.findViewById<Button>(R.id.change_password_button)
        screen.findViewById<EditText>(R.id.password_change_new).setText("Moonlight#2025")
        // the button waits for the repeated password
        assertFalse(submit.isEnabled)
        screen.findViewById<EditText>(R.id.password_change_validation).setText("Moonlight#2025")
        assertTrue(submit.isEnabled)

        submit.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        client.removeData()
        assertFalse(client.signIn(email, password).isSuccess)
        assertTrue(client.signIn(email, "Moonlight#2025").isSuccess)
    }

    @Test
    fun mfaVerificationSwitchesTwoFactorOn() = runBlocking {
        val secret = client.associateMfaToken().getOrNull()!!.secretCode
        val screen = Robolectric.buildActivity(MySmarTestMfaVerificationActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.mail_change_input).setText(UserPool.totp(secret))
        screen.findViewById<Button>(R.id.mail_submit_button).performClick()
        // the success overlay shows for a second before the screen closes
        waitFor("the screen to close") { screen.isFinishing }
        assertTrue(client.isMfaEnabled)
    }
}
