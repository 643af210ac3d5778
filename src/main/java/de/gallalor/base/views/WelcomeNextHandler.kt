/*
 * Runs when the welcome step moves on: if the privacy notice was shown, it marks the welcome
 * completed in BaseAppState and opens the privacy settings screen with setup_privacy set. Either
 * way, it then calls setupLayout on the welcome activity.
 */
package de.gallalor.base.views

import android.content.Intent
import com.ralrirex.smartest.vitd.views.VitdPrivacySettingActivity
import com.ralrirex.smartest.vitd.views.VitdWelcomeActivity
import app.listeners2.WelcomeActivity
import de.gallalor.base.service.BaseAppState

internal class WelcomeNextHandler(private val activity: WelcomeActivity) : (Boolean) -> Unit {
    override fun invoke(privacyNoticeShown: Boolean) {
        if (privacyNoticeShown) {
            // The cast requires the given activity to be a VitdWelcomeActivity, or it throws
            // ClassCastException.
            val context = activity as VitdWelcomeActivity
            // The welcome is done: the routing goes on with the PIN from now on (BaseAppState.lockApp).
            (context.appState as BaseAppState).setWelcomeCompleted(true)
            val intent = Intent(context, VitdPrivacySettingActivity::class.java)
            intent.putExtra("setup_privacy", true)
            context.startActivity(intent)
        }
        activity.setupLayout()
    }
}
