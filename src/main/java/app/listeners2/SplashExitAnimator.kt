/*
 * Drives the splash screen's exit. When the system hands over the splash view, it raises the
 * splashing flag, swaps the background if the feature is enabled, and scales the icon fiftyfold
 * over one second. A type 3 ViewActionRunnable then removes the splash and navigates to routing.
 */
package app.listeners2

import android.view.animation.AccelerateInterpolator
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import de.gallalor.base.views.LaunchscreenActivity
import kotlin.jvm.internal.Ref

class SplashExitAnimator(
    @JvmField val splashing: Ref.BooleanRef,
    @JvmField val activity: LaunchscreenActivity
) : SplashScreen.OnExitAnimationListener {
    override fun onSplashScreenExit(splashScreenViewProvider: SplashScreenViewProvider) {
        // If this same flag is held by a type 2 ViewActionRunnable, that runnable then skips
        // navigateToRouting, leaving navigation to the end action below.
        splashing.element = true

        if (activity.featureSelector.isEnabled()) {
            splashScreenViewProvider.view
                .setBackgroundResource(R.drawable.splash_screen_bg)
        }

        // Zoom in on the view; the end action removes the splash screen and moves on
        splashScreenViewProvider.iconView.pivotX = 400f
        splashScreenViewProvider.iconView.animate()
            .setInterpolator(AccelerateInterpolator(1.8f))
            .scaleX(50f)
            .scaleY(50f)
            .setDuration(1000L)
            .withEndAction(
                ViewActionRunnable(splashScreenViewProvider, 3, activity)
            ).start()
    }
}
