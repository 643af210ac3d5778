/*
 * Pairs an activity class with an extras intent; buildIntent copies the extras and points the copy
 * at that class.
 */
package de.gallalor.base.views

import android.content.Context
import android.content.Intent

/** A screen to start and the extras to start it with. */
class ActivityInfo(private val activityClass: Class<*>, private val extras: Intent) {
    fun buildIntent(context: Context): Intent = Intent(extras).setClass(context, activityClass)
}
