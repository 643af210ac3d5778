package de.gallalor.shared.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.config.AppConfig
import com.ralrirex.smartest.vitd.R

/** The two alarms of a test timer: the end of the incubation, then the end of the time to measure. */
enum class NotificationType { INCUBATION_TIMER, MEASUREMENT_TIMER }

/**
 * The timers' notifications (the screens also name it TimerStore): each timer has one notification
 * per type, with the id 2 * timer id + the type's ordinal; NotificationPublisher posts it when its
 * alarm goes off.
 */
interface NotificationService {
    fun scheduleNotification(timerId: Int, type: NotificationType, delayMillis: Long, label: String, exact: Boolean)

    fun cancelNotification(notificationId: Int)

    /** Cancels both alarms of the timer and removes its notifications. */
    fun cancel(timerId: Long)
}

class NotificationServiceImpl(
    private val context: Context,
    private val appConfig: AppConfig,
    private val contentIntent: Intent,
) : NotificationService {
    private val alarms get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val notifications get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun scheduleNotification(timerId: Int, type: NotificationType, delayMillis: Long, label: String, exact: Boolean) {
        val id = 2 * timerId + type.ordinal
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.notification_channel_timers), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val title = if (type == NotificationType.INCUBATION_TIMER) R.string.notification_incubation_title else R.string.notification_measurement_title
        val open = PendingIntent.getActivity(
            context, id, Intent(contentIntent).putExtra("timerID", timerId), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = Notification.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(context.getString(title))
            .setContentText(label)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        val publish = Intent(context, NotificationPublisher::class.java)
            .putExtra("notification-id", id)
            .putExtra("notification", notification)
            .putExtra("notificationType", type.name)
        val at = System.currentTimeMillis() + delayMillis
        val alarm = alarm(id, publish)
        if (exact && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarms.canScheduleExactAlarms())) {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, alarm)
        } else {
            alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, alarm)
        }
    }

    override fun cancelNotification(notificationId: Int) = notifications.cancel(notificationId)

    override fun cancel(timerId: Long) {
        for (type in NotificationType.values()) {
            val id = (2 * timerId).toInt() + type.ordinal
            alarms.cancel(alarm(id, Intent(context, NotificationPublisher::class.java)))
            notifications.cancel(id)
        }
    }

    private fun alarm(id: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    private companion object {
        const val CHANNEL = "timers"
    }
}
