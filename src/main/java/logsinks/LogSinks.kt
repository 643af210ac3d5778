/*
 * A sink is added by replacing the whole list in the state flow; Logger reads its current value
 * for every line.
 */
package logsinks

import com.gallalor.appsshared.utils.logging.Level
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Receives the app's log lines, for example to keep them for a support report.
 */
interface LogSink {
    fun isEnabled(level: Level): Boolean
    fun log(level: Level, timestamp: String, message: String?)
}

/**
 * The registry of log sinks that the shared logger and the workers write to.
 */
object LogSinks {
    @JvmField
    val sinks = MutableStateFlow<List<LogSink>>(emptyList())
}
