package com.gallalor.appsshared.portal

import com.gallalor.appsshared.portal.core.BackendHandler
import com.gallalor.appsshared.portal.core.DemandData
import com.gallalor.appsshared.portal.core.ShareError
import com.gallalor.appsshared.portal.core.TestResults
import com.liftric.cognito.idp.core.Result
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import java.io.IOException
import logging.LogDispatcher
import logging.Logger
import timber.log.Timber
import validation.BarcodeValidator

/**
 * Wraps the portal backend calls. Each call checks the access token before any request is sent.
 */
class PortalClient {

    suspend fun fetchTestDemandData(id: String): DemandDataFetchResult {
        try {
            // Any throwable from validation counts as a bad barcode, and no request is sent.
            BarcodeValidator.validate(id)
        } catch (e: Throwable) {
            return DemandDataFetchResult(
                success = false,
                shareError = ShareError.INVALID_BARCODE_CONTENT
            )
        }

        // A token failure is always reported as SESSION_EXPIRED, whatever caused it, and the
        // backend is not contacted.
        val tokenResult = validateAccessToken()
        if (tokenResult.isFailure) {
            return DemandDataFetchResult(
                success = false,
                shareError = ShareError.SESSION_EXPIRED
            )
        }
        try {
            val response = handler.fetchTestDemandData(id)
            try {
                // A body that does not decode as DemandData, such as an error payload, falls
                // through to the status mapping below. The body is read a second time there for
                // the log.
                val demandDataModel = BackendHandler.json.decodeFromString<DemandData>(DemandData.serializer(), response.bodyAsText())
                return DemandDataFetchResult(
                    success = true,
                    demandData = demandDataModel
                )
            }catch (error: Throwable){
                // Parsing failed: map the response status to an error
                val errorBody = response.bodyAsText()
                Logger.log(tag = "fetchTestDemandData", message = "Failed to decode demand data. Backend response: $errorBody with status ${response.status.value}. Exception: ${error.message}")
                // NotFound (404) and Gone (410) must stay ahead of the generic "> 400" branch, or
                // they would be reported as BACKEND_ERROR.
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
            // Reached when the request itself throws, not when a response arrives and fails to
            // decode.
            LogDispatcher.error(error.message)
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
     * Gives a failure without sending a request when the token check fails. A 401 triggers one
     * re-sign-in and one retry. The retry's result is returned as-is, even if it is another 401.
     */
    suspend fun fetchImage(id: String): Result<*> {
        val tokenValue = validateAccessToken().value
        if (tokenValue is Result.Failure) {
            return Result.failure(tokenValue.exception)
        }
        val result = handler.fetchCompetenceCenterImage(id)
        return when {
            result.isSuccess -> result
            // Check if it's a 401 Unauthorized error
            result.exceptionOrNull() is io.ktor.client.plugins.ResponseException -> {
                val exception = result.exceptionOrNull() as io.ktor.client.plugins.ResponseException
                val statusCode = exception.response.status

                // Only Unauthorized leads to a re-sign-in. Any other status is passed through
                // unchanged.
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

    /**
     * Follows the same token check and single 401 retry as fetchImage. The count is persisted on
     * both the first attempt and the retry.
     */
    suspend fun fetchTestResults(): Result<TestResults> {
        // Stores the total count whenever a non-empty page of results arrives
        fun persistCount(fetched: Result<TestResults>): Result<TestResults> {
            // A failure is passed on without touching the stored count.
            val value = fetched.value
            if (value is Result.Failure) {
                return Result.failure(value.exception)
            }
            // Once the Failure case has returned, a successful value here is taken to be
            // TestResults.
            val testResults = value as TestResults
            // An empty page keeps the previously stored count, so an empty response never resets
            // it. For example, a page with 5 items and totalElements 42 stores 42.
            if (testResults.content.isNotEmpty()) {
                persistLastSaveCount(testResults.totalElements)
            }
            return Result.success(testResults)
        }

        val tokenValue = validateAccessToken().value
        if (tokenValue is Result.Failure) {
            return Result.failure(tokenValue.exception)
        }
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

}
