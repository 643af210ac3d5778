/*
 * Standalone helpers with no shared state, grouped by task: reading and replacing an HTTP
 * message's Content-Type header, draining an input stream or a packet into a buffer, resolving
 * Android theme attributes, reporting network connectivity, and rounding numbers to Int. Several
 * build on one another: readFully relies on readAvailable, the boolean and required theme lookups
 * go through resolveThemeAttribute, and getConnectionStatus gets its manager from
 * getConnectivityManager.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.util.TypedValue
import annotations.AnnotationOwner
import binding.ButtonGroupBinding
import holder.ItemHolder
import http.ContentType
import http.HeadersBuilder
import http.HttpMessageBuilder
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.internal.util.ConnectivityChecker.Status
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Collections
import kotlin.collections.builders.SetBuilder
import kotlinclass.KotlinClass
import kotlinclass.KotlinClassFinder
import kotlinclass.KotlinClassResult
import logging.Logger
import logging.LoggerFactory
import metadata.JvmMetadataVersion
import names.ClassId
import packets.Packet
import reflection.ReflectKotlinClassFinder

fun getLogger2(str: String): Logger {
    return LoggerFactory.getLogger(str)
}

// Marks the backing map read-only; an empty builder is replaced by the shared empty set.
fun asReadOnlySet(builder: SetBuilder<*>): SetBuilder<*> {
    val builderList = builder.Q
    builderList.b()
    builderList.c0 = true
    return if (builderList.Y > 0) builder else SetBuilder.R
}

fun flushWriter(byteSink: io.ktor.utils.io.g_2) {
    byteSink.a(null)
}

/**
 * Returns null when the message has no Content-Type header; otherwise the raw header text is
 * handed on for parsing.
 */
fun getContentType(httpMessageBuilder: HttpMessageBuilder): ContentType? {
    val headerValue = httpMessageBuilder.headers.h("Content-Type")
    if (headerValue != null) {
        return io.sentry.hints.h_2.B(headerValue)
    }
    return null
}

fun setContentType(httpMessageBuilder: HttpMessageBuilder, type: ContentType) {
    val str = "Content-Type"
    val headersBuilder: HeadersBuilder = httpMessageBuilder.headers
    val contentTypeStr = type.toString()
    headersBuilder.k(contentTypeStr)
    // Clearing the value list and adding one entry replaces any earlier Content-Type values, so
    // exactly one remains.
    val values = headersBuilder.g(str)
    values.clear()
    values.add(contentTypeStr)
}

/**
 * Copies in 8192-byte chunks until read returns -1 at end of stream; neither stream is closed
 * here.
 */
fun copyStream(inputStream: InputStream, byteArrayOutputStream: ByteArrayOutputStream) {
    val buffer = ByteArray(8192)
    var read = inputStream.read(buffer)
    while (read >= 0) {
        byteArrayOutputStream.write(buffer, 0, read)
        read = inputStream.read(buffer)
    }
}

fun findKotlinClass(
    kotlinClassFinder: KotlinClassFinder,
    classId: ClassId,
    jvmMetadataVersion: JvmMetadataVersion
): KotlinClass? {
    // The finder must actually be a ReflectKotlinClassFinder, or the cast throws
    // ClassCastException.
    val find: KotlinClassResult? = (kotlinClassFinder as ReflectKotlinClassFinder).find(classId, jvmMetadataVersion)
    return find?.kotlinClass
}

fun getSize(itemHolder: ItemHolder): Int {
    return itemHolder.items.size
}

/**
 * Checks run in order: a missing manager gives UNKNOWN, a missing permission gives NO_PERMISSION,
 * no active network gives NOT_CONNECTED, and any Throwable while querying is logged and gives
 * UNKNOWN.
 */
fun getConnectionStatus(context: Context, logger: ILogger): Status {
    val connectivityManager = getConnectivityManager(context, logger)
    if (connectivityManager == null) {
        return Status.UNKNOWN
    }
    return if (!RectUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
        logger.c(SentryLevel.INFO, "No permission (ACCESS_NETWORK_STATE) to check network status.")
        Status.NO_PERMISSION
    } else try {
        val activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
        if (activeNetworkInfo == null) {
            logger.c(SentryLevel.INFO, "NetworkInfo is null, there's no active network.")
            Status.NOT_CONNECTED
        } else {
            if (activeNetworkInfo.isConnected()) Status.CONNECTED else Status.NOT_CONNECTED
        }
    } catch (e: Throwable) {
        logger.k(
            SentryLevel.ERROR,
            "Could not retrieve Connection Status",
            e
        )
        Status.UNKNOWN
    }
}

fun getConnectivityManager(context: Context, logger: ILogger): ConnectivityManager? {
    // The "connectivity" key is the standard connectivity system service; the nullable cast lets a
    // missing service yield null instead of throwing.
    val systemService = context.getSystemService("connectivity") as ConnectivityManager?
    val connectivityManager = systemService
    if (connectivityManager == null) {
        logger.c(SentryLevel.INFO, "ConnectivityManager is null and cannot check network status")
        return null
    }
    return connectivityManager
}

