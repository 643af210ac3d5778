/*
 * Runs PortalClient end to end against a local PortalServer and UserPool, covering sign-up,
 * sign-in with and without a one-time code, token expiry and retry, and password, mail and locale
 * changes. It also covers account deletion, storing and fetching results, and sharing with
 * competence centers. Each test gets fresh preferences, a newly started server whose URL reaches
 * the client through the portal.url system property, and a random mail address. Codes sent by the
 * identity provider are read back with UserPool.lastCode, and authenticator codes are computed
 * with UserPool.totp.
 */
package com.gallalor.appsshared.portal

import android.content.Context
import app.preferences.PreferenceHolder
import app.camera.PreferenceStore
import com.gallalor.appsshared.portal.core.AppDeviceData
import com.gallalor.appsshared.portal.core.AppPayload
import com.gallalor.appsshared.portal.core.CaptureMetaData
import com.gallalor.appsshared.portal.core.Device
import com.gallalor.appsshared.portal.core.Portal
import com.gallalor.appsshared.portal.core.ShareError
import com.liftric.cognito.idp.IdentityProviderClient
import com.liftric.cognito.idp.UserPool
import com.liftric.cognito.idp.core.CodeDeliveryDetails
import com.liftric.cognito.idp.core.IdentityProviderException
import com.liftric.cognito.idp.core.MfaSettings
import com.liftric.cognito.idp.core.UserAttribute
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.portal.PortalServer

