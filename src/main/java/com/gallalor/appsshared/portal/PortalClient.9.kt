package com.gallalor.appsshared.portal

import app.camera.DeviceInfo
import app.camera.PreferenceStore
import common.ValueProvider
import com.gallalor.appsshared.portal.core.DemandData
import com.gallalor.appsshared.portal.core.ShareError
import com.gallalor.appsshared.utils.LazyRefreshCacheImpl
import com.liftric.cognito.idp.IdentityProviderClient
import com.liftric.cognito.idp.core.Result
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode

class PortalClient(
    private val provider: ValueProvider,
) {

    /**
     * Verifies a software MFA code, with the device model sent alongside the code. A failure to
     * get the access token is returned without any network call.
     */
    suspend fun verifyMfaToken(code: String): Result<*> {
        val tokenResult = validateAccessToken()
        when (val accessToken = tokenResult.value) {
            is Result.Failure -> return Result.failure(accessToken.exception)
            else -> {
                val token = accessToken as String

                val deviceName = DeviceInfo.manufacturer
                val deviceModel = DeviceInfo.model

                // The provider must be a LazyRefreshCacheImpl of IdentityProviderClient; any other
                // implementation fails this cast at runtime.
                val cognitoApi = (provider as LazyRefreshCacheImpl<IdentityProviderClient>).getValue()
                val result: Result<*> = when (val api = cognitoApi.value) {
                    is Result.Failure -> Result.failure(api.exception)
                    else -> (api as IdentityProviderClient).verifySoftwareToken(
                        token,
                        deviceModel,
                        code
                    )
                }

                // Retry once after signing in again when the request was rejected
                val exception = result.exceptionOrNull()
                // Only a 401 from the server triggers a retry; any other failure, including
                // non-HTTP errors, is returned as is. The retry reuses the access token read
                // before signing in again.
                if (exception is ResponseException && exception.response.status == HttpStatusCode.Unauthorized) {
                    if (reSignIn().isSuccess) {
                        // The client is read from the provider again after signing in, rather than
                        // reusing the instance from the first attempt.
                        val cognitoApi = (provider as LazyRefreshCacheImpl<IdentityProviderClient>).getValue()
                        // The retry result is returned even if it fails, so at most two
                        // verification calls are made per invocation.
                        val newResult: Result<*> = when (val api = cognitoApi.value) {
                            is Result.Failure -> Result.failure(api.exception)
                            else -> (api as IdentityProviderClient).verifySoftwareToken(
                                token,
                                deviceModel,
                                code
                            )
                        }
                        return newResult
                    }
                }
                return result
            }
        }
    }

    /**
     * Confirms an email change with the given code, then promotes the pending new address to the
     * stored email.
     */
    suspend fun verifyUpdateEmail(withCode: String): Result<*> {
        val tokenResult = validateAccessToken()
        when (val accessToken = tokenResult.value) {
            is Result.Failure -> return Result.failure(accessToken.exception)
            else -> {
                val token = accessToken as String
                val images = PreferenceStore

                val cognitoApi = (provider as LazyRefreshCacheImpl<IdentityProviderClient>).getValue()
                val verifyEmailResult: Result<*> = when (val api = cognitoApi.value) {
                    is Result.Failure -> Result.failure(api.exception)
                    else -> (api as IdentityProviderClient).verifyUserAttribute(
                        token,
                        "email",
                        withCode
                    )
                }
                val result: Result<*> = when (val verified = verifyEmailResult.value) {
                    is Result.Failure -> Result.failure(verified.exception)
                    else -> {
                        when (val currentEmail = getNewEmail()) {
                            // Verification already succeeded on the server here, but without a
                            // stored new address nothing local is updated and the call reports
                            // failure.
                            null -> {
                                Result.failure(Throwable("Failed to get newEmail from SecretStore"))
                            }
                            else -> {
                                // The stored new address becomes the current one only after the
                                // server accepted the code; the pending destination and the stored
                                // new address are cleared afterwards.
                                images.putString("EMAIL", currentEmail)
                                PreferenceStore.setEmailVerified()
                                PreferenceStore.remove("DESTINATION")
                                removeNewEmailFromSecretStore()
                                Result.success(Unit)
                            }
                        }
                    }
                }

                // Retry once after signing in again when the request was rejected
                val exception = result.exceptionOrNull()
                // The 401 check runs on the combined result, but the local steps that follow
                // verification only produce a plain Throwable, so in practice only a rejected
                // verifyUserAttribute call reaches the retry.
                if (exception is ResponseException && exception.response.status == HttpStatusCode.Unauthorized) {
                    if (reSignIn().isSuccess) {
                        val retryApi = (provider as LazyRefreshCacheImpl<IdentityProviderClient>).getValue()
                        // Unlike the first attempt, a failure to obtain the client here returns at
                        // once instead of going through the verification result.
                        val retryResult: Result<*> = when (val api = retryApi.value) {
                            is Result.Failure -> return Result.failure(api.exception)
                            else -> (api as IdentityProviderClient).verifyUserAttribute(
                                token,
                                "email",
                                withCode
                            )
                        }
                        return when (val verified = retryResult.value) {
                            is Result.Failure -> Result.failure(verified.exception)
                            else -> {
                                when (val currentEmail = getNewEmail()) {
                                    null -> {
                                        Result.failure(Throwable("Failed to get newEmail from SecretStore"))
                                    }
                                    else -> {
                                        images.putString("EMAIL", currentEmail)
                                        PreferenceStore.setEmailVerified()
                                        PreferenceStore.remove("DESTINATION")
                                        removeNewEmailFromSecretStore()
                                        Result.success(Unit)
                                    }
                                }
                            }
                        }
                    }
                }
                return result
            }
        }
    }

    /**
     * Carries either demand data or an error, with isSuccess telling which one to read.
     */
    data class DemandDataFetchResult(
        val isSuccess: Boolean,
        val demandData: DemandData?,
        val error: ShareError?,
    )

}