// Copies chunk after chunk into the buffer until it is full or the packet runs out.
fun readAvailable(packet: Packet, buf: ByteBuffer): Int {
    var idx = 0
    while (buf.hasRemaining()) {
        val r = packet.prepareRead() ?: break
        val rem1 = buf.remaining()
        val size = r.end - r.start
        // When the chunk is larger than the space left, only rem1 bytes are copied and the chunk
        // is kept as the head rather than released. Example: 10 bytes free with chunks of 6 and 8
        // copies all 6 and releases that chunk, then copies 4 of the 8 and returns 10.
        if (rem1 < size) {
            CollectionUtils.copyTo(r, buf, rem1)
            packet.headPosition = r.start
            idx += rem1
            break
        }
        CollectionUtils.copyTo(r, buf, size)
        packet.releaseHead(r)
        idx += size
    }
    return idx
}

fun readFully(packet: Packet, buf: ByteBuffer) {
    readAvailable(packet, buf)
    // Bytes already copied stay in the buffer and are consumed from the packet even when this
    // throws.
    if (buf.hasRemaining()) {
        throw EOFException("Not enough data in packet to fill buffer: ${buf.remaining()} more bytes required")
    }
}

fun resolveThemeAttribute(context: Context, resId: Int): TypedValue? {
    val out = TypedValue()
    // resolveRefs set to true follows theme references to the final value; null means the theme
    // does not define the attribute.
    return if (context.theme.resolveAttribute(resId, out, true)) out else null
}

fun createLazyAnnotations(
    binding: ButtonGroupBinding,
    annotationsOwner: AnnotationOwner
): kotlin.reflect.jvm.internal.impl.load.java.lazy.b_2 {
    return kotlin.reflect.jvm.internal.impl.load.java.lazy.b_2(binding, annotationsOwner, false)
}

fun resolveBooleanAttribute(context: Context, resId: Int, defaultValue: Boolean): Boolean {
    val typedValue = resolveThemeAttribute(context, resId)
    // Type 18 is TypedValue.TYPE_INT_BOOLEAN; an unresolved attribute or one of any other type
    // falls back to defaultValue.
    if (typedValue == null || typedValue.type != 18) {
        return defaultValue
    }
    return typedValue.data != 0
}

fun requireThemeAttribute(
    attributeResId: Int,
    context: Context,
    str: String
): TypedValue {
    val resolveThemeAttribute = resolveThemeAttribute(context, attributeResId)
    if (resolveThemeAttribute != null) {
        return resolveThemeAttribute
    }
    throw IllegalArgumentException(String.format("%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", str, context.resources.getResourceName(attributeResId)))
}

/**
 * Adds ±0.5 and then truncates toward zero, so 2.5 becomes 3, -2.5 becomes -3 and 1.4 becomes 1.
 */
fun roundHalfAwayFromZero(d: Float): Int {
    return (d + (if (d < 0.0f) -0.5f else 0.5f)).toInt()
}

fun roundDoubleToInt(d: Double): Int {
    if (java.lang.Double.isNaN(d)) {
        throw IllegalArgumentException("Cannot round NaN value.")
    } else if (d > 2.147483647E9) {
        return Int.MAX_VALUE
    } else {
        return if (d < -2.147483648E9) {
            Int.MIN_VALUE
        } else Math.round(d).toInt()
    }
}

fun roundFloatToInt(f: Float): Int {
    if (java.lang.Float.isNaN(f)) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    // Math.round on a float rounds ties toward positive infinity and saturates at the Int bounds.
    return Math.round(f)
}

fun singletonSet(obj: Any?): Set<Any?> {
    // The returned set is immutable, so adding to it throws UnsupportedOperationException.
    return Collections.singleton(obj)
}

fun varargsToSet(vararg elements: Any?): Set<Any?> {
    // Duplicates collapse and the first occurrence keeps its position, so (a, b, a) gives {a, b}.
    return if (elements.size > 0) elements.toSet() else EmptySet
}

fun loadClassOrNull(classLoader: ClassLoader, fqName: String): Class<*>? {
    return try {
        // Passing false as the initialize flag loads the class without running its static
        // initializers; only ClassNotFoundException is turned into null.
        Class.forName(fqName, false, classLoader)
    } catch (unused: ClassNotFoundException) {
        null
    }
}

/**
 * An empty array sums to 0, and Int overflow wraps without any error.
 */
fun sumInts(array: IntArray): Int = array.sumOf { it }

/**
 * The receiver must be an io.ktor.utils.io.a_2, or the cast throws ClassCastException.
 */
suspend fun io.ktor.utils.io.g_2.writeSuspending(bytes: ByteArray) {
    (this as io.ktor.utils.io.a_2).U(bytes, bytes.size)
}
