package de.gallalor.shared.service

import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.config.AppConfig

/** What the screens ask of the device: the network, and the alarm volume that the timers ring with. */
interface DeviceState {
    fun isOnline(): Boolean
    fun getMaxVolume(): Int
    fun getVolume(): Int
    /** Whether the alarm volume is below the app's minimum timer volume (a share of the maximum). */
    fun isVolumeAlertRequired(): Boolean
    val isVolumeAlertNeeded: Boolean get() = isVolumeAlertRequired()
}

class DeviceStateImpl(private val context: Context, private val appConfig: AppConfig) : DeviceState {
    private val audioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun isOnline(): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    override fun getMaxVolume(): Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)

    override fun getVolume(): Int = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)

    override fun isVolumeAlertRequired(): Boolean = getVolume() < appConfig.minTimerVolume * getMaxVolume()
}
