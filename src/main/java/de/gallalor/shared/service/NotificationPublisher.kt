/*
 * Receives a broadcast that carries a prebuilt Notification and its id, and posts it through
 * NotificationManager. For the INCUBATION_TIMER type, it also plays the default alarm sound. The
 * sound uses a single MediaPlayer held in AlarmHelper's shared field, so a player is created and
 * started only when that field is empty; this receiver never stops or releases it.
 */
package de.gallalor.shared.service

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.provider.Settings
import de.gallalor.shared.util.AlarmHelper
import extensions.getNotificationExtra
import timber.log.Timber

class NotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val notificationManager =
            context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Above API level S_V2, the notification is read through the getNotificationExtra
        // extension; older versions use the deprecated getParcelableExtra under the "notification"
        // key.
        val notification: Notification? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            intent?.getNotificationExtra()
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra("notification")
        }

        if (intent != null) {
            // A missing notification-id extra makes the id 0.
            notificationManager.notify(intent.getIntExtra("notification-id", 0), notification)
            val notificationType = intent.getStringExtra("notificationType")

            // Plays the default alarm sound for incubation timer notifications
            if (notificationType != null) {
                if ("INCUBATION_TIMER" == notificationType) {
                    // If no default alarm sound is available, the default ringtone is used
                    // instead.
                    var alarmUri: Uri? = Settings.System.DEFAULT_ALARM_ALERT_URI
                    if (alarmUri == null) {
                        alarmUri = Settings.System.DEFAULT_RINGTONE_URI
                    }
                    // If a player already exists, no new sound is started, even for a later
                    // incubation broadcast.
                    if (AlarmHelper.mediaPlayer == null) {
                        // Create the media player if none exists yet
                        AlarmHelper.mediaPlayer = MediaPlayer()
                        AlarmHelper.mediaPlayer?.setAudioAttributes(
                            AlarmHelper.audioAttributes,
                        )
                        // Playback starts only once asynchronous preparation finishes, so
                        // onReceive does not block while the sound loads.
                        AlarmHelper.mediaPlayer?.setOnPreparedListener { preparedPlayer -> preparedPlayer.start() }
                        try {
                            AlarmHelper.mediaPlayer?.setDataSource(
                                context!!,
                                alarmUri,
                            )
                            AlarmHelper.mediaPlayer?.prepareAsync()
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    }
                }
            }
        }
    }

}
