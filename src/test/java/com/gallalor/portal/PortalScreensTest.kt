/*
 * Drives the portal's activities through Robolectric against a local PortalServer, with a
 * PortalClient taken from the test application's DI container. Each test signs a fresh user up and
 * in during setUp, fills a screen's fields, clicks its buttons and then checks toasts, finishing,
 * started intents and the client's state. Work runs on the calling thread through WorkManager's
 * synchronous test executor. Background results are awaited with waitFor, which advances the main
 * looper and sleeps in turns. Screens that lead to others are opened from the intent the previous
 * screen started.
 */
package com.gallalor.portal

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.camera.PreferenceStore
import app.preferences.PreferenceHolder
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.portal.mfa.MySmarTestMfaQrActivity
import com.gallalor.portal.mfa.MySmarTestMfaSetupActivity
import com.gallalor.portal.mfa.MySmarTestMfaVerificationActivity
import com.gallalor.portal.recovery.MySmarTestPasswordForgottenActivity
import com.gallalor.portal.recovery.MySmarTestPasswordResetActivity
import com.gallalor.portal.settings.MySmarTestPasswordChangeActivity
import com.gallalor.portal.setup.MySmarTestDataAgreementActivity
import com.gallalor.portal.setup.MySmarTestIntroActivity
import com.gallalor.portal.setup.MySmarTestLoginActivity
import com.gallalor.portal.setup.MySmarTestMailConfirmActivity
import com.gallalor.portal.setup.MySmarTestMfaLoginActivity
import com.gallalor.portal.setup.MySmarTestRegisterActivity
import com.gallalor.portal.share.MySmarTestShareListActivity
import com.google.android.material.textfield.TextInputLayout
import com.gallalor.portal.sync.PortalSyncTest
import com.liftric.cognito.idp.UserPool
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.util.Date
import java.util.Locale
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
    /**
     * The server starts when the test instance is created, and JUnit creates one instance per
     * test, so each test gets its own server.
     */
    private val server = PortalServer().start()
    private val email = "screens-${UUID.randomUUID()}@example.org"
    private val password = "Sunshine#2024"
    private lateinit var client: PortalClient

    @Before
    fun setUp() = runBlocking {
        // The URL must be set before the client is resolved from DI below, so the client reaches
        // this test's server.
        System.setProperty("portal.url", server.url)
        PreferenceStore.store = PreferenceHolder(app, 0)
        // WorkManager needs initialising before any screen schedules work, and the synchronous
        // executor makes enqueued work run immediately.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        client = app.di.direct.instance()
        client.signUp(email, password)
        client.confirmSignUp(UserPool.lastCode(email)!!)
        assertTrue(client.signInAfterConfirmSignUp().isSuccess)
    }

    @After
    fun tearDown() {
        WorkManagerTestInitHelper.closeWorkDatabase()
        server.stop()
        System.clearProperty("portal.url")
    }

    /**
     * Each of the 200 rounds advances the main looper's clock by 100 ms and then sleeps 25 ms so
     * background coroutines can finish. That allows about 5 s of real time before the test fails
     * with the given label.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    /** Turns on two-factor sign-in for the signed-in user and signs out; the authenticator's secret. */
    private suspend fun enableMfa(): String {
        val secret = client.associateMfaToken().getOrNull()!!.secretCode
        assertTrue(client.verifyMfaToken(UserPool.totp(secret)).isSuccess)
        assertTrue(client.configureMfa(true).isSuccess)
        // Dropping the stored session makes the next password sign-in end in the MFA challenge
        // instead of reusing tokens.
        client.removeData()
        return secret
    }

    @Test
    fun mfaLoginAnswersTheChallengeWithTheAuthenticatorCode() = runBlocking {
        val secret = enableMfa()
        val challenge = client.signIn(email, password).getOrNull()!!

        // The screen answers the challenge for this username and session, both taken from the
        // signIn call above.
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
        // Success is reported to the caller as RESULT_OK and not only by finishing.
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
        // Clearing the session makes the two sign-ins below check the password itself.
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
        val login = Robolectric.buildActivity(MySmarTestLoginActivity::class.java).setup().get()
        // This button opens the forgotten-password screen; nextStartedActivity takes that intent,
        // which then builds the screen.
        login.findViewById<Button>(R.id.textView).performClick()
        val forgotten = Robolectric.buildActivity(MySmarTestPasswordForgottenActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        forgotten.findViewById<EditText>(R.id.input_field).setText(email)
        forgotten.findViewById<Button>(R.id.code_field).performClick()
        // peekNextStartedActivity waits without consuming the intent, so nextStartedActivity can
        // still read it on the next line.
        waitFor("the reset screen") { shadowOf(forgotten).peekNextStartedActivity() != null }
        val next = shadowOf(forgotten).nextStartedActivity
        assertEquals(MySmarTestPasswordResetActivity::class.java.name, next.component!!.className)
        assertEquals(email, next.getStringExtra("username"))
        // the reset screen closes onto the login, not onto this screen
        assertTrue(forgotten.isFinishing)

        val reset = Robolectric.buildActivity(MySmarTestPasswordResetActivity::class.java, next).setup().get()
        val submit = reset.findViewById<Button>(R.id.code_field)
        // The label is recorded so the test can check that the button shows it again after the
        // failed attempt.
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

    private fun login(mail: String, password: String): MySmarTestLoginActivity {
        val login = Robolectric.buildActivity(MySmarTestLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.emailText).setText(mail)
        login.findViewById<EditText>(R.id.passwordText).setText(password)
        login.findViewById<Button>(R.id.RetryButton).performClick()
        return login
    }

    @Test
    fun registerConfirmsTheMailAndOpensThePortal() {
        client.removeData()
        val mail = "new-${UUID.randomUUID()}@example.org"
        val register = Robolectric.buildActivity(MySmarTestRegisterActivity::class.java).setup().get()
        register.findViewById<EditText>(R.id.register_email).setText(mail)
        register.findViewById<EditText>(R.id.register_password).setText(password)
        register.findViewById<Button>(R.id.submit_button).performClick()
        waitFor("the mail confirmation") { shadowOf(register).peekNextStartedActivity() != null }
        val next = shadowOf(register).nextStartedActivity
        assertEquals(MySmarTestMailConfirmActivity::class.java.name, next.component!!.className)

        val confirm = Robolectric.buildActivity(MySmarTestMailConfirmActivity::class.java, next).setup().get()
        val code = confirm.findViewById<EditText>(R.id.code_input)
        // If the real code happens to be 000000, 111111 is used instead, so the entered code is
        // always wrong.
        code.setText("000000".takeIf { it != UserPool.lastCode(mail) } ?: "111111")
        confirm.findViewById<Button>(R.id.confirm_button).performClick()
        // The toast is matched against the mismatch text so that an unrelated toast does not end
        // the wait.
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == confirm.getString(R.string.confirm_mail_confirm_screen_code_mismatch) }
        assertFalse(confirm.isFinishing)
        code.setText(UserPool.lastCode(mail))
        confirm.findViewById<Button>(R.id.confirm_button).performClick()
        waitFor("the portal main screen") { confirm.isFinishing }
        assertEquals(MySmarTestMainActivity::class.java.name, shadowOf(confirm).nextStartedActivity.component!!.className)
        assertTrue(client.isAuthenticated())

        // the same mail again is refused on the mail field
        val again = Robolectric.buildActivity(MySmarTestRegisterActivity::class.java).setup().get()
        again.findViewById<EditText>(R.id.register_email).setText(mail)
        again.findViewById<EditText>(R.id.register_password).setText(password)
        again.findViewById<Button>(R.id.submit_button).performClick()
        val field = again.findViewById<TextInputLayout>(R.id.register_email_field)
        waitFor("the error on the mail field") { field.error != null }
        // An address that is already registered gets its error on the mail field, not in a toast,
        // and the screen stays open.
        assertEquals(again.getString(R.string.smartest_error_already_registered), field.error.toString())
        assertFalse(again.isFinishing)
    }

    @Test
    fun loginRefusesAWrongPasswordAndOpensThePortal() {
        client.removeData()
        val wrong = login(email, "Moonlight#2025")
        // A wrong password shows the portal login error toast, and the form stays open for another
        // try.
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == wrong.getString(R.string.login_error_mySmartest) }
        assertFalse(wrong.isFinishing)

        val right = login(email, password)
        waitFor("the portal main screen") { right.isFinishing }
        assertEquals(MySmarTestMainActivity::class.java.name, shadowOf(right).nextStartedActivity.component!!.className)
        assertTrue(client.isAuthenticated())
    }

    @Test
    fun loginWithTwoFactorOpensTheCodeScreen() = runBlocking {
        enableMfa()
        val login = login(email, password)
        waitFor("the code screen") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MySmarTestMfaLoginActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // the login form is back for when the user returns
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, login.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(login.getString(R.string.login_title_mySmartest), login.findViewById<Button>(R.id.RetryButton).text.toString())
    }

    @Test
    fun introDuringTheSetUpHandsTheSetUpOnToTheDataAgreement() {
        client.removeData()
        // The bootstrap extra marks that the intro runs during setup; the agreement intent must
        // carry it on.
        val start = Intent(app, MySmarTestIntroActivity::class.java).putExtra("bootstrap", true)
        val intro = Robolectric.buildActivity(MySmarTestIntroActivity::class.java, start).setup().get()
        val next = intro.findViewById<Button>(R.id.intro_secondary_button)
        // Four clicks on the secondary button page through the intro until it starts the data
        // agreement.
        repeat(4) { next.performClick() }
        val agreement = shadowOf(intro).nextStartedActivity
        assertEquals(MySmarTestDataAgreementActivity::class.java.name, agreement.component!!.className)
        assertTrue(agreement.getBooleanExtra("bootstrap", false))
    }

    @Test
    fun mfaSetupSecretAreaShowsTheLinkAsQrCode() {
        val setup = Robolectric.buildActivity(MySmarTestMfaSetupActivity::class.java).setup().get()
        val secret = setup.findViewById<TextView>(R.id.secret_code_text)
        // The secret arrives asynchronously from associateMfaToken, so the test waits for the text
        // before using it.
        waitFor("the secret") { secret.text.isNotEmpty() }
        setup.findViewById<View>(R.id.authenticator_app_layout).performClick()
        val next = shadowOf(setup).nextStartedActivity
        assertEquals(MySmarTestMfaQrActivity::class.java.name, next.component!!.className)
        // The URI must be an otpauth TOTP link that contains the displayed secret, so a scanned QR
        // code matches the typed one.
        assertTrue(next.getStringExtra("otp-uri")!!.startsWith("otpauth://totp/") && next.getStringExtra("otp-uri")!!.contains("secret=${secret.text}"))
        val qr = Robolectric.buildActivity(MySmarTestMfaQrActivity::class.java, next).setup().get()
        assertTrue(qr.findViewById<ImageView>(R.id.qr_image).drawable != null)
    }

    @Test
    fun shareListShowsCurrentAndTimeLimitedShares() = runBlocking {
        for (name in listOf("Practice A", "Practice B")) {
            // Each loop creates a center and a demand for test type "1" and confirms it, which
            // gives one access right per center.
            assertTrue(client.confirmTestDemand(server.createDemand(server.addCompetenceCenter(name), listOf("1")), listOf("1")).isSuccess)
        }
        val end = Instant.now().plus(Duration.ofDays(30))
        // Only the last right gets an end 30 days ahead, which moves it into the time-limited
        // list; the other stays open-ended.
        server.rights.last().to = end.toString()
        val screen = Robolectric.buildActivity(MySmarTestShareListActivity::class.java).setup().get()
        waitFor("the shares") { screen.findViewById<View>(R.id.scroll_view).visibility == View.VISIBLE }
        // Idling after the list shows lets the RecyclerViews lay out the child rows that dateOf
        // reads.
        shadowOf(Looper.getMainLooper()).idle()
        fun dateOf(list: Int) = screen.findViewById<RecyclerView>(list).getChildAt(0).findViewById<TextView>(R.id.id_3ae).text.toString()
        // This pattern in the default locale must match the one the screen formats its dates with,
        // or the string comparison fails.
        val day = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // The open-ended share began today, so its row reads since today's date.
        assertEquals(screen.getString(R.string.shared_you_since, day.format(Date())), dateOf(R.id.my_rights_list))
        assertEquals(screen.getString(R.string.shared_you_until, day.format(Date.from(end))), dateOf(R.id.trial_rights_list))
    }

    @Test
    fun dataAgreementScrollButtonLeadsToTheAcceptButton() {
        val screen = Robolectric.buildActivity(MySmarTestDataAgreementActivity::class.java).setup().get()
        val scrollView = screen.findViewById<ScrollView>(R.id.scroll_view)
        val scrollButton = screen.findViewById<View>(R.id.scroll_button)
        val accept = screen.findViewById<Button>(R.id.accept_button)
        // Two hundred paragraphs make the text far taller than the screen, which pushes the accept
        // button out of view.
        screen.findViewById<TextView>(R.id.agreement_text).text = (1..200).joinToString("\n\n") { "Clause $it" }
        shadowOf(Looper.getMainLooper()).idle()
        // a long agreement hides the accept button, so the scroll button shows
        assertFalse(accept.getLocalVisibleRect(Rect()))
        assertEquals(View.VISIBLE, scrollButton.visibility)

        scrollButton.performClick()
        waitFor("the scroll") { accept.getLocalVisibleRect(Rect()) }
        // The expected scroll position is the content height minus the viewport height, the
        // maximum scrollY, so the click scrolls all the way to the bottom.
        assertEquals(scrollView.getChildAt(0).height - scrollView.height, scrollView.scrollY)
    }
}
