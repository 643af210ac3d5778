package util

import android.os.Build

/** True where the app runs for screenshots under Robolectric (its build fingerprint), which has no camera to set up. */
fun isScreenshotTest(): Boolean = Build.FINGERPRINT == "robolectric"
