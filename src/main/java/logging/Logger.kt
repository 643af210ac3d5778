/*
 * Formats each line once and hands it, with a timestamp, to every sink whose isEnabled accepts the
 * level. It then passes the line to Timber at the matching level in every case.
 */
package logging

import com.gallalor.appsshared.utils.logging.Level
import java.util.Date
import logsinks.LogSinks
import timber.log.Timber

/**
 * The app's shared logger: each line goes to the registered log sinks that take its level, then to
 * Timber.
 */
object Logger {
    fun log(level: Level, tag: String?, message: String?) {
        // A null tag gives the message alone; with a tag, a null message prints as [tag] null.
        val text = if (tag == null) message else "[$tag] $message"
        val timestamp = Date().toString()
        // Reads the sink list once per call and filters that snapshot.
        LogSinks.sinks.value.filter { it.isEnabled(level) }.forEach { it.log(level, timestamp, text) }
        when (level) {
            Level.VERBOSE -> Timber.v(text)
            Level.DEBUG -> Timber.d(text)
            Level.INFO -> Timber.i(text)
            Level.WARN -> Timber.w(text)
            Level.ERROR -> Timber.e(text)
        }
    }

    fun log(tag: String?, message: String?) = log(Level.DEBUG, tag, message)

    fun error(tag: String?, message: String?) = log(Level.ERROR, tag, message)
}

/**
 * message() is evaluated on every call, before any sink checks the level.
 */
inline fun logVerbose(message: () -> String) = Logger.log(Level.VERBOSE, null, message())
inline fun logDebug(message: () -> String) = Logger.log(Level.DEBUG, null, message())
inline fun logInfo(message: () -> String) = Logger.log(Level.INFO, null, message())
inline fun logError(message: () -> String) = Logger.log(Level.ERROR, null, message())
