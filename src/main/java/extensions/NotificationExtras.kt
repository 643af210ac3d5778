package extensions

import android.app.Notification
import android.content.Intent

/** The notification that an alarm intent carries under "notification". */
fun Intent.getNotificationExtra(): Notification? = getParcelableExtra("notification", Notification::class.java)
