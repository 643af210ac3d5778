@file:JvmName("TimerMapper")

package mapping

import app.measurement.TimerEvent
import com.gallalor.appsshared.persistence.timer.Time
import com.gallalor.appsshared.persistence.timer.Timer
import com.gallalor.appsshared.persistence.timer.TimerServiceImpl

/**
 * The timer that a TimerEvent row describes: it starts at start_date, runs passive_duration, then
 * active_duration (the pause); it runs while it is neither cancelled, expired nor completed, and
 * its previous timer is the linked one.
 */
fun TimerEvent.toTimer(service: TimerServiceImpl): Timer = Timer(
    id, name.orEmpty(), startDate, Time(passiveDuration), Time(activeDuration),
    !cancelled && !expired && !completed, linkedTimer?.let { service.getTimerById(it) },
)
