package encoding

import io.ktor.util.encodeBase64

/**
 * Base64 of the UTF-8 bytes of a text, as HTTP basic authentication wants it.
 */
fun toBase64(text: String): String = text.encodeBase64()
