package com.gallalor.appsshared.portal

import storage.LazyProvider
import app.camera.PreferenceStore

import android.app.Application

import com.gallalor.appsshared.portal.core.BackendHandler
import com.liftric.cognito.idp.IdentityProviderClient
import com.liftric.cognito.idp.core.Result
import com.liftric.cognito.idp.core.getOrElse
import com.liftric.cognito.idp.core.map
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.request.header
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json

    class PortalClient(private val context: Application,
                       locale: String,
                       private val getCurrentUser: Provider<IdentityProviderClient?>)
        : Reporter() {
        private val client by lazy {
            HttpClient(Android) {
                install(io.ktor.client.plugins.DefaultRequest) {
                    url("https://api.portal.example/v2/portal/")
                    header("Authorization", accessToken)
                }
                install(ContentNegotiation) {
                    json()
                }
            }.apply {
                if (isDebuggable(context)) {
                    sendPipeline.intercept(HttpSendPipeline.Monitoring) {
                    }
                }
            }
        }

        private val handler: BackendHandler by lazy { BackendHandler(locale, client) }

        init {
            onLocaleUpdated(update = { newLocale ->
                handler.onLocaleUpdated(newLocale)
            })
        }

        private lateinit var provider: LazyProvider

        suspend fun validateAccessToken(): Result<String> {
            if (!isAuthenticated()) {
                return handleMissingValue(this@PortalClient, "Not authenticated")
            }
            val result = if (accessTokenIsExpired) {
                // Refresh the token if it's expired
                val refreshToken = PreferenceStore.store.preferences.getString("REFRESHTOKEN", null)
                if (refreshToken == null) {
                    return handleMissingValue(this@PortalClient, "Refresh token not found")
                }
                refreshTokens(refreshToken).map { signInResponse ->
                    signInResponse.authenticationResult?.accessToken
                        ?: return handleMissingValue(this@PortalClient, "Access token not found after refresh")
                }
            } else {
                accessToken?.let {
                    Result.success(it)
                } ?: return handleMissingValue(this@PortalClient, "Access token not found")
            }
            if (result.exceptionOrNull() == null) {
                return result
            }
            return handleMissingValue(this@PortalClient, "Refresh failed")
        }

        /**
         * Updates the locale of the user in the portal.
         * After an unauthorized response the user is signed in again and the update is retried once.
         *
         * @param toLocale The new locale of the user.
         */
        suspend fun updateLocale(toLocale: String): Result<Unit> {
            val accessToken = validateAccessToken().getOrElse { throwable ->
                return Result.failure(throwable)
            }
            val result = handler.updateLocale(toLocale)
            val error = result.exceptionOrNull()
            if (error !is ResponseException || error.response.status != HttpStatusCode.Unauthorized) {
                return result
            }
            if (!reSignIn().isSuccess) {
                return result
            }
            return handler.updateLocale(toLocale)
        }

        /**
         * Changes the password of the user and stores the new password.
         * After an unauthorized response the user is signed in again and the change is retried once.
         *
         * @param newPassword The new password of the user.
         */
        suspend fun updatePassword(newPassword: String): Result<Unit> {
            val accessToken = validateAccessToken().getOrElse { throwable ->
                return Result.failure(throwable)
            }
            val currentPassword =
                password ?: return Result.failure(Error("Current password missing"))
            val result: Result<Unit> = run {
                val identityProvider = provider.invoke<IdentityProviderClient>().getOrElse { throwable ->
                    return@run Result.failure(throwable)
                }
                identityProvider.changePassword(accessToken, currentPassword, newPassword).map {
                    PreferenceStore.store.preferences.edit().putString("PASSWORD", newPassword).commit()
                    Unit
                }
            }
            val error = result.exceptionOrNull()
            if (error !is ResponseException || error.response.status != HttpStatusCode.Unauthorized) {
                return result
            }
            if (!reSignIn().isSuccess) {
                return result
            }
            val updatedPassword =
                password ?: return Result.failure(Error("Current password missing"))
            return provider.invoke<IdentityProviderClient>().getOrElse { throwable ->
                return Result.failure(throwable)
            }.changePassword(
                accessToken,
                updatedPassword,
                newPassword
            ).map {
                PreferenceStore.store.preferences.edit()
                    .putString("PASSWORD", newPassword).commit()
                Unit
            }
        }
    }
