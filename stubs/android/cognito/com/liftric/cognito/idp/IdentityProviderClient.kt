// Stand-in of the Cognito client library's IdentityProviderClient (com.liftric.cognito.idp); the
// library is not served and sign-in services are not rebuilt. It keeps the user pool in this
// process (UserPool): sign-up with a mailed code, sign-in with an optional software-token (TOTP)
// challenge, tokens as HS256 JWTs keyed with the app client id (the portal stand-in server checks
// them with the same id), refresh, sign-out, passwords, e-mail change and MFA set-up.
package com.liftric.cognito.idp

import com.liftric.cognito.idp.core.AssociateSoftwareTokenResponse
import com.liftric.cognito.idp.core.AuthenticationResult
import com.liftric.cognito.idp.core.CodeDeliveryDetails
import com.liftric.cognito.idp.core.ForgotPasswordResponse
import com.liftric.cognito.idp.core.IdentityProviderException
import com.liftric.cognito.idp.core.MfaSettings
import com.liftric.cognito.idp.core.ResendConfirmationCodeResponse
import com.liftric.cognito.idp.core.Result
import com.liftric.cognito.idp.core.SignInResponse
import com.liftric.cognito.idp.core.SignUpResponse
import com.liftric.cognito.idp.core.UpdateUserAttributesResponse
import com.liftric.cognito.idp.core.UserAttribute
import com.liftric.cognito.idp.core.VerifySoftwareTokenResponse
import io.ktor.client.engine.HttpClientEngine
import io.ktor.http.HttpStatusCode
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * region and engine are stored but never used. Every call works on the in-process UserPool while
 * holding a lock on it, whereas the library's client sends each request over HTTP to the Cognito
 * service in that region.
 */
class IdentityProviderClient(val region: String, val clientId: String, val engine: HttpClientEngine? = null) {

    private fun <T> call(block: UserPool.() -> T): Result<T> = com.liftric.cognito.idp.core.runCatching { synchronized(UserPool) { UserPool.block() } }

    suspend fun signUp(username: String, password: String, attributes: List<UserAttribute>, clientMetadata: Map<String, String>? = null) = call {
        val email = attributes.firstOrNull { it.Name == "email" }?.Value ?: throw IdentityProviderException.Unknown(HttpStatusCode.BadRequest, "email is required")
        if (users.any { it.username == username }) throw IdentityProviderException.Unknown(HttpStatusCode.BadRequest, "User already exists")
        if (byEmail(email) != null) throw IdentityProviderException.Unknown(HttpStatusCode.BadRequest, "PreSignUp failed with error email address already in use.")
        val user = UserPool.User(username, UUID.randomUUID().toString(), password, attributes.associate { it.Name to it.Value }.toMutableMap())
        users += user
        SignUpResponse(mail(user, email, "signup"), false, user.sub)
    }

    suspend fun confirmSignUp(username: String, confirmationCode: String) = call {
        val user = user(username)
        checkCode(user, "signup", confirmationCode)
        user.confirmed = true
        user.attributes["email_verified"] = "true"
    }

    suspend fun resendConfirmationCode(username: String) = call {
        val user = user(username)
        ResendConfirmationCodeResponse(mail(user, user.attributes.getValue("email"), "signup"))
    }

    suspend fun signIn(username: String, password: String) = call {
        val user = user(username)
        if (user.password != password) throw IdentityProviderException.NotAuthorized("Incorrect username or password.")
        if (!user.confirmed) throw IdentityProviderException.UserNotConfirmed("User is not confirmed.")
        if (user.mfaEnabled) {
            val session = UUID.randomUUID().toString()
            sessions[session] = user
            SignInResponse(null, "SOFTWARE_TOKEN_MFA", session)
        } else SignInResponse(tokens(user, clientId, true), null, null)
    }

    suspend fun respondToAuthChallenge(challengeName: String, session: String, challengeResponses: Map<String, String>) = call {
        val user = sessions[session]?.takeIf { challengeName == "SOFTWARE_TOKEN_MFA" && it == byName(challengeResponses["USERNAME"] ?: "") }
            ?: throw IdentityProviderException.NotAuthorized("Invalid session for the user.")
        if (!totpMatches(user.secret ?: "", challengeResponses["SOFTWARE_TOKEN_MFA_CODE"] ?: "")) {
            throw IdentityProviderException.CodeMismatch("Invalid code received for user")
        }
        sessions.remove(session)
        SignInResponse(tokens(user, clientId, true), null, null)
    }