/** The portal client against the Cognito stand-in and the portal stand-in server on localhost. */
@RunWith(RobolectricTestRunner::class)
class PortalClientTest {
    private val password = "Sunshine#2024"
    private lateinit var server: PortalServer
    private lateinit var client: PortalClient
    private lateinit var email: String

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // The client keeps its tokens, password and ids in this preference store, and prefs()
        // reads them back for assertions and edits.
        PreferenceStore.store = PreferenceHolder(context, Context.MODE_PRIVATE)
        server = PortalServer().start()
        // The property must be set before the PortalClient below is built, so the client talks to
        // this test's server.
        System.setProperty("portal.url", server.url)
        client = PortalClient(Portal.Config(BuildKonfig.SMARTEST_CLIENT_ORIGIN_DEV, "VitD", Portal.UserType.DEFAULT))
        // A random address per test keeps tests from colliding on an already-registered user.
        email = "patient-${UUID.randomUUID()}@example.org"
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("portal.url")
    }

    /**
     * Brings the client to a confirmed, signed-in user, the starting state most tests need.
     */
    private fun registered() = runBlocking {
        client.signUp(email, password).getOrNull()!!
        client.confirmSignUp(UserPool.lastCode(email)!!)
        assertTrue(client.signInAfterConfirmSignUp().isSuccess)
    }

    private fun prefs() = PreferenceStore.store.preferences

    @Test
    fun registerConfirmAndSignIn() = runBlocking {
        val username = client.signUp(email, password).getOrNull()!!
        assertEquals(username, client.username)
        // Sign-up alone issues no tokens, so the client stays unauthenticated until the mail code
        // is confirmed and the user signs in.
        assertFalse(client.isAuthenticated)
        assertTrue(client.confirmSignUp(UserPool.lastCode(email)!!).isSuccess)
        assertTrue(client.signInAfterConfirmSignUp().isSuccess)
        assertTrue(client.isAuthenticated())
        assertTrue(client.isEmailVerified)
        assertEquals(email, client.email)
        // the patient that sign-up created is the one the tokens open
        assertEquals(client.accountData().getOrNull()!!.id, prefs().getString("SUBID", null))
    }

    @Test
    fun signInWithMfa() = runBlocking {
        registered()
        val secret = client.associateMfaToken().getOrNull()!!.secretCode
        assertTrue(client.verifyMfaToken(UserPool.totp(secret)).isSuccess)
        assertTrue(client.configureMfa(true).isSuccess)
        assertTrue(client.isMfaEnabled)
        // Clearing the stored session and credentials forces the next signIn through the full
        // password step, which now ends in an MFA challenge.
        client.removeData()

        val challenge = client.signIn(email, password).getOrNull()!!
        // With MFA on, signIn succeeds but returns only a session for the challenge and no tokens.
        assertNull(challenge.authenticationResult)
        assertFalse(client.isAuthenticated())
        assertTrue(client.respondToMfaChallenge(email, challenge.session!!, UserPool.totp(secret)).isSuccess)
        assertTrue(client.isAuthenticated())
        assertTrue(client.fetchTestTypes().isSuccess)
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndRejectedOneIsRetriedAfterSignIn() = runBlocking {
        registered()
        val first = client.accessToken
        // Setting the validity to 0 marks the stored token as expired. commit writes
        // synchronously, so the client sees it on the next call.
        prefs().edit().putLong("ACCESSTOKEN_VALIDUNTIL", 0).commit()
        assertTrue(client.accessTokenIsExpired)
        // accountData notices the expired token and refreshes it before calling the portal, which
        // is why a different token is stored afterwards.
        assertTrue(client.accountData().isSuccess)
        assertNotEquals(first, client.accessToken)
        assertFalse(client.accessTokenIsExpired)

        // a token the portal rejects (401): sign in again with the stored credentials, then retry once
        prefs().edit().putString("ACCESSTOKEN", first + "x").commit()
        assertTrue(client.fetchTestResults().isSuccess)
        assertNotEquals(first + "x", client.accessToken)
    }

    @Test
    fun passwordChange() = runBlocking {
        registered()
        assertTrue(client.updatePassword("Moonlight#2025").isSuccess)
        // The client also keeps the new password, so a later automatic sign-in uses it.
        assertEquals("Moonlight#2025", client.password)
        assertTrue(client.signOut().isSuccess)
        assertFalse(client.isAuthenticated())
        assertTrue(client.signIn(email, password).isFailure)
        assertTrue(client.signIn(email, "Moonlight#2025").isSuccess)
    }

    @Test
    fun forgottenPasswordIsReplaced() = runBlocking {
        registered()
        // The forgotten-password flow is run signed out, as a user who cannot sign in would run
        // it.
        client.removeData()
        assertEquals(email, (client.forgotPassword(email).getOrNull() as CodeDeliveryDetails).destination)
        assertTrue(client.confirmForgotPassword(UserPool.lastCode(email)!!, email, "Moonlight#2025").isSuccess)
        assertTrue(client.signIn(email, password).isFailure)
        assertTrue(client.signIn(email, "Moonlight#2025").isSuccess)
    }

    @Test
    fun localeUpdate() = runBlocking {
        registered()
        assertTrue(client.updateLocale("fr").isSuccess)
        assertEquals("fr", client.accountData().getOrNull()!!.locale)
    }

    @Test
    fun emailChange() = runBlocking {
        registered()
        val newEmail = "moved-${UUID.randomUUID()}@example.org"
        assertEquals(newEmail, client.updateEmail(newEmail).getOrNull()!!.single().destination)
        // The new address stays pending in newEmail and does not replace email until the code is
        // verified.
        assertEquals(newEmail, client.newEmail)
        assertTrue(client.verifyUpdateEmail(UserPool.lastCode(newEmail)!!).isSuccess)
        assertEquals(newEmail, client.email)
        assertNull(client.newEmail)
        client.removeData()
        // After removeData, signing in with the new address shows that the identity provider moved
        // the account.
        assertTrue(client.signIn(newEmail, password).isSuccess)
    }

    @Test
    fun accountDeletion() = runBlocking {
        registered()
        val sub = prefs().getString("SUBID", null)
        assertTrue(client.deleteAccount().isSuccess)
        assertFalse(client.isAuthenticated())
        // Deletion must also remove the patient record held by the server, not just end the local
        // session.
        assertFalse(sub in server.patients)
    }

    @Test
    fun persistTestResultAndFetchResults() = runBlocking {
        registered()
        val device = AppDeviceData(AppPayload(1, "2.4.0", "240", null, false), Device("Pixel 7", "Android", "14"))
        // This is the capture metadata that fetchTestResults must return unchanged; the barcode is
        // checked below.
        val capture = CaptureMetaData("VD123456", "QR_CODE", null, listOf(1, 2, 3), 31.5, null, mapOf("algore" to "1.2"))
        val saved = client.persistTestResult(true, 31.5, "2026-03-01T10:00:00Z", "Europe/Berlin", true, device, capture, null, null)
        assertEquals(31.5, saved.getOrNull()!!.resultValue, 0.0)
        // One result was stored, so getLastSaveCount must report exactly one save.
        assertEquals(1, client.getLastSaveCount())

        val results = client.fetchTestResults().getOrNull()!!
        assertEquals(listOf(saved.getOrNull()!!.resultId), results.content.map { it.resultId })
        assertEquals("VD123456", results.content.single().captureMetadata!!.barcode)
        assertEquals("Pixel 7", results.content.single().appDeviceData.device.identifier)
    }

    @Test
    fun demandFetchedConfirmedAndEnded() = runBlocking {
        registered()
        val logo = byteArrayOf(1, 2, 3)
        val center = server.addCompetenceCenter("Praxis am Park", "praxis@example.org", logo)
        // This creates an access demand for the center that covers test type "1"; the string it
        // returns is what fetchTestDemandData parses.
        val demand = server.createDemand(center, listOf("1"))

        val fetched = client.fetchTestDemandData(demand)
        assertTrue(fetched.isSuccess)
        assertEquals("Praxis am Park", fetched.demandData!!.toCompetenceCenter().competenceCenterName)
        assertTrue(client.confirmTestDemand(demand, fetched.demandData!!.testTypeIds).isSuccess)

        val shared = client.fetchCompetenceCenters().getOrNull()!!.single()
        assertEquals(center, shared.id)
        // The access right created by confirming has no end, so its to field is null.
        assertNull(shared.accessRights.single().to)
        assertArrayEquals(logo, client.fetchImage(center).getOrNull())

        assertTrue(client.endShareTestResults(center).isSuccess)
        assertTrue(client.fetchCompetenceCenters().getOrNull()!!.isEmpty())
        // Once sharing has ended, the same demand string reports that it was already used rather
        // than that it was not found.
        assertEquals(ShareError.USED_ACCESS_DEMAND, client.fetchTestDemandData(demand).error)
        assertEquals(ShareError.ACCESS_DEMAND_NOT_FOUND, client.fetchTestDemandData(UUID.randomUUID().toString()).error)
        // A URL-shaped string that is not a demand is refused before any lookup, as invalid
        // barcode content.
        assertEquals(ShareError.INVALID_BARCODE_CONTENT, client.fetchTestDemandData("https://example.org/?x=1").error)
    }

    @Test
    fun onlyThePatientRoleMaySignIn() = runBlocking {
        // A raw identity-provider client registers a user with the doctor role, something
        // PortalClient itself never does. The mail attribute lets PortalClient sign in with the
        // same address.
        val cognito = IdentityProviderClient("eu-west-1", server.clientId)
        val doctor = UUID.randomUUID().toString()
        cognito.signUp(doctor, password, listOf(UserAttribute("custom:target_group", "ROLE_DOCTOR"), UserAttribute("email", email)))
        cognito.confirmSignUp(doctor, UserPool.lastCode(email)!!)

        // The password is correct, but the role attribute is not the patient role, so sign-in
        // fails with WrongRole and stores no session.
        assertTrue(client.signIn(email, password).exceptionOrNull() is PortalClientException.WrongRole)
        assertFalse(client.isAuthenticated())

        // nor with MFA, once the doctor answers the code challenge
        val doctorToken = cognito.signIn(doctor, password).getOrNull()!!.authenticationResult!!.accessToken!!
        val secret = cognito.associateSoftwareToken(doctorToken).getOrNull()!!.secretCode
        cognito.verifySoftwareToken(doctorToken, null, UserPool.totp(secret))
        // This turns on software-token MFA for the doctor, so the next PortalClient sign-in goes
        // through the challenge path.
        cognito.setUserMFAPreference(doctorToken, null, MfaSettings(true, true))
        val challenge = client.signIn(email, password).getOrNull()!!
        assertTrue(client.respondToMfaChallenge(email, challenge.session!!, UserPool.totp(secret)).exceptionOrNull() is PortalClientException.WrongRole)
        assertFalse(client.isAuthenticated())
    }

    @Test
    fun wrongCodesAreRefused() = runBlocking {
        client.signUp(email, password)
        // Adding 1 modulo 1 000 000 and padding to six digits always gives a six-digit code that
        // differs from the real one. For example, 999999 becomes 000000.
        val wrong = ((UserPool.lastCode(email)!!.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        assertTrue(client.confirmSignUp(wrong).exceptionOrNull() is IdentityProviderException.CodeMismatch)
        assertFalse(client.isEmailVerified)
        // The mail is not confirmed, so the sign-in that follows confirmation must fail too.
        assertTrue(client.signInAfterConfirmSignUp().isFailure)

        client.confirmSignUp(UserPool.lastCode(email)!!)
        assertTrue(client.signInAfterConfirmSignUp().isSuccess)
        val secret = client.associateMfaToken().getOrNull()!!.secretCode
        val badTotp = ((UserPool.totp(secret).toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        assertTrue(client.verifyMfaToken(badTotp).exceptionOrNull() is IdentityProviderException.CodeMismatch)
        // The authenticator was never verified, so turning MFA on is refused and isMfaEnabled
        // stays false.
        assertTrue(client.configureMfa(true).isFailure)
        assertFalse(client.isMfaEnabled)
    }

    @Test
    fun expiredTokenWithoutAWayBackEndsTheSession() = runBlocking {
        registered()
        // the access token has expired, the refresh token was revoked and the password changed elsewhere
        prefs().edit().putLong("ACCESSTOKEN_VALIDUNTIL", 0).putString("REFRESHTOKEN", "revoked").putString("PASSWORD", "Changed#2025").commit()
        assertTrue(client.fetchTestResults().exceptionOrNull() is PortalClientException.SessionError)
        assertFalse(client.isAuthenticated())
        // When no way back works, the client ends the session and clears the stored account data;
        // a null email shows this.
        assertNull(client.email)
    }
}
