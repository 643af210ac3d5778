/*
 * A (Boolean) -> Unit callback of the same shape as checkState's next. On true it opens
 * VitdMultitimerActivity with the default navigation animations, and on false it does nothing.
 */
package de.gallalor.base.views

import android.content.Intent
import com.ralrirex.smartest.vitd.views.VitdMainActivity
import com.ralrirex.smartest.vitd.views.VitdMultitimerActivity

class HomeActivityMultitimerCallback(private val activity: HomeActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            // This cast throws ClassCastException unless this HomeActivity is a VitdMainActivity.
            val vitdActivity = activity as VitdMainActivity
            activity.startActivity(Intent(vitdActivity, VitdMultitimerActivity::class.java))
            activity.overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim_100)
        }
    }
}