    suspend fun refresh(refreshToken: String) = call {
        // A refresh token here stays valid until sign-out clears it, whereas Cognito refresh
        // tokens also expire after the app client's refresh token validity.
        val user = users.firstOrNull { refreshToken in it.refreshTokens } ?: throw IdentityProviderException.NotAuthorized("Invalid Refresh Token")
        SignInResponse(tokens(user, clientId, false), null, null)
    }

    suspend fun signOut(accessToken: String) = call {
        val user = authorize(accessToken, clientId)
        user.refreshTokens.clear()
        user.tokensValidAfter = now()
    }

    suspend fun forgotPassword(username: String) = call {
        val user = user(username)
        ForgotPasswordResponse(mail(user, user.attributes.getValue("email"), "password"))
    }

    suspend fun confirmForgotPassword(confirmationCode: String, username: String, password: String) = call {
        val user = user(username)
        checkCode(user, "password", confirmationCode)
        user.password = password
    }

    suspend fun changePassword(accessToken: String, currentPassword: String, newPassword: String) = call {
        val user = authorize(accessToken, clientId)
        if (user.password != currentPassword) throw IdentityProviderException.NotAuthorized("Incorrect username or password.")
        user.password = newPassword
    }

    /** A new e-mail waits for verifyUserAttribute; the code goes to the new address. */
    suspend fun updateUserAttributes(accessToken: String, attributes: List<UserAttribute>) = call {
        val user = authorize(accessToken, clientId)
        val details = attributes.mapNotNull { attribute ->
            if (attribute.Name != "email") { user.attributes[attribute.Name] = attribute.Value; return@mapNotNull null }
            if (byEmail(attribute.Value) != null) throw IdentityProviderException.Unknown(HttpStatusCode.BadRequest, "An account with the email already exists.")
            user.pendingEmail = attribute.Value
            mail(user, attribute.Value, "email")
        }
        UpdateUserAttributesResponse(details)
    }

    suspend fun verifyUserAttribute(accessToken: String, attributeName: String, code: String) = call {
        val user = authorize(accessToken, clientId)
        checkCode(user, attributeName, code)
        user.attributes["email"] = user.pendingEmail ?: user.attributes.getValue("email")
        user.attributes["email_verified"] = "true"
        user.pendingEmail = null
    }

    suspend fun associateSoftwareToken(accessToken: String) = call {
        val user = authorize(accessToken, clientId)
        user.secret = newSecret()
        AssociateSoftwareTokenResponse(user.secret!!, null)
    }

    suspend fun verifySoftwareToken(accessToken: String, friendlyDeviceName: String?, userCode: String) = call {
        val user = authorize(accessToken, clientId)
        if (!totpMatches(user.secret ?: "", userCode)) throw IdentityProviderException.CodeMismatch("Code mismatch")
        user.mfaVerified = true
        VerifySoftwareTokenResponse("SUCCESS", null)
    }

    /**
     * smsMfaSettings is ignored here, while Cognito applies it to the user's SMS MFA.
     */
    suspend fun setUserMFAPreference(accessToken: String, smsMfaSettings: MfaSettings?, softwareTokenMfaSettings: MfaSettings?) = call {
        val user = authorize(accessToken, clientId)
        if (softwareTokenMfaSettings != null) {
            if (softwareTokenMfaSettings.Enabled && !user.mfaVerified) throw IdentityProviderException.Unknown(HttpStatusCode.BadRequest, "User has not verified software token mfa")
            user.mfaEnabled = softwareTokenMfaSettings.Enabled
        }
    }
}

/** The user pool that every IdentityProviderClient of this process shares, with its mail outbox. */
object UserPool {
    class User(val username: String, val sub: String, var password: String, val attributes: MutableMap<String, String>) {
        var confirmed = false
        var pendingEmail: String? = null
        var secret: String? = null
        var mfaVerified = false
        var mfaEnabled = false
        var tokensValidAfter = 0L
        val refreshTokens = mutableSetOf<String>()
        val codes = mutableMapOf<String, Pair<String, Long>>()
    }

    const val CODE_LIFETIME_SECONDS = 24 * 3600L
    const val TOKEN_LIFETIME_SECONDS = 3600
    internal val users = mutableListOf<User>()
    internal val sessions = mutableMapOf<String, User>()
    private val outbox = mutableMapOf<String, String>()
    private val random = SecureRandom()

    /** The last code mailed to an address, as the user would read it. */
    @Synchronized fun lastCode(destination: String): String? = outbox[destination]

