/*
 * Schedules two exact alarms for timer 7 through NotificationServiceImpl and reads them back from
 * Robolectric's shadow AlarmManager. Firing the earlier alarm must post a notification whose text
 * is the label it was given. The cancel calls must then remove both that notification and every
 * scheduled alarm.
 */
package de.gallalor.shared.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimerAlarmsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Test
    fun timerAlarmPostsItsNotificationAndCancelRemovesBothAlarms() {
        val service = NotificationServiceImpl(app)
        service.scheduleNotification(7, NotificationType.INCUBATION_TIMER, 600_000, "10:00", exact = true)
        service.scheduleNotification(7, NotificationType.MEASUREMENT_TIMER, 900_000, "05:00", exact = true)
        val scheduled = alarms.scheduledAlarms.sortedBy { it.triggerAtMs }
        assertEquals(2, scheduled.size)
        // The delays differ by 900000 - 600000 = 300000 ms. Only this gap is compared, not the
        // absolute trigger times.
        assertEquals(300_000, scheduled[1].triggerAtMs - scheduled[0].triggerAtMs)

        // The incubation alarm goes off: NotificationPublisher posts it under the timer's id 2 * 7.
        scheduled[0].operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("10:00", notifications.getNotification(14).extras.getString(Notification.EXTRA_TEXT))
        // Only the alarm that was sent has posted; the other one has not fired.
        assertNull(notifications.getNotification(15))

        service.cancelNotification(14)
        service.cancel(7)
        assertNull(notifications.getNotification(14))
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
