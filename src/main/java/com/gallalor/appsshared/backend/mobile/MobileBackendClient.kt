package com.gallalor.appsshared.backend.mobile

import cameracheck.CameraCheckRequest
import com.gallalor.appsshared.backend.BackendJsonHolder
import encoding.Base64Encoder
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.http.ContentDisposition
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.content.PartData
import io.ktor.serialization.kotlinx.json.json
import java.util.UUID

class MobileBackendClient {

    private val client = HttpClient {
        developmentMode = true
        // With expectSuccess, non-2xx responses throw instead of returning, so callers must handle
        // exceptions rather than check status codes.
        expectSuccess = true
        install(ContentNegotiation) { json(BackendJsonHolder.json, contentType = ContentType.Application.Json) }
    }

    private fun buildCameraCheckPart(
        requestBuilder: HttpRequestBuilder,
        config: MobileConfig,
        payload: CameraCheckRequest,
        appId: UUID,
        imageBytes: ByteArray
    ): List<PartData> = formData {
        // The auth header is set on the outer request, not on a form part; building the parts
        // therefore has the side effect of authorising the whole request.
        requestBuilder.header(
            HttpHeaders.Authorization,
            "Basic " + Base64Encoder.encode("${config.credentials.username}:${config.credentials.password}")
        )

        // appId always comes from the argument and overrides whatever appId the payload carried,
        // so the JSON part and the caller's UUID cannot disagree.
        val request = payload.copy(appId = appId)

        val requestJson = BackendJsonHolder.json.encodeToString(CameraCheckRequest.serializer(), request)
        append(
            "request",
            requestJson,
            Headers.build {
                append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
            }
        )
        append(
            "file",
            imageBytes,
            Headers.build {
                append(HttpHeaders.ContentType, ContentType.Image.PNG.toString())
                // The fixed file name is sent regardless of content; the part is always labelled
                // PNG.
                append(HttpHeaders.ContentDisposition, ContentDisposition.File.withParameter(ContentDisposition.Parameters.FileName, "cc.png").toString())
            }
        )
    }
}
