// Stand-in of the web portal's REST API, a small working HTTP server (JDK com.sun.net.httpserver) on
// localhost. It keeps patients, test types, test results with their images, competence centres, access
// demands and the access rights (shares) that confirmed demands give, all in memory. Requests carry the
// Cognito stand-in's tokens (x-liftric-oidc-accesstoken): HS256 JWTs keyed with the app client id that
// /awsconfig hands out; a bad, foreign or expired token gets 401. Start it on a free port with
// PortalServer().start() and point the portal origin (Portal.Config.origin) at its url.
package standin.portal

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class PortalServer(val clientId: String = "YOUR_CLIENT_ID", val region: String = "eu-west-1") {
    class TestType(val id: String, val productName: String, val label: String, val indicator: String, val unit: String)
    class Patient(val sub: String, var locale: String, var privacyAccepted: Boolean = false)
    class Center(val fields: JsonObject, val image: ByteArray?) { val id get() = fields.getValue("id").jsonPrimitive.content }
    class Demand(val id: String, val centerId: String, val testTypeIds: List<String>, val displayName: String, val createdAt: String, var used: Boolean = false)
    class Right(val id: String, val patient: String, val centerId: String, val from: String, var to: String?, val testTypeLabel: String)
    class StoredResult(val patient: String, val productName: String, val json: JsonObject, val image: ByteArray?)

    val testTypes = mutableListOf(TestType("1", "VitD", "Vitamin D", "25-OH-D", "ng/ml"))
    val patients = mutableMapOf<String, Patient>()
    val centers = mutableMapOf<String, Center>()
    val demands = mutableMapOf<String, Demand>()
    val rights = mutableListOf<Right>()
    val results = mutableListOf<StoredResult>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): PortalServer = apply {
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        server.start()
    }

    fun stop() = server.stop(0)

    /** A competence centre as a doctor's practice registers it; returns its id. */
    @Synchronized
    fun addCompetenceCenter(name: String, email: String? = null, image: ByteArray? = null): String {
        val id = UUID.randomUUID().toString()
        centers[id] = Center(buildJsonObject { put("id", id); put("name", name); put("email", email); put("city", "Berlin") }, image)
        return id
    }

    /** An access demand as the centre shows it in its QR code; returns the demand id the code holds. */
    @Synchronized
    fun createDemand(centerId: String, testTypeIds: List<String>, displayName: String = "Dr. Demand"): String {
        val id = UUID.randomUUID().toString()
        demands[id] = Demand(id, centerId, testTypeIds, displayName, Instant.now().toString())
        return id
    }

    private class Answer(val status: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json")

    private fun json(element: JsonElement, status: Int = 200) = Answer(status, element.toString().toByteArray())

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            route(exchange)
        } catch (e: Exception) {
            json(buildJsonObject { put("message", e.toString()) }, 400)
        }
        exchange.responseHeaders.add("Content-Type", answer.type)
        exchange.sendResponseHeaders(answer.status, if (answer.body.isEmpty()) -1 else answer.body.size.toLong())
        if (answer.body.isNotEmpty()) exchange.responseBody.use { it.write(answer.body) }
        exchange.close()
    }

    private fun route(exchange: HttpExchange): Answer {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath
        val query = exchange.requestURI.rawQuery?.split("&")?.associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        } ?: emptyMap()
        val body = exchange.requestBody.readBytes()
        if (method == "GET" && path == "/awsconfig") return json(awsConfig())
        if (method == "POST" && path == "/api/patient") {
            val request = Json.parseToJsonElement(String(body)).jsonObject
            val sub = request.getValue("cognitoSub").jsonPrimitive.content
            if (sub in patients) return Answer(409)
            patients[sub] = Patient(sub, request.getValue("locale").jsonPrimitive.content)
            return Answer(201)
        }
        val patient = authorize(exchange) ?: return json(buildJsonObject { put("message", "Unauthorized") }, 401)
        val segments = path.trim('/').split("/")
        return when {
            method == "GET" && path == "/api/patient" -> json(buildJsonObject {
                put("id", patient.sub); put("locale", patient.locale); put("participatingStudies", JsonArray(emptyList()))
            })
            method == "DELETE" && path == "/api/patient" -> {
                patients.remove(patient.sub)
                rights.removeAll { it.patient == patient.sub }
                results.removeAll { it.patient == patient.sub }
                Answer(204)
            }
            method == "POST" && path == "/api/patient/accept-privacy-policy" -> {
                val request = Json.parseToJsonElement(String(body)).jsonObject
                if (request["accepterId"]?.jsonPrimitive?.content != patient.sub) return Answer(403)
                patient.privacyAccepted = true
                Answer(204)
            }
            method == "PATCH" && segments.take(3) == listOf("api", "patient", "locale") && segments.size == 4 -> {
                patient.locale = segments[3]
                Answer(204)
            }
            method == "GET" && path == "/api/test-type" -> json(JsonArray(testTypes.map { type ->
                buildJsonObject { put("id", type.id); put("indicator", type.indicator); put("label", type.label) }
            }))
            method == "GET" && path == "/api/patient/competence-center" -> json(JsonArray(centersOf(patient, query["current"] == "true")))
            method == "GET" && segments.take(2) == listOf("api", "competence-center") && segments.size == 3 -> {
                val center = centers[segments[2]] ?: return Answer(404)
                json(centerJson(center, rights.filter { it.patient == patient.sub && it.centerId == center.id }))
            }
            method == "DELETE" && segments.take(3) == listOf("api", "access-right", "competence-center") && segments.size == 4 -> {
                val open = rights.filter { it.patient == patient.sub && it.centerId == segments[3] && it.to == null }
                if (open.isEmpty()) return Answer(404)
                open.forEach { it.to = Instant.now().toString() }
                Answer(204)
            }
            method == "DELETE" && segments.size == 4 && segments[1] == "access-right" && segments[3] == "patient" -> {
                val right = rights.firstOrNull { it.id == segments[2] && it.patient == patient.sub && it.to == null } ?: return Answer(404)
                right.to = Instant.now().toString()
                Answer(204)
            }
            method == "GET" && segments.take(3) == listOf("api", "image", "competence-center") && segments.size == 4 ->
                centers[segments[3]]?.image?.let { Answer(200, it, "image/png") } ?: Answer(404)
            method == "GET" && segments.take(3) == listOf("api", "image", "user") && segments.size == 4 ->
                results.firstOrNull { it.patient == patient.sub && it.json["resultId"]?.jsonPrimitive?.content == segments[3] }
                    ?.image?.let { Answer(200, it, "image/png") } ?: Answer(404)
            method == "GET" && segments.take(3) == listOf("api", "access-right", "demands") && segments.size == 4 -> {
                val demand = demands[segments[3]] ?: return json(buildJsonObject { put("message", "Demand not found") }, 404)
                if (demand.used) return json(buildJsonObject { put("message", "Demand already used") }, 410)
                json(buildJsonObject {
                    put("competenceCentersResponse", centers.getValue(demand.centerId).fields)
                    put("createdAt", demand.createdAt); put("displayName", demand.displayName); put("id", demand.id)
                    put("participatingStudies", JsonArray(emptyList()))
                    put("testTypeIds", JsonArray(demand.testTypeIds.map(::JsonPrimitive)))
                })
            }
            method == "POST" && segments.take(4) == listOf("api", "access-right", "demands", "confirmation") && segments.size == 5 -> {
                val demand = demands[segments[4]] ?: return Answer(404)
                if (demand.used) return Answer(410)
                val confirmed = Json.parseToJsonElement(String(body)).jsonObject.getValue("confirmedTestTypeIds").jsonArray.map { it.jsonPrimitive.content }
                if (confirmed.isEmpty() || !demand.testTypeIds.containsAll(confirmed)) return Answer(400)
                demand.used = true
                confirmed.forEach { typeId ->
                    val label = testTypes.first { it.id == typeId }.label
                    rights += Right(UUID.randomUUID().toString(), patient.sub, demand.centerId, Instant.now().toString(), null, label)
                }
                Answer(204)
            }
            method == "GET" && path == "/api/test-result/patient" -> {
                val content = results.filter { it.patient == patient.sub && it.productName == (query["testTypeProductNameFilter"] ?: it.productName) }.map { it.json }
                json(buildJsonObject {
                    put("content", JsonArray(content)); put("totalElements", content.size); put("totalPages", 1)
                    put("last", true); put("first", true); put("size", content.size); put("number", 0)
                    put("numberOfElements", content.size); put("empty", content.isEmpty())
                    put("sort", buildJsonObject { put("sorted", false); put("unsorted", true); put("empty", true) })
                })
            }
            method == "POST" && path == "/api/test-result" -> {
                val parts = multipart(exchange.requestHeaders.getFirst("Content-Type") ?: "", body)
                val raw = parts["request"] ?: return Answer(400)
                val request = Json.parseToJsonElement(String(raw.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)).jsonObject
                val productName = request.getValue("testTypeLabel").jsonPrimitive.content
                val type = testTypes.firstOrNull { it.productName == productName } ?: return Answer(400)
                val stored = buildJsonObject {
                    put("resultId", UUID.randomUUID().toString())
                    for (key in listOf("resultValid", "resultValue", "testDate", "cameraCheckValid", "appDeviceData", "captureMetadata", "questionnaire", "timeZone")) {
                        put(key, request[key] ?: JsonPrimitive(null as String?))
                    }
                    put("resultOutOfBounds", JsonPrimitive(null as String?))
                    put("testTypeLabel", type.label); put("testTypeUnit", type.unit); put("testTypeIndicator", type.indicator)
                }
                results += StoredResult(patient.sub, productName, stored, parts["image"]?.toByteArray(Charsets.ISO_8859_1))
                json(stored, 201)
            }
            else -> Answer(404)
        }
    }

    private fun awsConfig() = buildJsonObject {
        put("baseUrl", url)
        put("production", false)
        put("Auth", buildJsonObject {
            put("authenticationFlowType", "USER_PASSWORD_AUTH")
            put("cookieStorage", buildJsonObject { put("domain", "127.0.0.1"); put("expires", 365); put("secure", false) })
            put("region", region)
            put("userPoolId", "${region}_standin")
            put("userPoolWebClientId", clientId)
        })
    }

    private fun centersOf(patient: Patient, current: Boolean) = centers.values.mapNotNull { center ->
        val own = rights.filter { it.patient == patient.sub && it.centerId == center.id && (!current || it.to?.let { end -> Instant.parse(end) > Instant.now() } != false) }
        if (own.isEmpty()) null else centerJson(center, own)
    }

    private fun centerJson(center: Center, own: List<Right>) = buildJsonObject {
        put("id", center.id)
        put("competenceCenterName", center.fields.getValue("name"))
        center.fields.filterKeys { it != "id" && it != "name" }.forEach { (key, value) -> put(key, value) }
        put("accessRights", buildJsonArray {
            own.forEach { add(buildJsonObject { put("id", it.id); put("from", it.from); put("to", it.to); put("testTypeLabel", it.testTypeLabel) }) }
        })
    }

    /** The patient of a valid, unexpired access token signed with this portal's client id. */
    private fun authorize(exchange: HttpExchange): Patient? {
        val parts = exchange.requestHeaders.getFirst("x-liftric-oidc-accesstoken")?.split(".") ?: return null
        if (parts.size != 3) return null
        // Cognito signs its access tokens with RS256 under the user pool's own key pair, whose
        // public keys it publishes as a JWKS, and does not use the client id as a key. This stub
        // instead compares an HS256 MAC keyed with the client id, so a real Cognito token never
        // passes here, while any token minted with the client id does.
        val signature = Base64.getUrlEncoder().withoutPadding().encodeToString(
            Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(clientId.toByteArray(), "HmacSHA256")) }
                .doFinal("${parts[0]}.${parts[1]}".toByteArray())
        )
        if (signature != parts[2]) return null
        val claims = Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject
        if (claims["token_use"]?.jsonPrimitive?.content != "access") return null
        if ((claims["exp"]?.jsonPrimitive?.content?.toLong() ?: 0) < Instant.now().epochSecond) return null
        return patients[claims["sub"]?.jsonPrimitive?.content]
    }

    /** The parts of a multipart/form-data body by name, each as ISO-8859-1 text (one char a byte). */
    private fun multipart(contentType: String, body: ByteArray): Map<String, String> {
        val boundary = "--" + contentType.substringAfter("boundary=", "").trim('"')
        return String(body, Charsets.ISO_8859_1).split(boundary).mapNotNull { part ->
            val headers = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"?([^\";\r\n]+)").find(headers)?.groupValues?.get(1)
                ?: Regex("filename=\"?([^\";\r\n]+)").find(headers)?.let { "image" } ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }.toMap()
    }
}
