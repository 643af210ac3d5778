/*
 * Holds alarm audio settings and one MediaPlayer slot for the whole app, and checks the
 * exact-alarm permission. On Android 12 and later, when exact alarms are refused, a dialog's
 * confirm button opens the system screen for granting them. releaseMediaPlayer stops, frees and
 * clears the held player, and does nothing when none is set.
 */
package de.gallalor.shared.util

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.provider.Settings

import com.afollestad.materialdialogs.MaterialDialog

import de.gallalor.shared.R

object AlarmHelper {

  val audioAttributes: AudioAttributes = AudioAttributes.Builder()
      .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
      .setUsage(AudioAttributes.USAGE_ALARM)
      .build()

  var mediaPlayer: MediaPlayer? = null

  // region alarm checking

  fun checkExactAlarmAllowed(activity: Activity) {
    // Permission required for android 12
    val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // The version check runs first, so canScheduleExactAlarms, which was added in API 31, is never
    // reached on older devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
      MaterialDialog(activity).show {
        title(R.string.exact_alarm_title)
        message(R.string.exact_alarm_message)
        positiveButton(R.string.exact_alarm_action) { dialog ->
          val intent = Intent()
          intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
          activity.startActivity(intent)
          dialog.dismiss()
        }
        negativeButton(R.string.exact_alarm_cancel)
      }
    }
  }

  // endregion alarm checking

  // region helper

  fun releaseMediaPlayer() {
    if (mediaPlayer != null) {
      mediaPlayer!!.stop()
      mediaPlayer?.release()
      // Clearing the field lets a later call skip the null branch.
      mediaPlayer = null
    }
  }

  // endregion helper

}
