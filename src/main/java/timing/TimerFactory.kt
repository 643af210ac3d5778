/*
 * Starts the timer through the given service in the TimerRunning state, passing no extra argument,
 * and returns what the service gives back.
 */
package timing

import app.timer.TimerRunning
import app.timer.TimerService
import com.gallalor.appsshared.persistence.timer.Timer

/** Starts the single test timer (incubation, then measurement) when the guidance ends. */
object TimerFactory {
    fun createTimer(timerService: TimerService): Timer = timerService.startTimer(TimerRunning.INSTANCE, null)
}
