/*
 * Sends the mobile app's requests to the backend through one Ktor client that decodes JSON and
 * turns non-success HTTP responses into exceptions. Each public request method wraps its work in
 * runCatching, so failures come back as a Result instead of being thrown. The app id from getAppId
 * is kept in a lazily refreshed cache. increaseScanCount and uploadCameraCheck read that cache
 * first and return its failure before sending anything. getAppState sends no Authorization header
 * and maps backend error bodies to typed exceptions, while the other requests use Basic
 * credentials from the config.
 */
package com.gallalor.appsshared.backend.mobile

import app.backend.BackendConfig
import app.obrelin.payload.CameraCheckWithMetadataRequest
import app.selroza.DeviceDTO
import app.selroza.SelroZaEntity
import base.BackendClient
import com.gallalor.appsshared.backend.AppStateAPIException
import com.gallalor.appsshared.backend.AppStateAPIExceptionType
import com.gallalor.appsshared.backend.BackendJsonHolder
import com.gallalor.appsshared.backend.UnknownBackendAPIException
import com.gallalor.appsshared.backend.mobile.dto.SelroZaRequest
import cache.LazyRefreshCache
import com.gallalor.appsshared.utils.LazyRefreshCacheImpl
import com.gallalor.appsshared.utils.OkHttpEngine
import com.gallalor.renvozo.model.UUIDSerializer
import com.gallalor.renvozo.payload.OverlayPayload
import com.gallalor.mobile.payload.AppStateErrorResponse
import com.gallalor.mobile.payload.AppStateRequest
import com.gallalor.mobile.payload.AppStateResponse6
import com.liftric.cognito.idp.core.Result
import com.liftric.cognito.idp.core.runCatching
import encoding.toBase64
import environment.DeviceInfo
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentDisposition
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.content.PartData
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import java.util.Locale
import java.util.UUID
import kotlin.time.DurationUnit
import kotlinx.datetime.Clock

