/*
 * Keeps a patient's web-portal session on the device and runs account actions through it. Cognito
 * work (sign-up, sign-in, MFA, password and e-mail changes) goes through the
 * IdentityProviderClient that provider builds from the backend's AWS config, and portal data calls
 * go through BackendHandler. Tokens, credentials, e-mail state and a save counter live in
 * PreferenceStore under fixed string keys, and the public getters read them back from there. Calls
 * that need a session first run validateAccessToken, which refreshes an expired token or signs in
 * again with the stored e-mail and password, and clears all stored data when that fails. After the
 * call, an HTTP 401 ResponseException leads to reSignIn and a single repeat of the request; any
 * other outcome is returned as it is.
 */
package com.gallalor.appsshared.portal

import android.content.SharedPreferences
import app.camera.DeviceInfo
import app.camera.PreferenceStore
import camera.CapturedImage
import com.gallalor.appsshared.portal.core.AccountData
import com.gallalor.appsshared.portal.core.AppDeviceData
import com.gallalor.appsshared.portal.core.AwsConfig
import com.gallalor.appsshared.portal.core.BackendHandler
import com.gallalor.appsshared.portal.core.CaptureMetaData
import com.gallalor.appsshared.portal.core.CompetenceCenter
import com.gallalor.appsshared.portal.core.DemandData
import com.gallalor.appsshared.portal.core.Portal
import com.gallalor.appsshared.portal.core.QuestionnairePayload
import com.gallalor.appsshared.portal.core.ShareError
import com.gallalor.appsshared.portal.core.TestResult
import com.gallalor.appsshared.portal.core.TestResults
import com.gallalor.appsshared.portal.core.TestType
import com.gallalor.appsshared.utils.LazyRefreshCacheImpl
import com.liftric.cognito.idp.IdentityProviderClient
import com.liftric.cognito.idp.core.AssociateSoftwareTokenResponse
import com.liftric.cognito.idp.core.AuthenticationResult
import com.liftric.cognito.idp.core.CodeDeliveryDetails
import com.liftric.cognito.idp.core.MfaSettings
import com.liftric.cognito.idp.core.Result
import com.liftric.cognito.idp.core.SignInResponse
import com.liftric.cognito.idp.core.UserAttribute
import com.liftric.cognito.idp.core.fold
import com.liftric.cognito.idp.core.getOrElse
import com.liftric.cognito.idp.core.getOrThrow
import com.liftric.cognito.idp.core.map
import com.liftric.cognito.idp.core.mapCatching
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import java.io.IOException
import java.util.Locale
import java.util.UUID
import jwt.Jwt
import kotlin.time.DurationUnit
import kotlinx.datetime.Clock
import logging.Logger
import timber.log.Timber
import validation.BarcodeValidator

/** A competence centre as fetchCompetenceCenters lists it, with the patient's access rights. */
typealias CompetenceCenterOffered = CompetenceCenter

/** The patient's account as the portal stores it. */
typealias PortalAccountData = AccountData

/**
 * The web-portal account: sign-in, tokens and MFA through the Cognito client, and the portal's REST
 * calls through BackendHandler. Each REST call validates the access token first and, when the
 * backend answers unauthorized, signs in again and retries the request once.
 */
public class PortalClient(config: Portal.Config) {
    /**
     * The lambda asks the backend for its AWS config and turns it into the Cognito client with
     * PortalClientProvider. A failure in either step comes back from getValue as a failed Result,
     * and callers return that failure as their own.
     */
    private val provider = LazyRefreshCacheImpl(DurationUnit.HOURS) {
        getAwsConfig().mapCatching(PortalClientProvider)
    }
    /**
     * The JvmName keeps this private property's generated getter from clashing with the private
     * getHandler() function below. Without it, both would compile to a JVM method getHandler().
     */
    @get:JvmName("lazyHandler")
    private val handler by lazy {
        // The backend client is built on first access from the config given to the constructor.
        BackendHandler(config)
    }

    /** How far the user got with the profiling instructions. */
    enum class ProfilingState { NotSeen, SeenOnce, Ok }

    /**
     * This value is held only in memory. A new PortalClient starts at NotSeen, and removeData does
     * not reset it.
     */
    var lastProfilingState: ProfilingState = ProfilingState.NotSeen

    /**
     * This is the config source for provider's lambda, so the backend is the one place the Cognito
     * settings come from.
     */
    private suspend fun getAwsConfig(): Result<AwsConfig> = getHandler().awsConfig()

    private fun getHandler() = handler

    /**
     * Only the patient role may sign in. A missing or non-string target_group claim compares as null
     * and also fails, so a token without the claim is rejected; the match is case-sensitive. A
     * response without tokens (a challenge) has no role to check.
     */
    private fun hasPatientRole(response: SignInResponse): Boolean {
        val idToken = response.authenticationResult?.idToken ?: return true
        val claims = Jwt(idToken, 1).decodePayload().claims
        return (claims?.get("target_group") as String?).equals("ROLE_PATIENT", ignoreCase = false)
    }

    /**
     * signIn and signInAfterConfirmSignUp both use this, and reSignIn reaches it through signIn.
     * The role check runs before anything is written, so a rejected token leaves the earlier
     * session data as it was. On success the given username and password are stored even when the
     * response is only a challenge without tokens.
     */
    private fun handleSignInResponse(
        username: String,
        password: String,
        response: SignInResponse,
    ): Result<SignInResponse> {
        if (!hasPatientRole(response)) {
            return Result.failure(PortalClientException.WrongRole("WRONG_ROLE"))
        }
        // Secure login data on success.
        response.authenticationResult?.let(::storeAuthenticationResult)
        // reSignIn passes the stored e-mail as the username, so after a re-sign-in that e-mail is
        // what storeEnc keeps under USERNAME.
        secureCredentials(username, password)
        return Result.success(response)
    }

