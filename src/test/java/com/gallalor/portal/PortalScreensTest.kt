package com.gallalor.portal

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import app.camera.PreferenceStore
import app.preferences.PreferenceHolder
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.mfa.MySmarTestMfaVerificationActivity
import com.gallalor.portal.recovery.MySmarTestPasswordForgottenActivity
import com.gallalor.portal.recovery.MySmarTestPasswordResetActivity
import com.gallalor.portal.settings.MySmarTestPasswordChangeActivity
import com.gallalor.portal.setup.MySmarTestDataAgreementActivity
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

    @Test
    fun passwordForgottenMailsACodeAndTheResetSetsTheNewPassword() = runBlocking {
        client.removeData()
        val forgotten = Robolectric.buildActivity(MySmarTestPasswordForgottenActivity::class.java).setup().get()
        forgotten.findViewById<EditText>(R.id.input_field).setText(email)
        forgotten.findViewById<Button>(R.id.code_field).performClick()
        waitFor("the reset screen") { shadowOf(forgotten).peekNextStartedActivity() != null }
        val next = shadowOf(forgotten).nextStartedActivity
        assertEquals(MySmarTestPasswordResetActivity::class.java.name, next.component!!.className)
        assertEquals(email, next.getStringExtra("username"))

        val reset = Robolectric.buildActivity(MySmarTestPasswordResetActivity::class.java, next).setup().get()
        val submit = reset.findViewById<Button>(R.id.code_field)
        val label = submit.text.toString()
        reset.findViewById<EditText>(R.id.verification_code_input).setText(UserPool.lastCode(email))
        reset.findViewById<EditText>(R.id.new_password_input).setText("Moonlight#2025")
        // passwords that differ leave the screen open with an error and the button its label
        reset.findViewById<EditText>(R.id.password_confirmation_input).setText("Moonlight#2026")
        submit.performClick()
        waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(reset.isFinishing)
        assertEquals(label, submit.text.toString())

        reset.findViewById<EditText>(R.id.password_confirmation_input).setText("Moonlight#2025")
        submit.performClick()
        waitFor("the reset screen to close") { reset.isFinishing }
        assertFalse(client.signIn(email, password).isSuccess)
        assertTrue(client.signIn(email, "Moonlight#2025").isSuccess)
    }

    @Test
    fun dataAgreementScrollButtonLeadsToTheAcceptButton() {
        val screen = Robolectric.buildActivity(MySmarTestDataAgreementActivity::class.java).setup().get()
        val scrollView = screen.findViewById<ScrollView>(R.id.scroll_view)
        val scrollButton = screen.findViewById<View>(R.id.scroll_button)
        val accept = screen.findViewById<Button>(R.id.accept_button)
        screen.findViewById<TextView>(R.id.agreement_text).text = (1..200).joinToString("\n\n") { "Clause $it" }
        shadowOf(Looper.getMainLooper()).idle()
        // a long agreement hides the accept button, so the scroll button shows
        assertFalse(accept.getLocalVisibleRect(Rect()))
        assertEquals(View.VISIBLE, scrollButton.visibility)

        scrollButton.performClick()
        waitFor("the scroll") { accept.getLocalVisibleRect(Rect()) }
        assertEquals(scrollView.getChildAt(0).height - scrollView.height, scrollView.scrollY)
    }
}