class MobileBackendClient(
  private val productName: String,
  private val config: BackendConfig,
) : BackendClient() {

  private val client = HttpClient(OkHttpEngine.engine) {
    // With expectSuccess on, a non-2xx response throws a ResponseException, and getAppState relies
    // on this to reach the error body.
    expectSuccess = true
    install(ContentNegotiation) {
      json(BackendJsonHolder.json)
    }
  }

  /**
   * Exposes the same configured client, with its JSON negotiation and success check, to code
   * outside this class.
   */
  val httpClient: HttpClient get() = client

  // App id of this product, fetched from the backend and refreshed hourly
  private val appId = LazyRefreshCacheImpl(DurationUnit.HOURS) { getAppId() }
  /**
   * Callers see only the LazyRefreshCache interface, and each value is produced by calling
   * getAppId.
   */
  val appIdCache: LazyRefreshCache<Result<String>> get() = appId

  suspend fun createOverlay(payload: OverlayPayload): Result<Unit> {
    return runCatching {
      client.post {
        url("${config.backend.apiUrl}/devicequalification/overlay")
        contentType(ContentType.Application.Json)
        val overlayUser = config.backend.overlayUser
        header(HttpHeaders.Authorization, "Basic " + toBase64("${overlayUser?.username}:${overlayUser?.password}"))
        // DeviceInfo.device is a pair whose first element is sent as the manufacturer and whose
        // second as the model.
        parameter("model", DeviceInfo.device.second)
        parameter("manufacturer", DeviceInfo.device.first)
        parameter("appUuid", payload.appUuid)
        // The payload is serialized to JSON by the ContentNegotiation plugin, and its appUuid is
        // also repeated as a query parameter.
        setBody(payload)
      }
    }
  }

  /**
   * The response body is read as a raw String. increaseScanCount and uploadCameraCheck later
   * decode it with UUIDSerializer, so it must be UUID text for them to succeed.
   */
  suspend fun getAppId(): Result<String> {
    return runCatching {
      val backend = config.backend
      client.get {
        url("${backend.apiUrl}/app/by/$productName")
        contentType(ContentType.Application.Json)
        val loggingUser = backend.loggingUser
        header(HttpHeaders.Authorization, "Basic " + toBase64("${loggingUser.username}:${loggingUser.password}"))
        // Besides the Basic credentials of the logging user, the backend tenant is sent in a
        // TENANT header.
        header("TENANT", backend.tenant)
      }.body<String>()
    }
  }

  /**
   * Asks for response version 1.6 through both a custom header and the accept header. A null
   * request is passed to setBody unchanged.
   */
  suspend fun getAppState(appStateRequest: AppStateRequest?): Result<AppStateResponse6> {
    val result = runCatching {
      client.post {
        url("${config.backend.apiUrl}/appState")
        contentType(ContentType.Application.Json)
        setBody(appStateRequest)
        header("X-Liftric-App-State-Response-Version", "1.6")
        header("accept", "application/json; version=1.6 ")
      }.body<AppStateResponse6>()
    }
    // On success the result is returned as is. Failures other than HTTP error responses, such as
    // network errors, are returned without mapping.
    val exception = result.exceptionOrNull() ?: return result
    if (exception !is ResponseException) {
      return Result.failure(exception)
    }
    // Map the error key of the backend response to a known exception type
    return try {
      // If the error body cannot be decoded, the catch returns that decoding exception in place of
      // the original ResponseException.
      val errorMessageBody = BackendJsonHolder.json.decodeFromString(
        AppStateErrorResponse.serializer(),
        exception.response.bodyAsText(Charsets.UTF_8)
      )
      // The key is lowercased before matching, so a key "ABC" matches only a type whose code is
      // exactly "abc".
      val key = errorMessageBody.key.lowercase()
      Result.failure(
        AppStateAPIException(
          AppStateAPIExceptionType.values().firstOrNull { type ->
            type.code == key
          } ?: throw UnknownBackendAPIException("Unknown failure")
        )
      )
    } catch (e: Exception) {
      // This also catches the UnknownBackendAPIException thrown for an unmatched key, so it too
      // becomes a failed Result.
      Result.failure(e)
    }
  }

  /**
   * Endpoint: POST /selroza
   */
  suspend fun increaseScanCount(selroZaRequest: SelroZaRequest): Result<Unit> {
    // Reading the cache may trigger a fetch through getAppId, and a failed fetch ends the call
    // here without a request.
    val appIdOutcome = appId.getValue()
    appIdOutcome.exceptionOrNull()?.let { return Result.failure(it) }
    // With no exception the Result holds a String value, so this cast holds.
    val appIdValue = appIdOutcome.getOrNull() as String
    return runCatching {
      client.post {
        url("${config.backend.apiUrl}/selroza")
        contentType(ContentType.Application.Json)
        val loggingUser = config.backend.loggingUser
        header(HttpHeaders.Authorization, "Basic " + toBase64("${loggingUser.username}:${loggingUser.password}"))
        val json = BackendJsonHolder.json
        // Each call gets a new random id. Both UUIDs pass through text and UUIDSerializer, so an
        // app id that is not UUID text fails inside runCatching. The timestamp is taken when the
        // body is built, and action and workflow are sent as enum names.
        setBody(
          SelroZaEntity(
            /* id = */ json.decodeFromString(UUIDSerializer, UUID.randomUUID().toString()),
            /* appUuid = */ json.decodeFromString(UUIDSerializer, appIdValue),
            /* batchCode = */ selroZaRequest.batchCode,
            /* device = */ DeviceDTO(
              /* model = */ DeviceInfo.device.second,
              /* os = */ DeviceInfo.platform.name,
              /* osVersion = */ DeviceInfo.osVersion,
            ),
            /* timestamp = */ Clock.System.now(),
            /* action = */ selroZaRequest.type.name,
            /* scanStatus = */ selroZaRequest.isSuccess,
            /* workflow = */ selroZaRequest.workflow.name,
          )
        )
      }.body<Unit>()
    }
  }

  suspend fun uploadCameraCheck(cameraCheck: CameraCheckWithMetadataRequest, image: ByteArray): Result<Unit> {
    val appIdOutcome = appId.getValue()
    appIdOutcome.exceptionOrNull()?.let { return Result.failure(it) }
    // The app id is decoded to a UUID once, then sent back as text in the appUuid form part.
    val appUuid = BackendJsonHolder.json.decodeFromString(UUIDSerializer, appIdOutcome.getOrNull() as String)
    return runCatching {
      client.post {
        url("${config.backend.apiUrl}/failedcamerachecks/with-metadata")
        val failedCameraChecksUser = config.backend.failedCameraChecksUser
        header(HttpHeaders.Authorization, "Basic " + toBase64("${failedCameraChecksUser.username}:${failedCameraChecksUser.password}"))
        setBody(
          MultiPartFormDataContent(
            formData {
              // The multipart body has three parts: the app id, the camera-check metadata as JSON
              // text, and the raw image bytes.
              append("appUuid", appUuid.toString())
              append("metadata", BackendJsonHolder.json.encodeToString(CameraCheckWithMetadataRequest.Companion.serializer(), cameraCheck))
              append("image", image, Headers.build {
                // The image part carries only a Content-Disposition header with the filename
                // image.jpg and no Content-Type of its own.
                append(HttpHeaders.ContentDisposition, "filename=\"image.jpg\"")
              })
            }
          )
        )
      }.body<Unit>()
    }
  }

  /**
   * Builds the parts for a camera-check upload. As a side effect, it sets the Authorization header
   * on the given request builder rather than on any part.
   */
  private fun buildCameraCheckPart(
      requestBuilder: HttpRequestBuilder,
      config: BackendConfig,
      payload: CameraCheckWithMetadataRequest,
      appId: UUID,
      imageBytes: ByteArray
  ): List<PartData> = formData {
      requestBuilder.header(
          HttpHeaders.Authorization,
          "Basic " + toBase64("${config.backend.failedCameraChecksUser.username}:${config.backend.failedCameraChecksUser.password}")
      )

      // appId is passed as the first parameter of copy, so the JSON sent holds the copied payload
      // rather than the original.
      val request = payload.copy(appId)

      val requestJson = BackendJsonHolder.json.encodeToString(CameraCheckWithMetadataRequest.Companion.serializer(), request)
      append(
          "request",
          requestJson,
          Headers.build {
              append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
          }
      )
      // The image is sent in a part named file, labelled as PNG, with the filename cc.png.
      append(
          "file",
          imageBytes,
          Headers.build {
              append(HttpHeaders.ContentType, ContentType.Image.PNG.toString())
              append(HttpHeaders.ContentDisposition, ContentDisposition.File.withParameter(ContentDisposition.Parameters.FileName, "cc.png").toString())
          }
      )
  }
}
