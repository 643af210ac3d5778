/*
 * A Boolean callback that opens PinActivity for a result under RoutingActivity's PIN request code.
 * It ignores the Boolean it receives and opens the activity in every case.
 */
package de.gallalor.base.service

import android.app.Activity
import android.content.Intent
import de.gallalor.base.views.PinActivity
import de.gallalor.base.views.RoutingActivity

internal class BaseAppStateRoute(private val activity: Activity, private val appState: BaseAppState) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val intent = Intent(appState.context, PinActivity::class.java)
        activity.startActivityForResult(intent, RoutingActivity.PIN_REQUEST_CODE)
    }
}
