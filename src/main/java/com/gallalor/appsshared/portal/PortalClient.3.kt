package com.gallalor.appsshared.portal

import com.liftric.cognito.idp.core.Result
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode

// Each call validates the access token first and, when the backend answers unauthorized,
// signs in again and retries the request once.
class PortalClient {

    suspend fun confirmTestDemand(
        id: String,
        confirmedTestTypeIds: List<String>
    ): Result<Unit> {
        // A failed token check returns at once, so the backend is never called. The token value
        // itself is not passed on; the handler call does not take it.
        val token = validateAccessToken().getOrElse { return Result.failure(it) }

        var result = getHandler().confirmTestDemand(id, confirmedTestTypeIds)

        if (result.exceptionOrNull() is ResponseException) {
            // Only a 401 triggers a re-sign-in; other HTTP errors and non-HTTP failures are
            // returned unchanged.
            if ((result.exceptionOrNull() as ResponseException).response.status == HttpStatusCode.Unauthorized) {
                // The retry happens at most once. If re-sign-in fails, the original unauthorized
                // failure is returned, and a second 401 after the retry is returned without
                // another attempt.
                reSignIn().isSuccess.let {
                    if (it) {
                        // The handler is fetched again after re-sign-in rather than reused.
                        result = getHandler().confirmTestDemand(id, confirmedTestTypeIds)
                    }
                }
            }
        }

        return result
    }

    suspend fun deleteAccount(): Result<Unit> {
        val token = validateAccessToken().getOrElse { return Result.failure(it) }

        // Local data is removed only after the backend confirms the deletion, so a failed request
        // leaves the stored data in place.
        var result: Result<Unit> =
            getHandler().deleteAccount().fold(
                onSuccess = {
                    removeData()
                    Result.success(Unit)
                },
                onFailure = { Result.failure(it) }
            )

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

    suspend fun endShareTestResults(id: String): Result<Unit> {
        val token = validateAccessToken().getOrElse { return Result.failure(it) }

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

    suspend fun fetchCompetenceCenters(): Result<List<CompetenceCenterOffered>> {
        val token = validateAccessToken().getOrElse { return Result.failure(it) }

        // The flag is passed as true on both the first call and the retry, so both requests are
        // the same.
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

}