    /**
     * Runs after a successful persistTestResult. It writes the current instant to SAVEDATE as an
     * ISO-8601 string and raises the count by one. Example: a stored SAVECOUNT of 4 leads to
     * setSaveCount(5). With no SAVECOUNT key, the count starts with setSaveCount(1).
     */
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
            PreferenceStore.setSaveCount(+1)
        }
    }

    /**
     * Overwrites SAVECOUNT with the backend's total rather than counting up. A successful
     * fetchTestResults therefore replaces whatever incrementLastSaveCount reached.
     */
    private fun persistLastSaveCount(i: Int) {
        PreferenceStore.store.putInt("SAVECOUNT", i)
    }

    /**
     * Signs in with the stored EMAIL and PASSWORD, not USERNAME, and returns the new access token.
     * It never calls validateAccessToken, so there is no loop with handleMissingValue. It fails
     * when either value is missing or when the reply carries no access token, as with an MFA
     * challenge.
     */
    private suspend fun reSignIn(): Result<String> {
        val email = this.email
        val password = this.password
        if (email != null && password != null) {
            val signInResult = signIn(email, password)
            val signInResponse = signInResult.getOrNull()
            if (signInResponse?.authenticationResult?.accessToken != null) {
                val accessToken = signInResult.getOrThrow().authenticationResult?.accessToken
                return Result.success(accessToken ?: "")
            }
        }
        return Result.failure(Error("Re-sign in failed"))
    }

    /**
     * Keeping the credentials lets reSignIn authenticate again without asking the user; removeData
     * deletes them.
     */
    private fun secureCredentials(
        username: String,
        password: String,
    ) {
        PreferenceStore.storeEnc("USERNAME", username)
        PreferenceStore.storeEnc("PASSWORD", password)
    }

    /**
     * Writes the tokens first, then decodes the id token for SUBID, EMAIL, EMAIL_VERIFIED and the
     * expiry. A claim that is absent leaves its earlier stored value in place.
     */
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
            // accessTokenIsExpired compares this against epochSeconds, so the 60 is seconds. A
            // token expiring at 1000 is stored as valid until 940 and counts as expired from 941
            // on.
            val earlyExpiryDate = decoded.expiresAt - threshold
            PreferenceStore.store.putLong("ACCESSTOKEN_VALIDUNTIL", earlyExpiryDate)
        }
    }

    /**
     * Null tokens are skipped rather than written. A refresh reply without a new refresh token
     * therefore keeps the stored one, which isAuthenticated needs.
     */
    private fun storeTokens(
        idToken: String?,
        accessToken: String?,
        refreshToken: String?,
    ) {
        idToken?.let { PreferenceStore.store.putString("IDTOKEN", it) }
        accessToken?.let { PreferenceStore.store.putString("ACCESSTOKEN", it) }
        refreshToken?.let { PreferenceStore.store.putString("REFRESHTOKEN", it) }
    }

    /**
     * Last resort of validateAccessToken. It tries reSignIn and passes on its new access token. If
     * that fails, it clears all stored data and reports a SessionError carrying s.
     */
    private suspend fun handleMissingValue(
        client: PortalClient,
        s: String,
    ): Result<String> {
        val result = client.reSignIn()
        if (result.isSuccess) return result

        // After this, isAuthenticated is false and the credentials are gone. Every later
        // validateAccessToken comes back here and fails until the user signs in again.
        client.removeData()
        return Result.failure(PortalClientException.SessionError(s))
    }

    /**
     * Runs block with a validated access token. When block's result is a 401 ResponseException and
     * reSignIn succeeds, block runs once more and that second result is returned. A token failure
     * is passed out through Result.failure without running block.
     */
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
                    block(token)
                } else {
                    result
                }
            },
            Result.Companion::failure,
        )
    }

    /**
     * A token failure returns before the backend is called. Only a 401 ResponseException, followed
     * by a successful reSignIn, leads to the second request. Other failures, and the second
     * request's own outcome, are returned as they are.
     */
    public suspend fun accountData(): Result<PortalAccountData> {
        return validateAccessToken().fold(
            {
                // accessAccountData takes no token argument here. The value validateAccessToken
                // produced only gates whether the call is made.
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

    /**
     * Asks Cognito to associate a software token for the current access token. After a 401 it
     * retries once with the token that reSignIn returned.
     */
    suspend fun associateMfaToken(): Result<AssociateSoftwareTokenResponse> {
        val result = validateAccessToken()

        // The Cognito Result's value holds either the success value or a Result.Failure wrapper,
        // so the when checks for the wrapper before casting to String.
        val token = when (val value = result.value) {
            is Result.Failure -> return Result.failure(value.exception)
            else -> value as String
        }

        // A provider failure becomes the result below and then takes the same 401 check. It is not
        // a ResponseException, so it returns unchanged.
        val clientResult = provider.getValue()

        val associateMfaTokenResult = when (val client = clientResult.value) {
            is Result.Failure -> Result.failure(client.exception)
            else -> (client as IdentityProviderClient).associateSoftwareToken(token)
        }

        // Success, non-HTTP failures and HTTP statuses other than 401 all return here untouched.
        val exception = associateMfaTokenResult.exceptionOrNull() ?: return associateMfaTokenResult
        if (exception !is ResponseException) return associateMfaTokenResult

        val httpResponse = exception.response.status
        if (httpResponse != HttpStatusCode.Unauthorized)
            return associateMfaTokenResult

        val reSignInResult = reSignIn()
        if (reSignInResult.isSuccess) {
            // The client is fetched again after reSignIn rather than reusing the earlier one. The
            // retry sends the token returned by the re-sign-in.
            val retryClientResult = provider.getValue()
            return when (val client = retryClientResult.value) {
                is Result.Failure -> Result.failure(client.exception)
                else -> (client as IdentityProviderClient).associateSoftwareToken(reSignInResult.getOrThrow())
            }
        }

        // Reached when reSignIn failed. The caller sees the first 401 failure, not the re-sign-in
        // error.
        return associateMfaTokenResult
    }

    /**
     * Has the same shape as associateMfaToken but sets the MFA preference, with both MfaSettings
     * flags taking isEnabled. MFA_ENABLED is committed only when Cognito accepts the change,
     * whether on the first try or the retry.
     */
    suspend fun configureMfa(isEnabled: Boolean): Result<Any> {
        val result = validateAccessToken()

        val token = when (val value = result.value) {
            is Result.Failure -> return Result.failure(value.exception)
            else -> value as String
        }

        val clientResult = provider.getValue()

        val setMfaTokenResult = when (val client = clientResult.value) {
            is Result.Failure -> Result.failure(client.exception)
            else -> {
                (client as IdentityProviderClient).setUserMFAPreference(
                    token,
                    null,
                    MfaSettings(isEnabled, isEnabled)
                ).also {
                    // commit() writes synchronously, so isMfaEnabled reads the new value as soon
                    // as this call returns.
                    if (it.isSuccess)
                        (PreferenceStore.store.preferences as SharedPreferences).edit().putBoolean("MFA_ENABLED", isEnabled).commit()
                }
            }
        }

        // A rejected preference change leaves MFA_ENABLED as it was, since the commit above ran
        // only on success.
        val exception = setMfaTokenResult.exceptionOrNull() ?: return setMfaTokenResult
        if (exception !is ResponseException) return setMfaTokenResult

        val httpResponse = exception.response.status
        if (httpResponse != HttpStatusCode.Unauthorized)
            return setMfaTokenResult

        val reSignInResult = reSignIn()
        if (reSignInResult.isSuccess) {
            val retryClientResult = provider.getValue()
            return when (val client = retryClientResult.value) {
                is Result.Failure -> Result.failure(client.exception)
                else -> (client as IdentityProviderClient).setUserMFAPreference(
                    reSignInResult.getOrThrow(),
                    null,
                    MfaSettings(isEnabled, isEnabled)
                ).also {
                    if (it.isSuccess) {
                        (PreferenceStore.store.preferences as SharedPreferences).edit().putBoolean("MFA_ENABLED", isEnabled).commit()
                    }
                }
            }
        }

        return setMfaTokenResult
    }

    /**
     * Needs no session. The code and the new password go straight to Cognito, and nothing is
     * written to PreferenceStore.
     */
    suspend fun confirmForgotPassword(
        code: String,
        username: String,
        newPassword: String,
    ): Result<Any> {
        val clientResult = provider.getValue()

        return when (val client = clientResult.value) {
            is Result.Failure -> Result.failure(client.exception)
            else -> {
                (client as IdentityProviderClient).confirmForgotPassword(code, username, newPassword)
            }
        }
    }

    /**
     * Confirms the sign-up for the USERNAME that signUp stored. With no stored username it fails
     * before any network call.
     */
    suspend fun confirmSignUp(withCode: String): Result<Any> {
        val clientResult = provider.getValue()

        return when (val client = clientResult.value) {
            is Result.Failure -> Result.failure(client.exception)
            else -> {
                val username = this.username
                    ?: return Result.failure(Throwable("Failed to get the username from SecretStore"))

                val confirmSignUpResult = (client as IdentityProviderClient).confirmSignUp(username, withCode)

                confirmSignUpResult
                    .also {
                        // On confirmation, EMAIL_VERIFIED becomes true and the pending DESTINATION
                        // is dropped, so isEmailVerified reports true and getDestination returns
                        // null.
                        if (it.isSuccess) {
                            (PreferenceStore.store.preferences as SharedPreferences).edit().putBoolean("EMAIL_VERIFIED", true).commit()
                            (PreferenceStore.store.preferences as SharedPreferences).edit().remove("DESTINATION").commit()
                        }
                    }
            }
        }
    }

    /**
     * Sends the confirmed test-type ids for the demand id. A 401 leads to one repeat after a
     * successful reSignIn; otherwise the first result stands.
     */
    suspend fun confirmTestDemand(
        id: String,
        confirmedTestTypeIds: List<String>
    ): Result<Unit> {
        // A failed token check returns its failure without calling the backend.
        val token = validateAccessToken().getOrElse { return Result.failure(it) }

        var result = getHandler().confirmTestDemand(id, confirmedTestTypeIds)

        if (result.exceptionOrNull() is ResponseException) {
            if ((result.exceptionOrNull() as ResponseException).response.status == HttpStatusCode.Unauthorized) {
                reSignIn().isSuccess.let {
                    if (it) {
                        result = getHandler().confirmTestDemand(id, confirmedTestTypeIds)
                    }
                }
            }
        }

        return result
    }

    /**
     * Local data is removed only when the backend confirms the deletion. A failed first try still
     * has the credentials that reSignIn needs for the retry.
     */
    suspend fun deleteAccount(): Result<Unit> {
        val token = validateAccessToken().getOrElse { return Result.failure(it) }

        var result: Result<Unit> =
            getHandler().deleteAccount().fold(
                onSuccess = {
                    removeData()
                    Result.success(Unit)
                },
                onFailure = { Result.failure(it) }
            )

        // Only the folded deletion result is checked here. removeData has not run when it holds a
        // 401, so a retry is still possible.
        if (result.exceptionOrNull() is ResponseException) {
            if ((result.exceptionOrNull() as ResponseException).response.status == HttpStatusCode.Unauthorized) {
                reSignIn().isSuccess.let {
                    if (it) {
                        result =
                            getHandler().deleteAccount().fold(
                                onSuccess = {
                                    removeData()
                                    Result.success(Unit)
                                },
                                onFailure = { Result.failure(it) }
                            )
                    }
                }
            }
        }

        return result
    }

    /**
     * Revokes the center's access to the test results for id, with the same single retry after a
     * 401 and a successful reSignIn.
     */
    suspend fun endShareTestResults(id: String): Result<Unit> {
        val token = validateAccessToken().getOrElse { return Result.failure(it) }

        // Any other failure, or a 401 whose reSignIn fails, is returned from the first call.
        var result = getHandler().invalidateTestResultAccessRightForCenter(id)

        if (result.exceptionOrNull() is ResponseException) {
            if ((result.exceptionOrNull() as ResponseException).response.status == HttpStatusCode.Unauthorized) {
                reSignIn().isSuccess.let {
                    if (it) {
                        result = getHandler().invalidateTestResultAccessRightForCenter(id)
                    }
                }
            }
        }

        return result
    }

    /**
     * Both the first call and the retry pass true to competenceCenters.
     */
    suspend fun fetchCompetenceCenters(): Result<List<CompetenceCenterOffered>> {
        val token = validateAccessToken().getOrElse { return Result.failure(it) }

        var result =
            getHandler().competenceCenters(true)

        if (result.exceptionOrNull() is ResponseException) {
            if ((result.exceptionOrNull() as ResponseException).response.status == HttpStatusCode.Unauthorized) {
                reSignIn().isSuccess.let {
                    if (it) {
                        result =
                            getHandler().competenceCenters(true)
                    }
                }
            }
        }

        return result
    }

    /**
     * Reports through DemandDataFetchResult instead of Result and maps each failure to a
     * ShareError: invalid barcode, expired session, network error, or an HTTP status. Unlike the
     * other calls, it makes no 401 re-sign-in retry of its own.
     */
    suspend fun fetchTestDemandData(id: String): DemandDataFetchResult {
        try {
            // The barcode is checked before the session, so a malformed code reports
            // INVALID_BARCODE_CONTENT even when signed out. Any Throwable from the validator
            // counts as invalid.
            BarcodeValidator.validate(id)
        } catch (e: Throwable) {
            return DemandDataFetchResult(
                success = false,
                shareError = ShareError.INVALID_BARCODE_CONTENT
            )
        }

        val tokenResult = validateAccessToken()
        // validateAccessToken has already tried refresh and re-sign-in by now, so a failure here
        // means the session could not be restored.
        if (tokenResult.isFailure) {
            return DemandDataFetchResult(
                success = false,
                shareError = ShareError.SESSION_EXPIRED
            )
        }
        // This outer try covers exceptions thrown by the request itself. The inner one covers a
        // reply that arrived but could not be decoded.
        try {
            val response = handler.fetchTestDemandData(id)
            try {
                // A reply whose body is not DemandData, such as an error status with a message
                // body, lands in the catch below, where the status picks the error.
                val demandDataModel = BackendHandler.json.decodeFromString<DemandData>(DemandData.serializer(), response.bodyAsText())
                return DemandDataFetchResult(
                    success = true,
                    demandData = demandDataModel
                )
            }catch (error: Throwable){
                // Parsing failed: map the response status to an error
                val errorBody = response.bodyAsText()
                Logger.log(tag = "fetchTestDemandData", message = "Failed to decode demand data. Backend response: $errorBody with status ${response.status.value}. Exception: ${error.message}")
                // Worked cases: 404 gives ACCESS_DEMAND_NOT_FOUND and 410 gives
                // USED_ACCESS_DEMAND. 401 or 500 give BACKEND_ERROR. 400 is not above 400, so it
                // gives UNKNOWN_ERROR, as does a 200 with an unreadable body.
                val shareError = when {
                    response.status == HttpStatusCode.NotFound -> ShareError.ACCESS_DEMAND_NOT_FOUND
                    response.status == HttpStatusCode.Gone -> ShareError.USED_ACCESS_DEMAND
                    response.status.value > 400 -> ShareError.BACKEND_ERROR
                    else -> ShareError.UNKNOWN_ERROR
                }
                return DemandDataFetchResult(
                    success = false,
                    shareError = shareError
                )
            }
        } catch (error: Throwable) {
            // Reached when fetchTestDemandData throws instead of returning a response. The error
            // is logged to both Logger and Timber before it is classified.
            Logger.error(null, error.message)
            Timber.d(error)
            // Check if it's a network connectivity issue
            if (error is IOException) {
                return DemandDataFetchResult(
                    success = false,
                    shareError = ShareError.NETWORK_ERROR
                )
            }
            // Check for network-related exceptions
            if (error is IOException) {
                return DemandDataFetchResult(
                    success = false,
                    shareError = ShareError.NETWORK_ERROR
                )
            }
            // Try to extract status code from ClientRequestException
            if (error is ClientRequestException) {
                // ClientRequestException is Ktor's exception for 4xx replies. The when therefore
                // maps 404 and 410 as above, and any other 4xx except 400 to BACKEND_ERROR.
                val statusCode = error.response.status
                val shareError = when {
                    statusCode == HttpStatusCode.NotFound -> ShareError.ACCESS_DEMAND_NOT_FOUND
                    statusCode == HttpStatusCode.Gone -> ShareError.USED_ACCESS_DEMAND
                    statusCode.value > 400 -> ShareError.BACKEND_ERROR
                    else -> ShareError.UNKNOWN_ERROR
                }
                return DemandDataFetchResult(
                    success = false,
                    shareError = shareError
                )
            }
            // Any other exception is an unknown error
            return DemandDataFetchResult(
                success = false,
                shareError = ShareError.UNKNOWN_ERROR
            )
        }
    }

    /**
     * Returns the image bytes for a competence center. A token failure returns early, and a 401 is
     * retried once after reSignIn; otherwise the first result comes back.
     */
    suspend fun fetchImage(id: String): Result<ByteArray> {
        val tokenValue = validateAccessToken().value
        if (tokenValue is Result.Failure) {
            return Result.failure(tokenValue.exception)
        }
        // The second request after re-sign-in is the final answer, even if it fails again.
        val result = handler.fetchCompetenceCenterImage(id)
        return when {
            result.isSuccess -> result
            // Check if it's a 401 Unauthorized error
            result.exceptionOrNull() is io.ktor.client.plugins.ResponseException -> {
                val exception = result.exceptionOrNull() as io.ktor.client.plugins.ResponseException
                val statusCode = exception.response.status

                if (statusCode == HttpStatusCode.Unauthorized) {
                    // Token might have expired, try to re-sign in
                    val reSignInResult = reSignIn()
                    if (reSignInResult.isSuccess) {
                        // Retry the original request with new tokens
                        handler.fetchCompetenceCenterImage(id)
                    } else {
                        // Re-sign-in failed, return the original error
                        result
                    }
                } else {
                    // Different error, return as-is
                    result
                }
            }
            else -> {
                // Other types of errors
                result
            }
        }
    }

    suspend fun fetchTestResults(): Result<TestResults> {
        // Stores the total count whenever a non-empty page of results arrives
        fun persistCount(fetched: Result<TestResults>): Result<TestResults> {
            // Failures pass through unchanged. For a page with content, totalElements replaces
            // SAVECOUNT: totalElements 12 with 10 items on the page stores 12. An empty page
            // stores nothing and keeps the previous count.
            val value = fetched.value
            if (value is Result.Failure) {
                return Result.failure(value.exception)
            }
            val testResults = value as TestResults
            if (testResults.content.isNotEmpty()) {
                persistLastSaveCount(testResults.totalElements)
            }
            return Result.success(testResults)
        }

        val tokenValue = validateAccessToken().value
        if (tokenValue is Result.Failure) {
            return Result.failure(tokenValue.exception)
        }
        // persistCount wraps both the first fetch and the retry, so the count is taken from
        // whichever response succeeds.
        val result = persistCount(handler.fetchTestResult())
        return when {
            result.isSuccess -> result
            // Check if it's a 401 Unauthorized error
            result.exceptionOrNull() is io.ktor.client.plugins.ResponseException -> {
                val exception =
                    result.exceptionOrNull() as io.ktor.client.plugins.ResponseException
                val statusCode = exception.response.status

                if (statusCode == HttpStatusCode.Unauthorized) {
                    // Token might have expired, try to re-sign in
                    val reSignInResult = reSignIn()
                    if (reSignInResult.isSuccess) {
                        // Retry the original request with new tokens
                        persistCount(handler.fetchTestResult())
                    } else {
                        // Re-sign-in failed, return the original error
                        result
                    }
                } else {
                    // Different error, return as-is
                    result
                }
            }

            else -> {
                // Other types of errors
                result
            }
        }
    }

    /**
     * The getters below read PreferenceStore on each access. They reflect the latest stored values
     * and return null once removeData has run.
     */
    val username: String? get() = PreferenceStore.store.preferences.getString("USERNAME", null)

    val email: String? get() = PreferenceStore.store.preferences.getString("EMAIL", null)

    val newEmail: String? get() = PreferenceStore.store.preferences.getString("NEW_EMAIL", null)

    /**
     * True whenever the EMAIL_VERIFIED key exists, whatever its value. isEmailVerified is the one
     * that reads the flag itself.
     */
    val hasEmail: Boolean get() = PreferenceStore.store.has("EMAIL_VERIFIED")

    val password: String? get() = PreferenceStore.store.preferences.getString("PASSWORD", null)

    /**
     * Holds the id token that storeAuthenticationResult wrote from the last sign-in or refresh.
     */
    fun getIdToken(): String? = PreferenceStore.store.preferences.getString("IDTOKEN", null)

    fun getRefreshToken(): String? = PreferenceStore.store.preferences.getString("REFRESHTOKEN", null)

    /**
     * validateAccessToken returns this value while accessTokenIsExpired is false.
     */
    val accessToken: String? get() = PreferenceStore.store.preferences.getString("ACCESSTOKEN", null)

    /**
     * The Long.MIN_VALUE default is never returned, because the key's presence is checked first.
     * Null means no expiry was stored.
     */
    fun getAccessTokenValidUntil(): Long? = if (PreferenceStore.store.has("ACCESSTOKEN_VALIDUNTIL")) PreferenceStore.store.preferences.getLong(
        "ACCESSTOKEN_VALIDUNTIL", Long.MIN_VALUE) else null

    fun getDestination(): String? = PreferenceStore.store.preferences.getString("DESTINATION", null)

    /**
     * Holds the id token's subject as decoded by storeAuthenticationResult.
     */
    fun getSubId(): String? = PreferenceStore.store.preferences.getString("SUBID", null)

    /**
     * With no stored expiry the comparison is against 0, so the token counts as expired. With a
     * valid-until of 940, it is expired from second 941 on.
     */
    val accessTokenIsExpired: Boolean get() {
        return Clock.System.now().epochSeconds > (getAccessTokenValidUntil() ?: 0L)
    }

    /**
     * Checks only that both tokens are present. Whether the access token has expired is a separate
     * question, answered by accessTokenIsExpired.
     */
    fun isAuthenticated(): Boolean = PreferenceStore.store.has("ACCESSTOKEN") && PreferenceStore.store.has("REFRESHTOKEN")

    /**
     * A getter for this property would compile to the same JVM method as isAuthenticated(), so the
     * JvmName gives it a distinct name.
     */
    val isAuthenticated: Boolean @JvmName("isAuthenticatedProperty") get() = isAuthenticated()

    /**
     * False both when the key is missing and when it holds false.
     */
    val isEmailVerified: Boolean get() = PreferenceStore.store.has("EMAIL_VERIFIED").let { if (it) {
        PreferenceStore.store.preferences.getBoolean("EMAIL_VERIFIED", false)
    } else { false } }

    /**
     * Follows the same rule: false unless MFA_ENABLED is present and true.
     */
    val isMfaEnabled: Boolean get() = PreferenceStore.store.has("MFA_ENABLED").let { if (it) {
        PreferenceStore.store.preferences.getBoolean("MFA_ENABLED", false)
    } else { false } }

    /**
     * Null when no count has been stored. The Int.MIN_VALUE default cannot come back because the
     * key is checked first.
     */
    fun getLastSaveCount(): Int? =
        if (PreferenceStore.store.has("SAVECOUNT")) PreferenceStore.store.preferences.getInt(
            "SAVECOUNT", Int.MIN_VALUE) else null

    /**
     * Holds the ISO-8601 instant written by incrementLastSaveCount, or null before the first
     * successful upload.
     */
    fun getLastSaveDate(): String? {
        return PreferenceStore.store.preferences.getString("SAVEDATE", null)
    }

    /**
     * Uploads one test result with its metadata, optional questionnaire and image bytes; a null
     * image sends null. A 401 leads to one repeat after reSignIn, and only a final success bumps
     * SAVEDATE and SAVECOUNT.
     */
    suspend fun persistTestResult(
        resultValid: Boolean,
        resultValue: Double,
        testDate: String,
        timeZone: String,
        cameraCheckValid: Boolean?,
        appDeviceData: AppDeviceData,
        captureMetadata: CaptureMetaData,
        questionnaire: QuestionnairePayload?,
        image: CapturedImage?,
    ): Result<TestResult> {
        // A token failure goes straight to the second fold branch, and nothing is uploaded.
        return validateAccessToken().fold({ accessToken ->
            val imgBytes = image?.bytes
            // The handler's eighth parameter is left at its default value
            val result = getHandler().persistTestResult(resultValid, resultValue, testDate, timeZone, cameraCheckValid, appDeviceData, captureMetadata, questionnaire = questionnaire, image = imgBytes)
            var resultValueFinal = result
            val resultException = result.exceptionOrNull()
            // Sign in again and retry once when the backend rejects the session
            if (resultException is ResponseException) {
                if (resultException.response.status == HttpStatusCode.Unauthorized) {
                    if (reSignIn().isSuccess) {
                        resultValueFinal = getHandler().persistTestResult(resultValid, resultValue, testDate, timeZone, cameraCheckValid, appDeviceData, captureMetadata, questionnaire = questionnaire, image = imgBytes)
                    }
                }
            }
            if (resultValueFinal.isFailure) {
                // The exception is non-null here because isFailure was checked. It is rewrapped,
                // so the caller receives the same failure.
                Result.failure(resultValueFinal.exceptionOrNull()!!)
            } else {
                // The counter moves only after the backend has accepted the result, on the first
                // try or the retry.
                incrementLastSaveCount()
                Result.success(resultValueFinal.getOrThrow())
            }
        }, { failure -> Result.failure(failure) })
    }

    /**
     * Fetches the list of test types, with the usual single retry after a 401 and a successful
     * reSignIn.
     */
    suspend fun fetchTestTypes(): Result<List<TestType>> {
        return validateAccessToken().fold({ accessToken ->
            val result = getHandler().fetchTestTypes()
            var resultValue = result
            val resultException = result.exceptionOrNull()
            // Sign in again and retry once when the backend rejects the session
            if (resultException is ResponseException) {
                if (resultException.response.status == HttpStatusCode.Unauthorized) {
                    if (reSignIn().isSuccess) {
                        resultValue = getHandler().fetchTestTypes()
                    }
                }
            }
            resultValue
        }, { failure -> Result.failure(failure) })
    }

    /**
     * Needs no session. It returns the codeDeliveryDetails that say where the reset code was sent.
     * The returns inside the fold lambdas leave forgotPassword itself.
     */
    suspend fun forgotPassword(username: String): Result<Any> {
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

    /**
     * Resends the sign-up code for the stored USERNAME. On success EMAIL_VERIFIED becomes false,
     * and DESTINATION is replaced only when Cognito names a destination.
     */
    suspend fun resendSignUpVerificationCode(): Result<CodeDeliveryDetails> {
        val client = provider.getValue().getOrElse { return Result.failure(it) }
        val username = username ?: run {
            return Result.failure(Throwable("Failed to get the username from SecretStore"))
        }
        return client.resendConfirmationCode(username).fold(
            onSuccess = {
                PreferenceStore.store.preferences.edit().putBoolean("EMAIL_VERIFIED", false).commit()
                it.codeDeliveryDetails.destination?.let { destination ->
                    PreferenceStore.store.preferences.edit().putString("DESTINATION", destination).commit()
                }
                Result.success(it.codeDeliveryDetails)
            },
            onFailure = { Result.failure(it) }
        )
    }

    /**
     * validateAccessToken calls this with the stored REFRESHTOKEN when the access token has
     * expired. On success, storeAuthenticationResult stores the new tokens, claims and expiry.
     */
    suspend fun refreshTokens(refreshToken: String): Result<SignInResponse> {
        val client = provider.getValue().getOrElse { return Result.failure(it) }
        return client.refresh(refreshToken).fold(
            onSuccess = { signInResponse ->
                signInResponse.authenticationResult?.let { storeAuthenticationResult(it) }
                Result.success(signInResponse)
            },
            onFailure = { Result.failure(it) }
        )
    }

    /**
     * Second step of an MFA sign-in: it sends the code for the challenge session under the
     * SOFTWARE_TOKEN_MFA challenge name. signIn already stored the username and password when the
     * challenge arrived. This step adds the tokens and marks MFA_ENABLED true.
     */
    suspend fun respondToMfaChallenge(
        username: String,
        session: String,
        code: String
    ): Result<SignInResponse> {
        val client = provider.getValue().getOrElse { return Result.failure(it) }
        return client.respondToAuthChallenge(
            "SOFTWARE_TOKEN_MFA",
            session,
            mapOf(
                "USERNAME" to username,
                "SOFTWARE_TOKEN_MFA_CODE" to code
            )
        ).fold(
            onSuccess = { signInResponse ->
                if (!hasPatientRole(signInResponse)) {
                    // The role is checked before anything is stored, so a non-patient account gets
                    // no tokens written.
                    return Result.failure(PortalClientException.WrongRole("WRONG_ROLE"))
                }
                signInResponse.authenticationResult?.let { storeAuthenticationResult(it) }
                PreferenceStore.store.preferences.edit().putBoolean("MFA_ENABLED", true).commit()
                Result.success(signInResponse)
            },
            onFailure = { Result.failure(it) }
        )
    }

    /**
     * Serves both the user's own sign-in and reSignIn. A challenge response counts as success
     * without tokens and must be finished by respondToMfaChallenge.
     */
    suspend fun signIn(username: String, password: String): Result<SignInResponse> {
        val client = provider.getValue().getOrElse { return Result.failure(it) }
        return client.signIn(username, password).fold(
            onSuccess = { handleSignInResponse(username, password, it) },
            onFailure = { Result.failure(it) }
        )
    }

    /**
     * Signs in with the USERNAME and PASSWORD that signUp stored, so confirming the sign-up can
     * lead straight into a session.
     */
    suspend fun signInAfterConfirmSignUp(): Result<SignInResponse> {
        val client = provider.getValue().getOrElse { return Result.failure(it) }
        val username = username
        val password = password
        if (username == null || password == null) {
            return Result.failure(Throwable("Failed to get username or password from SecretStore"))
        }
        return client.signIn(username, password).fold(
            onSuccess = { handleSignInResponse(username, password, it) },
            onFailure = { Result.failure(it) }
        )
    }

    /**
     * Clears the 14 session and account keys. After this, isAuthenticated is false and reSignIn
     * has no credentials. lastProfilingState lives in memory and is not touched.
     */
    fun removeData() {
        PreferenceStore.remove("EMAIL_VERIFIED")
        PreferenceStore.remove("SAVEDATE")
        PreferenceStore.remove("SAVECOUNT")
        PreferenceStore.remove("USERNAME")
        PreferenceStore.remove("PASSWORD")
        PreferenceStore.remove("SUBID")
        PreferenceStore.remove("EMAIL")
        PreferenceStore.remove("NEW_EMAIL")
        PreferenceStore.remove("DESTINATION")
        PreferenceStore.remove("ACCESSTOKEN")
        PreferenceStore.remove("REFRESHTOKEN")
        PreferenceStore.remove("IDTOKEN")
        PreferenceStore.remove("ACCESSTOKEN_VALIDUNTIL")
        PreferenceStore.remove("MFA_ENABLED")
    }

    /**
     * Does nothing when NEW_EMAIL is absent.
     */
    fun removeNewEmailFromSecretStore() {
        if (PreferenceStore.store.contains("NEW_EMAIL")) {
            PreferenceStore.store.preferences.edit().remove("NEW_EMAIL").commit()
        }
    }

    /**
     * Signing out needs a valid access token first. Local data is removed only after Cognito
     * accepts the sign-out, so a failed attempt keeps the session for the retry.
     */
    suspend fun signOut(): Result<Unit> {
        // 1) Zugriffstoken holen (valid)
        var accessToken = validateAccessToken().getOrElse { return Result.failure(it) }

        // doSignOut reads the var accessToken each time it runs, so reassigning it below makes the
        // retry use the re-sign-in token.
        suspend fun doSignOut(): Result<Unit> {
            // 2) Cognito Client + SignOut
            val cognito = provider.getValue().getOrElse { return Result.failure(it) }
            // A Cognito failure returns before removeData, leaving every stored key in place.
            cognito.signOut(accessToken).getOrElse { return Result.failure(it) }
            removeData()
            return Result.success(Unit)
        }
        // 3) Erster Versuch
        var result: Result<Unit> =  doSignOut()

        val th = result.exceptionOrNull()
        // Only a ResponseException whose status equals HttpStatusCode.Unauthorized triggers re-authentication; every
        // other failure is returned as is.
        val is401 = (th is ResponseException) && (th.response.status == HttpStatusCode.Unauthorized)

        if (is401) {
            // 4) Re-Auth
            val reauth = reSignIn()
            if (reauth.isSuccess) {
                // 5) Single-Retry
                accessToken = reauth.getOrThrow()
                // This second attempt decides the result. If it fails too, the data stays stored.
                result = doSignOut()
            }
        }
        return result
    }

    /**
     * Creates the Cognito user under a random UUID username with the e-mail as an attribute, then
     * the backend patient record, then stores the credentials and EMAIL. Each step returns on
     * failure, so a failed createPatientEntity leaves no credentials stored. The returned UUID is
     * the USERNAME that confirmSignUp later uses.
     */
    suspend fun signUp(email: String, password: String): Result<String> {
        val username = UUID.randomUUID().toString()
        // The locale's language code, for example de, is used both for the Cognito mail locale and
        // for the patient record.
        val language = Locale.getDefault().language
        // 1) Cognito SignUp
        val cognito = provider.getValue().getOrElse { return Result.failure(it) }
        // The custom target_group attribute is set to ROLE_PATIENT, the same value hasPatientRole
        // later requires in the id token.
        val signUp = cognito.signUp(
            username,
            password,
            listOfNotNull(
                UserAttribute("custom:target_group", "ROLE_PATIENT"),
                UserAttribute("custom:cognito_mail_locale", language),
                UserAttribute("email", email)
            ),
            mapOf(
                "fallback_mode" to "false"
            )
        ).getOrElse { return Result.failure(it) }

        // userSub aus der SignUp-Antwort
        val userSub = signUp.userSub

        // 2) Patient anlegen
        handler.createPatientEntity(userSub, language).getOrElse { return Result.failure(it) }

        // 3) Credentials sichern
        secureCredentials(username, password)

        // Stored in plain form so the email getter and reSignIn can read it before any id token
        // exists.
        PreferenceStore.setValue("EMAIL", email)
        return Result.success(username)
    }

    /**
     * Starts an e-mail change: Cognito sends a code, and NEW_EMAIL plus DESTINATION are stored.
     * EMAIL itself changes only in verifyUpdateEmail.
     */
    suspend fun updateEmail(newEmail: String): Result<List<CodeDeliveryDetails>> {
        // PreferenceStore.instance is used here, while most other writes go through
        // PreferenceStore.store.
        val prefs = PreferenceStore.instance

        // Takes the token as a parameter, so the same routine serves the first attempt and the
        // retry with the re-sign-in token.
        suspend fun doUpdate(accessToken: String): Result<List<CodeDeliveryDetails>> {
            val cognito = provider.getValue().getOrElse { return Result.failure(it) }
            val response = cognito.updateUserAttributes(
                accessToken,
                listOf(UserAttribute("email", newEmail))
            ).getOrElse { return Result.failure(it) }

            // An empty delivery list is reported as a NullPointerException failure, and nothing is
            // stored.
            if (response.codeDeliveryDetailsList.isEmpty()) {
                return Result.failure(NullPointerException())
            }

            // Status & Hinweis speichern
            prefs.putString("NEW_EMAIL", newEmail)
            // Only the first delivery's destination is kept.
            response.codeDeliveryDetailsList.firstOrNull()?.destination?.let { dest ->
                prefs.putString("DESTINATION", dest)
            }

            return Result.success(response.codeDeliveryDetailsList.toList())
        }

        // 1) Token prüfen
        val accessToken = validateAccessToken().getOrElse { return Result.failure(it) }

        // 2) 1. Versuch
        val first = doUpdate(accessToken)

        // 3) Wenn ResponseException mit passendem Status → re-signIn → Retry
        val is401 = (first.exceptionOrNull() as? ResponseException)
            ?.takeIf { it.response.status == HttpStatusCode.Unauthorized } != null

        // Only a 401 ResponseException reaches the re-sign-in. Every other result of the first
        // attempt is returned unchanged.
        return if (is401) {
            val re = reSignIn()
            // The retry passes the access token returned by reSignIn; if re-authentication
            // fails, the first failure is returned unchanged.
            if (re.isSuccess) doUpdate(re.getOrThrow()) else first
        } else first
    }

    /**
     * Returns a usable access token or fails. When not authenticated, it goes to reSignIn through
     * handleMissingValue. When expired, it refreshes with the stored refresh token; otherwise it
     * returns the stored token. A refresh IOException is returned as it is, but any other refresh
     * failure ends in handleMissingValue, which clears all data if re-sign-in also fails.
     */
    suspend fun validateAccessToken(): Result<String> {
        if (!isAuthenticated()) {
            return handleMissingValue(this@PortalClient, "Not authenticated")
        }
        // Expiry is judged from the stored valid-until, which is 60 seconds earlier than the
        // token's own expiry. A token is refreshed shortly before the server would reject it.
        val result = if (accessTokenIsExpired) {
            // Refresh the token if it's expired
            val refreshToken = PreferenceStore.store.preferences.getString("REFRESHTOKEN", null)
            if (refreshToken == null) {
                return handleMissingValue(this@PortalClient, "Refresh token not found")
            }
            // The return inside map leaves validateAccessToken, so a refresh reply without an
            // access token goes to handleMissingValue.
            refreshTokens(refreshToken).map { signInResponse ->
                signInResponse.authenticationResult?.accessToken
                    ?: return handleMissingValue(this@PortalClient, "Access token not found after refresh")
            }
        } else {
            // This path is reached only with ACCESSTOKEN present, so the null branch needs the key
            // to disappear between the two reads.
            accessToken?.let {
                Result.success(it)
            } ?: return handleMissingValue(this@PortalClient, "Access token not found")
        }
        // Both the stored token and a successful refresh end here.
        if (result.exceptionOrNull() == null) {
            return result
        }
        val refreshError = result.exceptionOrNull()
        // A network error does not wipe the session, so an offline device stays signed in and can
        // refresh later.
        if (refreshError is IOException) {
            return Result.failure(refreshError)
        }
        // Covers Cognito rejecting the refresh, for example a revoked refresh token. This path
        // ends in a full re-sign-in or cleared data.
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
        // Success and every failure other than a 401 ResponseException return here.
        if (error !is ResponseException || error.response.status != HttpStatusCode.Unauthorized) {
            return result
        }
        if (!reSignIn().isSuccess) {
            return result
        }
        // The retry's result is returned whether it succeeds or not.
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
        // The current password is required by Cognito's change-password call. Without a stored
        // one, the method fails before any request.
        val currentPassword =
            password ?: return Result.failure(Error("Current password missing"))
        // run scopes the first attempt, so a provider failure becomes its result through
        // return@run. That failure then passes the 401 check like any Cognito failure.
        val result: Result<Unit> = run {
            val identityProvider = provider.getValue().getOrElse { throwable ->
                return@run Result.failure(throwable)
            }
            identityProvider.changePassword(accessToken, currentPassword, newPassword).map {
                // The new password is stored only after Cognito accepts it. reSignIn therefore
                // always uses the password that is currently valid.
                PreferenceStore.store.preferences.edit().putString("PASSWORD", newPassword).commit()
                Unit
            }
        }
        val error = result.exceptionOrNull()
        if (error !is ResponseException || error.response.status != HttpStatusCode.Unauthorized) {
            return result
        }
        val reSignInResult = reSignIn()
        if (!reSignInResult.isSuccess) {
            return result
        }
        // Read again after reSignIn, which stores the credentials it signed in with.
        val updatedPassword =
            password ?: return Result.failure(Error("Current password missing"))
        // The retry uses the access token returned by reSignIn, not the one validated at the
        // start.
        return provider.getValue().getOrElse { throwable ->
            return Result.failure(throwable)
        }.changePassword(
            reSignInResult.getOrThrow(),
            updatedPassword,
            newPassword
        ).map {
            PreferenceStore.store.preferences.edit()
                .putString("PASSWORD", newPassword).commit()
            Unit
        }
    }

    /**
     * Verifies the MFA code from the authenticator against the current access token.
     * DeviceInfo.model is passed as the second argument to verifySoftwareToken.
     */
    suspend fun verifyMfaToken(code: String): Result<Any?> {
        val tokenResult = validateAccessToken()
        when (val accessToken = tokenResult.value) {
            is Result.Failure -> return Result.failure(accessToken.exception)
            else -> {
                val token = accessToken as String

                val deviceName = DeviceInfo.manufacturer
                val deviceModel = DeviceInfo.model

                // A provider failure becomes the result. It is not a ResponseException, so it is
                // returned without a retry.
                val cognitoApi = provider.getValue()
                val result: Result<Any?> = when (val api = cognitoApi.value) {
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
                // non-HTTP errors, is returned as is. The retry uses the access token returned
                // by signing in again.
                if (exception is ResponseException && exception.response.status == HttpStatusCode.Unauthorized) {
                    val reSignInResult = reSignIn()
                    if (reSignInResult.isSuccess) {
                        val cognitoApi = provider.getValue()
                        val newResult: Result<Any?> = when (val api = cognitoApi.value) {
                            is Result.Failure -> Result.failure(api.exception)
                            else -> (api as IdentityProviderClient).verifySoftwareToken(
                                reSignInResult.getOrThrow(),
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
     * Checks the e-mail verification code. On success the pending NEW_EMAIL becomes EMAIL, the
     * address is marked verified, and DESTINATION and NEW_EMAIL are removed.
     */
    suspend fun verifyUpdateEmail(withCode: String): Result<Any?> {
        val tokenResult = validateAccessToken()
        when (val accessToken = tokenResult.value) {
            is Result.Failure -> return Result.failure(accessToken.exception)
            else -> {
                val token = accessToken as String
                // These writes go through PreferenceStore.instance, like the ones in updateEmail.
                val images = PreferenceStore.instance

                val cognitoApi = provider.getValue()
                val verifyEmailResult: Result<Any?> = when (val api = cognitoApi.value) {
                    is Result.Failure -> Result.failure(api.exception)
                    else -> (api as IdentityProviderClient).verifyUserAttribute(
                        token,
                        "email",
                        withCode
                    )
                }
                val result: Result<Any?> = when (val verified = verifyEmailResult.value) {
                    is Result.Failure -> Result.failure(verified.exception)
                    else -> {
                        // A verified code with no pending NEW_EMAIL still fails, and EMAIL stays
                        // unchanged.
                        when (val currentEmail = newEmail) {
                            null -> {
                                Result.failure(Throwable("Failed to get newEmail from SecretStore"))
                            }
                            else -> {
                                // Local state changes only after Cognito confirmed the code, so a
                                // wrong code leaves NEW_EMAIL in place for another try.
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
                // A missing NEW_EMAIL fails with a plain Throwable, so only a Cognito 401 reaches
                // this retry. The retry repeats the verification and the same local updates with
                // the re-sign-in token.
                if (exception is ResponseException && exception.response.status == HttpStatusCode.Unauthorized) {
                    val reSignInResult = reSignIn()
                    if (reSignInResult.isSuccess) {
                        val retryApi = provider.getValue()
                        val retryResult: Result<Any?> = when (val api = retryApi.value) {
                            is Result.Failure -> return Result.failure(api.exception)
                            else -> (api as IdentityProviderClient).verifyUserAttribute(
                                reSignInResult.getOrThrow(),
                                "email",
                                withCode
                            )
                        }
                        // The retry's outcome is final, and a missing NEW_EMAIL fails here just as
                        // on the first try.
                        return when (val verified = retryResult.value) {
                            is Result.Failure -> Result.failure(verified.exception)
                            else -> {
                                when (val currentEmail = newEmail) {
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
                // Reached on success, on any failure other than a 401, and when reSignIn fails.
                return result
            }
        }
    }

    /**
     * The outcome of fetchTestDemandData: success comes with demandData, and failure comes with a
     * shareError.
     */
    data class DemandDataFetchResult(
        val success: Boolean,
        val demandData: DemandData? = null,
        val shareError: ShareError? = null,
    ) {
        /**
         * isSuccess and error mirror the two fields so callers can use Result-like names.
         */
        val isSuccess: Boolean get() = success
        val error: ShareError? get() = shareError
    }
}
