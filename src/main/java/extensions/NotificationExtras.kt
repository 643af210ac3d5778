package extensions

import android.app.Notification
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

/** The notification that NotificationServiceImpl put into the alarm's intent, through the typed lookup of Android 13. */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun Intent.getNotificationExtra(): Notification? = getParcelableExtra("notification", Notification::class.java)
