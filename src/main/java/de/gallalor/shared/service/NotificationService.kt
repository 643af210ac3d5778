package de.gallalor.shared.service

/**
 * Schedules the timers' alarms. A timer's two notifications take the ids 2 * id (incubation) and
 * 2 * id + 1 (measurement).
 */
interface NotificationService {
    /** Posts the notification of this type for timer [id] after [delayMillis], through the alarm manager. */
    fun scheduleNotification(id: Int, type: NotificationType, delayMillis: Long, text: String, exact: Boolean)

    /** Removes the posted notification with this notification id. */
    fun cancelNotification(notificationId: Int)

    /** Cancels both scheduled alarms of the timer. */
    fun cancel(timerId: Long)
}