    /** The code an authenticator app shows now for a secret that associateSoftwareToken handed out. */
    fun totp(secret: String, time: Long = now()): String {
        val key = java.io.ByteArrayOutputStream()
        var buffer = 0
        var bits = 0
        for (c in secret) {
            buffer = (buffer shl 5) or BASE32.indexOf(c)
            bits += 5
            if (bits >= 8) { key.write((buffer shr (bits - 8)) and 255); bits -= 8 }
        }
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA1")) }
            .doFinal(java.nio.ByteBuffer.allocate(8).putLong(time / 30).array())
        val offset = mac.last().toInt() and 15
        val number = java.nio.ByteBuffer.wrap(mac, offset, 4).int and 0x7fffffff
        return "%06d".format(number % 1_000_000)
    }

    internal fun now() = System.currentTimeMillis() / 1000

    internal fun byName(name: String) = users.firstOrNull { it.username == name || it.attributes["email"] == name }
    internal fun byEmail(email: String) = users.firstOrNull { it.attributes["email"] == email || it.pendingEmail == email }
    internal fun user(name: String) = byName(name) ?: throw IdentityProviderException.UserNotFound("User does not exist.")

    internal fun mail(user: User, destination: String, purpose: String): CodeDeliveryDetails {
        val code = "%06d".format(random.nextInt(1_000_000))
        user.codes[purpose] = code to now()
        // The code is only stored in the outbox for lastCode to read, whereas Cognito sends it to
        // the address by e-mail.
        outbox[destination] = code
        return CodeDeliveryDetails("email", "EMAIL", destination)
    }

    internal fun checkCode(user: User, purpose: String, code: String) {
        val (expected, sentAt) = user.codes[purpose] ?: throw IdentityProviderException.CodeMismatch("No code was sent.")
        if (expected != code) throw IdentityProviderException.CodeMismatch("Invalid verification code provided, please try again.")
        if (now() - sentAt > CODE_LIFETIME_SECONDS) throw IdentityProviderException.ExpiredCode("Invalid code provided, please request a code again.")
        user.codes.remove(purpose)
    }

    internal fun totpMatches(secret: String, code: String) = secret.isNotEmpty() && (0..1).any { totp(secret, now() - 30L * it) == code }

    internal fun newSecret() = (1..32).map { BASE32[random.nextInt(32)] }.joinToString("")

    /** The user of a valid, unexpired access token that no sign-out has revoked. */
    internal fun authorize(accessToken: String, clientId: String): User {
        val parts = accessToken.split(".")
        val claims = kotlin.runCatching { kotlinx.serialization.json.Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))) as kotlinx.serialization.json.JsonObject }.getOrNull()
        fun claim(name: String) = (claims?.get(name) as? JsonPrimitive)?.content
        val user = users.firstOrNull { it.sub == claim("sub") }
        if (parts.size != 3 || sign("${parts[0]}.${parts[1]}", clientId) != parts[2] || claim("token_use") != "access" || user == null ||
            (claim("exp")?.toLong() ?: 0) < now() || (claim("iat")?.toLong() ?: 0) < user.tokensValidAfter
        ) throw IdentityProviderException.NotAuthorized("Access Token has been revoked")
        return user
    }

    internal fun tokens(user: User, clientId: String, withRefreshToken: Boolean): AuthenticationResult {
        val iat = now()
        val exp = iat + TOKEN_LIFETIME_SECONDS
        val id = buildJsonObject {
            put("sub", user.sub); put("cognito:username", user.username); put("token_use", "id"); put("aud", clientId)
            put("email", user.attributes["email"]); put("email_verified", user.attributes["email_verified"] == "true")
            // The pool's token trigger hands the custom target group on as the claim target_group.
            user.attributes["custom:target_group"]?.let { put("target_group", it) }
            put("iat", iat); put("exp", exp)
        }
        val access = buildJsonObject {
            put("sub", user.sub); put("username", user.username); put("token_use", "access"); put("client_id", clientId)
            put("jti", UUID.randomUUID().toString()); put("iat", iat); put("exp", exp)
        }
        val refresh = if (withRefreshToken) UUID.randomUUID().toString().also { user.refreshTokens += it } else null
        return AuthenticationResult(jwt(access.toString(), clientId), TOKEN_LIFETIME_SECONDS, jwt(id.toString(), clientId), refresh, "Bearer")
    }

    /**
     * Tokens here are signed with HS256, keyed by the app client id, while Cognito signs its
     * tokens with RS256 keys that the user pool publishes as a JWKS.
     */
    private fun jwt(payload: String, key: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val unsigned = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + encoder.encodeToString(payload.toByteArray())
        return unsigned + "." + sign(unsigned, key)
    }

    private fun sign(text: String, key: String): String = Base64.getUrlEncoder().withoutPadding().encodeToString(
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA256")) }.doFinal(text.toByteArray())
    )

    private const val BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
}
