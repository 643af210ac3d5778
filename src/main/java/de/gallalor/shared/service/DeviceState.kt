/*
 * Answers network and alarm-volume questions from system services, fetched afresh on each call.
 * isOnline requires an active network whose capabilities include internet access. The volume alert
 * compares the alarm stream's current level with minTimerVolume times its maximum.
 */
package de.gallalor.shared.service

import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.config.AppConfig

/** The device's network connection and the alarm volume that the timers ring at. */
class DeviceState(private val context: Context, private val appConfig: AppConfig) {
    private val audioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun isOnline(): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities known for it, counts as offline.
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * With a maximum of 7 and a minimum share of 0.5 the limit is 3.5: volume 3 needs the alert, 4
     * does not.
     */
    fun getMaxVolume(): Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)

    fun getVolume(): Int = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)

    /**
     * An alarm below the app's minimum timer volume (AppConfig.minTimerVolume, a share of the
     * maximum) could let a timer end unheard: the volume check is shown first.
     */
    fun isVolumeAlertRequired(): Boolean = getVolume() < appConfig.minTimerVolume * getMaxVolume()
}
