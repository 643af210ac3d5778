package com.gallalor.appsshared.portal

import B8.d_2
import camera.CameraImage
import camera.IdentityProviderSource
import app.camera.PreferenceStore
import com.gallalor.appsshared.portal.core.AppDeviceData
import com.gallalor.appsshared.portal.core.CaptureMetaData
import com.gallalor.appsshared.portal.core.QuestionnairePayload
import com.gallalor.appsshared.portal.core.TestResult
import com.liftric.cognito.idp.core.Result
import com.liftric.cognito.idp.core.fold
import com.liftric.cognito.idp.core.getOrThrow
import io.ktor.client.plugins.ResponseException
import java.time.Clock
import v6.w_2

class PortalClient(portalConfig: PortalConfig) {
    private val provider: IdentityProviderSource =
        IdentityProviderSource(portalConfig.getIdentityProviderConfig())

    fun getUsername(): String? = PreferenceStore.store.preferences.getString("USERNAME", null)

    fun getEmail(): String? = PreferenceStore.store.preferences.getString("EMAIL", null)

    fun getNewEmail(): String? = PreferenceStore.store.preferences.getString("NEW_EMAIL", null)

    /**
     * True whenever the EMAIL_VERIFIED key exists, even when its stored value is false.
     */
    fun getHasEmail(): Boolean = PreferenceStore.store.has("EMAIL_VERIFIED")

    fun getPassword(): String? = PreferenceStore.store.preferences.getString("PASSWORD", null)

    fun getIdToken(): String? = PreferenceStore.store.preferences.getString("IDTOKEN", null)

    fun getRefreshToken(): String? = PreferenceStore.store.preferences.getString("REFRESHTOKEN", null)

    fun getAccessToken(): String? = PreferenceStore.store.preferences.getString("ACCESSTOKEN", null)

    /**
     * Returns null rather than the Long.MIN_VALUE fallback when the key was never stored.
     */
    fun getAccessTokenValidUntil(): Long? = if (PreferenceStore.store.has("ACCESSTOKEN_VALIDUNTIL")) PreferenceStore.store.preferences.getLong(
        "ACCESSTOKEN_VALIDUNTIL", Long.MIN_VALUE) else null

    fun getDestination(): String? = PreferenceStore.store.preferences.getString("DESTINATION", null)

    fun getSubId(): String? = PreferenceStore.store.preferences.getString("SUBID", null)

    fun getAccessTokenIsExpired(): Boolean {
        // An absent expiry counts as 0, so a missing ACCESSTOKEN_VALIDUNTIL always reads as
        // expired.
        return d_2(Clock.systemUTC().instant()).Q.epochSecond > (getAccessTokenValidUntil() ?: 0L)
    }

    /**
     * Only checks that both tokens are present; it does not check whether the access token has
     * expired.
     */
    fun isAuthenticated(): Boolean = PreferenceStore.store.has("ACCESSTOKEN") && PreferenceStore.store.has("REFRESHTOKEN")

    /**
     * A missing EMAIL_VERIFIED key reads as not verified.
     */
    fun isEmailVerified(): Boolean = PreferenceStore.store.has("EMAIL_VERIFIED").let { if (it) {
        PreferenceStore.store.preferences.getBoolean("EMAIL_VERIFIED", false)
    } else { false } }

    fun isMfaEnabled(): Boolean = PreferenceStore.store.has("MFA_ENABLED").let { if (it) {
        PreferenceStore.store.preferences.getBoolean("MFA_ENABLED", false)
    } else { false } }

    /**
     * Returns null rather than the Int.MIN_VALUE fallback when no save count has been stored.
     */
    fun getLastSaveCount(): Int? =
        if (PreferenceStore.store.has("SAVECOUNT")) PreferenceStore.store.preferences.getInt(
            "SAVECOUNT", Int.MIN_VALUE) else null

    fun getLastSaveDate(): String? {
        return PreferenceStore.store.preferences.getString("SAVEDATE", null)
    }

    suspend fun persistTestResult(
        resultValid: Boolean,
        resultValue: Double,
        testDate: String,
        timeZone: String,
        cameraCheckValid: Boolean?,
        appDeviceData: AppDeviceData?,
        captureMetadata: CaptureMetaData?,
        questionnaire: QuestionnairePayload?,
        image: CameraImage?,
    ): Result<TestResult> {
        // A failed token validation is passed straight through, and the handler is never called.
        return validateAccessToken().fold({ accessToken ->
            val imgBytes = image?.bytes
            // The handler's eighth parameter is left at its default value
            val result = getHandler().persistTestResult(resultValid, resultValue, testDate, timeZone, cameraCheckValid, appDeviceData, captureMetadata, questionnaire = questionnaire, image = imgBytes)
            // Holds the first attempt's result, replaced only when a re-sign-in succeeded and the
            // call was repeated.
            var resultValueFinal = result
            val resultException = result.exceptionOrNull()
            // Sign in again and retry once when the backend rejects the session
            if (resultException is ResponseException) {
                if (resultException.Q.h() == w_2.X) {
                    // If signing in again fails, the original failed result is kept and returned
                    // unchanged.
                    if (reSignIn().isSuccess) {
                        resultValueFinal = getHandler().persistTestResult(resultValid, resultValue, testDate, timeZone, cameraCheckValid, appDeviceData, captureMetadata, questionnaire = questionnaire, image = imgBytes)
                    }
                }
            }
            if (resultValueFinal.isFailure) {
                // The failure branch rebuilds the result so the exception from the retry, if one
                // ran, is the one returned.
                Result.failure(resultValueFinal.exceptionOrNull()!!)
            } else {
                // The save count only advances after a successful persist, including one that
                // succeeded on the retry.
                incrementLastSaveCount()
                Result.success(resultValueFinal.getOrThrow())
            }
        }, { failure -> Result.failure(failure) })
    }

    suspend fun fetchTestTypes(): Result<Any> {
        return validateAccessToken().fold({ accessToken ->
            val result = getHandler().fetchTestTypes()
            var resultValue = result
            val resultException = result.exceptionOrNull()
            // Sign in again and retry once when the backend rejects the session
            if (resultException is ResponseException) {
                if (resultException.Q.h() == w_2.X) {
                    if (reSignIn().isSuccess) {
                        resultValue = getHandler().fetchTestTypes()
                    }
                }
            }
            // Returns the retried result when one ran; the save count is not touched here.
            resultValue
        }, { failure -> Result.failure(failure) })
    }

    suspend fun forgotPassword(username: String): Result<Any> {
        // Both fold branches return from the function, so a failure to obtain the provider becomes
        // the returned failure.
        provider.getValue().fold({ provider ->
            return provider.forgotPassword(username).fold({ value ->
                Result.success(value.codeDeliveryDetails)
            }, { exception ->
                Result.failure(exception)
            })
        }, { throwable ->
            return Result.failure(throwable)
        })
    }
}
