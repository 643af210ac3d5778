/*
 * Adds each ImageView it receives to the onboarding binding's indicator view.
 */
package de.gallalor.base.views.onboard

import android.widget.ImageView

internal class TestOnboardActivitySetupViewPager1(val activity: OnboardBaseActivity) : Function1<ImageView, Unit> {
    override fun invoke(view: ImageView) {
        activity.binding.indicator.addView(view)
    }
}
