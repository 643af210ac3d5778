package com.gallalor.appsshared.portal

import android.content.SharedPreferences
import app.camera.PreferenceStore
import common.ValueProvider
import com.gallalor.appsshared.utils.LazyRefreshCacheImpl
import com.liftric.cognito.idp.a_2
import com.liftric.cognito.idp.core.MfaSettings
import com.liftric.cognito.idp.core.Result
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode

class PortalClient {

    private val provider: ValueProvider


    suspend fun associateMfaToken(): Result<Any> {
        val result = validateAccessToken()

        // A failed token validation ends the call before any client is fetched, so no request is
        // sent.
        val token = when (val value = result.value) {
            is Result.Failure -> return Result.failure(value.exception)
            else -> value as String
        }

        val clientResult = (provider as LazyRefreshCacheImpl).getValue()

        val associateMfaTokenResult = when (val client = clientResult.value) {
            is Result.Failure -> Result.failure(client.exception)
            else -> (client as a_2).a(token)
        }

        val exception = associateMfaTokenResult.exceptionOrNull() ?: return associateMfaTokenResult
        if (exception !is ResponseException) return associateMfaTokenResult

        val httpResponse = exception.response.status
        // Only this one status triggers a re-sign-in and a single retry; any other HTTP error, or
        // a non-HTTP failure, is returned to the caller as is.
        if (httpResponse != HttpStatusCode.X)
            return associateMfaTokenResult

        val reSignInResult = reSignIn()
        if (reSignInResult.isSuccess) {
            // The client is fetched again after reSignIn rather than reusing the earlier one. The
            // retry still sends the token validated before the re-sign-in.
            val retryClientResult = (provider as LazyRefreshCacheImpl).getValue()
            return when (val client = retryClientResult.value) {
                is Result.Failure -> Result.failure(client.exception)
                else -> (client as a_2).a(token)
            }
        }

        return associateMfaTokenResult
    }

    suspend fun configureMfa(isEnabled: Boolean): Result<Any> {
        val result = validateAccessToken()

        val token = when (val value = result.value) {
            is Result.Failure -> return Result.failure(value.exception)
            else -> value as String
        }

        val clientResult = (provider as LazyRefreshCacheImpl).getValue()

        val setMfaTokenResult = when (val client = clientResult.value) {
            is Result.Failure -> Result.failure(client.exception)
            else -> {
                (client as a_2).o(
                    token,
                    null,
                    MfaSettings(isEnabled, isEnabled)
                ).also {
                    // The local MFA flag is written only after the server accepts the change, so a
                    // failed call leaves the stored value untouched. commit() writes synchronously
                    // before the result is returned.
                    if (it.isSuccess)
                        (PreferenceStore.store.preferences as SharedPreferences).edit().putBoolean("MFA_ENABLED", isEnabled).commit()
                }
            }
        }

        val exception = setMfaTokenResult.exceptionOrNull() ?: return setMfaTokenResult
        if (exception !is ResponseException) return setMfaTokenResult

        val httpResponse = exception.response.status
        if (httpResponse != HttpStatusCode.X)
            return setMfaTokenResult

        val reSignInResult = reSignIn()
        if (reSignInResult.isSuccess) {
            val retryClientResult = (provider as LazyRefreshCacheImpl).getValue()
            return when (val client = retryClientResult.value) {
                is Result.Failure -> Result.failure(client.exception)
                else -> (client as a_2).o(
                    token,
                    null,
                    MfaSettings(isEnabled, isEnabled)
                ).also {
                    // The retry records the flag the same way, so whichever attempt succeeds
                    // updates the preference.
                    if (it.isSuccess) {
                        (PreferenceStore.store.preferences as SharedPreferences).edit().putBoolean("MFA_ENABLED", isEnabled).commit()
                    }
                }
            }
        }

        return setMfaTokenResult
    }

    /**
     * Unlike the MFA calls, this one takes no access token and never re-signs in or retries.
     */
    suspend fun confirmForgotPassword(
        code: String,
        username: String,
        newPassword: String,
    ): Result<Any> {
        val clientResult = (provider as LazyRefreshCacheImpl).getValue()

        return when (val client = clientResult.value) {
            is Result.Failure -> Result.failure(client.exception)
            else -> {
                (client as a_2).d(code, username, newPassword)
            }
        }
    }

    suspend fun confirmSignUp(withCode: String): Result<Any> {
        val clientResult = (provider as LazyRefreshCacheImpl).getValue()

        return when (val client = clientResult.value) {
            is Result.Failure -> Result.failure(client.exception)
            else -> {
                // A missing username fails the call only once the client has been obtained, and
                // before any confirmation request is sent.
                val username = this.username
                    ?: return Result.failure(Throwable("Failed to get the username from SecretStore"))

                val confirmSignUpResult = (client as a_2).e(username, withCode)

                confirmSignUpResult
                    .also {
                        // On success the email is marked verified and DESTINATION is removed; both
                        // are skipped on failure.
                        if (it.isSuccess) {
                            (PreferenceStore.store.preferences as SharedPreferences).edit().putBoolean("EMAIL_VERIFIED", true).commit()
                            (PreferenceStore.store.preferences as SharedPreferences).edit().remove("DESTINATION").commit()
                        }
                    }
            }
        }
    }
}
