package com.gallalor.appsshared.portal

import com.gallalor.appsshared.portal.core.AwsConfig
import com.gallalor.appsshared.portal.core.BackendHandler
import com.gallalor.appsshared.portal.core.Portal
import com.gallalor.appsshared.utils.LazyRefreshCacheImpl
import com.liftric.cognito.idp.IdentityProviderClient
import com.liftric.cognito.idp.core.AuthenticationResult
import com.liftric.cognito.idp.core.Result
import com.liftric.cognito.idp.core.SignInResponse
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode
import jwt.Jwt
import kotlin.time.DurationUnit
import kotlinx.datetime.Clock
import app.camera.PreferenceStore

public class PortalClient(config: Portal.Config) {
    /**
     * The identity provider client is built from the backend's AWS config and cached with an
     * hourly refresh; a failed config lookup yields a failed result instead of a client.
     */
    private val provider = LazyRefreshCacheImpl(DurationUnit.HOURS) {
        getAwsConfig().mapCatching { IdentityProviderClient(it.region, it.clientId) }
    }
    private val handler by lazy {
        BackendHandler(config)
    }

    private suspend fun getAwsConfig(): Result<AwsConfig> = getHandler().awsConfig()

    private fun getHandler() = handler

    private fun handleSignInResponse(
        username: String,
        password: String,
        response: SignInResponse,
    ): Result<SignInResponse> {
        // Only the patient role may sign in.
        response.authenticationResult?.idToken?.let { idToken ->
            val claims = Jwt(idToken, 1).decodePayload().claims
            // A missing or non-string target_group claim compares as null and also fails, so a
            // token without the claim is rejected; the match is case-sensitive.
            if (!(claims?.get("target_group") as String?).equals("ROLE_PATIENT", ignoreCase = false)) {
                return Result.failure(PortalClientException.WrongRole("WRONG_ROLE"))
            }
        }
        // Secure login data on success.
        response.authenticationResult?.let(::storeAuthenticationResult)
        secureCredentials(username, password)
        return Result.success(response)
    }

    private fun incrementLastSaveCount() {
        val now = Clock.System.now().toString()
        PreferenceStore.store.putString("SAVEDATE", now)
        val saveCount = PreferenceStore.store.let { store ->
            when (store.contains("SAVECOUNT")) {
                true -> store.getInt("SAVECOUNT")
                else -> null
            }
        }
        if (saveCount != null) {
            PreferenceStore.setSaveCount(saveCount + 1)
        } else {
            // With no stored count, the first save sets the count to 1.
            PreferenceStore.setSaveCount(+1)
        }
    }

    private fun persistLastSaveCount(i: Int) {
        PreferenceStore.store.putInt("SAVECOUNT", i)
    }

    private suspend fun reSignIn(): Result<String> {
        val email = getEmail()
        val password = getPassword()
        if (email != null && password != null) {
            val signInResult = signIn(email, password)
            val signInResponse = signInResult.getOrNull()
            if (signInResponse?.authenticationResult?.accessToken != null) {
                val accessToken = signInResult.getOrThrow().authenticationResult?.accessToken
                // The null check above makes the empty-string fallback unreachable in practice.
                return Result.success(accessToken ?: "")
            }
        }
        // Missing stored email or password, a failed sign-in, or a response without an access
        // token all end here.
        return Result.failure(Error("Re-sign in failed"))
    }

    private fun secureCredentials(
        username: String,
        password: String,
    ) {
        PreferenceStore.storeEnc("USERNAME", username)
        PreferenceStore.storeEnc("PASSWORD", password)
    }

    private fun storeAuthenticationResult(result: AuthenticationResult) {
        with(result) {
            storeTokens(idToken, accessToken, refreshToken)
        }

        result.idToken?.let {
            val decoded = Jwt(it, 1).decodePayload()
            decoded.subject?.let { subject -> PreferenceStore.store.putString("SUBID", subject) }
            decoded.email?.let { email -> PreferenceStore.store.putString("EMAIL", email) }
            decoded.emailVerified?.let { emailVerified ->
                PreferenceStore.store.putBoolean("EMAIL_VERIFIED", emailVerified)
            }

            // Store the expiry slightly earlier than the token's own expiry.
            val threshold = 60
            // expiresAt and the threshold are subtracted as plain numbers, so the stored time is
            // 60 units before the token's expiry; a token expiring at 1000 stores 940.
            val earlyExpiryDate = decoded.expiresAt - threshold
            PreferenceStore.store.putLong("ACCESSTOKEN_VALIDUNTIL", earlyExpiryDate)
        }
    }

    private fun storeTokens(
        idToken: String?,
        accessToken: String?,
        refreshToken: String?,
    ) {
        // Each token is written only when present, so a response without a refresh token keeps the
        // previously stored one.
        idToken?.let { PreferenceStore.store.putString("IDTOKEN", it) }
        accessToken?.let { PreferenceStore.store.putString("ACCESSTOKEN", it) }
        refreshToken?.let { PreferenceStore.store.putString("REFRESHTOKEN", it) }
    }

    private suspend fun validateAccessTokenHandleMissingValue(
        client: PortalClient,
        s: String,
    ): Result<String> {
        // A successful re-sign-in returns the new access token; only on failure are stored data
        // cleared and a session error raised with the given message.
        val result = client.reSignIn()
        if (result.isSuccess) return result

        client.removeData()
        return Result.failure(PortalClientException.SessionError(s))
    }

    private suspend inline fun <T> validateToken(block: (String) -> Result<T>): Result<T> {
        return validateAccessToken().fold(
            { token ->
                val result = block(token)
                val error = result.exceptionOrNull()
                // If the request fails with 401, try to re-sign in and repeat the request once.
                if (error is ResponseException &&
                    error.response.status == HttpStatusCode.Unauthorized &&
                    reSignIn().isSuccess
                ) {
                    // The retry calls block with the token captured before re-sign-in, not with
                    // the token reSignIn returned.
                    block(token)
                } else {
                    result
                }
            },
            Result.Companion::failure,
        )
    }

    public suspend fun accountData(): Result<PortalAccountData> {
        // The token from validation is not passed on; the handler is expected to read its
        // credentials itself.
        return validateAccessToken().fold(
            {
                val result = getHandler().accessAccountData()
                val error = result.exceptionOrNull()
                // If requesting account data fails with 401, try to re-sign in and request the account data again.
                if (error is ResponseException &&
                    error.response.status == HttpStatusCode.Unauthorized &&
                    reSignIn().isSuccess
                ) {
                    getHandler().accessAccountData()
                } else {
                    result
                }
            },
            Result.Companion::failure,
        )
    }
}
