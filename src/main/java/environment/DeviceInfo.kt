/*
 * Reads manufacturer, model and OS release from Build on each access; the platform is always
 * Android.
 */
package environment

import android.os.Build
import com.gallalor.mobile.payload.OsType

/**
 * The device that the app runs on, as the backend calls report it.
 */
object DeviceInfo {
    /** Manufacturer and model. */
    val device: Pair<String, String> get() = Build.MANUFACTURER to Build.MODEL
    val platform: OsType = OsType.android
    val osVersion: String get() = Build.VERSION.RELEASE
}
