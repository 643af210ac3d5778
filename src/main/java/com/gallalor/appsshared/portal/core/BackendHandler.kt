/*
 * Sends every backend call of the portal through one Ktor client and turns the outcome into a
 * Result value. The public suspend methods each pick a path, a body and a serializer. They pass
 * these to get, getData, post, multipart, patch or delete, which build the request through
 * request() and run it inside resultOf or resultDataOf. request() joins the path to the configured
 * origin, sets the method and Accept header from the RequestType, and attaches the two stored
 * tokens on each call. HTTP, I/O and decoding errors come back as failed Results, except in
 * fetchTestDemandData, which hands back the raw response.
 */
package com.gallalor.appsshared.portal.core

import android.content.SharedPreferences
import app.camera.PreferenceStore
import com.gallalor.appsshared.utils.OkHttpEngine
import com.liftric.cognito.idp.core.Result
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readBytes
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.utils.io.core.ByteReadPacket
import java.io.IOException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Holds one HTTP client per instance; config supplies the origin for every path and the default
 * test type label.
 */
internal class BackendHandler internal constructor(
    private val config: Portal.Config
) {
    /**
     * expectSuccess makes Ktor throw a ResponseException for any non-2xx status, which is how the
     * resultOf helpers turn server errors into failed Results.
     */
    private val client = HttpClient(OkHttpEngine) {
        expectSuccess = true
        followRedirects = true
    }

    /**
     * Builds and sends one request; the caller's block runs last, so it can set a body or content
     * type on top of the defaults.
     */
    private suspend fun request(
        type: RequestType,
        url: String,
        block: (HttpRequestBuilder.() -> Unit)? = null
    ) = client.request {
        // Paths here all start with a slash, so origin "X" plus "/api/patient" gives
        // "X/api/patient", while an origin ending in a slash would give a double slash.
        url(config.origin + url)

        method = when (type) {
            RequestType.GET_JSON -> HttpMethod.Get
            RequestType.GET_DATA -> HttpMethod.Get
            RequestType.POST_JSON -> HttpMethod.Post
            RequestType.POST_MULTIPART -> HttpMethod.Post
            RequestType.PATCH -> HttpMethod.Patch
            RequestType.DELETE -> HttpMethod.Delete
        }

        // Tokens of the signed-in user, read from the shared store
        header(
            "x-liftric-oidc-data",
            (PreferenceStore.store.preferences as SharedPreferences).getString("IDTOKEN", null)
        )

        // Both tokens are read from preferences at send time, so a token replaced in the store is
        // used by the next call without rebuilding the client.
        header(
            "x-liftric-oidc-accesstoken",
            (PreferenceStore.store.preferences as SharedPreferences).getString("ACCESSTOKEN", null)
        )

        // Image downloads and deletes accept any media type, since the bytes returned are not
        // JSON.
        if (type == RequestType.GET_DATA || type == RequestType.DELETE) {
            header(
                "Accept",
                "*/*"
            )
        }

        // Only JSON reads and PATCH ask for UTF-8 JSON; the two POST types get no Accept header
        // here.
        if (type == RequestType.GET_JSON || type == RequestType.PATCH) {
            header(
                "Accept",
                "application/json;charset=UTF-8"
            )
        }

        block?.invoke(this)
    }

    // Runs the request and ignores the response body
    private suspend fun resultOf(block: suspend () -> Any?): Result<Unit> {
        // Any response body is dropped; success only means nothing was thrown, which with
        // expectSuccess implies a 2xx status.
        return try {
            block()
            Result.success(Unit)
        } catch (error: ResponseException) {
            Result.failure(error)
        } catch (error: IOException) {
            Result.failure(error)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    // Runs the request and decodes the response text with the given serializer
    private suspend fun <T> resultOf(
        serializer: KSerializer<T>,
        block: suspend () -> HttpResponse
    ): Result<T> {
        // The body is read as UTF-8 text and decoded with the shared json, so a malformed or
        // mismatched body ends in the SerializationException branch.
        return try {
            val body = block()
                .bodyAsText(Charsets.UTF_8)

            Result.success(
                json.decodeFromString(
                    serializer,
                    body
                )
            )
        } catch (error: ResponseException) {
            Result.failure(error)
        } catch (error: SerializationException) {
            Result.failure(error)
        } catch (error: IOException) {
            Result.failure(error)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    // Runs the request and returns the raw response bytes
    private suspend fun resultDataOf(block: suspend () -> HttpResponse): Result<ByteArray> {
        // readBytes buffers the whole body in memory, so each image is held in full before it is
        // returned.
        return try {
            val response = block()
            Result.success(response.readBytes())
        } catch (error: ResponseException) {
            Result.failure(error)
        } catch (error: IOException) {
            Result.failure(error)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    private suspend fun <T> get(
        url: String,
        serializer: KSerializer<T>
    ): Result<T> {
        return resultOf(serializer) {
            request(
                type = RequestType.GET_JSON,
                url = url
            )
        }
    }

    private suspend fun getData(url: String): Result<ByteArray> {
        return resultDataOf {
            request(
                type = RequestType.GET_DATA,
                url = url
            )
        }
    }

    private suspend fun <T> multipart(
        url: String,
        serializer: KSerializer<T>,
        payload: (() -> MultiPartFormDataContent)? = null
    ): Result<T> {
        return resultOf(serializer) {
            request(
                type = RequestType.POST_MULTIPART,
                url = url
            ) {
                // Without a payload the multipart POST is sent with no body at all.
                payload?.let {
                    setBody(payload())
                }
            }
        }
    }

    private suspend fun post(
        url: String,
        payload: (() -> Any)? = null
    ): Result<Unit> {
        return resultOf {
            request(
                type = RequestType.POST_JSON,
                url = url
            ) {
                // The content type is set only when there is a payload; the payload returns an
                // already encoded JSON string, which is sent as that text.
                payload?.let {
                    contentType(ContentType.Application.Json)
                    setBody(payload())
                }
            }
        }
    }

    /**
     * PATCH carries no body; the changed value travels in the path.
     */
    private suspend fun patch(url: String): Result<Unit> {
        return resultOf {
            request(
                type = RequestType.PATCH,
                url = url
            )
        }
    }

    private suspend fun delete(url: String): Result<Unit> {
        return resultOf {
            request(
                type = RequestType.DELETE,
                url = url
            )
        }
    }

    suspend fun awsConfig() = get(
        url = "/awsconfig",
        serializer = AwsConfig.serializer()
    )

    /**
     * Creates the patient record for the given subject id; the body is a JSON-encoded
     * PatientEntityRequest.
     */
    suspend fun createPatientEntity(
        subId: String,
        locale: String
    ) = post(
        url = "/api/patient"
    ) {
        json.encodeToString(
            PatientEntityRequest.serializer(),
            PatientEntityRequest(
                cognitoSub = subId,
                locale = locale
            )
        )
    }

    suspend fun acceptPrivacyPolicy(subId: String) = post(
        url = "/api/patient/accept-privacy-policy"
    ) {
        // The first constructor argument is passed by position as the literal "Patient", with
        // subId as the accepter.
        json.encodeToString(
            AcceptPrivacyPolicyRequest.serializer(),
            AcceptPrivacyPolicyRequest(
                "Patient",
                accepterId = subId
            )
        )
    }

    /**
     * The locale is placed into the path as given, so "de" yields "/api/patient/locale/de".
     */
    suspend fun updateLocale(to: String) = patch(
        url = "/api/patient/locale/$to"
    )

    suspend fun invalidateTestResultAccessRightForCenter(competenceCenterId: String) = delete(
        url = "/api/access-right/competence-center/$competenceCenterId"
    )

    suspend fun invalidateTestResultAccessRight(accessRightId: String) = delete(
        url = "/api/access-right/$accessRightId/patient"
    )

    suspend fun deleteAccount() = delete(
        url = "/api/patient"
    )

    suspend fun accessAccountData() = get(
        url = "/api/patient",
        serializer = AccountData.serializer()
    )

    /**
     * The Boolean is written into the query as its text, giving "current=true" or "current=false".
     */
    suspend fun competenceCenters(current: Boolean) = get(
        url = "/api/patient/competence-center?current=$current",
        serializer = ListSerializer(CompetenceCenter.serializer())
    )

    suspend fun competenceCenter(id: String) = get(
        url = "/api/competence-center/$id",
        serializer = CompetenceCenter.serializer()
    )

    suspend fun fetchCompetenceCenterImage(id: String) = getData(
        url = "/api/image/competence-center/$id"
    )

    suspend fun fetchUserImage(id: String) = getData(
        url = "/api/image/user/$id"
    )

    suspend fun fetchTestTypes() = get(
        url = "/api/test-type",
        serializer = ListSerializer(TestType.serializer())
    )

    /**
     * Unlike the other calls, this returns the HttpResponse itself outside any resultOf. A non-2xx
     * status or an I/O error is therefore thrown to the caller, and decoding is left to it.
     */
    suspend fun fetchTestDemandData(id: String) = request(
        type = RequestType.GET_JSON,
        url = "/api/access-right/demands/$id"
    )

    /**
     * For ids ["a","b"] the body is {"confirmedTestTypeIds":["a","b"]}.
     */
    suspend fun confirmTestDemand(id: String, confirmedTestTypeIds: List<String>) = post(
        url = "/api/access-right/demands/confirmation/$id"
    ) {
        // Body is a map of String to a list of Strings
        json.encodeToString(
            MapSerializer(String.serializer(), ListSerializer(String.serializer())),
            mapOf("confirmedTestTypeIds" to confirmedTestTypeIds)
        )
    }

    /**
     * Results are filtered on the server by config.testType; the decoded UnparsedTestResults is
     * then turned into test results with toTestResults.
     */
    suspend fun fetchTestResult() = get(
        url = "/api/test-result/patient?testTypeProductNameFilter=${config.testType}",
        serializer = UnparsedTestResults.serializer()
    ).let { unparsedResultsResult ->
        val value = unparsedResultsResult.value
        // A failure is rewrapped with its original exception; otherwise the value is cast to the
        // decoded type and converted.
        if (value is Result.Failure) {
            Result.failure(value.exception)
        } else {
            Result.success((value as UnparsedTestResults).toTestResults())
        }
    }

    /**
     * Uploads one result as a multipart form with a JSON "request" part and an optional PNG
     * "image" part; the decoded reply is converted with toTestResult.
     */
    suspend fun persistTestResult(
        resultValid: Boolean,
        resultValue: Double,
        testDate: String,
        timeZone: String,
        cameraCheckValid: Boolean?,
        appDeviceData: AppDeviceData,
        captureMetadata: CaptureMetaData,
        testTypeLabel: String = config.testType,
        questionnaire: QuestionnairePayload?,
        image: ByteArray?
    ) = multipart(
        url = "/api/test-result",
        serializer = UnparsedTestResult.serializer()
    ) {
        MultiPartFormDataContent(
            formData {
                // appDeviceData, captureMetadata and questionnaire are each encoded to a JSON
                // string first, so they sit inside the request JSON as string fields, not as
                // nested objects.
                append(
                    key = "request",
                    value = json.encodeToString(
                        TestResultRequest.serializer(),
                        TestResultRequest(
                            resultValid = resultValid,
                            resultValue = resultValue,
                            testDate = testDate,
                            cameraCheckValid = cameraCheckValid,
                            appDeviceData = json.encodeToString(
                                AppDeviceData.serializer(),
                                appDeviceData
                            ),
                            captureMetadata = json.encodeToString(
                                CaptureMetaData.serializer(),
                                captureMetadata
                            ),
                            testTypeLabel = testTypeLabel,
                            questionnaire = questionnaire?.let {
                                // A null questionnaire stays null in the request instead of being
                                // encoded.
                                json.encodeToString(
                                    QuestionnairePayload.serializer(),
                                    questionnaire
                                )
                            },
                            timeZone = timeZone
                        )
                    ),
                    headers = Headers.build {
                        // Marks this part as JSON so the server can parse it apart from the image
                        // part.
                        append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    }
                )

                // When image is null the image part is left out of the form entirely.
                image?.let {
                    append(
                        key = "image",
                        value = ByteReadPacket(image),
                        headers = Headers.build {
                            append(HttpHeaders.ContentType, ContentType.Image.PNG.toString())
                            // The upload is always named result.png, whatever the bytes hold.
                            append(HttpHeaders.ContentDisposition, "filename=result.png")
                        }
                    )
                }
            }
        )
    }.let { result ->
        val value = result.value
        // Same rewrapping as in fetchTestResult, but for a single UnparsedTestResult.
        if (value is Result.Failure) {
            Result.failure(value.exception)
        } else {
            Result.success((value as UnparsedTestResult).toTestResult())
        }
    }

    /**
     * Chooses both the HTTP method and which Accept header request() adds; the two GET kinds
     * differ only in that header.
     */
    enum class RequestType {
        GET_JSON,
        PATCH,
        GET_DATA,
        POST_JSON,
        POST_MULTIPART,
        DELETE
    }

    internal companion object {
        /**
         * One instance does all encoding and decoding here. ignoreUnknownKeys lets responses carry
         * fields the models lack, and isLenient accepts relaxed JSON such as unquoted strings.
         * allowStructuredMapKeys permits maps with non-primitive keys.
         */
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            allowStructuredMapKeys = true
        }
    }
}
