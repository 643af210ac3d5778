// Stand-in of the app's own backend (the mobile "Cosmos" backend), which can't be had here: a small
// HTTP server on localhost (JDK's com.sun.net.httpserver) that does the backend's work for the calls
// that the app makes. It keeps apps by product, answers the app state from its own rules on the
// posted app, version, OS and device, and stores scan counts, failed camera checks with their image
// and device-qualification overlays. Tests start it on a free port and point the backend URL
// setting (`backend.url`) at it; `main` starts it by hand (see the README).
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class BackendStandIn(
    private val user: String = "vitd",
    private val password: String = "vitd",
    private val tenant: String = "vitd",
) {
    /** An app as the backend knows it, with the rules its app state is answered by. */
    class App(
        val product: String,
        val uuid: UUID = UUID.randomUUID(),
        val enabledVersions: Set<String>,
        val minOsVersion: Int = 0,
        val minValue: Double = 0.0,
        val maxValue: Double = 150.0,
        val blacklistedDevices: Set<String> = emptySet(),
        val disabledDevices: Set<String> = emptySet(),
        val batches: List<JsonObject> = emptyList(),
    )

    class ScanCount(val appUuid: UUID, val record: JsonObject)
    class CameraCheck(val appUuid: UUID, val metadata: JsonObject, val image: ByteArray)
    class Overlay(val appUuid: UUID, val manufacturer: String, val model: String, val payload: JsonObject, val received: Instant)

    val apps = ConcurrentHashMap<String, App>()
    val scanCounts = CopyOnWriteArrayList<ScanCount>()
    val cameraChecks = CopyOnWriteArrayList<CameraCheck>()
    val overlays = CopyOnWriteArrayList<Overlay>()
    /** How many app state requests were answered. */
    val appStateRequests = AtomicInteger()

    private val json = Json { ignoreUnknownKeys = true }
    private var server: HttpServer? = null

    fun addApp(app: App): App = app.also { apps[it.product] = it }

    /** Starts on a free port of this machine and returns the base URL. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: BadRequest) {
                exchange.answer(400, e.message ?: "bad request")
            } catch (e: Exception) {
                exchange.answer(500, e.toString())
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private class BadRequest(message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        when {
            method == "GET" && path.startsWith("/app/by/") -> appByProduct(exchange, path.removePrefix("/app/by/"))
            method == "POST" && path == "/appState" -> appState(exchange).also { appStateRequests.incrementAndGet() }
            method == "POST" && path == "/selroza" -> scanCount(exchange)
            method == "POST" && path == "/failedcamerachecks/with-metadata" -> cameraCheck(exchange)
            method == "POST" && path == "/devicequalification/overlay" -> overlay(exchange)
            else -> exchange.answer(404, "no such call: $method $path")
        }
    }

    private fun appByProduct(exchange: HttpExchange, product: String) {
        if (!exchange.authorized()) return exchange.answer(401, "unauthorized")
        if (exchange.requestHeaders.getFirst("TENANT") != tenant) return exchange.answer(403, "unknown tenant")
        val app = apps[product] ?: return exchange.answer(404, "no app for product $product")
        exchange.answer(200, JsonPrimitive(app.uuid.toString()).toString(), "application/json")
    }

    private fun appState(exchange: HttpExchange) {
        val request = exchange.jsonBody()
        val appUuid = request["app_uuid"]?.takeIf { it !is JsonNull }?.jsonPrimitive?.content
        val device = request["device"]?.jsonObject ?: throw BadRequest("device missing")
        val identifier = device.string("identifier")
        val osType = device.string("os_type")
        val osVersion = device.string("os_version")
        val version = request.string("app_version")

        val app = apps.values.firstOrNull { it.uuid.toString() == appUuid }
            ?: return exchange.appStateError(404, "app_not_found", "No app with uuid $appUuid")
        if (version !in app.enabledVersions)
            return exchange.appStateError(403, "appversion_not_enabled", "App version $version is not enabled")
        val osMajor = osVersion.substringBefore('.').toIntOrNull() ?: 0
        if (osType != "android" || osMajor < app.minOsVersion)
            return exchange.appStateError(403, "os_not_enabled", "$osType $osVersion is not enabled")
        if (identifier in app.blacklistedDevices)
            return exchange.appStateError(403, "blacklist_entry_exists", "Device $identifier is blacklisted")
        if (identifier in app.disabledDevices)
            return exchange.appStateError(403, "device_not_enabled", "Device $identifier is not enabled")

        // A device is known once a validated overlay was uploaded for its model; the latest such one is answered.
        val overlay = overlays.lastOrNull {
            it.appUuid == app.uuid && it.model == identifier && it.payload["validationSuccessful"]?.jsonPrimitive?.boolean == true
        }
        val response = buildJsonObject {
            putJsonObject("app") {
                put("min_value", app.minValue)
                put("max_value", app.maxValue)
            }
            put("batch_data", kotlinx.serialization.json.JsonArray(app.batches))
            put("overlay", overlay?.let { overlayDto(it) } ?: JsonNull)
            put("device_known", overlay != null)
            put("device_quali", JsonNull)
            putJsonObject("_meta") {
                put("request_id", UUID.randomUUID().toString())
                put("instance", "stand-in")
                put("head", "stand-in")
                put("time", Instant.now().toString())
            }
        }
        exchange.answer(200, response.toString(), "application/json")
    }

    private fun overlayDto(overlay: Overlay): JsonObject {
        val p = overlay.payload
        return buildJsonObject {
            putJsonObject("meta") { put("modified", overlay.received.toString()) }
            putJsonObject("pos") {
                put("x", p.getValue("translationX").jsonPrimitive.int)
                put("y", p.getValue("translationY").jsonPrimitive.int)
                put("scale", p.getValue("scale").jsonPrimitive.double)
                put("exposure", p.getValue("exposureCompensation").jsonPrimitive.int)
            }
            put("useCameraX", false)
            put("cameraType", JsonNull)
        }
    }

    private fun scanCount(exchange: HttpExchange) {
        if (!exchange.authorized()) return exchange.answer(401, "unauthorized")
        val record = exchange.jsonBody()
        val appUuid = UUID.fromString(record.string("app_id"))
        if (apps.values.none { it.uuid == appUuid }) return exchange.answer(404, "no app with uuid $appUuid")
        for (field in listOf("id", "batch_code", "scan_time", "scan_type", "workflow")) record.string(field)
        record["success"]?.jsonPrimitive?.boolean ?: throw BadRequest("success missing")
        scanCounts += ScanCount(appUuid, record)
        exchange.answer(201, "")
    }

    private fun cameraCheck(exchange: HttpExchange) {
        if (!exchange.authorized()) return exchange.answer(401, "unauthorized")
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        if (!contentType.startsWith("multipart/form-data") || boundary.isEmpty()) throw BadRequest("multipart expected")
        val parts = multipartParts(exchange.requestBody.readBytes(), boundary)
        val appUuid = UUID.fromString(parts["appUuid"]?.toString(Charsets.UTF_8) ?: throw BadRequest("appUuid missing"))
        if (apps.values.none { it.uuid == appUuid }) return exchange.answer(404, "no app with uuid $appUuid")
        val metadata = json.parseToJsonElement(
            parts["metadata"]?.toString(Charsets.UTF_8) ?: throw BadRequest("metadata missing")
        ).jsonObject
        for (field in listOf("appId", "batchCode", "valid", "checkTime")) if (field !in metadata) throw BadRequest("$field missing")
        val image = parts["image"]?.takeIf { it.isNotEmpty() } ?: throw BadRequest("image missing")
        cameraChecks += CameraCheck(appUuid, metadata, image)
        exchange.answer(201, "")
    }

    private fun overlay(exchange: HttpExchange) {
        if (!exchange.authorized()) return exchange.answer(401, "unauthorized")
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val appUuid = UUID.fromString(query["appUuid"] ?: throw BadRequest("appUuid missing"))
        if (apps.values.none { it.uuid == appUuid }) return exchange.answer(404, "no app with uuid $appUuid")
        val payload = exchange.jsonBody()
        for (field in listOf("translationX", "translationY", "scale", "exposureCompensation", "validationSuccessful"))
            if (field !in payload) throw BadRequest("$field missing")
        overlays += Overlay(appUuid, query["manufacturer"] ?: "", query["model"] ?: "", payload, Instant.now())
        exchange.answer(201, "")
    }

    /** Splits a multipart/form-data body into its parts by the name in each part's disposition. */
    private fun multipartParts(body: ByteArray, boundary: String): Map<String, ByteArray> {
        val text = String(body, Charsets.ISO_8859_1) // one char per byte, so offsets are byte offsets
        val parts = mutableMapOf<String, ByteArray>()
        for (chunk in text.split("--$boundary").drop(1)) {
            if (chunk.startsWith("--")) break
            val headerEnd = chunk.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = chunk.substring(0, headerEnd)
            val name = Regex("name=\"?([^\";\r\n]+)\"?").find(headers)?.groupValues?.get(1) ?: continue
            val content = chunk.substring(headerEnd + 4).removeSuffix("\r\n")
            parts[name] = content.toByteArray(Charsets.ISO_8859_1)
        }
        return parts
    }

    private fun HttpExchange.authorized(): Boolean {
        val header = requestHeaders.getFirst("Authorization") ?: return false
        if (!header.startsWith("Basic ")) return false
        val decoded = String(Base64.getDecoder().decode(header.removePrefix("Basic ")), Charsets.UTF_8)
        return decoded == "$user:$password"
    }

    private fun HttpExchange.jsonBody(): JsonObject = try {
        json.parseToJsonElement(requestBody.readBytes().toString(Charsets.UTF_8)).jsonObject
    } catch (e: Exception) {
        throw BadRequest("JSON body expected: ${e.message}")
    }

    private fun JsonObject.string(key: String): String =
        (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: throw BadRequest("$key missing")

    private fun HttpExchange.appStateError(status: Int, key: String, message: String) {
        val body = buildJsonObject {
            put("status", status)
            put("api", "appState")
            put("key", key)
            put("message", message)
        }
        answer(status, body.toString(), "application/json")
    }

    private fun HttpExchange.answer(status: Int, body: String, contentType: String = "text/plain") {
        val bytes = body.toByteArray(Charsets.UTF_8)
        responseHeaders.set("Content-Type", "$contentType; charset=utf-8")
        sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) responseBody.use { it.write(bytes) }
    }
}

/** Starts the stand-in by hand: port (default 8080), then the products it knows, each with version 2.0.7. */
fun main(args: Array<String>) {
    val standIn = BackendStandIn()
    val products = args.drop(1).ifEmpty { listOf("vitd") }
    for (product in products) standIn.addApp(BackendStandIn.App(product, enabledVersions = setOf("2.0.7")))
    val url = standIn.start(args.firstOrNull()?.toInt() ?: 8080)
    println("backend stand-in at $url, products: ${standIn.apps.values.joinToString { "${it.product}=${it.uuid}" }}")
}
