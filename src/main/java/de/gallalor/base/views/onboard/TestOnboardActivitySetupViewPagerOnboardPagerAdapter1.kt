/*
 * Click callback that casts its onboarding activity to VitdTestOnboardActivity and opens
 * VitdLeafletActivity from it; any other activity type makes the cast throw ClassCastException.
 */
package de.gallalor.base.views.onboard

import callbacks.OnClickCallback
import android.content.Intent
import com.ralrirex.smartest.vitd.views.VitdLeafletActivity
import com.ralrirex.smartest.vitd.views.onboard.VitdTestOnboardActivity

internal class TestOnboardActivitySetupViewPagerOnboardPagerAdapter1(val activity: OnboardBaseActivity) : OnClickCallback {
    override fun invoke() {
        (activity as VitdTestOnboardActivity).apply {
            startActivity(Intent(this, VitdLeafletActivity::class.java))
        }
    }
}
