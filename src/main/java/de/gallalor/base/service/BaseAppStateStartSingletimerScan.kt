/*
 * Starts the test scan for a running singletimer as a two-activity stack, with the home screen
 * below and TestScanActivity on top. The calling activity then finishes. The scan gets the test
 * batch type, the stored timer name and the timer value as extras.
 */
package de.gallalor.base.service

import android.app.Activity
import android.content.Intent
import com.gallalor.appsshared.utils.SettingsStore
import com.gallalor.mobile.payload.BatchType
import com.ralrirex.smartest.vitd.views.TestScanActivity

/**
 * Opens the test scan for the active singletimer on top of the home screen.
 */
internal suspend fun BaseAppState.startSingletimerScan(activeTimer: Long, activity: Activity) {
    val homeIntent = getHomeIntent()
    // setFlags replaces any flags getHomeIntent already put on the intent, so only no-animation
    // remains.
    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    val activityIntent = Intent(context, TestScanActivity::class.java)
    activityIntent.putExtra("type", BatchType.test.toString())
    activityIntent.putExtra("timer_name", SettingsStore.getStringValue("timer_name"))
    activityIntent.putExtra("active_timer", activeTimer)
    // startActivities puts the last intent on top, so pressing back from the scan lands on the
    // home screen.
    val intents = arrayOf(homeIntent, activityIntent)
    activity.startActivities(intents)
    // Finishing the caller keeps it from staying in the task beneath the new stack.
    activity.finish()
}
