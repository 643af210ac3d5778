/*
 * Decodes one dot-separated part of a token from URL-safe Base64 and parses it as a JSON object.
 * Each primitive claim becomes a String, Boolean or Long, which Payload's getters read by key.
 */
package jwt

import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.longOrNull

/**
 * A JSON web token read without checking its signature: part is the index of the dot-separated
 * section that decodePayload reads (1 is the payload).
 */
class Jwt(private val token: String, private val part: Int) {

    class Payload(val claims: Map<String, Any?>?) {
        val subject: String? get() = claims?.get("sub") as String?
        val email: String? get() = claims?.get("email") as String?
        val emailVerified: Boolean? get() = claims?.get("email_verified") as Boolean?
        /** Seconds since the epoch; 0 when the token has no expiry. */
        val expiresAt: Long get() = claims?.get("exp") as Long? ?: 0L
    }

    fun decodePayload(): Payload {
        val json = String(Base64.getUrlDecoder().decode(token.split(".")[part]))
        // Text stays text; true or false becomes Boolean and whole numbers become Long. Anything
        // else becomes its raw text, so JSON null becomes the text null, and objects and arrays
        // become null.
        val claims = (Json.parseToJsonElement(json) as JsonObject).mapValues { (_, value) ->
            (value as? JsonPrimitive)?.let { if (it.isString) it.content else it.booleanOrNull ?: it.longOrNull ?: it.content }
        }
        return Payload(claims)
    }
}
