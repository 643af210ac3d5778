package de.gallalor.shared.service

import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The device's network connection and the alarm volume that the timers ring at. */
class DeviceState(private val context: Context) {
    private val audioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun isOnline(): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun getMaxVolume(): Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)

    fun getVolume(): Int = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)

    /** A muted alarm would let a timer end unheard: the volume check is shown first. */
    val isVolumeAlertNeeded: Boolean
        get() = getVolume() == 0
}
