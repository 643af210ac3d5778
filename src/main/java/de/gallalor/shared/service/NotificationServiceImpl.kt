/*
 * Schedules timer notifications as alarm-manager broadcasts to NotificationPublisher, each
 * carrying a ready-built notification, and cancels them again. Construction registers the two
 * notification channels, so they exist before any alarm fires. Each timer has one notification id
 * per type, and that id is also the pending intent's request code. cancel rebuilds a matching
 * pending intent without a notification to remove both alarms.
 */
package de.gallalor.shared.service

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import animation.util.PlatformApi
import de.gallalor.shared.R

/** Schedules the timer notifications as alarms that NotificationPublisher posts. */
class NotificationServiceImpl(private val context: Context) : NotificationService {
    private val alarmManager get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val notificationManager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        val incubation = PlatformApi.createIncubationChannel()
        PlatformApi.enableLights(incubation)
        PlatformApi.setLightColor(incubation)
        PlatformApi.enableVibration(incubation)
        notificationManager.createNotificationChannel(incubation)
        notificationManager.createNotificationChannel(PlatformApi.createMeasurementChannel())
    }

    /**
     * Twice the timer id plus the type's ordinal: timer 5 gives 10 for incubation and 11 for
     * measurement. The Long result is cut to Int.
     */
    private fun notificationId(timerId: Long, type: NotificationType) = (2 * timerId + type.ordinal).toInt()

    private fun alarmIntent(notificationId: Int, type: NotificationType, text: String?): PendingIntent {
        val intent = Intent(context, NotificationPublisher::class.java)
            .putExtra("notification-id", notificationId)
            .putExtra("notificationType", type.name)
        // Pending intents match on request code and on intent equality, which ignores extras, so
        // the text-less intent that cancel builds finds the scheduled alarm.
        if (text != null) {
            val incubation = type == NotificationType.INCUBATION_TIMER
            val notification = NotificationCompat.Builder(context, if (incubation) "incubation_timer_notification" else "measurement_timer_notification")
                .setSmallIcon(R.drawable.alert)
                .setContentTitle(context.getString(if (incubation) R.string.notification_incubation_title else R.string.notification_measurement_title))
                .setContentText(text)
                .setAutoCancel(true)
                .build()
            intent.putExtra("notification", notification)
        }
        // FLAG_UPDATE_CURRENT puts the new extras into an existing pending intent for this id, so
        // rescheduling a timer sends the new text.
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    override fun scheduleNotification(id: Int, type: NotificationType, delayMillis: Long, text: String, exact: Boolean) {
        val notificationId = notificationId(id.toLong(), type)
        val at = SystemClock.elapsedRealtime() + delayMillis
        val operation = alarmIntent(notificationId, type, text)
        // Uses an exact alarm only when one is asked for and, from API 31, allowed; otherwise it
        // sets an inexact one that may fire late. Both fire in idle mode.
        if (exact && (android.os.Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms())) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, operation)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, operation)
        }
    }

    override fun cancelNotification(notificationId: Int) {
        notificationManager.cancel(notificationId)
    }

    override fun cancel(timerId: Long) {
        NotificationType.entries.forEach { alarmManager.cancel(alarmIntent(notificationId(timerId, it), it, null)) }
    }
}
